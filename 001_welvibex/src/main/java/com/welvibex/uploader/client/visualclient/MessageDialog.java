/*
 * Modal dialog with a single icon-and-text label above one confirm button; pressing the button
 * disposes the dialog. The shared checkmark and cross icons are loaded once from the system class
 * path. After layout, the dialog installs a ConfirmFocusPolicy that reads the button back through
 * getConfirmButton, which keeps focus on it.
 */
package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.VisualClient;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class MessageDialog extends JDialog implements ActionListener {

   /** A checkmark icon */
   public static ImageIcon checkmarkIcon
		   = new ImageIcon(ClassLoader.getSystemResource("images/icon_checkmark.png"));
	/** A cross icon */
	public static ImageIcon crossIcon
		   = new ImageIcon(ClassLoader.getSystemResource("images/icon_cross.png"));

    /** The event triggered when confirm button is pressed. */
    public final static String CONFIRM_COMMAND
    		= "confirm";

    private JButton confirmButton;

	public MessageDialog (VisualClient client, Frame parent, Icon icon, String title,
				String text, String confirmButtonText) {

		// Being modal, the dialog blocks the caller's setVisible(true) until it is disposed.
		super(parent, true);

		setTitle(title);

		//panel

		JPanel panel = new JPanel();

		panel.setBorder(new EtchedBorder(EtchedBorder.RAISED));

		panel.setLayout(new GridBagLayout());

		super.getContentPane().add(panel);

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.weightx = 100;

		constraints.weighty = 100;

		//Box with icon and text to the right

		constraints.gridx = 1;

		constraints.gridy = 1;

		constraints.gridwidth = 2;

		constraints.gridheight = 1;

		constraints.fill = GridBagConstraints.NONE;

		constraints.anchor = GridBagConstraints.WEST;

		constraints.insets = new Insets(12, 12, 12, 12);

		JLabel iconAndText = new JLabel(text, icon, JLabel.LEADING);

		iconAndText.setIconTextGap(15);

		panel.add(iconAndText, constraints);

		//OK button

		constraints.gridy = 2;

		// The button row gets no vertical weight, so extra height goes to the message row.
		constraints.weighty = 0;

		constraints.gridwidth = 1;

		constraints.weightx = 100;

		constraints.fill = GridBagConstraints.NONE;

		constraints.anchor = GridBagConstraints.CENTER;

		constraints.insets = new Insets(0, 4, 12, 4);

		confirmButton = new JButton(confirmButtonText);

		confirmButton.addActionListener(this);

		confirmButton.setActionCommand(CONFIRM_COMMAND);

		panel.add(confirmButton, constraints);

		// Packing first gives the dialog its size, which centring over the parent needs.
		super.pack();

		setLocationRelativeTo(parent);

		// This must follow the button's creation, because the policy reads the button in its
		// constructor.
		super.setFocusTraversalPolicy(new ConfirmFocusPolicy(this, this));

	}

   public void actionPerformed (ActionEvent event) {

      String command = event.getActionCommand();

      // Only the confirm command closes the dialog.
      if (CONFIRM_COMMAND.equals(command)) super.dispose();

   }

   /**
    * Package-private so that ConfirmFocusPolicy can fetch the button.
    */
   final JButton getConfirmButton () {

   	return confirmButton;

   }


}
