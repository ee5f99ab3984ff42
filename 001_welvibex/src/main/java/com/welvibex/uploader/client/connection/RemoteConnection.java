package com.welvibex.uploader.client.connection;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.ConfigurationServiceBind;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.ControllerServiceBind;
import com.welvibex.utcs.webservice.WSSystemInfo;

import java.net.SocketTimeoutException;

/**
 * The session with the device's running application, over its web services.
 */
public class RemoteConnection {

	/** Port of the web services unless another is given */
	public static final int DEFAULT_PORT = 443;

	/** Milliseconds to wait for the application, to connect and to answer */
	public static final int TIMEOUT_MILLIS = 3000;

	/** Milliseconds that a reboot may take to bring the application down */
	public static final int REBOOT_TIMEOUT_MILLIS = 30000;

	static {
		if (System.getProperty("sun.net.client.defaultConnectTimeout") == null) {
			System.setProperty("sun.net.client.defaultConnectTimeout", "" + TIMEOUT_MILLIS);
		}
		if (System.getProperty("sun.net.client.defaultReadTimeout") == null) {
			System.setProperty("sun.net.client.defaultReadTimeout", "" + TIMEOUT_MILLIS);
		}
	}

	private String userName;

	private String password;

	private ConfigurationService configuration;

	private ControllerService controller;

	private ApplicationInfo applicationInfo;

	private boolean connected;

	RemoteConnection(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public int getPort() {
		return DEFAULT_PORT;
	}

	/**
	 * Logs in and reads the application information.
	 */
	public ConnectionResult connect(String host, int port) {
		String baseUrl = "http://" + host + ":" + port;
		try {
			configuration = ConfigurationServiceBind.bind(baseUrl);
			controller = ControllerServiceBind.bind(baseUrl);
			if (!controller.login(userName, password)) {
				return ConnectionResult.DENIED_BY_APPLICATION;
			}
			WSSystemInfo info = configuration.getSystemInfo();
			applicationInfo = new ApplicationInfo(info.applicationType, info.versionMajor, info.versionMinor, info.versionBuild, info.productBrand, info.productType);
			connected = true;
			return ConnectionResult.ESTABLISHED;
		} catch (Exception e) {
			return e.getCause() instanceof SocketTimeoutException ? ConnectionResult.TIMEOUT : ConnectionResult.FAILED;
		}
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Reboots the device into FWL mode.
	 * 
	 * @return <code>true</code> once the application stopped answering
	 */
	public boolean reboot() {
		try {
			controller.reboot();
			long end = System.currentTimeMillis() + REBOOT_TIMEOUT_MILLIS;
			while (System.currentTimeMillis() < end) {
				configuration.getSystemInfo();
				Thread.sleep(500);
			}
			return false;
		} catch (InterruptedException e) {
			return false;
		} catch (Exception e) {
			connected = false;
			return true;
		}
	}

	public void disconnect() {
		connected = false;
	}
}
