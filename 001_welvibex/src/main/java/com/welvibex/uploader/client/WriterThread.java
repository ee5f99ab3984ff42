/*
 * Sends queued commands while the session is connected. Holding writeLock, it encodes, writes and
 * removes the head of outgoingCommands until empty, then waits on writeLock. On leaving the loop
 * it sets state 3.
 */
package com.welvibex.uploader.client;

import com.welvibex.uploader.command.Command;

import java.io.IOException;

class WriterThread extends Thread {
	final ClientConnection session;

	public WriterThread(ClientConnection session) {
		super();
		this.session = session;
	}

	@Override
	public void run() {
		synchronized (session.writeLock) {
			try {
				// state 2: connected
				while (session.state == 2) {
					while (!session.outgoingCommands.isEmpty()) {
						byte[] packet = ((Command) session.outgoingCommands.get(0)).encode();

						session.outputStream.write(packet);
						session.outputStream.flush();
						// The command is removed only after flush, so a failed write leaves it
						// queued.
						session.outgoingCommands.remove(0);
					}
					session.writeLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// state 3: disconnecting
			session.state = 3;
		}
	}
}
