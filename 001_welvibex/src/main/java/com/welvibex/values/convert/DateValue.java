/*
 * Client-side calendar date built from year, month and day ints, with no checks on their ranges.
 * accept dispatches it to the DateValue overload of a ResourceVisitor such as WsValueBuilder.
 */
package com.welvibex.values.convert;

/**
 * A calendar date.
 */
public final class DateValue implements ResourceValue {

    private int year;
    private int month;
    private int day;

    public DateValue(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
