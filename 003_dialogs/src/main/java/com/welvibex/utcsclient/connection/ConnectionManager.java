package com.welvibex.utcsclient.connection;

/**
 * Connection state of the program hosting the dialogs; the program sets it.
 */
public class ConnectionManager {

	private static ConnectionManager instance;

	private boolean connected;

	/**
	 * @return the single instance
	 */
	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * @return true if connected to the device
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * @param connected true when connected to the device
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
