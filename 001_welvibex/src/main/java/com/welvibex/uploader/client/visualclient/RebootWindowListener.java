package com.welvibex.uploader.client.visualclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RebootWindowListener extends WindowAdapter {

	final RebootDialog owner;

	RebootWindowListener (RebootDialog owner) {

		super();

		this.owner = owner;

	}

	/**
	 * Starts the reboot once the modal dialog is active on screen; a later activation starts no
	 * other.
	 */
	public void windowActivated (WindowEvent windowEvent) {

		owner.dialog.removeWindowListener(this);

		owner.startWorker();

	}
}
