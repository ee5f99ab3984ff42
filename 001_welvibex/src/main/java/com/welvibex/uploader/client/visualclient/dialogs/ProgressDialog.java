package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;
import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.visualclient.MessageDialog;
import com.welvibex.uploader.client.visualclient.ProgressPanel;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Shows progress.
 * 
 */
public class ProgressDialog implements CommandListener {

	// Internal constants for keeping track of the communication state.
	private static final byte STATE_IDLE = 0;

	/**
	 * A state stays STATE_IDLE unless onStatus or onError runs. In that case neither message is
	 * shown.
	 */
	private static final byte STATE_SUCCESS = 1;

	private static final byte STATE_FAILURE = 2;

	// The current state.
	private byte state = STATE_IDLE;

	// The dialog.
	private JDialog dialog;

	// The progress panel.
	private ProgressPanel progressPanel;

	// The client.
	private VisualClient client;

	// The delegate to be notified on the command messages.
	private CommandListener listener;

	// The operation to execute.
	private Command operation;

	// The success and failure messages.
	private String successMessage;

	private String failureMessage;

	// Guards against showing the success message more than once.
	private boolean messageShown;

	// Contains the error detail in case of failure.
	private String errorDetail;

	/**
	 * Constructs and shows a progress dialog using a progress panel.
	 * 
	 * @param parent
	 *            the parent frame.
	 * @param operation
	 *            the blocking operation to execute.
	 * @param listener
	 *            the delegate to notify on events.
	 * @param successMessage
	 *            the message to display on successful completion or null if no
	 *            message is to be displayed.
	 * @param failureMessage
	 *            the message to display on failure or null if no message is to
	 *            be displayed.
	 */
	public ProgressDialog(VisualClient client, JFrame parent, Command operation,
			CommandListener listener, String successMessage,
			String failureMessage) {
		// Copy the success and failure messages.
		this.successMessage = successMessage;
		// A null message suppresses the matching dialog.
		this.failureMessage = failureMessage;

		// Cache the parameters.
		this.client = client;
		this.operation = operation;
		this.listener = listener;

		// Clear out the error detail.
		errorDetail = null;

		// Create the dialog.
		dialog = new JDialog(parent, true);
		// Closing the window only hides it, which also ends the modal show below; the state then
		// decides what is shown.
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		// Create the progress panel.
		progressPanel = new ProgressPanel(client, dialog);

		// Add the panel to the dialog.
		dialog.getContentPane().add(progressPanel);

		// Pack the dialog.
		dialog.pack();

		// Center on the parent frame.
		dialog.setLocationRelativeTo(parent);

		// Register this as a command listener.
		operation.setCommandListener(this);

		// Add the command to the queue.
		client.getSession().getExecutor().registerCommand(operation);

		// Set the started operation.
		progressPanel.setTask(operation);

		// Display the dialog.
		dialog.show();
		// Reached only after the modal show returns: onStatus or onError hid the dialog, or the
		// user closed it. The listener is registered and the command queued before show, because
		// show blocks this thread.
		dialog.dispose();

		// Check the state.
		if (state == STATE_FAILURE) {
			// In case the error detail is null, give it an empty string.
			if (errorDetail == null)
				errorDetail = "";

			// Display the failure message.
			if (this.failureMessage != null) {
				// The detail is appended with no separator. For example, "Upload failed: " plus
				// "timeout" gives "Upload failed: timeout".
				new MessageDialog(this.client, this.client.getFrame(),
						MessageDialog.crossIcon, "", this.failureMessage + errorDetail,
						this.client.getMessages().getString("GENERAL_OK"))
						.show();
			}
		} else if (state == STATE_SUCCESS && successMessage != null) {
			// Check if we must display a message or not.
			if (!messageShown) {
				// Set before the dialog opens, so a second pass through this branch cannot show it
				// again.
				messageShown = true;
				new MessageDialog(this.client, this.client.getFrame(),
						MessageDialog.checkmarkIcon, "", this.successMessage, this.client
								.getMessages().getString("GENERAL_OK")).show();
			}
		}

		// Reset for the next check.
		messageShown = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvibex.uploader.command.CommandListener#onError(com.welvibex.uploader.command.Command,
	 *      java.lang.String, java.lang.String, java.lang.Exception)
	 */
	public void onError(Command command, String type, String errorText,
			Exception e) {
		// Notify the listener. Do this before the UI update below.
		listener.onError(command, type, errorText, e);

		// Update the current state.
		state = STATE_FAILURE;

		// Look up the error message.
		String msg = null;
		// state is set before, and errorDetail after, this lookup; both happen before
		// dialog.hide(), which lets the constructor resume and read them.
		try {
			// A missing key makes getString throw; the catch below then uses the "type, errorText"
			// fallback.
			msg = client.getMessages().getString(type);
			if (msg == null || msg.trim().length() == 0)
				msg = type + ", " + errorText;
			// Every "&command-msg;" marker is replaced by errorText. For example, "Failed:
			// &command-msg;" with "timeout" gives "Failed: timeout".
			int index = msg.indexOf("&command-msg;");
			while (index >= 0) {
				msg = msg.substring(0, index) + errorText + msg.substring(index + "&command-msg;".length(), msg
						.length());
				index = msg.indexOf("&command-msg;");
			}
		} catch (Exception loe) {
			// Any failure in the lookup gives the plain form, for example "type, errorText".
			msg = type + ", " + errorText;
		}

		// Cache the error message.
		errorDetail = msg;

		// Hide the dialog.
		dialog.hide();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvibex.uploader.command.CommandListener#onStatus(com.welvibex.uploader.command.Command,
	 *      java.lang.String, java.lang.Object)
	 */
	public void onStatus(Command command, String status, Object value) {
		// Notify listener. Needs to be prior to the UI update below.
		listener.onStatus(command, status, value);

		// Update the state.
		state = STATE_SUCCESS;

		// Hide the dialog.
		dialog.hide();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvibex.uploader.command.CommandListener#onProgress(com.welvibex.uploader.command.Command,
	 *      java.lang.String, java.lang.Object)
	 */
	public void onProgress(Command command, String status, Object value) {
		// An Integer sets the bar's maximum, and the Character '+' advances it by one; other
		// characters are ignored. Anything else is shown as status text, so value must not be
		// null.
		if (value instanceof Integer) {
			progressPanel.setMaximum(((Integer) value).intValue());
		} else if (value instanceof Character) {
			char signal = ((Character) value).charValue();
			if (signal == '+')
				progressPanel.advanceProgress(1);
		} else {
			String msg = null;

			// Otherwise, a string is displayed.
			String string = value.toString();
			try {
				// Same lookup and marker substitution as in onError, keyed by status, with the
				// value text in place of errorText.
				msg = client.getMessages().getString(status);
				if (msg == null || msg.trim().length() == 0)
					msg = status + ", " + string;
				int index = msg.indexOf("&command-msg;");
				while (index >= 0) {
					msg = msg.substring(0, index) + string + msg.substring(index
							+ "&command-msg;".length(), msg.length());
					index = msg.indexOf("&command-msg;");
				}
			} catch (Exception e) {
				msg = status + ", " + string;
			}
			
			// Update the status text.
			progressPanel.setStatus(msg, false);

			// Pack and realign the dialog.
			dialog.pack();
			// The status text may change the preferred size, so the dialog is packed again and
			// re-centred on the client frame.
			dialog.setLocationRelativeTo(client.getFrame());
		}

		// Notify the listener.
		listener.onProgress(command, status, value);
	}
}
