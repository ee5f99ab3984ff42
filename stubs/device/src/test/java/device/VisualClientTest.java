package device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.connection.ConnectionFactory;
import com.welvibex.uploader.client.connection.ConnectionResult;
import com.welvibex.uploader.client.visualclient.ConnectionPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The visual client's jobs: the wizard that VisualClient builds, driven through
 * its buttons and dialogs against the device stand-in (Ethernet mode, free ports).
 */
public class VisualClientTest {

	static {
		// Local mode (FWL port fixed at 1893) is not used here. Its address must differ from the
		// Ethernet address 127.0.0.1, or the wizard reopens the connect dialog in local mode.
		System.setProperty("fwl.local.server.ip", "127.0.0.2");
	}

	private static final String INFO = "fw.version.major=3\nfw.version.minor=1\nfw.version.build=0\n"
			+ "creation.date.day=1\ncreation.date.month=2\ncreation.date.year=2026\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File root;

	private Device device;

	private int fwlPort;

	private int httpPort;

	private VisualClient client;

	private JFrame frame;

	private boolean exited;

	private boolean acceptPlain;

	@Before
	public void start() throws Exception {
		root = DeviceFixture.copyRoot(folder.newFolder("root"));
		fwlPort = DeviceFixture.freePort();
		httpPort = DeviceFixture.freePort();
		device = new Device(root, fwlPort, httpPort);
		edt(new Runnable() {
			public void run() {
				client = new VisualClient(null, null, null) {
					// exit only records that it was called, so disconnectAboutAndExit can check
					// that both Ctrl+Q and the File menu's first item reach it.
					public void exit() {
						exited = true;
					}

					// Answers "false" for fwl.accept.encrypted.only only once acceptPlain is set,
					// so firmwareCheckRefusesWhatCannotBeUploaded sees the same plain zip refused
					// first and accepted later; every other key, and this one before then, goes to
					// VisualClient's own getConfig.
					public String getConfig(String key) {
						return acceptPlain && key.equals("fwl.accept.encrypted.only") ? "false" : super.getConfig(key);
					}
				};
			}
		});
		frame = client.getFrame();
	}

	@After
	public void stop() throws Exception {
		edt(new Runnable() {
			public void run() {
				client.disconnect();
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					windows[i].dispose();
				}
			}
		});
		device.stop();
	}

	@Test
	public void startShowsTheWizard() {
		assertTrue(frame.isShowing());
		assertEquals("Firmware Uploader 1.0.0 - not connected", frame.getTitle());
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("About", frame.getJMenuBar().getMenu(2).getText());
		assertEquals("Connect+ Browse+ Reboot- Upload-", buttons());
	}

	@Test
	public void connectShowsTheApplicationOrTheError() throws Exception {
		device.startApplicationMode();
		Window dialog = connect("127.0.0.1", "admin", "wrong");
		close(await("did not accept the user name and password"), "OK");
		gone(dialog);
		dialog = connect("127.0.0.", "admin", "admin");
		assertEquals("The IP address or port is not correct.", ((ConnectionPanel) all(dialog, ConnectionPanel.class).get(0)).getStatus());
		close(dialog, "Cancel");
		connect("127.0.0.1", "admin", "admin");
		waitFor(" - connected -.-.- 3.1.0|Controller application|");
		assertEquals("Disconnect+ Browse+ Reboot+ Upload-", buttons());
	}

	@Test
	public void browseShowsTheFirmwareOrTheError() throws Exception {
		File fw = fwf("fw", INFO + "fw.type=1\n");
		choose(fw);
		waitFor("|" + fw.getPath() + "|3.1.0|Controller firmware");
		File text = folder.newFile("notes.fwf");
		Files.write(text.toPath(), "no firmware".getBytes());
		choose(text);
		close(await("The file is not a firmware (FWF) file."), "OK");
	}

	@Test
	public void rebootTurnsTheApplicationIntoTheFwlServer() throws Exception {
		device.startApplicationMode();
		connect("127.0.0.1", "admin", "admin");
		waitFor(" - connected -.-.- 3.1.0|Controller application|");
		click(button(frame, "Reboot"));
		close(await("restarts in firmware update mode"), "No");
		assertEquals("Disconnect+ Browse+ Reboot+ Upload-", buttons());
		click(button(frame, "Reboot"));
		close(await("restarts in firmware update mode"), "Yes");
		// switching back to the reboot dialog starts no second reboot
		final Window rebooting = await("Rebooting the controller");
		edt(new Runnable() {
			public void run() {
				rebooting.dispatchEvent(new WindowEvent(rebooting, WindowEvent.WINDOW_DEACTIVATED));
				rebooting.dispatchEvent(new WindowEvent(rebooting, WindowEvent.WINDOW_ACTIVATED));
			}
		});
		assertEquals(1, rebootWorkers());
		// product, application and server files downloaded from the FWL server
		waitFor(" - connected 1.2.0 3.1.0|Controller application|");
		assertEquals("UTCS", client.getSession().getAttribute("product.type"));
		assertTrue(client.isConnected());
	}

	@Test
	public void uploadSendsTheFirmwareWholeThenReboots() throws Exception {
		device.startFwlMode();
		connect("127.0.0.1", "admin", "admin");
		waitFor(" - connected 1.2.0 ");
		choose(fwf("other", INFO + "fw.type=1\nrequired.product.types=OTHER, XYZ\n"));
		click(button(frame, "Upload"));
		close(await("The firmware is not made for this controller."), "OK");
		File fw = fwf("fw", INFO + "fw.type=1\n");
		choose(fw);
		click(button(frame, "Upload"));
		close(await("The firmware was uploaded."), "OK");
		assertTrue(progressCompleted());
		File arrived = new File(root, "upload/fw.fwf");
		for (int i = 0; i < 200 && !(arrived.exists() && Arrays.equals(Files.readAllBytes(fw.toPath()), Files.readAllBytes(arrived.toPath()))); i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(Files.readAllBytes(fw.toPath()), Files.readAllBytes(arrived.toPath()));
		// the reboot command ends the session and brings the application back
		waitFor(" - not connected");
		ConnectionResult result = null;
		for (int i = 0; i < 100 && result != ConnectionResult.ESTABLISHED; i++) {
			Thread.sleep(100);
			result = ConnectionFactory.getInstance().createDefaultConnection().connect("127.0.0.1", httpPort);
		}
		assertEquals(ConnectionResult.ESTABLISHED, result);
	}

	@Test
	public void disconnectAboutAndExit() throws Exception {
		device.startFwlMode();
		connect("127.0.0.1", "admin", "admin");
		waitFor(" - connected 1.2.0 ");
		assertEquals("Firmware uploader version 1.0.0 FWL server version: 1.2.0 Copyright (c) welvibex ", about());
		click(button(frame, "Disconnect"));
		waitFor(" - not connected");
		assertEquals("Connect+ Browse+ Reboot- Upload-", buttons());
		assertEquals("Firmware uploader version 1.0.0 Copyright (c) welvibex ", about());
		edt(new Runnable() {
			public void run() {
				frame.getRootPane().dispatchEvent(new KeyEvent(frame.getRootPane(), KeyEvent.KEY_PRESSED,
						System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Q, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertTrue(exited);
		exited = false;
		edt(new Runnable() {
			public void run() {
				frame.getJMenuBar().getMenu(0).getItem(0).doClick();
			}
		});
		assertTrue(exited);
	}

	@Test
	public void buttonsFollowTheConnectionState() throws Exception {
		show(Boolean.FALSE);
		assertEquals("Disconnect+ Browse+ Reboot+ Upload-", buttons());
		show(Boolean.TRUE);
		assertEquals("Disconnect+ Browse+ Reboot- Upload-", buttons());
		// a firmware chosen while no FWL session runs enables the upload only with one
		choose(fwf("fw", INFO + "fw.type=1\n"));
		waitFor("|3.1.0|Controller firmware");
		assertEquals("Disconnect+ Browse+ Reboot- Upload-", buttons());
		show(Boolean.TRUE);
		assertEquals("Disconnect+ Browse+ Reboot- Upload+", buttons());
		show(null);
		assertEquals("Connect+ Browse+ Reboot- Upload-", buttons());
	}

	@Test
	public void firmwareCheckRefusesWhatCannotBeUploaded() throws Exception {
		File plain = folder.newFile("plain.fwf");
		Files.write(plain.toPath(), zip(INFO + "fw.type=1\n"));
		choose(plain);
		close(await("The file is not a firmware (FWF) file."), "OK");
		choose(fwf("undated", INFO.replaceAll("creation.date.year=2026\n", "") + "fw.type=1\n"));
		close(await("The file is not a firmware (FWF) file."), "OK");
		choose(fwf("unknown", INFO + "fw.type=9\n"));
		close(await("The firmware file is of a type this uploader does not know."), "OK");
		waitFor("|No firmware file selected|n/a|n/a");
		// a plain zip passes where the setting accepts it
		acceptPlain = true;
		choose(plain);
		waitFor("|" + plain.getPath() + "|3.1.0|Controller firmware");
	}

	/**
	 * Opens the connect dialog and connects in Ethernet mode to the test's ports.
	 */
	private Window connect(String ip, final String user, final String password) throws Exception {
		click(button(frame, "Connect"));
		final Window dialog = await("Connect to the controller");
		final String[] octets = ip.split("\\.", -1);
		edt(new Runnable() {
			public void run() {
				((JRadioButton) all(dialog, JRadioButton.class).get(1)).doClick();
				String[] values = { octets[0], octets[1], octets[2], octets[3], "" + fwlPort, "" + httpPort, user, password };
				List fields = all(dialog, JTextField.class);
				for (int i = 0; i < values.length; i++) {
					((JTextField) fields.get(i)).setText(values[i]);
				}
				button(dialog, "Connect").doClick();
			}
		});
		return dialog;
	}

	private void choose(final File file) throws Exception {
		click(button(frame, "Browse"));
		Window dialog = await("Choose");
		final JFileChooser chooser = (JFileChooser) all(dialog, JFileChooser.class).get(0);
		edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		gone(dialog);
	}

	/**
	 * @return the About box's lines
	 */
	private String about() throws Exception {
		click(frame.getJMenuBar().getMenu(2).getItem(0));
		Window about = await("Firmware uploader version");
		String lines = labels(about);
		close(about, "OK");
		return lines;
	}

	/**
	 * Shows the wizard disconnected (null), with an application session (false) or with an FWL
	 * session (true).
	 */
	private void show(final Boolean fwl) throws Exception {
		edt(new Runnable() {
			public void run() {
				if (fwl == null) {
					client.showDisconnected();
				} else {
					client.showConnected(fwl.booleanValue());
				}
			}
		});
	}

	/**
	 * @return whether an upload's progress bar was shown and went to its end
	 */
	private boolean progressCompleted() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			List bars = all(windows[i], JProgressBar.class);
			for (int j = 0; j < bars.size(); j++) {
				JProgressBar bar = (JProgressBar) bars.get(j);
				if (bar.getHeight() > 0 && bar.getMaximum() > 1 && bar.getValue() == bar.getMaximum()) {
					return true;
				}
			}
		}
		return false;
	}

	private static int rebootWorkers() {
		int workers = 0;
		Thread[] threads = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
		for (int i = 0; i < threads.length; i++) {
			workers += threads[i].getClass().getSimpleName().equals("RebootWorker") ? 1 : 0;
		}
		return workers;
	}

	/**
	 * @return title, server version and the text fields of the main window
	 */
	private String state() {
		String state = frame.getTitle() + " " + client.getRemoteInfoPanel().getServerVersion() + " ";
		List fields = all(frame.getContentPane(), JTextField.class);
		for (int i = 0; i < fields.size(); i++) {
			state += (i > 0 ? "|" : "") + ((JTextField) fields.get(i)).getText();
		}
		return state;
	}

	/**
	 * @return the wizard's buttons, each with + when enabled and - when not
	 */
	private String buttons() {
		String buttons = "";
		List list = all(frame.getContentPane(), JButton.class);
		for (int i = 0; i < list.size(); i++) {
			JButton button = (JButton) list.get(i);
			buttons += (i > 0 ? " " : "") + button.getText() + (button.isEnabled() ? "+" : "-");
		}
		return buttons;
	}

	private void waitFor(String part) throws Exception {
		for (int i = 0; i < 400 && state().indexOf(part) < 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(state() + " lacks " + part, state().indexOf(part) >= 0);
	}

	/**
	 * Waits for a dialog whose title or labels show the text.
	 */
	private Window await(String text) throws Exception {
		for (int i = 0; i < 400; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof Dialog && windows[j].isShowing()
						&& (((Dialog) windows[j]).getTitle() + labels(windows[j])).indexOf(text) >= 0) {
					return windows[j];
				}
			}
			Thread.sleep(50);
		}
		fail("No window shows " + text);
		return null;
	}

	private static void gone(Window window) throws Exception {
		for (int i = 0; i < 400 && window.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(!window.isShowing());
	}

	private static void close(Window window, String button) throws Exception {
		click(button(window, button));
		gone(window);
	}

	/**
	 * Clicks once the button is enabled; the click may open a modal dialog, so it is not waited for.
	 */
	private static void click(final AbstractButton button) throws Exception {
		for (int i = 0; i < 400 && !button.isEnabled(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static AbstractButton button(Container container, String text) {
		List buttons = all(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton) buttons.get(i)).getText())) {
				return (AbstractButton) buttons.get(i);
			}
		}
		throw new AssertionError("No button " + text);
	}

	private static String labels(Container container) {
		String text = "";
		List labels = all(container, JLabel.class);
		for (int i = 0; i < labels.size(); i++) {
			String label = ((JLabel) labels.get(i)).getText();
			text += label != null ? label + " " : "";
		}
		return text;
	}

	/**
	 * @return the components of the type inside the container, in layout order
	 */
	private static List all(Container container, Class type) {
		List found = new ArrayList();
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component child = container.getComponent(i);
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	private static void edt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	private File fwf(String name, String info) throws Exception {
		return DeviceFixture.encrypt(folder, zip(info), name);
	}

	/**
	 * @return a zip of firmware_info and a 25,000 byte image
	 */
	private static byte[] zip(String info) throws Exception {
		return DeviceFixture.zip(new String[] {"firmware_info", "image.bin"}, new byte[][] {info.getBytes("UTF-8"), new byte[25000]});
	}
}
