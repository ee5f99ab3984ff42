package com.welvibex.utcsclient.util;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Builds components showing texts of the message bundle.
 */
public class GuiFactory {

	/**
	 * Label showing the text of a key (a text that is no key is shown as it is).
	 * @param key message key
	 * @return label
	 */
	public static JLabel createLabel(String key) {
		JLabel label = new JLabel(Messages.getInstance().getText(key));
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		return label;
	}

	/**
	 * Read-only text component, wrapping its text at word ends.
	 * @param text text to be shown
	 * @param alignment SwingConstants.LEFT, CENTER or RIGHT
	 * @param columns width in columns
	 * @return text component
	 */
	public static JComponent createTextComponent(String text, int alignment, int columns) {
		JTextArea area = new JTextArea(text);
		area.setColumns(columns);
		area.setEditable(false);
		area.setFocusable(false);
		area.setOpaque(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setFont(UIManager.getFont("Label.font"));
		area.setAlignmentX(alignment == SwingConstants.RIGHT ? Component.RIGHT_ALIGNMENT
				: alignment == SwingConstants.CENTER ? Component.CENTER_ALIGNMENT : Component.LEFT_ALIGNMENT);
		// give it its width now, so its preferred height counts the wrapped lines
		area.setSize(area.getPreferredSize().width, Short.MAX_VALUE);
		return area;
	}
}
