package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.VisualClient;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class represents the action of showing the about dialog with the
 * client version and, when connected, the server version.
 */
public class AboutAction extends AbstractAction {

	private VisualClient client;
	
	public AboutAction (VisualClient client) {

		super(client.getMessages().getString("MAIN_MENU_ABOUT"));

		this.client = client;

	}
	
	/**
	 * Joins the localized label with the config values as major.minor.build, replacing each null
	 * or blank part with "-"; for example major "2", minor null and build " " gives "<label>
	 * 2.-.-".
	 */
	private static String buildVersionText(VisualClient client) {

		String major = client.getConfig("fwl.client.version.major");
		String minor = client.getConfig("fwl.client.version.minor");
		String build = client.getConfig("fwl.client.version.build");

		if (major == null || major.trim().length() == 0) major = "-";

		if (minor == null || minor.trim().length() == 0) minor = "-";

		if (build == null || build.trim().length() == 0) build = "-";

		String version = client.getMessages().getString("FWL_CLIENT_VERSION") + " " + 
							major + "." + minor + "." + build;

		return version;
		
	}

	public void actionPerformed (ActionEvent actionEvent) {

		Font font = new Font("Verdana",Font.PLAIN, 11);
		
		JLabel versionInformation = new JLabel(buildVersionText(client));
		
		versionInformation.setFont(font);
		
		JLabel copyrightInformation = new JLabel(client.getMessages().getString("COPYRIGHT_INFORMATION"));
		
		copyrightInformation.setFont(font);
				
		// Stays null while disconnected, so the server line is simply skipped when the text column
		// is filled below.
		JLabel serverVersionInformation = null;
		
		if (client.isConnected()) {

			// The server version is read from the remote info panel only under the connection
			// check.
			serverVersionInformation = new JLabel(client.getMessages().getString(
					"FWL_SERVER_VERSION_LABEL") + ": " + client.getRemoteInfoPanel().getServerVersion());

			serverVersionInformation.setFont(font);
			
		}

		ImageIcon icon = VisualClient.loadIcon(VisualClient.getBrand(), "images/icon_main", "png");
		
		Box layout = Box.createHorizontalBox();

		layout.add(new JLabel(icon));
		
		layout.add(Box.createHorizontalStrut(20));

		Box textPanel = Box.createVerticalBox();	

		textPanel.add(versionInformation);
		
		if (serverVersionInformation != null) {
			
			textPanel.add(serverVersionInformation);
			
		}
		
		textPanel.add(copyrightInformation);
		
		layout.add(textPanel);
		
		// The empty border pads the content inside, while the etched border added below frames it
		// from outside.
		layout.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JComponent dialogPanel = Box.createHorizontalBox();

		dialogPanel.add(layout);

		// Horizontal glue takes any extra width, so the icon and text stay at the left edge.
		dialogPanel.add(Box.createHorizontalGlue());

		dialogPanel.setBorder(BorderFactory.createEtchedBorder());

		// The dialog is modal, so this call blocks until the user dismisses it.
		JOptionPane.showMessageDialog(client.getFrame(), dialogPanel,
						client.getMessages().getString("MAIN_MENU_ABOUT"), JOptionPane.PLAIN_MESSAGE);

	}
	
}
