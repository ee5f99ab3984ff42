/*
 * Checks that the About dialog takes its title and texts from the message bundle, shows a version
 * line and a link, and shows the connection state that is set before each showing.
 */
package com.welvibex.utcsclient.dialogs;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.welvibex.utcsclient.connection.ConnectionManager;

/**
 * Runs under a display (xvfb-run).
 */
public class AboutDialogTest {

	@Test
	public void showsTextsAndConnectionState() throws Exception {
		// Loads the same bundle the dialog reads through Messages, so expected texts follow the
		// resource file rather than being written into the test.
		ResourceBundle bundle = ResourceBundle.getBundle("com.welvibex.utcsclient.util.messages");
		final AboutDialog dialog = new AboutDialog(new JFrame());
		assertEquals(bundle.getString("atext.aboutdialog.title"), dialog.getTitle());

		ConnectionManager.getInstance().setConnected(false);
		List texts = texts(dialog);
		assertTrue(texts.toString(), texts.contains(bundle.getString("atext.aboutdialog.desc")));
		assertTrue(texts.contains(bundle.getString("atext.appname")));
		assertTrue(texts.contains(bundle.getString("text.copyright")));
		assertTrue(texts.contains("Version 1.0"));
		assertTrue(texts.toString().contains(bundle.getString("text.www") + " <a href="));
		assertTrue(texts.contains(bundle.getString("gtext.disconnected")));
		// Messages.getText falls back to the key itself when the bundle lacks it, so any collected
		// text equal to a key shows a lookup that found nothing.
		for (int i = 0; i < texts.size(); i++) {
			assertFalse(texts.get(i).toString(), bundle.containsKey(texts.get(i).toString()));
		}

		// The dialog is shown again after the change, and the test expects the new state there.
		ConnectionManager.getInstance().setConnected(true);
		assertTrue(texts(dialog).contains(bundle.getString("gtext.connected")));
	}

	/** Shows the modal dialog, collects its texts, closes it. */
	private static List texts(final AboutDialog dialog) throws Exception {
		// Uses invokeLater, not invokeAndWait, because showing the modal dialog does not return
		// until it is hidden, which would leave the test thread waiting.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
		// Polls at most 100 times, 50 ms apart (about 5 seconds); if the dialog never shows,
		// collection still goes ahead.
		for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		final List texts = new ArrayList();
		// Collects and hides on the event thread; hiding is what lets the pending setVisible(true)
		// call return.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				collect(dialog.getContentPane(), texts);
				dialog.setVisible(false);
			}
		});
		return texts;
	}

	/**
	 * JLabel is itself a Container, so the label and text checks come first and treat those
	 * components as leaves; only other containers are searched, depth first.
	 */
	private static void collect(Component c, List texts) {
		if (c instanceof JLabel) {
			texts.add(((JLabel) c).getText());
		} else if (c instanceof JTextComponent) {
			texts.add(((JTextComponent) c).getText());
		} else if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				collect(children[i], texts);
			}
		}
	}
}
