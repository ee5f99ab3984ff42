package device;

import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;
import com.welvibex.uploader.filetransfer.ByteCodec;
import com.welvibex.uploader.filetransfer.FirmwareFileWriter;
import com.welvibex.uploader.filetransfer.ZipPacketReceiver;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in (not the real device): receives an upload of the chunks that
 * <code>ChunkedZipReader</code> makes. The first request carries the local
 * path, the folder on the device and the index chunk, whose packet type tells
 * a readable zip (3: extracted into the folder by {@link ZipPacketReceiver})
 * from any other file (9: written by {@link FirmwareFileWriter} into the folder
 * under the local file's name); further requests carry <code>CONTINUE</code>
 * and a chunk. Each chunk is answered with <code>PACKET_ACCEPTED</code> and its
 * index. <code>TRANSFER_COMPLETE</code> and <code>ABORT</code> get no answer.
 */
public class FwlUploadFileCommand extends FwlCommand {

	private FirmwareFileWriter writer;

	private ZipPacketReceiver receiver;

	private boolean fwf;

	public FwlUploadFileCommand(UploaderCallback callback) {
		super(callback);
	}

	protected void answer(List params) throws IOException {
		if (isCode(3, ABORT)) {
			cancel();
		} else if (isCode(3, TRANSFER_COMPLETE)) {
			setStatus(STATUS_SUCCESS);
			finish();
		} else {
			DataChunk chunk = param(params.size() - 1);
			if (params.size() > 5) {
				// the paths come before the index chunk
				File folder = resolve(string(params.size() - 2));
				if (chunk.getData()[chunk.getOffset() + ByteCodec.INDEX_SIZE] == 3) {
					receiver = new ZipPacketReceiver(folder.getPath());
				} else {
					String path = string(params.size() - 3);
					File file = new File(folder, path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1));
					fwf = file.getName().toLowerCase().endsWith(".fwf");
					writer = new FirmwareFileWriter(file.getPath(), System.currentTimeMillis());
				}
			}
			if (writer != null) {
				writer.writePacket(chunk.getData(), chunk.getOffset(), chunk.getLength());
			} else if (receiver != null) {
				receiver.receivePacket(chunk.getData(), chunk.getOffset(), chunk.getLength());
			} else {
				reply(PARAMETERS_INCORRECT, null);
				cancel();
				return;
			}
			reply(PACKET_ACCEPTED, new DataChunk(chunk.getOffset(), ByteCodec.INDEX_SIZE, chunk.getData()));
		}
	}

	/**
	 * Closes the file; a .fwf is decrypted into its .zip as on the device. A
	 * zip's extraction ends by itself at the end of the zip.
	 */
	private void finish() {
		try {
			if (writer != null && fwf) {
				System.out.println("Update script exit code: " + writer.finishUpdate());
			} else if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		super.cancel();
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (receiver != null) {
			receiver.close();
		}
	}
}
