package com.welvibex.utcsclient.dialogs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.welvibex.utcsclient.connection.ConnectionManager;
import com.welvibex.utcsclient.util.AppInfo;
import com.welvibex.utcsclient.util.GuiFactory;
import com.welvibex.utcsclient.util.Messages;

public final class AboutDialog extends BaseDialog {
	/**
	 * Starts empty and only gets its text in show, so the first pack measures a blank label.
	 */
	private JLabel statusLabel = GuiFactory.createLabel("");
	public AboutDialog(Frame owner) {
		super(owner);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			initLayout();
			pack();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void show() {
		// refresh the connection state each time the dialog is shown
		String id = ConnectionManager.getInstance().isConnected() ? "gtext.connected" : "gtext.disconnected";
		statusLabel.setText(Messages.getInstance().getText(id));
		// Packs again because the connected and disconnected texts can differ in width.
		pack();
		super.show();
	}
	private void initLayout() {
		setTitle("atext.aboutdialog.title");
		setHeader("atext.aboutdialog.desc", "icon_toolbar_about2-big.png");
		String version = "Version " + AppInfo.getInstance().getVersion();
		InfoPanel p = new InfoPanel();
		p.addComponent(GuiFactory.createLabel("atext.appname"));
		p.addComponent(GuiFactory.createTextComponent(Messages.getInstance().getText("text.copyright"), SwingConstants.LEFT, 15));
		JLabel www = GuiFactory.createLabel("text.www");
		// Reads back the text the label got from createLabel, then wraps it in HTML with the link
		// appended.
		String text = www.getText();
		String wwwLink = Messages.getInstance().getText("text.wwwlink");
		www.setText("<html>" + text + " <a href=\"" + wwwLink + "\">" + wwwLink + "</a></html>");
		// A Swing JLabel does not follow HTML anchors, so this listener handles clicks on the
		// link.
		www.addMouseListener(new LinkMouseListener(this, wwwLink));
		p.addComponent(www);
		p.addComponent(GuiFactory.createLabel(version));
		p.addComponent(statusLabel);
		// Turning opacity off lets the content panel's background show through.
		p.setOpaque(false);
		contentPanel.add(p, BorderLayout.CENTER);
	}
}
