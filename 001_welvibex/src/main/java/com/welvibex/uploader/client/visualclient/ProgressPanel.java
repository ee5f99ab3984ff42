package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandFormatException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * A progress panel is used to indicate that an activity is being undertaken,
 * particularly a lengthy or remote one. The panel executes its command when
 * the containing dialog is opened.
 */
public class ProgressPanel extends JPanel implements ActionListener,
		WindowListener {

	private static final String CANCEL_COMMAND = "cancel";

	/** A reference to the owning client. */
	private VisualClient client;

	/** A quick status for the progress panel. */
	private JLabel statusLabel;

	/** The dialog which contains this progress panel. */
	private JDialog dialog;

	/** The icon label, used to indicate what's going on once the activity
	 * starts. */
	private JLabel iconLabel;

	/** The panel holding the progress bar. */
	private JPanel progressBarPanel;

	/** A button to cancel the task. */
	private JButton cancelButton;

	/** Useful for tasks where the progress in completion is meaningful and/or
	 * long lasting. */
	private JProgressBar progressBar;

	private boolean cancelled;

	private Command task;

	public ProgressPanel (VisualClient client, JDialog dialog) {

		super(new GridBagLayout());

		super.setBorder(new EtchedBorder());

		cancelled = false;

		this.client = client;

		this.dialog = dialog;

		// The task runs from windowOpened, so this registration must happen before the dialog is
		// shown.
		dialog.addWindowListener(this);

		// A single space rather than empty text gives the label its height before any status
		// arrives.
		statusLabel = new JLabel(" ");

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.weightx = 100;

		constraints.weighty = 0;

		constraints.gridx = 1;

		constraints.gridy = 1;

		constraints.gridwidth = 2;

		constraints.gridheight = 1;

		constraints.fill = GridBagConstraints.NONE;

		constraints.anchor = GridBagConstraints.NORTHWEST;

		constraints.insets = new Insets(4, 4, 4, 4);

		super.add(statusLabel, constraints);

		iconLabel = new JLabel(ConnectionPanel.progressIcon);

		constraints.gridy = 2;

		constraints.weightx = 100;

		constraints.weighty = 100;

		constraints.gridwidth = 2;

		constraints.anchor = GridBagConstraints.CENTER;

		super.add(iconLabel, constraints);

		progressBarPanel = new JPanel(new GridBagLayout());

		constraints.gridx = 2;

		constraints.weightx = 100;

		constraints.insets = new Insets(4, 10, 4, 6);

		constraints.fill = GridBagConstraints.BOTH;

		super.add(progressBarPanel, constraints);

		cancelButton = new JButton(client.getMessages().getString(
				"CANCEL_BUTTON"));

		cancelButton.setActionCommand(CANCEL_COMMAND);

		cancelButton.addActionListener(this);

		constraints.gridy = 3;

		constraints.gridx = 1;

		constraints.weighty = 0;

		constraints.gridwidth = 2;

		constraints.insets = new Insets(4, 4, 4, 4);

		constraints.anchor = GridBagConstraints.CENTER;

		constraints.fill = GridBagConstraints.NONE;

		super.add(cancelButton, constraints);

		progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);

		progressBar.setStringPainted(true);

		constraints.weighty = 200;

		constraints.weightx = 200;

		constraints.gridwidth = 1;

		constraints.gridy = 1;

		constraints.gridx = 1;

		constraints.anchor = GridBagConstraints.WEST;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		progressBarPanel.add(progressBar, constraints);

		// Hidden until setMaximum is first called; range starts at 0–100.
		progressBar.setVisible(false);

		progressBar.setPreferredSize(new Dimension(200, 25));

	}

	/**
	 * Sets the status to be indicated by the progress panel. If the error flag
	 * is set, then the status text is rendered in red, otherwise in blue.
	 */
	public void setStatus (String status, boolean error) {

		statusLabel.setText(status);

		if (error) {

			statusLabel.setForeground(java.awt.Color.red);

		} else {

			statusLabel.setForeground(java.awt.Color.blue);

		}

		// Re-packed so the dialog grows to fit a longer status.
		dialog.pack();

	}

	/**
	 * Sets the command that is executed when the dialog is opened.
	 */
	public void setTask (Command task) {

		this.task = task;

	}

	/**
	 * Causes the progress bar to become made visible, using the specific
	 * maximum value as the extent of the progress bar.
	 */
	public void setMaximum (int maximum) {

		if (!progressBar.isVisible()) {

			progressBar.setVisible(true);

			// Re-packed so the dialog grows to show the bar.
			dialog.pack();

		}

		// Only the maximum changes; the current value is kept, not reset to zero.
		progressBar.setMaximum(maximum);

	}

	/**
	 * Advances the value of the progress bar from its current value by the
	 * given amount.
	 */
	public void advanceProgress (int value) {

		// Relative step, e.g. value 40 advanced by 15 gives 55; the bar's model clamps to the
		// maximum.
		progressBar.setValue(progressBar.getValue() + value);

	}

	/**
	 * Only ever set to true, by the cancel button; a panel cannot be reused after cancelling.
	 */
	public boolean isCancelled () {

		return cancelled;

	}

	/**
	 * Only windowOpened acts; the other window events are ignored.
	 */
	public void windowActivated (WindowEvent windowEvent) {

	}

	public void windowClosed (WindowEvent windowEvent) {

	}

	public void windowClosing (WindowEvent windowEvent) {

	}

	public void windowDeactivated (WindowEvent windowEvent) {

	}

	public void windowDeiconified (WindowEvent windowEvent) {

	}

	public void windowIconified (WindowEvent windowEvent) {

	}

	/**
	 * Runs the task on the thread delivering the window event; setTask must be called before the
	 * dialog opens.
	 */
	public void windowOpened (WindowEvent windowEvent) {

		try {

			task.execute();

		} catch (CommandFormatException cfe) {

			// Only CommandFormatException is caught here; other exceptions propagate.
			client.showMessage(cfe.getMessage());

			dialog.hide();

		}

	}

	public void actionPerformed (ActionEvent actionEvent) {

		String command = actionEvent.getActionCommand();

		if (CANCEL_COMMAND.equals(command)) {

			// Set before hiding, so code resuming after the dialog closes sees the cancel. The
			// task itself must poll isCancelled to stop.
			cancelled = true;

			dialog.hide();

		}

	}

}
