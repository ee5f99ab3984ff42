package com.welvibex.uploader.client.connection;

/**
 * Outcome of {@link RemoteConnection#connect(String, int)}.
 */
public final class ConnectionResult {

	/** The application answered and accepted the login */
	public static final ConnectionResult ESTABLISHED = new ConnectionResult("ESTABLISHED");

	/** Nothing answered: refused or unreachable */
	public static final ConnectionResult FAILED = new ConnectionResult("FAILED");

	/** No answer in time */
	public static final ConnectionResult TIMEOUT = new ConnectionResult("TIMEOUT");

	/** The application refused the user name and password */
	public static final ConnectionResult DENIED_BY_APPLICATION = new ConnectionResult("DENIED_BY_APPLICATION");

	/** The host refused the connection */
	public static final ConnectionResult DENIED_BY_HOST = new ConnectionResult("DENIED_BY_HOST");

	private final String name;

	private ConnectionResult(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
