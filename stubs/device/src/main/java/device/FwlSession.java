package device;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandExecutor;
import com.welvibex.uploader.command.UploaderCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in (not the real device): one client's session with the FWL server.
 * {@link CommandExecutor} reads the requests and creates the server's command
 * for each client command; the commands write their replies with
 * {@link #handleCommand(Command)}.
 */
class FwlSession extends Thread implements UploaderCallback {

	/** Client command type to the server command answering it */
	private static final Map COMMANDS = new HashMap();

	static {
		COMMANDS.put(new Integer(1), FwlStopCommand.class);
		COMMANDS.put(new Integer(2), FwlUploadFileCommand.class);
		COMMANDS.put(new Integer(3), FwlDownloadCommand.class);
		COMMANDS.put(new Integer(4), FwlStopCommand.class);
		COMMANDS.put(new Integer(7), FwlUploadFwfCommand.class);
		COMMANDS.put(new Integer(8), FwlStatusCheckCommand.class);
	}

	private final Device device;

	private final FwlServer server;

	private final Socket socket;

	private final CommandExecutor executor = new CommandExecutor(this, COMMANDS);

	private final Map attributes = new HashMap();

	private volatile boolean closed;

	FwlSession(Device device, FwlServer server, Socket socket) {
		super("FWL session " + socket.getRemoteSocketAddress());
		this.device = device;
		this.server = server;
		this.socket = socket;
	}

	public void run() {
		try {
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[CommandExecutor.DEFAULT_BUFFER_SIZE];
			int length;
			while (!closed && (length = in.read(buffer)) != -1) {
				executor.append(buffer, length);
				Command command = executor.readCommand();
				while (command != null && !closed) {
					command.execute();
					executor.purgeFinished();
					command = executor.readCommand();
				}
			}
		} catch (Exception e) {
			if (!closed) {
				e.printStackTrace();
			}
		}
		close();
		// transfers left unfinished close their files
		Iterator it = new ArrayList(executor.getCommands().values()).iterator();
		while (it.hasNext()) {
			((Command) it.next()).cancel();
		}
		server.remove(this);
	}

	Device getDevice() {
		return device;
	}

	/**
	 * Closes the connection; the session thread then ends.
	 */
	void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			// closed anyway
		}
	}

	/**
	 * Writes the reply.
	 */
	public void handleCommand(Command cmd) {
		try {
			OutputStream out = socket.getOutputStream();
			out.write(cmd.encode());
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public boolean isConnected() {
		return !closed;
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
}
