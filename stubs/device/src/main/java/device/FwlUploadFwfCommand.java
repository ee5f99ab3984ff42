package device;

import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Stand-in (not the real device): receives a firmware image, the packets that
 * <code>ZipPacker</code> makes. The first request carries the folder on the
 * device and the image's header; further requests carry <code>CONTINUE</code>
 * and a packet: an entry's start (chunk index 0, its name at 17) or its data
 * (length at 8, data at 12). The script and zip entries are written into the
 * folder. Each request is answered with <code>PACKET_ACCEPTED</code>;
 * <code>TRANSFER_COMPLETE</code> and <code>ABORT</code> get no answer.
 */
public class FwlUploadFwfCommand extends FwlCommand {

	private File folder;

	private OutputStream out;

	public FwlUploadFwfCommand(UploaderCallback callback) {
		super(callback);
	}

	protected void answer(List params) throws IOException {
		if (isCode(3, ABORT)) {
			cancel();
		} else if (isCode(3, TRANSFER_COMPLETE)) {
			setStatus(STATUS_SUCCESS);
			close();
		} else if (!isCode(3, CONTINUE)) {
			folder = resolve(string(3));
			folder.mkdirs();
			reply(PACKET_ACCEPTED, null);
		} else if (folder == null) {
			reply(PARAMETERS_INCORRECT, null);
			cancel();
		} else {
			DataChunk packet = param(4);
			byte[] data = packet.getData();
			int offset = packet.getOffset();
			if (decodeInt(data, offset + 4) == 0) {
				close();
				File file = new File(folder, new String(data, offset + 17, decodeInt(data, offset + 13), "UTF-8"));
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file);
			} else {
				out.write(data, offset + 12, decodeInt(data, offset + 8));
			}
			reply(PACKET_ACCEPTED, null);
		}
	}

	private void close() throws IOException {
		if (out != null) {
			out.close();
			out = null;
		}
	}

	public void cancel() {
		super.cancel();
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
