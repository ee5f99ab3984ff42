/*
 * Client-side time of day as separate hour, minute and second ints, with no range checks. accept
 * dispatches it to the TimeValue overload of a ResourceVisitor, such as the one in WsValueBuilder.
 */
package com.welvibex.values.convert;

/**
 * A time of day.
 */
public final class TimeValue implements ResourceValue {

    private int hours;
    private int minutes;
    private int seconds;

    public TimeValue(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
