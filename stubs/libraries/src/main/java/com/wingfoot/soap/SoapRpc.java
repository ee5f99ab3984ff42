// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.soap;

import com.wingfoot.registry.ClientProxyException;
import com.wingfoot.soap.encoding.TypeMappingRegistry;

import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SOAP 1.1 RPC messages, section 5 encoded by a TypeMappingRegistry, for both sides. A call is
 * the element named like the operation (in the port type's namespace) holding the arguments as
 * arg0, arg1, ...; its reply is the element operation + "Response" holding "return".
 * <p>
 * Registry.bind's proxies use request, read and result. A server (the device stand-in) answers
 * one request with serve (it calls the method of the same name on its own implementation of the
 * service interface), or does the same by hand with read, arguments, response and fault. Its
 * registry needs only mapPackage("utcs", "com.welvibex.utcs.webservice") and
 * mapPackage("utcs.values", "com.welvibex.utcs.webservice.values").
 */
public final class SoapRpc {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private SoapRpc() {
    }

    /** The request calling operation op of namespace ns with args (null for none). */
    public static String request(TypeMappingRegistry registry, String ns, String op, Object[] args) throws Exception {
        Element call = operation(ns, op);
        for (int i = 0; args != null && i < args.length; i++)
            registry.encode(child(call, "arg" + i), args[i]);
        return write(call);
    }

    /** The reply to call returning result (null for a void operation). */
    public static String response(TypeMappingRegistry registry, Element call, Object result) throws Exception {
        Element reply = operation(call.getNamespaceURI(), call.getLocalName() + "Response");
        registry.encode(child(reply, "return"), result);
        return write(reply);
    }

    /** A fault message; code is "Client" or "Server". */
    public static String fault(String code, String message) throws Exception {
        Element fault = operation(ENV, "Fault");
        child(fault, "faultcode").setTextContent("soapenv:" + code);
        child(fault, "faultstring").setTextContent(message);
        return write(fault);
    }

    /** The element inside the Body of the message in: a call, a reply or a Fault. */
    public static Element read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(in);
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        return (Element) TypeMappingRegistry.elements(body).get(0);
    }

    /** The argument values of call, decoded as the parameter types of the called method. */
    public static Object[] arguments(TypeMappingRegistry registry, Element call, Class[] types) throws Exception {
        List items = TypeMappingRegistry.elements(call);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++)
            args[i] = registry.decode((Element) items.get(i), types[i]);
        return args;
    }

    /** The value that reply returns, decoded as type; a Fault throws ClientProxyException. */
    public static Object result(TypeMappingRegistry registry, Element reply, Class type) throws Exception {
        if (ENV.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName()))
            throw new ClientProxyException(reply.getElementsByTagName("faultstring").item(0).getTextContent(), null);
        List items = TypeMappingRegistry.elements(reply);
        return type == Void.TYPE || items.isEmpty() ? null : registry.decode((Element) items.get(0), type);
    }

    /**
     * Answers the request read from in by calling the method of the same name of serviceInterface
     * on service. What the method throws, or an unknown operation, is answered with a fault.
     */
    public static String serve(TypeMappingRegistry registry, Class serviceInterface, Object service, InputStream in)
        throws Exception {
        Element call = read(in);
        Method[] methods = serviceInterface.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(call.getLocalName())) {
                try {
                    return response(registry, call, methods[i].invoke(service, arguments(registry, call, methods[i].getParameterTypes())));
                } catch (InvocationTargetException e) {
                    return fault("Server", e.getCause().toString());
                }
            }
        }
        return fault("Client", "Unknown operation " + call.getLocalName());
    }

    /** A new envelope whose Body holds the new element name of namespace ns. */
    private static Element operation(String ns, String name) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element envelope = doc.createElementNS(ENV, "soapenv:Envelope");
        envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soapenv", ENV);
        envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", TypeMappingRegistry.XSI);
        envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soapenc", TypeMappingRegistry.SOAPENC);
        doc.appendChild(envelope);
        Element body = doc.createElementNS(ENV, "soapenv:Body");
        body.setAttributeNS(ENV, "soapenv:encodingStyle", TypeMappingRegistry.SOAPENC);
        envelope.appendChild(body);
        Element op = doc.createElementNS(ns, (ENV.equals(ns) ? "soapenv:" : "m:") + name);
        if (!ENV.equals(ns))
            op.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:m", ns);
        body.appendChild(op);
        return op;
    }

    private static Element child(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
    }

    private static String write(Element el) throws Exception {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(el.getOwnerDocument()), new StreamResult(out));
        return out.toString();
    }
}
