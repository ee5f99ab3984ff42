package com.welvibex.uploader.client.connection;

/**
 * Creates the sessions with the device's running application.
 */
public class ConnectionFactory {

	/** User of the default login over USB */
	public static final String DEFAULT_USER_NAME = "usb";

	public static final String DEFAULT_PASSWORD = "";

	private static ConnectionFactory instance = new ConnectionFactory();

	public static ConnectionFactory getInstance() {
		return instance;
	}

	public RemoteConnection createConnection(String userName, String password) {
		return new RemoteConnection(userName, password);
	}

	/**
	 * @return a session with the default USB login
	 */
	public RemoteConnection createDefaultConnection() {
		return createConnection(DEFAULT_USER_NAME, DEFAULT_PASSWORD);
	}
}
