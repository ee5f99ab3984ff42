package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.LEDDimmerManagementService;
import com.welvibex.utcs.webservice.WSSystemInfo;
import com.wingfoot.soap.SoapRpc;
import com.wingfoot.soap.encoding.TypeMappingRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (not the real device): the device application's web services,
 * SOAP 1.1 over HTTP at <code>/ws/&lt;Service&gt;</code>, answered by
 * {@link SoapRpc#serve} from the stand-in's own state and data files.
 */
class ApplicationServer implements HttpHandler {

	/** Milliseconds between answering a reboot and stopping */
	private static final long REBOOT_DELAY_MILLIS = 200;

	private final Device device;

	private final HttpServer server;

	private final TypeMappingRegistry registry = new TypeMappingRegistry();

	/** Service name to Object[] { interface, implementation } */
	private final Map services = new HashMap();

	ApplicationServer(Device device, int port) throws IOException {
		this.device = device;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ws/", this);
		registry.mapPackage("utcs", "com.welvibex.utcs.webservice");
		registry.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		services.put("LEDDimmerManagementService", new Object[] { LEDDimmerManagementService.class, new LEDDimmers(device.getRoot()) });
		services.put("ConfigurationService", new Object[] { ConfigurationService.class, new Configuration() });
		services.put("ControllerService", new Object[] { ControllerService.class, new Controller() });
	}

	void start() {
		server.start();
	}

	void close() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Object[] service = (Object[]) services.get(exchange.getRequestURI().getPath().substring("/ws/".length()));
		if (service == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String reply;
		try {
			reply = SoapRpc.serve(registry, (Class) service[0], service[1], exchange.getRequestBody());
		} catch (Exception e) {
			try {
				reply = SoapRpc.fault("Client", e.toString());
			} catch (Exception e2) {
				throw new IOException(e2.toString());
			}
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(reply.indexOf("<soapenv:Fault") >= 0 ? 500 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The application's type and version and the product, from
	 * application.properties and product.properties.
	 */
	class Configuration implements ConfigurationService {

		public WSSystemInfo getSystemInfo() {
			try {
				Map application = device.readProperties("application.properties");
				Map product = device.readProperties("product.properties");
				WSSystemInfo info = new WSSystemInfo();
				info.applicationType = (String) application.get("application.type");
				info.versionMajor = Integer.parseInt((String) application.get("application.version.major"));
				info.versionMinor = Integer.parseInt((String) application.get("application.version.minor"));
				info.versionBuild = Integer.parseInt((String) application.get("application.version.build"));
				info.productBrand = (String) product.get("product.brand");
				info.productType = (String) product.get("product.type");
				return info;
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
	}

	/**
	 * The login check against users.properties (user=password) and the reboot.
	 */
	class Controller implements ControllerService {

		public boolean login(String userName, String password) {
			try {
				String known = (String) device.readProperties("users.properties").get(userName);
				return known != null && known.equals(password == null ? "" : password);
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}

		/**
		 * Reboots shortly after, so that this call is answered first.
		 */
		public void reboot() {
			new Thread("Application reboot") {
				public void run() {
					try {
						sleep(REBOOT_DELAY_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
					device.reboot();
				}
			}.start();
		}
	}
}
