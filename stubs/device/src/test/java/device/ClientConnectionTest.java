package device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.client.ClientConnection;
import com.welvibex.uploader.client.CommandLineClient;
import com.welvibex.uploader.client.SessionListener;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line client's jobs: its commands sent through a ClientConnection
 * to the device stand-in in FWL mode.
 */
public class ClientConnectionTest implements SessionListener, CommandListener {

	private static final String INFO = "fw.version.major=3\nfw.version.minor=1\nfw.version.build=0\n"
			+ "creation.date.day=1\ncreation.date.month=2\ncreation.date.year=2026\nfw.type=1\n";

	private static final byte[] DATA = new byte[25000];

	static {
		new Random(7).nextBytes(DATA);
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File root;

	private int port;

	private Device device;

	private ClientConnection session;

	private String error;

	private Object result;

	@Before
	public void connect() throws Exception {
		root = DeviceFixture.copyRoot(folder.newFolder("root"));
		port = DeviceFixture.freePort();
		device = new Device(root, port, 0);
		device.startFwlMode();
		session = new ClientConnection(port, "127.0.0.1", -1);
		session.setSessionListener(this);
		session.start();
		while (session.getConnectionState() < 2) {
			Thread.sleep(10);
		}
		assertEquals(2, session.getConnectionState());
	}

	@After
	public void close() {
		session.disconnect();
		device.stop();
	}

	@Test
	public void uploadedFwfArrivesWholeAndIsDecrypted() throws Exception {
		byte[] zip = DeviceFixture.zip(new String[] {"firmware_info", "image.bin"}, new byte[][] {INFO.getBytes(), DATA});
		File fwf = DeviceFixture.encrypt(folder, zip, "fw");
		assertEquals(Command.STATE_SUCCESS, run("upload " + fwf + " ${utcs.root}/firmware").getState());
		assertArrives(Files.readAllBytes(fwf.toPath()), new File(root, "firmware/fw.fwf"));
		assertArrives(zip, new File(root, "firmware/fw.zip"));
	}

	@Test
	public void readableZipIsExtracted() throws Exception {
		session.setAttribute("fwl.accept.encrypted.only", "false");
		File zip = folder.newFile("fw.zip");
		Files.write(zip.toPath(), DeviceFixture.zip(new String[] {"firmware_info", "data/image.bin"}, new byte[][] {INFO.getBytes(), DATA}));
		assertEquals(Command.STATE_SUCCESS, run("upload " + zip + " unpacked").getState());
		assertArrives(DATA, new File(root, "unpacked/data/image.bin"));
		assertArrives(INFO.getBytes(), new File(root, "unpacked/firmware_info"));
	}

	@Test
	public void firmwareImageWritesItsScriptsAndZips() throws Exception {
		byte[] script = "echo update\n".getBytes();
		File fwf = DeviceFixture.encrypt(folder, DeviceFixture.zip(new String[] {"firmware_info", "update.sh", "rootfs.zip"}, new byte[][] {INFO.getBytes(), script, DATA}), "fw");
		assertEquals(Command.STATE_SUCCESS, run("upload-fwf " + fwf + " image").getState());
		assertArrives(script, new File(root, "image/update.sh"));
		assertArrives(DATA, new File(root, "image/rootfs.zip"));
		assertFalse(new File(root, "image/firmware_info").exists());
	}

	@Test
	public void statusCheckSucceedsAfterAnUploadTheDeviceRefused() throws Exception {
		File fwf = DeviceFixture.encrypt(folder, DeviceFixture.zip(new String[] {"firmware_info"}, new byte[][] {INFO.getBytes()}), "fw");
		// a folder that is a file: the device answers SERVER_ERROR, the client aborts
		assertEquals(Command.STATE_ERROR, run("upload " + fwf + " product.properties").getState());
		assertEquals("INTERNAL_SERVER_ERROR", error);
		assertEquals(Command.STATE_SUCCESS, run("status").getState());
	}

	@Test
	public void downloadGivesTheFileOrAnError() throws Exception {
		assertEquals(Command.STATE_SUCCESS, run("download ${utcs.root}/product.properties").getState());
		assertArrayEquals(Files.readAllBytes(new File(root, "product.properties").toPath()), (byte[]) result);
		assertEquals(Command.STATE_ERROR, run("download missing.properties").getState());
		assertEquals("FILE_DOES_NOT_EXIST", error);
	}

	@Test
	public void stopIsConfirmedAndEndsTheSession() throws Exception {
		assertEquals(Command.STATE_SUCCESS, run("stop").getState());
		session.join(5000);
		assertFalse(session.isAlive());
	}

	@Test
	public void commandLineClientEndsAtTheEndOfItsInput() throws Exception {
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("status\n".getBytes()));
		Thread client = new Thread() {
			public void run() {
				new CommandLineClient(port, "127.0.0.1");
			}
		};
		try {
			client.start();
			client.join(5000);
		} finally {
			System.setIn(in);
		}
		assertFalse(client.isAlive());
	}

	/**
	 * Runs a command typed as on the command line and waits for its end.
	 */
	private Command run(String line) throws Exception {
		error = null;
		BaseCommand command = BaseCommand.parse(session, new StringBuffer(line));
		session.getExecutor().registerCommand(command);
		command.setCommandListener(this);
		command.execute();
		for (int i = 0; i < 1000 && command.getState() == Command.STATE_ACTIVE; i++) {
			Thread.sleep(10);
		}
		return command;
	}

	/**
	 * The stand-in finishes a file after the client's last packet.
	 */
	private static void assertArrives(byte[] expected, File file) throws Exception {
		for (int i = 0; i < 500 && !(file.exists() && Arrays.equals(expected, Files.readAllBytes(file.toPath()))); i++) {
			Thread.sleep(10);
		}
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
	}

	/**
	 * The session's connect and disconnect events go unused: connect() polls getConnectionState
	 * until it reaches 2 instead.
	 */
	public void onConnected() {
	}

	public void onDisconnected() {
	}

	public void executeCommand(Command command) {
		try {
			command.execute();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void onError(Command source, String message, String errorStatus, Exception e) {
		error = message;
	}

	public void onStatus(Command source, String message, Object status) {
		result = status;
	}

	/**
	 * Progress reports are dropped; run polls only the command's state, and onError and onStatus
	 * keep just the last message and status.
	 */
	public void onProgress(Command source, String message, Object progress) {
	}
}
