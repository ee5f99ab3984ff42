/*
 * Client-side weekday number, created only through of because the constructor is private. accept
 * dispatches it to a ResourceVisitor.
 */
package com.welvibex.values.convert;

/**
 * A day of the week by number.
 */
public final class WeekdayValue implements ResourceValue {

    private int weekdayNumber;

    private WeekdayValue(int weekdayNumber) {
        this.weekdayNumber = weekdayNumber;
    }

    /**
     * Allocates a new instance on each call, unlike BooleanValue.of, which shares two.
     */
    public static WeekdayValue of(int weekdayNumber) {
        return new WeekdayValue(weekdayNumber);
    }

    public int getWeekdayNumber() {
        return weekdayNumber;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
