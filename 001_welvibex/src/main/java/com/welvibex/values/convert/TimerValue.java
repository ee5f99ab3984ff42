/*
 * Client-side timer duration in milliseconds. accept dispatches it to a ResourceVisitor.
 */
package com.welvibex.values.convert;

/**
 * A timer's duration in milliseconds.
 */
public final class TimerValue implements ResourceValue {

    /**
     * This field is package-private and has no getter, so only this package reads it.
     */
    long milliseconds;

    public TimerValue(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
