package com.welvibex.uploader.client;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandExecutor;
import com.welvibex.uploader.command.UploaderCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session with the FWL server. The thread connects (with
 * {@link ConnectThread}), then reads the replies and hands each command read
 * to its {@link SessionListener}; {@link WriterThread} writes the commands.
 * <p>
 * States: 0 created, 1 connecting, 2 connected, 3 disconnecting.
 */
public class ClientConnection extends Thread implements UploaderCallback {

	/**
	 * Connect timeout in milliseconds used when -1 is given
	 */
	public static final long DEFAULT_TIMEOUT = 5000L;

	final InetAddress address;

	final int port;

	volatile int state = 0;

	Socket socket;

	OutputStream outputStream;

	final Object writeLock = new Object();

	final List outgoingCommands = new ArrayList();

	private final Object lock = new Object();

	private long timeout;

	private boolean closed;

	private SessionListener listener;

	private Map attributes = new HashMap();

	private CommandExecutor executor;

	/**
	 * @param timeout milliseconds to keep trying to connect; 0 tries until
	 *            {@link #disconnect()}, -1 takes {@link #DEFAULT_TIMEOUT}
	 */
	public ClientConnection(int port, String host, long timeout) throws IOException {
		super("FWL session " + host + ":" + port);
		this.address = InetAddress.getByName(host);
		this.port = port;
		this.timeout = timeout == -1 ? DEFAULT_TIMEOUT : timeout;
		this.executor = new CommandExecutor(this, new HashMap());
	}

	public void run() {
		state = 1;
		long start = System.currentTimeMillis();
		try {
			while (state == 1) {
				ConnectThread connectThread = new ConnectThread(this, getName() + " connect", lock);
				connectThread.start();
				connectThread.join();
				synchronized (lock) {
					if (state == 1 && timeout > 0 && System.currentTimeMillis() - start >= timeout) {
						state = 3;
					}
				}
				if (state == 1) {
					sleep(500);
				}
			}
			if (state == 2) {
				InputStream in = socket.getInputStream();
				byte[] buffer = new byte[CommandExecutor.DEFAULT_BUFFER_SIZE];
				int length;
				while (state == 2 && (length = in.read(buffer)) != -1) {
					executor.append(buffer, length);
					Command command = executor.readCommand();
					while (command != null) {
						if (listener != null) {
							listener.executeCommand(command);
						}
						command = executor.readCommand();
					}
				}
			}
		} catch (Exception e) {
			if (state == 2) {
				e.printStackTrace();
			}
		}
		disconnect();
	}

	/**
	 * Starts writing; called by {@link ConnectThread} once connected.
	 */
	void startCommunication() throws IOException {
		outputStream = socket.getOutputStream();
		new WriterThread(this).start();
		if (listener != null) {
			listener.onConnected();
		}
	}

	/**
	 * Closes the connection, or stops connecting; the listener is told if it
	 * was connected.
	 */
	public void disconnect() {
		boolean connected;
		synchronized (lock) {
			if (closed) {
				return;
			}
			closed = true;
			connected = socket != null;
			state = 3;
		}
		synchronized (writeLock) {
			writeLock.notifyAll();
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// closed anyway
		}
		if (connected && listener != null) {
			listener.onDisconnected();
		}
	}

	/**
	 * Registers the command for its replies and queues it for writing.
	 */
	public void handleCommand(Command cmd) {
		executor.registerCommand(cmd);
		synchronized (writeLock) {
			outgoingCommands.add(cmd);
			writeLock.notifyAll();
		}
	}

	public int getConnectionState() {
		return state;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setSessionListener(SessionListener listener) {
		this.listener = listener;
	}

	public synchronized void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public synchronized Object getAttribute(String name) {
		return attributes.get(name);
	}

	public synchronized void reset() {
		attributes.clear();
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public boolean isConnected() {
		return state == 2;
	}
}
