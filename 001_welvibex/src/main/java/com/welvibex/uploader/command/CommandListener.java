/*
 * Receives error, status and progress notifications, each tagged with the Command that raised it.
 */
package com.welvibex.uploader.command;

public interface CommandListener {

    public void onError(Command source, String message, String errorStatus, Exception e);

    public void onStatus(Command source, String message, Object status);

    public void onProgress(Command source, String message, Object progress);
}
