/*
 * Text document for a short numeric field that keeps only digits, holds at most three, and checks
 * the whole text after each insert. Text that is not a number from 0 to 255 turns the colour
 * target red; otherwise the target's saved default background is restored. A full, valid field
 * moves focus to the next field. setColorTarget saves the current background as the default, and
 * refreshDefaultColor saves it again later.
 */
package com.welvibex.uploader.client.visualclient;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DigitsOnlyDocument extends PlainDocument {

   /**
    * Three digits are enough for the upper limit of 255.
    */
   private int maxLength = 3;

   private JComponent nextField = null;

   private JComponent colorTarget = null;

   private Color defaultColor;

   public void setColorTarget (JComponent colorTarget) {

      this.colorTarget = colorTarget;

      if (colorTarget != null) {

         defaultColor = colorTarget.getBackground();

      }

   }

   public void refreshDefaultColor () {

      if (colorTarget != null) {

         defaultColor = colorTarget.getBackground();

      }

   }

   public void setNextField (JComponent nextField) {

      this.nextField = nextField;

   }

   public void insertString (int offset, String str, AttributeSet attrSet)

		throws BadLocationException {

      String filteredString = filterDigits(str);

      // When the field is already full, nothing is inserted, but the check below still runs.
      if (super.getLength() < maxLength) {

         // Only the digits that still fit go in, e.g. pasting "1234" into an empty field gives "123".
         if (filteredString != null && filteredString.length() > maxLength - super.getLength()) {

            filteredString = filteredString.substring(0, maxLength - super.getLength());

         }

         super.insertString(offset, filteredString, attrSet);

      }

      // The whole field is validated, not just the inserted part.
      String currentText = super.getText(0, super.getLength());

      try {

         // Empty text throws here and turns the field red; for example, typing "a" into an empty
         // field inserts nothing and leaves it red.
         int currentValue = Integer.valueOf(currentText);

         // For example, "300" is marked red, and focus stays in the field because the move happens
         // only in the valid branch.
         if ((currentValue > 255) || (currentValue < 0)) {

            if (colorTarget != null) {

               colorTarget.setBackground(Color.red);

            }

         } else {

            // For example, "25" followed by "5" gives "255", which is valid and full, so focus
            // moves on.
            if (currentText.length() >= maxLength) {

               if (nextField != null) {

                  nextField.requestFocusInWindow();

               }

            }

            if (colorTarget != null) {

               colorTarget.setBackground(defaultColor);

            }

         }

      } catch (NumberFormatException e) {

         if (colorTarget != null) {

            colorTarget.setBackground(Color.red);

         }

      }

   }

   /**
    * Removes non-digits by shifting the rest of the array left in place and shrinking the used
    * length; "1a2" becomes "12", and null is returned unchanged.
    */
   private String filterDigits (String str) {

      String filteredString = str;

      if (filteredString != null) {

         int i;

         char[] chars = filteredString.toCharArray();

         int charsLength = chars.length;

         for (i = 0; i < charsLength; i++) {

            if ((chars[i] < '0') || (chars[i] > '9')) {

               for (int j = i + 1; j < charsLength; j++) {

                  chars[j - 1] = chars[j];

               }

               charsLength--;

               // check the character that was shifted into this position
               i--;

            }

         }

         filteredString = new String(chars, 0, charsLength);

      }

      return filteredString;

   }

}
