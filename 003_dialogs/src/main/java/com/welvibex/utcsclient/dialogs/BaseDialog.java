package com.welvibex.utcsclient.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.welvibex.utcsclient.util.Messages;

/**
 * Modal dialog with a header (description and icon) above its content panel. <br/>
 * Title and description are given as message keys.
 */
public class BaseDialog extends JDialog {

	/**
	 * Panel below the header, for the dialog's content.
	 */
	protected JPanel contentPanel = new JPanel(new BorderLayout());

	private JLabel header = new JLabel();

	/**
	 * Constructor.
	 * @param owner owner frame
	 */
	public BaseDialog(Frame owner) {
		super(owner, true);
		header.setOpaque(true);
		header.setBackground(Color.WHITE);
		header.setHorizontalTextPosition(JLabel.LEADING);
		header.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Sizes the dialog and centres it on its owner.
	 */
	@Override
	public void pack() {
		super.pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Sets the title from a message key.
	 * @param key message key
	 */
	@Override
	public void setTitle(String key) {
		super.setTitle(Messages.getInstance().getText(key));
	}

	/**
	 * Sets the header.
	 * @param descriptionKey message key of the description
	 * @param iconName image file in folder "images" of the class path
	 */
	protected void setHeader(String descriptionKey, String iconName) {
		header.setText(Messages.getInstance().getText(descriptionKey));
		header.setIcon(new ImageIcon(BaseDialog.class.getResource("/images/" + iconName)));
	}
}
