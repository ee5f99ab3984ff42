package device;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (not the real device): the device's FWL server. It listens on its
 * port and runs a {@link FwlSession} for each client.
 */
class FwlServer extends Thread {

	private final Device device;

	private final ServerSocket serverSocket;

	private final List sessions = new ArrayList();

	FwlServer(Device device, int port) throws IOException {
		super("FWL server " + port);
		this.device = device;
		serverSocket = new ServerSocket(port);
	}

	public void run() {
		try {
			while (true) {
				FwlSession session = new FwlSession(device, this, serverSocket.accept());
				synchronized (sessions) {
					sessions.add(session);
				}
				session.start();
			}
		} catch (IOException e) {
			if (!serverSocket.isClosed()) {
				e.printStackTrace();
			}
		}
	}

	void remove(FwlSession session) {
		synchronized (sessions) {
			sessions.remove(session);
		}
	}

	/**
	 * Stops listening and closes the sessions.
	 */
	void close() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// closed anyway
		}
		synchronized (sessions) {
			for (int i = 0; i < sessions.size(); i++) {
				((FwlSession) sessions.get(i)).close();
			}
		}
	}
}
