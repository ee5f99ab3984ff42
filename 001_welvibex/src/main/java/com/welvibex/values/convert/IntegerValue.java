/*
 * Client-side integer with its minimum and maximum, stored as given with no check that the value
 * lies between them. accept dispatches it to the IntegerValue overload of a ResourceVisitor such
 * as WsValueBuilder.
 */
package com.welvibex.values.convert;

/**
 * An integer within its minimum and maximum.
 */
public final class IntegerValue implements ResourceValue {

    private int value;
    private int minimum;
    private int maximum;

    public IntegerValue(int value, int minimum, int maximum) {
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public int getValue() {
        return value;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
