package device;

import static org.junit.Assert.fail;

import com.welvibex.uploader.filetransfer.ChunkedZipReader;
import com.welvibex.uploader.filetransfer.ZipPacketReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The zip receiver's rule for chunks that do not arrive in order.
 */
public class FwlFileTransferTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void zipReceiverRefusesAChunkOutOfOrderAndAllAfterIt() throws Exception {
		File zip = folder.newFile("fw.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("image.bin"));
		out.write(new byte[3000]);
		out.close();
		ChunkedZipReader reader = new ChunkedZipReader(zip.getPath(), 100);
		ZipPacketReceiver receiver = new ZipPacketReceiver(folder.newFolder("out").getPath());

		receiver.receivePacket(reader.readChunk(0), 0, reader.getLastLength());
		int[] refused = {2, 1};
		for (int i = 0; i < refused.length; i++) {
			try {
				receiver.receivePacket(reader.readChunk(refused[i]), 0, reader.getLastLength());
				fail();
			} catch (IOException expected) {
			}
		}
		receiver.close();
	}
}
