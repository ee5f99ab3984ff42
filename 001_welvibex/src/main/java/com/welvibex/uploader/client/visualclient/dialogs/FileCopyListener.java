package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Listener for the status check that comes before an upload. Any status reply starts the upload on
 * the event dispatch thread; an error is reported as an SD card problem and nothing is uploaded.
 */
class FileCopyListener implements CommandListener {
    final File selectedFile;
    final FirmwareUploadPanel panel;

    FileCopyListener(FirmwareUploadPanel panel, File selectedFile) {
        this.panel = panel;
        this.selectedFile = selectedFile;
    }

    public void onError(Command command, String title, String cause, Exception e) {
        panel.showError(panel.client.getMessages().getString("SD_CARD_NOT_WORKING_PROPERLY"));
    }

    public void onStatus(Command command, String key, Object value) {        
        // Upload the file on the event dispatch thread, which its modal progress dialog needs
        SwingUtilities.invokeLater(new FileUploadTask(this));
    }

    public void onProgress(Command command, String message, Object o) {
        
    }
}
