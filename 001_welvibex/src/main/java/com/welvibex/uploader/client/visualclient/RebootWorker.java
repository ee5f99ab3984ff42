/*
 * Thread that runs the reboot, stores its result in the owner's flag, and disposes the dialog even
 * if reboot throws.
 */
package com.welvibex.uploader.client.visualclient;

class RebootWorker extends Thread {

	final RebootDialog owner;

	RebootWorker (RebootDialog owner) {

		super();

		this.owner = owner;

	}

	public void run () {

		try {

			owner.finished = owner.session.reboot();

		} finally {

			owner.dialog.dispose();

		}

	}

}
