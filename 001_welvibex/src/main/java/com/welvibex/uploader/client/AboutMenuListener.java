package com.welvibex.uploader.client;

import com.welvibex.uploader.client.visualclient.AboutAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the about dialog when the About menu itself is activated.
 */
class AboutMenuListener implements ActionListener {
	final VisualClient client;

	AboutMenuListener(VisualClient client) {
		this.client = client;
	}

	public void actionPerformed(ActionEvent e) {
		new AboutAction(client).actionPerformed(e);
	}
}
