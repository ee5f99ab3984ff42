/*
 * Callback for VisualClient's version-fetch command. A byte-array status payload goes to
 * client.loadFirmwareInfo. Errors are shown in the main panel behind the
 * ERROR_COULD_NOT_GET_VERSION text. Progress events are ignored.
 */
package com.welvibex.uploader.client;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;

import java.io.IOException;

class VersionFetchListener implements CommandListener {
    final VisualClient client;

    VersionFetchListener(VisualClient client) {
        this.client = client;
    }

    /**
     * Resolves msgCode through the client's messages and falls back to "code, msg" when the lookup
     * gives nothing. It then replaces each "&command-msg;" with msg, so "Failed: &command-msg;"
     * with msg "timeout" becomes "Failed: timeout".
     */
    public void onError(Command cmd, String msgCode, String msg, Exception e) {
        String errorMsg = null;

        try {
            errorMsg = client.getMessages().getString(msgCode);

            // use default error message if the message code couldn't be resolved
            if (errorMsg == null || errorMsg.trim().length() == 0)
                errorMsg = msgCode + ", " + msg;

            // replace placeholder substring by the (non-resolvable) message
            String searchWord = "&command-msg;";
            int ptr = errorMsg.indexOf(searchWord);
            // Each pass rebuilds the string and searches again from its start.
            while (ptr >= 0) {
                errorMsg = errorMsg.substring(0, ptr) + msg + errorMsg.substring(ptr+searchWord.length(), errorMsg.length());
                ptr = errorMsg.indexOf(searchWord);
            }
        } catch (Exception ex) { // use default error message, in case the code resolution fails
            // Any exception during the lookup or the substitution discards the partial text and
            // uses the "code, msg" form.
            errorMsg = msgCode + ", " + msg;
        }

        client.mainPanel.showError(client.getMessages().getString("ERROR_COULD_NOT_GET_VERSION") + errorMsg + "</html>");
        if (e != null)
            e.printStackTrace();
    }

    public void onStatus(Command cmd, String msgCode, Object data) {
        // Payloads other than byte arrays are ignored. An IOException from parsing the payload is
        // shown with the same prefix as onError.
        if (data instanceof byte[]) {
            try {
                client.loadFirmwareInfo((byte[])data);
            } catch (IOException e) {
                client.mainPanel.showError(client.getMessages().getString("ERROR_COULD_NOT_GET_VERSION") + e.getMessage() + "</html>");
            }
        }
    }

    public void onProgress(Command cmd, String msgCode, Object data) {
    }
}
