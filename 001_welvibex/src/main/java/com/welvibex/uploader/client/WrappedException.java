/*
 * Exception that keeps its own cause field. It copies the cause's message, and each
 * printStackTrace overload prints the cause's trace before its own.
 */
package com.welvibex.uploader.client;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedException extends Exception {
    private Throwable cause;

    public WrappedException() {
    }

    public WrappedException(String msg) {
        super(msg);
    }

    /**
     * t must not be null, because its message is read right away.
     */
    public WrappedException(Throwable t) {
        super(t.getMessage());
        cause = t;
    }

    public void printStackTrace() {
        if (cause != null)
            cause.printStackTrace();
        super.printStackTrace();
    }

    public void printStackTrace(PrintStream s) {
        if (cause != null)
            cause.printStackTrace(s);
        super.printStackTrace(s);
    }

    public void printStackTrace(PrintWriter s) {
        if (cause != null)
            cause.printStackTrace(s);
        super.printStackTrace(s);
    }

    public Throwable getCause() {
        return cause;
    }
}
