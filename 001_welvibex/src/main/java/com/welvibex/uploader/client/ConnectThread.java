package com.welvibex.uploader.client;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Thread that cares of connection establishment to the server over working IP
 * and port numbers
 * 
 */
class ConnectThread extends Thread {
	/* This thread has access to all content of this session */
	final ClientConnection session;
	final Object lock;

	ConnectThread(ClientConnection session, String name, Object lock) {
		super(name);
		this.session = session;
		this.lock = lock;
	}

	@Override
	public void run() {
		final Socket socket = new Socket();
		final InetSocketAddress targetSocketAddress = new InetSocketAddress(session.address.getHostAddress(), session.port);

		try {
			socket.connect(targetSocketAddress, 1000);

			synchronized (lock) {
				// state 1: connecting, state 2: connected
				if (session.state == 1) {
					session.socket = socket;
					session.state = 2;
					session.startCommunication();
				} else {
					socket.close();
				}
			}
		} catch (IOException e) {
			/*
			 * A failed connection attempt is ignored; its socket is closed.
			 */
			try {
				socket.close();
			} catch (IOException closing) {
			}
		}
	}
}
