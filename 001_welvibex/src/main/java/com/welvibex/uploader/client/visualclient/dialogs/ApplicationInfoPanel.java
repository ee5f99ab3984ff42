/*
 * Shows the connected application's version and type in a two-row grid of labels and read-only
 * fields, and builds a server version string that callers read through getServerVersion. The
 * constructor lays out the grid once. update then fills it from a map of string values keyed by
 * property names, or greys it out through showNotDefined when the map is null. An application type
 * with no localized name in the client's message bundle is fatal: the panel is greyed, the client
 * is disconnected and an error dialog is shown.
 */
package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.visualclient.MessageDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ApplicationInfoPanel extends JPanel {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd / MM / yyyy");
	private JLabel versionLabel;
	private JLabel typeLabel;
	private JLabel serverVersionLabel;
    private JTextField typeField;
	private JTextField versionField;
	private VisualClient client;
	/**
	 * Dotted major.minor.build string for the server. It is set only when update gets past the
	 * type lookup, so after a null map or a failed lookup it keeps its previous value, which is
	 * null before the first successful update.
	 */
	private String serverVersion;
	
	public ApplicationInfoPanel(VisualClient client) {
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
		
		// App version.
		versionLabel = new JLabel(client.getMessages().getString("APPLICATION_VERSION_LABEL"));
		super.add(versionLabel, cons);
		
		// App type.
		typeLabel = new JLabel(client.getMessages().getString("APPLICATION_TYPE_LABEL"));
		cons.gridy++;
		super.add(typeLabel, cons);
		
		// The application version.
		versionField = new JTextField(15);
		versionField.setHorizontalAlignment(SwingConstants.CENTER);
		versionField.setMinimumSize(versionField.getPreferredSize());
		versionField.setEditable(false);
		versionField.setBackground(Color.white);
		versionField.setBorder(new BevelBorder(BevelBorder.LOWERED));
		cons.gridy = 1;
        cons.gridx++;
        cons.gridwidth = 3;
        // The fields span columns 2 to 4 and take all the spare width, because the labels keep
        // weightx 0.
        cons.weightx = 100;
        cons.insets = new Insets(2, 2, 0, 4);
		super.add(versionField, cons);
		
		// The app type field.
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
			showNotDefined();
		} else {
			versionLabel.setEnabled(true);
			typeLabel.setEnabled(true);
			
			// Update the version and type.
			versionField.setBackground(Color.white);
			typeField.setBackground(Color.white);
			// Each missing or blank part becomes a dash, so major "2", minor "" and no build value
			// give "2.-.-".
			String major = (String)data.get("application.version.major");
			if (major == null || major.trim().length() == 0)
				major = "-";
			String minor = (String)data.get("application.version.minor");
			if (minor == null || minor.trim().length() == 0)
				minor = "-";
			String build = (String)data.get("application.version.build");
			if (build == null || build.trim().length() == 0)
				build = "-";
			versionField.setText(major + "." + minor + "." + build);
			
			String appType = (String)data.get("application.type");
			// ResourceBundle.getString throws when the key is missing. A null type does not fail
			// here; it builds the key APPLICATION_TYPE_null.
			try {
				appType = client.getMessages().getString("APPLICATION_TYPE_" + appType);
			} catch(Throwable e) {
				showNotDefined();

                // Close the connection.
                try {
                    client.disconnect();
                } finally {
					ResourceBundle bundle = client.getMessages();
					String title = bundle.getString("UNKNOWN_APPLICATION_TITLE");
					String message = bundle.getString("UNKNOWN_APPLICATION_DESCRIPTION");
					String option = bundle.getString("GENERAL_OK");
					
					// Show the message.
					new MessageDialog(client, client.getFrame(), MessageDialog.crossIcon, title, message, option).setVisible(true);
                }

                // Cannot continue anyway.
				return;
			}
			if (appType != null)
				typeField.setText(appType);
            
			// Compose the FWL server version.
			String serverMajor = (String)data.get("fwl.server.version.major");
			if(serverMajor == null || serverMajor.trim().length() == 0)
				serverMajor = "-";
			String serverMinor = (String)data.get("fwl.server.version.minor");
			if(serverMinor == null || serverMinor.trim().length() == 0)
				serverMinor = "-";
			String serverBuild = (String)data.get("fwl.server.version.build");
			if(serverBuild == null || serverBuild.trim().length() == 0)
				serverBuild = "-";
			serverVersion = serverMajor + "." + serverMinor + "." + serverBuild;
		}
	}
	
	/**
	 * Shared fallback for a null map and for an unknown type. Both fields show the bundle's
	 * NOT_DEFINED text on grey and their labels are disabled; update reverses this when it gets
	 * data.
	 */
	private void showNotDefined() {
		String na = client.getMessages().getString("NOT_DEFINED");
		versionField.setText(na);
		typeField.setText(na);
		versionLabel.setEnabled(false);
		typeLabel.setEnabled(false);
		versionField.setBackground(Color.lightGray);
		typeField.setBackground(Color.lightGray);
	}

	public String getServerVersion() {
		return serverVersion;
	}
}
