package com.welvibex.utcsclient.dialogs;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel stacking its components from top to bottom.
 */
public class InfoPanel extends JPanel {

	/**
	 * Constructor.
	 */
	public InfoPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Adds a component below the ones added before.
	 * @param c component
	 */
	public void addComponent(JComponent c) {
		if (getComponentCount() > 0) {
			add(Box.createVerticalStrut(6));
		}
		add(c);
	}
}
