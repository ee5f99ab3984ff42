package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.client.VisualClient;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Confirmation dialog.
 * 
 */
public class ConfirmDialog extends JDialog implements ActionListener {

	/**
	 * Question mark icon.
	 */
	public static ImageIcon questionIcon;

	/**
	 * Command action signaling confirmation.
	 */
	public static final String CONFIRM_COMMAND = "confirm";

	/**
	 * Command action signaling cancelation.
	 */
	public static final String CANCEL_COMMAND = "cancel";

	// Static initializer.
	static {
		// Loaded once, when the class loads, through the system class loader, so the image must be
		// on the application class path; every dialog shares this icon.
		questionIcon = new ImageIcon(ClassLoader.getSystemResource(
				"images/icon_questionmark.png"));
	}

	// Keeps track of weather the confirm button is pressed or not.
	private boolean confirmed = false;

	// Confirm and cancel buttons.
	private JButton confirmButton;

	private JButton cancelButton;

	/**
	 * Constructs a confirmation dialog with an icon, a textual message, and
	 * buttons labelled according to the given text for confirm and cancel
	 * buttons.
	 * 
	 * @param title
	 *            the title of the window.
	 * @param message
	 *            the confirmation message.
	 * @param confirmText
	 *            the text to display at the confirm button.
	 * @param cancelText
	 *            the text to display at the cancel button.
	 */
	public ConfirmDialog(VisualClient client, String title, String message,
			String confirmText, String cancelText) {
		// client must not be null, because its frame is read before the dialog exists.
		this(client, client.getFrame(), title, message, confirmText, cancelText);

	}

	/**
	 * Constructs a confirmation dialog with an icon, a textual message, and
	 * buttons labelled according to the given text for confirm and cancel
	 * buttons.
	 * 
	 * @param title
	 *            the title of the window.
	 * @param message
	 *            the confirmation message.
	 * @param confirmText
	 *            the text to display at the confirm button.
	 * @param cancelText
	 *            the text to display at the cancel button.
	 */
	public ConfirmDialog(VisualClient client, JFrame parent, String title, String message,
			String confirmText, String cancelText) {
		// Modal, so showing the dialog blocks the caller until confirm() or cancel() disposes it;
		// isConfirmed() is meant to be read after that.
		super(parent, true);

		// Set the window title.
		setTitle(title);

		// Create the content pane.
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		contentPane.setLayout(new GridBagLayout());

		// Add the content pane to the dialog.
		super.getContentPane().add(contentPane);

		// The grid bag constraints for the components.
		GridBagConstraints constraints = new GridBagConstraints();
		// Only the message row gets vertical weight, so extra height goes to it and the button row
		// keeps its height.
		constraints.weightx = 100;
		constraints.weighty = 100;
		constraints.gridx = 1;
		constraints.gridy = 1;
		// The message spans both button columns (x 1 and 2) of the row below.
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(12, 12, 12, 12);

		// Create and add the message label to the content pane.
		JLabel messageText = new JLabel(message, questionIcon, JLabel.LEADING);
		messageText.setIconTextGap(14);
		contentPane.add(messageText, constraints);
		// The same constraints object is reused, so every field not reset below carries over to
		// the buttons.
		constraints.gridy = 2;
		constraints.weighty = 0;
		constraints.gridwidth = 1;

		// Create and add the confirm button to the content pane.
		constraints.weightx = 50;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(0, 4, 12, 4);
		confirmButton = new JButton(confirmText);
		confirmButton.addActionListener(this);
		confirmButton.setActionCommand(CONFIRM_COMMAND);
		contentPane.add(confirmButton, constraints);

		// Cancel goes in column 2 of the same row and keeps the confirm button's insets.
		constraints.gridx = 2;

		// Create and add the cancel button to the the content pane.
		constraints.weightx = 50;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		cancelButton = new JButton(cancelText);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand(CANCEL_COMMAND);
		contentPane.add(cancelButton, constraints);

		// Pack the dialog.
		super.pack();

		// Align center to the parent component.
		setLocationRelativeTo(parent);

		// Set the custom button focus policy.
		super.setFocusTraversalPolicy(new ButtonFocusPolicy(this, this));
	}

	/**
	 * Handles the button clicks for the confrim and cancel buttons.
	 * 
	 * @param event
	 *            the event that triggered the action.
	 */
	public void actionPerformed(ActionEvent event) {
		// Any other action command is ignored and leaves the dialog open.
		if (CONFIRM_COMMAND.equals(event.getActionCommand()))
			confirm();
		else if (CANCEL_COMMAND.equals(event.getActionCommand()))
			cancel();
	}

	/**
	 * Cancels the dialog.
	 */
	private void cancel() {
		// Closing the window without a button also leaves this false, since only confirm() sets it
		// true.
		confirmed = false;
		super.dispose();
	}

	/**
	 * Confirms the dialog.
	 */
	private void confirm() {
		// dispose() ends the modal show, so the flag must be set before it.
		confirmed = true;
		super.dispose();
	}

	/**
	 * Returns true if this dialog was confirmed.
	 * 
	 * @return
	 */
	public boolean isConfirmed() {
		// Stays false until the confirm button is pressed.
		return confirmed;
	}

	/**
	 * Returns the confirm button.
	 * 
	 * @return
	 */
	final JButton getConfirmButton() {
		// Package-private for ButtonFocusPolicy. Null until the constructor has created the
		// button.
		return confirmButton;
	}

	/**
	 * Returns cancel button.
	 * 
	 * @return
	 */
	final JButton getCancelButton() {
		return cancelButton;
	}
}
