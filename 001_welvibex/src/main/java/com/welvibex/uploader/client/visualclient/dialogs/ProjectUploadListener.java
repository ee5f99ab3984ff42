/*
 * Turns the upload command's error callbacks into one localized message shown by the panel, and
 * lets a status reply lead on to the reboot step.
 */
package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;

/**
 * Reports upload failures. When rebootOnSuccess is set, any status reply moves on to
 * rebootAfterUpload.
 */
class ProjectUploadListener implements CommandListener {
    final boolean rebootOnSuccess;
    final FirmwareUploadPanel panel;

    ProjectUploadListener(FirmwareUploadPanel panel, boolean rebootOnSuccess) {
        this.panel = panel;
        this.rebootOnSuccess = rebootOnSuccess;
    }

    public void onError(Command command, String title, String cause, Exception e) {
        String err;
        
        try {
            // The title is first looked up as a message key; a blank result falls back to "title,
            // cause".
            err = panel.client.getMessages().getString(title);        
            
            if (err == null || err.trim().length() == 0) {
                err = title + ", " + cause;
            }
            // Replace the "&command-msg;" string with the command
            // message
            final String CMD_MSG = "&command-msg;";
            // Each "&command-msg;" is replaced by cause: "Failed: &command-msg;" with cause "disk
            // full" becomes "Failed: disk full".
            int pos = err.indexOf(CMD_MSG);
            while (pos >= 0) {
                err = err.substring(0, pos) + cause + err.substring(pos + CMD_MSG.length(), err.length());
                pos = err.indexOf(CMD_MSG);
            }
        } catch (Exception ex) {
            // Any exception during the lookup or the replacement gives the plain "title, cause"
            // text.
            err = title + ", " + cause;
        }
        
        panel.showError(panel.client.getMessages().getString("ERROR_COULD_NOT_UPLOAD_PROJECT") + "<br>" +
                err + "</html>");
        
        if (e != null) {
            e.printStackTrace();
        }
    }

    public void onStatus(Command command, String title, Object o) {
        // Any status reply counts as success here; the key and value are not inspected.
        if (rebootOnSuccess) {
            panel.rebootAfterUpload();
        }
    }

    public void onProgress(Command command, String title, Object o) {        
    }
}
