/*
 * Disconnects the client when the reboot command sent after an upload reports an error; the status
 * and progress callbacks do nothing.
 */
package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;

class RebootErrorListener implements CommandListener {
    final FirmwareUploadPanel panel;

    RebootErrorListener(FirmwareUploadPanel panel) {
        this.panel = panel;
    }

    public void onError(Command command, String title, String cause, Exception e) {
        // The command, title, cause and exception are ignored, so every error leads to the same
        // disconnect.
        panel.client.disconnect();
    }

    public void onStatus(Command command, String title, Object o) {
        
    }

    public void onProgress(Command command, String title, Object o) {
        // Ignore, no progress
    }
}
