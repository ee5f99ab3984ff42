package device;

import com.welvibex.uploader.command.UploaderCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in (not the real device): answers a download (parameter 3 the path on
 * the device) with the file's bytes, or with <code>PARAMETERS_INCORRECT</code>
 * when there is no such file.
 */
public class FwlDownloadCommand extends FwlCommand {

	public FwlDownloadCommand(UploaderCallback callback) {
		super(callback);
	}

	protected void answer(List params) throws IOException {
		setStatus(STATUS_SUCCESS);
		File file = params.size() > 3 ? resolve(string(3)) : null;
		if (file == null || !file.isFile()) {
			reply(PARAMETERS_INCORRECT, null);
			return;
		}
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		reply(PACKET_ACCEPTED, data);
	}
}
