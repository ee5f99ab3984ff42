/*
 * Context handed to each command; CommandExecutor passes it as the sole constructor argument when
 * it instantiates command classes.
 */
package com.welvibex.uploader.command;

public interface UploaderCallback {

    public void setAttribute(String name, Object value);

    public Object getAttribute(String name);

    public void reset();

    public void handleCommand(Command cmd);

    public CommandExecutor getExecutor();

    public boolean isConnected();
    
}
