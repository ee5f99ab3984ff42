package com.welvibex.utcsclient.dialogs;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import com.welvibex.javaws.JavaStarter;

/**
 * Opens a link in the browser when clicked.
 */
public class LinkMouseListener extends MouseAdapter {

	private Component owner;
	private String link;

	/**
	 * Constructor.
	 * @param owner parent of an error message
	 * @param link address to be opened
	 */
	public LinkMouseListener(Component owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			JavaStarter.openBrowser(link);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(owner, link + "\n" + ex, null, JOptionPane.ERROR_MESSAGE);
		}
	}
}
