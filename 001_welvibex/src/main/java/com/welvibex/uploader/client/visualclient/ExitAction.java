/*
 * Menu action, labelled and described from the message bundle and bound to Ctrl+Q, that asks the
 * client to exit.
 */
package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.VisualClient;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * This class represents the action where the user wants to exit from the
 * program.
 */
public class ExitAction extends AbstractAction {

   private VisualClient client;

   public ExitAction (VisualClient client) {

      super(client.getMessages().getString("MAIN_MENU_FILE_EXIT"));

      this.client = client;

      putValue(SHORT_DESCRIPTION,
            client.getMessages().getString("MAIN_MENU_FILE_EXIT_DESCR"));

      putValue(ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));

   }

   /**
    * Shutdown is left entirely to the client's exit method.
    */
   public void actionPerformed (ActionEvent actionEvent) {

      client.exit();

   }

}
