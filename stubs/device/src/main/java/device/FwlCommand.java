package device;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandFormatException;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (not the real device): base of the FWL server's commands. The
 * executor creates one for a client command it does not know; the command then
 * takes the client command's id (parameter 1), under which the executor hands
 * it the client's further packets and which its replies carry. A reply's own
 * parameters are the reply code (parameter 3) and a value (parameter 4).
 */
abstract class FwlCommand extends Command {

	private final FwlSession session;

	private Integer clientId;

	private int type;

	FwlCommand(UploaderCallback callback) {
		session = (FwlSession) callback;
	}

	/**
	 * Answers the request.
	 * 
	 * @param params the parameters received, the request's own from index 3
	 */
	protected abstract void answer(List params) throws IOException;

	public void execute() throws CommandFormatException {
		if (clientId == null) {
			type = decodeInt(param(0).getData(), param(0).getOffset());
			clientId = new Integer(decodeInt(param(1).getData(), param(1).getOffset()));
			session.getExecutor().getCommands().remove(super.getId());
			session.getExecutor().registerCommand(this);
		}
		try {
			answer(getParameters());
		} catch (IOException e) {
			e.printStackTrace();
			reply(SERVER_ERROR, null);
			cancel();
		}
	}

	public void cancel() {
		setStatus(STATUS_FAILURE);
	}

	/**
	 * @return the client command's id once known
	 */
	public Integer getId() {
		return clientId != null ? clientId : super.getId();
	}

	/**
	 * @return the client command's type
	 */
	public int getType() {
		return type;
	}

	FwlSession getSession() {
		return session;
	}

	DataChunk param(int index) {
		return (DataChunk) getParameters().get(index);
	}

	/**
	 * Sends the reply code with the value (<code>byte[]</code>,
	 * {@link DataChunk} or <code>null</code>).
	 */
	void reply(byte[] code, Object value) {
		List reply = new ArrayList();
		reply.add(code);
		if (value != null) {
			reply.add(value);
		}
		setParameters(reply);
		session.handleCommand(this);
	}

	/**
	 * @return whether the parameter is the one-byte code
	 */
	boolean isCode(int index, byte[] code) {
		return param(index).getLength() == 1 && param(index).getData()[param(index).getOffset()] == code[0];
	}

	String string(int index) throws IOException {
		return new String(param(index).getData(), param(index).getOffset(), param(index).getLength(), "UTF-8");
	}

	/**
	 * @return the file of a path on the device: the root folder stands for
	 *         <code>${utcs.root}</code> and for the file system's root
	 */
	File resolve(String path) {
		int index = path.indexOf("${utcs.root}");
		if (index != -1) {
			path = path.substring(0, index) + path.substring(index + "${utcs.root}".length());
		}
		return new File(session.getDevice().getRoot(), path);
	}
}
