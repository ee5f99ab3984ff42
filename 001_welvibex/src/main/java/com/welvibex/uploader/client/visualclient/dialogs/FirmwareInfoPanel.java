/*
 * Shows which firmware package is selected, plus the firmware's version and type, in three rows of
 * labels and read-only fields. update takes a map holding the selected reader and the version
 * strings. A null map, a blank firmware type, or a type with no description in the client's
 * message bundle returns every field to the greyed no-file state through showNoFile. The
 * unknown-type case also disconnects the client and shows an error dialog.
 */
package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.client.EncryptedZipReader;
import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.visualclient.MessageDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class FirmwareInfoPanel extends JPanel {
	private JLabel versionLabel;
	private JLabel typeLabel;
	private JTextField versionField;
	private JTextField typeField;
	private JTextField filePathField;
	private VisualClient client;
	private JLabel filePathLabel;

	public FirmwareInfoPanel(VisualClient client) {
		super(new GridBagLayout());
		this.client = client;

		GridBagConstraints cons = new GridBagConstraints();
		cons.weightx = 0;
		cons.weighty = 0;
		cons.gridx = 1;
		cons.gridy = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2, 4, 0, 2);

		// Firmware file path.
		filePathLabel = new JLabel(client.getMessages().getString("LOCAL_FWL_FILE_PATH"));
		add(filePathLabel, cons);

		cons.gridy++;

		// Firmware version.
		cons.insets = new Insets(2, 4, 0, 2);
		versionLabel = new JLabel(client.getMessages().getString("FIRMWARE_VERSION_LABEL"));
		add(versionLabel, cons);

		cons.gridy++;

		// Firmware type.
		typeLabel = new JLabel(client.getMessages().getString("FIRMWARE_TYPE_LABEL"));
		add(typeLabel, cons);

		// Fields start in column 2, row 1. The path field spans two columns and takes all the
		// spare width, because the labels keep weightx 0.
		cons.gridy = 1;
		cons.gridx++;
		cons.gridwidth = 2;
		cons.weightx = 1.0;
		cons.insets = new Insets(2, 2, 0, 4);

		// The firmware file path field.
		filePathField = new JTextField(30);
		filePathField.setHorizontalAlignment(SwingConstants.CENTER);
		filePathField.setMinimumSize(filePathField.getPreferredSize());
		filePathField.setEditable(false);
		filePathField.setBackground(Color.lightGray);
		filePathField.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(filePathField, cons);

		// The version and type fields give up the spare width and use a RELATIVE grid width
		// instead of the path field's width of 2.
		cons.gridwidth = GridBagConstraints.RELATIVE;
		cons.weightx = 0.0;
		cons.gridy++;

		// The firmware version field.
		versionField = new JTextField(10);
		versionField.setHorizontalAlignment(SwingConstants.CENTER);
		versionField.setMinimumSize(versionField.getPreferredSize());
		versionField.setEditable(false);
		versionField.setBackground(Color.white);
		versionField.setBorder(new BevelBorder(BevelBorder.LOWERED));
		super.add(versionField, cons);

		// The firmware type field.
		typeField = new JTextField(15);
		typeField.setHorizontalAlignment(SwingConstants.CENTER);
		typeField.setMinimumSize(typeField.getPreferredSize());
		typeField.setEditable(false);
		typeField.setBackground(Color.white);
		typeField.setBorder(new BevelBorder(BevelBorder.LOWERED));
		cons.gridy++;
		super.add(typeField, cons);
	}

	public void update(Map data) {
		if (data == null) {
			showNoFile();
		} else {
			filePathLabel.setEnabled(true);
			filePathField.setHorizontalAlignment(SwingConstants.LEFT);
			filePathField.setBackground(Color.white);

			// Update the firmware file path.
			EncryptedZipReader reader = (EncryptedZipReader) data.get("firmware.file.selected");
			filePathField.setText(reader.getFile().getPath());
			// Moving the caret to 0 keeps the start of a long path visible in the fixed-width
			// field.
			filePathField.setCaretPosition(0);

			versionLabel.setEnabled(true);
			typeLabel.setEnabled(true);

			// Update the version and type.
			typeField.setHorizontalAlignment(SwingConstants.CENTER);
			versionField.setBackground(Color.white);
			typeField.setBackground(Color.white);
			// Missing or blank parts become dashes, so major "3", minor "1" and a blank build show
			// as "3.1.-".
			String major = (String) data.get("fw.version.major");
			if (major == null || major.trim().length() == 0)
				major = "-";
			String minor = (String) data.get("fw.version.minor");
			if (minor == null || minor.trim().length() == 0)
				minor = "-";
			String build = (String) data.get("fw.version.build");
			if (build == null || build.trim().length() == 0)
				build = "-";
			versionField.setText(major + "." + minor + "." + build);

			typeField.setBackground(Color.white);
			String fwType = (String) data.get("fw.type");
			// fwTypeFound becomes true only after getString returns. A null or blank type, or a
			// lookup that throws, therefore reaches the failure branch below.
			boolean fwTypeFound = false;
			if (fwType != null && fwType.trim().length() > 0) {
				try {
					fwType = client.getMessages().getString("FW_VERSION_DESCRIPTION_" + fwType);
					fwTypeFound = true;
				} catch (Throwable e) {
				}
			}
			if (!fwTypeFound) {
				// showNoFile also clears the path and version just written, so nothing from the
				// rejected package stays on screen.
				showNoFile();

				// Close the connection.
				try {
					client.disconnect();
				} finally {
					ResourceBundle bundle = client.getMessages();
					String title = bundle.getString("UNKNOWN_FIRMWARE_TITLE");
					String message = bundle.getString("UNKNOWN_FIRMWARE_DESCRIPTION");
					String option = bundle.getString("GENERAL_OK");

					// Show the message.
					new MessageDialog(client, client.getFrame(), MessageDialog.crossIcon, title, message, option).setVisible(true);
				}

				// Cannot continue anyway.
				return;
			}
			typeField.setText(fwType);
			typeField.setCaretPosition(0);
		}
	}

	/**
	 * Puts the panel in its empty state. The path field shows NO_FWFFILE_SELECTED, version and
	 * type show NOT_DEFINED, labels are disabled and fields turn grey; update re-enables and
	 * whitens them when data arrives.
	 */
	private void showNoFile() {
		String msg = client.getMessages().getString("NO_FWFFILE_SELECTED");
		String na = client.getMessages().getString("NOT_DEFINED");

		filePathField.setText(msg);
		filePathLabel.setEnabled(false);
		filePathField.setHorizontalAlignment(SwingConstants.CENTER);
		filePathField.setBackground(Color.lightGray);
		versionField.setText(na);
		typeField.setText(na);
		typeField.setHorizontalAlignment(SwingConstants.CENTER);
		versionLabel.setEnabled(false);
		typeLabel.setEnabled(false);
		versionField.setBackground(Color.lightGray);
		typeField.setBackground(Color.lightGray);
	}
}
