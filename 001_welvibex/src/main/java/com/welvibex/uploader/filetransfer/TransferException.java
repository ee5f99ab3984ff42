/*
 * Transfer-module exception that can wrap another throwable. The wrapping constructor takes over
 * that throwable's message and keeps it in its own cause field. getCause returns that field, and
 * each printStackTrace variant prints it before this exception's own trace.
 */
package com.welvibex.uploader.filetransfer;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Generic class for all the exceptions 
 * thrown from the file transfer module
 */
public class TransferException extends Exception {
	private Throwable cause = null;	
	public TransferException() {
		super();
	}

	public TransferException(String s) {
		super(s);
	}

	public TransferException(Throwable exc) {
		super(exc.getMessage());
		cause = exc;
	}
	
	public void printStackTrace() {
		if(cause != null)
		{
			cause.printStackTrace();
		}
		super.printStackTrace();
	}
	
	public void printStackTrace(PrintStream s) {
		if(cause != null)
		{
			cause.printStackTrace(s);
		}
		super.printStackTrace(s);
	}
	
	public void printStackTrace(PrintWriter s) {
		if(cause != null)
		{
			cause.printStackTrace(s);
		}
		super.printStackTrace(s);
	}

	public Throwable getCause() {
		return cause;
	}
}
