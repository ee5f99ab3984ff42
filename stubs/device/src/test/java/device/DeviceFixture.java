package device;

import com.welvibex.uploader.client.DataEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.rules.TemporaryFolder;

/**
 * What the tests start the device stand-in with: a copy of its data files and
 * free ports; and the firmware files they upload.
 */
class DeviceFixture {

	/**
	 * Copies the stand-in's data files into the folder.
	 * 
	 * @return the folder
	 */
	static File copyRoot(File folder) throws IOException {
		File[] files = new File("root").listFiles();
		for (int i = 0; i < files.length; i++) {
			Files.copy(files[i].toPath(), new File(folder, files[i].getName()).toPath());
		}
		return folder;
	}

	static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/**
	 * @return a zip of the entries, their sizes in the entry headers, as
	 *         ZipPacketReceiver reads them
	 */
	static byte[] zip(String[] names, byte[][] contents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < names.length; i++) {
			ZipEntry entry = new ZipEntry(names[i]);
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(contents[i].length);
			CRC32 crc = new CRC32();
			crc.update(contents[i]);
			entry.setCrc(crc.getValue());
			out.putNextEntry(entry);
			out.write(contents[i]);
		}
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * @return the .fwf file that DataEncryptor makes of the zip
	 */
	static File encrypt(TemporaryFolder folder, byte[] zip, String name) throws IOException {
		File plain = folder.newFile(name + ".zip");
		Files.write(plain.toPath(), zip);
		File fwf = new File(folder.getRoot(), name + ".fwf");
		new DataEncryptor(plain.getPath(), fwf.getPath());
		return fwf;
	}
}
