/*
 * Key listener for one text field in a chain of fields on a ConnectionPanel. Enter and Down send
 * focus to the connect button. Left and Right cross into the neighbouring field only at the text's
 * edges. Deleting in an empty field continues into the previous field. A null neighbour stops
 * movement in that direction.
 */
package com.welvibex.uploader.client.visualclient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

class FieldNavigationListener extends KeyAdapter {

	private JTextComponent currentField;

	private JTextComponent nextField;

	private JTextComponent previousField;

	final ConnectionPanel owner;

	public FieldNavigationListener (ConnectionPanel owner, JTextComponent currentField, JTextComponent nextField, JTextComponent previousField) {

		this.owner = owner;

		this.currentField = currentField;

		this.nextField = nextField;

		this.previousField = previousField;

	}

	public void keyPressed (KeyEvent event) {

		// The event is not consumed, so the field's own key handling still runs.
		if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {

			owner.connectButton.requestFocusInWindow();

		} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {

			owner.connectButton.requestFocusInWindow();

		} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT) {

			int pos = currentField.getCaretPosition();

			// Only at caret position 0; elsewhere, Left just moves the caret within the field.
			if((pos == 0) && (previousField != null)) {

				previousField.requestFocusInWindow();

			}

		} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT) {

			int pos = currentField.getCaretPosition();

			// Only when the caret sits after the last character.
			if((pos == currentField.getText().length()) && (nextField != null)) {

				nextField.requestFocusInWindow();

			}

		} else if ((event.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE)||(event.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE)) {

			String currentString = currentField.getText();

			// Acts only if the current field is already empty; for example, previous "19" and
			// current "" moves focus back and leaves the previous field as "1".
			if (currentString.length() == 0) {

				if (previousField != null) {

					// deleting in an empty field moves back and removes the previous field's last character

					previousField.requestFocusInWindow();

					String prevString = previousField.getText();

					if (prevString.length() > 0) {

						previousField.setText(prevString.substring(0, prevString.length() - 1));

					}

				}

			}

		}

	}

}
