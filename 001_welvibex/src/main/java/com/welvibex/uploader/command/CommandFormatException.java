/*
 * Checked exception for malformed command data. It can wrap an underlying throwable, which it
 * keeps in its own field and reports through getCause and through every printStackTrace overload.
 */
package com.welvibex.uploader.command;

public class CommandFormatException extends Exception {
    
    private Throwable cause;

    public CommandFormatException() {
            super();
    }

    public CommandFormatException(String message) {
            super(message); 
    }
    
    /**
     * The message is taken from the wrapped throwable.
     */
    public CommandFormatException(Throwable t) {
        super(t.getMessage());
        cause = t;
    }

    /**
     * Prints the wrapped throwable's trace first, then this exception's own trace.
     */
    public void printStackTrace() {
        if (cause != null) {
            cause.printStackTrace();
        }
        super.printStackTrace();
    }
    
    public void printStackTrace(java.io.PrintStream s) {
        if (cause != null) {
            cause.printStackTrace(s);
        }
        super.printStackTrace(s);
    }

    public void printStackTrace(java.io.PrintWriter s) {
        if (cause != null) {
            cause.printStackTrace(s);
        }
        super.printStackTrace(s);
    }
    
    public Throwable getCause() {
        return cause;
    }
}
