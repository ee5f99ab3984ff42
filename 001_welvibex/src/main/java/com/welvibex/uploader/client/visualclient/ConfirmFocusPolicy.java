/*
 * Focus policy that sends every traversal request (next, previous, first, last and default) to the
 * confirm button of a MessageDialog, so tabbing has no other place to go.
 */
package com.welvibex.uploader.client.visualclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JButton;

public class ConfirmFocusPolicy extends FocusTraversalPolicy {

	private JButton confirmButton;

	final MessageDialog dialog;

	public ConfirmFocusPolicy (MessageDialog dialog, MessageDialog source) {

		super();

		this.dialog = dialog;

		// The button is read once, so the source dialog must have created it before this policy is
		// built.
		confirmButton = source.getConfirmButton();

	}

	public Component getComponentAfter (Container container, Component component) {

		return confirmButton;

	}

	public Component getComponentBefore (Container container, Component component) {

		return confirmButton;

	}

	public Component getDefaultComponent (Container container) {

		return confirmButton;

	}

	public Component getLastComponent (Container container) {

		return confirmButton;

	}

	public Component getFirstComponent (Container container) {

		return confirmButton;

	}

}
