package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.ClientConnection;
import com.welvibex.uploader.client.connection.ConnectionFactory;
import com.welvibex.uploader.client.connection.ConnectionResult;

import java.util.ResourceBundle;

/** A thread that repeatedly attempts to get a connection with the host on
 * behalf of the connection panel, until the panel stops connecting.
 */
class ConnectionWatcher extends Thread {

	/** Used to remember the owning connection panel, when needed.*/
	final ConnectionPanel owner;

	private boolean reconnecting;

	final boolean interactive;

	final int port;

	ConnectionWatcher (ConnectionPanel owner, String name, boolean interactive, int port) {

		super (name);

		this.owner = owner;

		this.interactive = interactive;

		this.port = port;

	}

	/**
	 * Marks the panel as connecting and, when interactive, probes the host once. Unless that probe
	 * was denied or established, it starts a ClientConnection and keeps probing until
	 * owner.connecting is cleared.
	 */
	public void run () {

		// Set before any probing, so the loop below starts unless something clears the flag first.
		owner.connecting = true;

		boolean userAllowsUpload = true;

		// establish if we're allowed to connect to the remote appliance..

		if(interactive){

			if(owner.ethernetMode) {

				owner.remoteConnection = ConnectionFactory.getInstance().createConnection(owner.usernameField.getText(), owner.passwordField.getText());

			} else {

				owner.remoteConnection = ConnectionFactory.getInstance().createDefaultConnection();

			}

			int usedSecurePort;
			// Any parse failure, including an empty or non-numeric field, falls back to the
			// remote connection's own port.
			try {

				// use the secure port from the field, or the connection's default port if none is given
				usedSecurePort = Integer.valueOf(owner.securePortField.getText());

			} catch (Exception e) {

				usedSecurePort = owner.remoteConnection.getPort();

			}

			ConnectionResult result = owner.remoteConnection.connect(owner.ipAddress, usedSecurePort);

			if(ConnectionResult.TIMEOUT.equals(result)){

				// as yet, these aren't handled

			} else if (ConnectionResult.DENIED_BY_APPLICATION.equals(result)) {

				showDeniedDialog();

				userAllowsUpload = false;

			} else if (ConnectionResult.DENIED_BY_HOST.equals(result)) {

				// as yet, these aren't handled

			} else if (ConnectionResult.FAILED.equals(result)) {

				// as yet, these aren't handled

			} else if (ConnectionResult.ESTABLISHED.equals(result)) {

				// an established result is handed to the panel's abort handling

				owner.abort();

				userAllowsUpload = false;

			}

		}

		// Reached with true when not interactive, or when the interactive probe gave TIMEOUT,
		// DENIED_BY_HOST or FAILED.
		if (userAllowsUpload) {

			try {

				// create connection

				owner.connection = new ClientConnection(this.port, owner.ipAddress, 0L);

				owner.connection.setSessionListener(owner);

				owner.connection.start();

				int connectionAttempts = 0;

				// Leaves only when owner.connecting turns false (set below on an application
				// denial, or by the panel) or through a return.
				while (owner.connecting) {

					// note that we don't hold off unhelpfully upon the first pass of the loop

					// re-using the same code to relaunch the connection process..

					if(owner.ethernetMode) {

						owner.remoteConnection = ConnectionFactory.getInstance().createConnection(owner.usernameField.getText(), owner.passwordField.getText());


					} else {

						owner.remoteConnection = ConnectionFactory.getInstance().createDefaultConnection();

					}

					ConnectionResult result = owner.remoteConnection.connect(owner.ipAddress, owner.remoteConnection.getPort());

					// This exit returns without disposing the dialog here.
					if (!owner.connecting && ConnectionResult.ESTABLISHED.equals(result)){

						// we've been established, the timer has been cancelled and all is OK - so just drop out cleanly.

						return;

					} else if (ConnectionResult.TIMEOUT.equals(result)){

						// we timed out; try again on the next pass

					} else if (ConnectionResult.DENIED_BY_APPLICATION.equals(result)) {

						// the target returned an application denial

						try {

							// Close sits in try so the dialog, dispose and flag reset still run if
							// close throws.
							owner.connection.disconnect();

						} finally {

							showDeniedDialog();

							owner.dialog.dispose();

							owner.connecting = false;

						}

					} else if (ConnectionResult.DENIED_BY_HOST.equals(result)) {

						// as yet, these aren't handled

					} else if (ConnectionResult.FAILED.equals(result)) {

						// as yet, these aren't handled

					} else if (ConnectionResult.ESTABLISHED.equals(result)) {

						// an established result while still connecting is handed to the panel's abort handling

						owner.abort();

					}

					// Skipped once connecting is cleared, so the loop ends without a further 500
					// ms wait.
					if(owner.connecting){

						try {

							// An interrupt only shortens this pause; the loop still runs while
							// connecting is true.
							sleep(500);  // back off a bit..

						} catch (InterruptedException exception) {

							// peacefully ignore this

						}

					}

				}

			} catch (Throwable t){

				// bang have we exploded on this?

				owner.statusLabel.setText(t.getMessage());

				// Any throwable ends the thread with its message shown; owner.connecting is left
				// as it is.
				owner.dialog.pack();

				owner.dialog.setLocationRelativeTo(owner.dialog);

				return;

			}

		} else {

			// Denied or established on the interactive probe: the dialog closes and no
			// ClientConnection is created.
			owner.dialog.dispose();

		}

	}

	private void showTimeoutDialog () {

		ResourceBundle messages = owner.client.getMessages();

		String title = messages.getString("CONNECTION_TIMEOUT_FAILED");

		String text = messages.getString("CONNECTION_FAILED_TIMEOUT_DESCRIPTION");

		String okButtonText = messages.getString("GENERAL_OK");

		MessageDialog timeout = new MessageDialog(owner.client, owner.client.getFrame(), MessageDialog.crossIcon, title, text, okButtonText);

		timeout.setVisible(true);

	}

	/**
	 * MessageDialog is modal, so this blocks the watcher thread until the user confirms.
	 */
	private void showDeniedDialog () {

		ResourceBundle messages = owner.client.getMessages();

		String title = messages.getString("CONNECTION_DENIED_BY_APPLICATION_TITLE");

		String text = messages.getString("CONNECTION_DENIED_BY_APPLICATION_DESCRIPTION");

		String okButtonText = messages.getString("GENERAL_OK");

		MessageDialog denied = new MessageDialog(owner.client, owner.client.getFrame(), MessageDialog.crossIcon, title, text, okButtonText);

		denied.setVisible(true);

	}

}
