/*
 * Checked exception for missing or invalid command parameters. A wrapped cause is stored in its
 * own field, returned by getCause, and printed ahead of this exception's trace by each
 * printStackTrace overload.
 */
package com.welvibex.uploader.command;

public class CommandParameterException extends Exception {
    
    private Throwable cause;

    public CommandParameterException() {
            super();
    }

    public CommandParameterException(String message) {
            super(message); 
    }
    
    /**
     * The message is copied from the wrapped throwable.
     */
    public CommandParameterException(Throwable t) {
        super(t.getMessage());
        cause = t;
    }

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
