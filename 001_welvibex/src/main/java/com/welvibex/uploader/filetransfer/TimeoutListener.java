package com.welvibex.uploader.filetransfer;

/**
 * To be informed with timeout events
 */
public interface TimeoutListener {
	
	void onTimeout();

}
