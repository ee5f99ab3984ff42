package com.welvibex.uploader.client.visualclient.dialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JButton;

/**
 * A focus policy that selects the first button to get the focus when the
 * confirmation dialog opens up, and implements focus cycle properly.
 * 
 */
public class ButtonFocusPolicy extends FocusTraversalPolicy {

	// The confirm and cancel buttons.
	private JButton confirmButton;

	private JButton cancelButton;

	// Reference to the owner dialog.
	final ConfirmDialog owner;

	/**
	 * Creates a <code>ButtonFocusPolicy</code> instance using the confirm
	 * and cancel buttons of the given dialog.
	 * 
	 * @param owner
	 *            the owner dialog.
	 * @param parent
	 *            the dialog providing the confirm and cancel buttons.
	 */
	public ButtonFocusPolicy(ConfirmDialog owner, ConfirmDialog parent) {
		// The buttons are read once, here, so the policy must be built after both buttons exist,
		// as at the end of the dialog constructor.
		this.owner = owner;
		confirmButton = parent.getConfirmButton();
		cancelButton = parent.getCancelButton();
	}

	/*
	 * Focus alternates between the two buttons; any other component passes
	 * the focus to the confirm button.
	 * 
	 * (non-Javadoc)
	 * 
	 * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container,
	 *      java.awt.Component)
	 */
	@Override
	public Component getComponentAfter(Container aContainer, Component cmp) {
		// With two buttons, forward and backward traversal are the same swap. cmp must not be
		// null.
		if (cmp.equals(confirmButton))
			return cancelButton;
		else if (cmp.equals(cancelButton))
			return confirmButton;
		else
			return confirmButton;
	}

	/*
	 * Focus alternates between the two buttons; any other component passes
	 * the focus to the confirm button.
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container,
	 * java.awt.Component)
	 */
	@Override
	public Component getComponentBefore(Container aContainer, Component cmp) {
		if (cmp.equals(confirmButton))
			return cancelButton;
		else if (cmp.equals(cancelButton))
			return confirmButton;
		else
			return confirmButton;
	}

	/**
	 * The default component gets the focus when the dialog opens, so the confirm button starts
	 * focused.
	 */
	@Override
	public Component getDefaultComponent(Container aContainer) {
		return confirmButton;
	}

	/**
	 * First and last mark the ends of the confirm-cancel focus cycle.
	 */
	@Override
	public Component getLastComponent(Container aContainer) {
		return cancelButton;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return confirmButton;
	}
}
