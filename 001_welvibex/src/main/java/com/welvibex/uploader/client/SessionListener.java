package com.welvibex.uploader.client;

import com.welvibex.uploader.command.Command;

public interface SessionListener {
	/**
	 * Invoked after each time client gains active connection with the FWL
	 * server
	 */
	public void onConnected();

	/**
	 * Invoked after each time FWL client adapter has been requested to close the
	 * connection with the FWL server
	 */
	public void onDisconnected();

	/**
	 * Notifies current instance of FWL implementation to start executing the
	 * command
	 * 
	 * @param command
	 */
	public void executeCommand(Command command);
}
