// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.registry;

import com.wingfoot.soap.SoapRpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Binds client proxies of service interfaces.
 */
public class Registry {

    /**
     * Returns a proxy of the map's interface class. Each call is a SOAP 1.1 RPC request (HTTP POST
     * with a SOAPAction header) to the endpoint; its reply is its result. A fault or a transport
     * failure throws ClientProxyException. The system properties sun.net.client.defaultConnectTimeout
     * and sun.net.client.defaultReadTimeout (ms, read on each call) limit the waits.
     */
    public static Object bind(final ProxyMap map) throws RegistryException {
        if (map.interfaceClass == null || !map.interfaceClass.isInterface())
            throw new RegistryException("No service interface to bind");
        return Proxy.newProxyInstance(map.interfaceClass.getClassLoader(), new Class[] { map.interfaceClass }, new InvocationHandler() {
            private String cookie;

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class)
                    return method.invoke(this, args);
                try {
                    String ns = map.typeMappingRegistry.getPortType(map.interfaceClass).getNamespaceURI();
                    String request = SoapRpc.request(map.typeMappingRegistry, ns, method.getName(), args);
                    if (map.displayPayload)
                        System.out.println(request);
                    HttpURLConnection http = (HttpURLConnection) new URL(map.endpoint).openConnection();
                    http.setConnectTimeout(Integer.getInteger("sun.net.client.defaultConnectTimeout", 0).intValue());
                    http.setReadTimeout(Integer.getInteger("sun.net.client.defaultReadTimeout", 0).intValue());
                    http.setRequestMethod("POST");
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                    http.setRequestProperty("SOAPAction", "\"" + ns + "#" + method.getName() + "\"");
                    if (cookie != null)
                        http.setRequestProperty("Cookie", cookie);
                    OutputStream out = http.getOutputStream();
                    out.write(request.getBytes("UTF-8"));
                    out.close();
                    // a reply is 200, a fault 500 (SOAP 1.1 over HTTP)
                    int code = http.getResponseCode();
                    InputStream in = code == 200 ? http.getInputStream() : code == 500 ? http.getErrorStream() : null;
                    if (in == null)
                        throw new ClientProxyException("HTTP " + code + " " + http.getResponseMessage(), null);
                    String setCookie = http.getHeaderField("Set-Cookie");
                    if (map.useSession && setCookie != null)
                        cookie = setCookie.split(";")[0];
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0;)
                        reply.write(buffer, 0, n);
                    in.close();
                    if (map.displayPayload)
                        System.out.println(reply.toString("UTF-8"));
                    return SoapRpc.result(map.typeMappingRegistry, SoapRpc.read(new ByteArrayInputStream(reply.toByteArray())), method.getReturnType());
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new ClientProxyException(e.toString(), e);
                }
            }
        });
    }
}
