package device;

import com.welvibex.uploader.client.VisualClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the device, which these machines do not have (not the real
 * device). It plays the device's FWL server ({@link FwlServer}, the binary
 * protocol) or, in application mode, its web services
 * ({@link ApplicationServer}, SOAP over HTTP), and serves its data files from
 * a root folder. A reboot switches modes.
 * <p>
 * Settings (system properties): <code>device.root</code> (data folder),
 * <code>device.fwl.port</code> (1893), <code>device.http.port</code> (8443).
 * The first argument, <code>fwl</code> or <code>application</code>, chooses the
 * first mode.
 */
public class Device {

	/** Milliseconds a reboot takes */
	public static final long REBOOT_MILLIS = 2000;

	private final File root;

	private final int fwlPort;

	private final int httpPort;

	private FwlServer fwlServer;

	private ApplicationServer applicationServer;

	public Device(File root, int fwlPort, int httpPort) {
		this.root = root;
		this.fwlPort = fwlPort;
		this.httpPort = httpPort;
	}

	public static void main(String[] args) throws IOException {
		Device device = new Device(new File(System.getProperty("device.root", "stubs/device/root")),
				Integer.getInteger("device.fwl.port", VisualClient.defaultServerPort).intValue(), Integer.getInteger("device.http.port", 8443).intValue());
		if (args.length > 0 && args[0].equals("application")) {
			device.startApplicationMode();
		} else {
			device.startFwlMode();
		}
	}

	public File getRoot() {
		return root;
	}

	/**
	 * Reads a properties file of the root folder, as the client reads it.
	 */
	public Map readProperties(String name) throws IOException {
		return VisualClient.readProperties(new FileInputStream(new File(root, name)));
	}

	public synchronized void startFwlMode() throws IOException {
		stop();
		fwlServer = new FwlServer(this, fwlPort);
		fwlServer.start();
		System.out.println("Device: FWL mode, port " + fwlPort);
	}

	public synchronized void startApplicationMode() throws IOException {
		stop();
		applicationServer = new ApplicationServer(this, httpPort);
		applicationServer.start();
		System.out.println("Device: application mode, http://127.0.0.1:" + httpPort);
	}

	/**
	 * Stops answering at once and, after {@link #REBOOT_MILLIS}, starts the
	 * other mode: FWL mode after application mode and the other way round.
	 */
	public void reboot() {
		final boolean toFwl;
		synchronized (this) {
			toFwl = applicationServer != null;
			stop();
		}
		System.out.println("Device: rebooting");
		new Thread("Device reboot") {
			public void run() {
				try {
					sleep(REBOOT_MILLIS);
					if (toFwl) {
						startFwlMode();
					} else {
						startApplicationMode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Stops the running mode.
	 */
	public synchronized void stop() {
		if (fwlServer != null) {
			fwlServer.close();
			fwlServer = null;
		}
		if (applicationServer != null) {
			applicationServer.close();
			applicationServer = null;
		}
	}
}
