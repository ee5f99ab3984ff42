/*
 * Opens an empty 400 by 300 frame on the Swing event thread and shows an About dialog owned by it;
 * closing the frame ends the program.
 */
package com.welvibex.utcsclient.dialogs;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example: opens a frame and shows the About dialog.
 */
public class AboutDialogExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("About dialog example");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setSize(400, 300);
				frame.setVisible(true);
				new AboutDialog(frame).setVisible(true);
			}
		});
	}
}
