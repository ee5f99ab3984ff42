/*
 * Status token wrapping an int. Instances with equal values compare equal, and only code in this
 * package can create them.
 */
package com.welvibex.uploader.command;

public class CommandStatus {

    private int value;
    
    CommandStatus(int value) {
        this.value = value;
    }

    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CommandStatus) {
            return ((CommandStatus) obj).value == value;
        } else {
            return false;
        }
    }
    
    public String toString() {
        return "[CommandStatus: "+value+"]";
    }
    
}
