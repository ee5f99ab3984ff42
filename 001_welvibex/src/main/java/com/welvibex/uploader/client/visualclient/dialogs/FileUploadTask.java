package com.welvibex.uploader.client.visualclient.dialogs;

/**
 * Runs the upload with rebootOnSuccess set to true, so a successful upload continues with the
 * reboot step.
 */
class FileUploadTask implements Runnable {
    final FileCopyListener listener;

    FileUploadTask(FileCopyListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Upload the file and continue with the next step on success
        listener.panel.uploadFileToServer(listener.selectedFile, true);
    }
}
