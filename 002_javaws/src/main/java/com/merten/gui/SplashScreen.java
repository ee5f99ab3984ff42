package com.merten.gui;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Plain window showing one image, centred on the screen.
 */
public class SplashScreen extends JWindow {

	/**
	 * Label holding the image.
	 */
	private JLabel label = new JLabel();

	/**
	 * Constructor.
	 */
	public SplashScreen() {
		getContentPane().add(label);
	}

	/**
	 * Sets the image to be shown.
	 * @param image image
	 */
	public void setImage(Image image) {
		label.setIcon(new ImageIcon(image));
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Closes the window.
	 */
	public void close() {
		setVisible(false);
		dispose();
	}
}
