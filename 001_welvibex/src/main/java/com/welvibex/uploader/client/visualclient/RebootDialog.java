/*
 * Modal "rebooting" dialog with a progress icon. When the dialog is first activated, its listener
 * starts a RebootWorker, which calls the session's reboot and then disposes the dialog. show()
 * therefore blocks until the worker ends, and isFinished then reports reboot's result.
 */
package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.connection.RemoteConnection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public final class RebootDialog {

	final JDialog dialog;

	RemoteConnection session;

	/**
	 * Volatile because the worker thread writes it and the caller reads it after show() returns.
	 */
	volatile boolean finished = false;

	public RebootDialog (VisualClient client, RemoteConnection session) {

		dialog = new JDialog(client.getFrame(), client.getMessages().
				getString("REBOOT_DIALOG_TITLE"), true);

		dialog.addWindowListener(new RebootWindowListener(this));

		this.session = session;

		JLabel rebootInformation = new JLabel(client.getMessages().
				getString("REBOOT_DIALOG_REBOOTING_APPLICATION"),
						ConnectionPanel.progressIcon, JLabel.LEADING);

		rebootInformation.setBorder(new EtchedBorder(EtchedBorder.RAISED));

		dialog.getContentPane().add(rebootInformation);

		// The close button is ignored, so only the worker can end the dialog.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog.pack();

		dialog.setLocationRelativeTo(client.getFrame());

	}

	public boolean isFinished () {

		return finished;

	}

	void startWorker () {

		RebootWorker worker = new RebootWorker(this);

		worker.start();

	}

	public void show () {
		dialog.setVisible(true);
	}
}
