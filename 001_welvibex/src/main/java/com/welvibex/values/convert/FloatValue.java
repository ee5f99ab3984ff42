/*
 * Client-side floating point value whose minimum and maximum are primitive doubles, so none of
 * them can be null. The constructor keeps them as given without range checks, and accept
 * dispatches to the FloatValue overload of a ResourceVisitor.
 */
package com.welvibex.values.convert;

/**
 * A floating point number within its minimum and maximum.
 */
public final class FloatValue implements ResourceValue {

    private double value;
    private double minimum;
    private double maximum;

    public FloatValue(double value, double minimum, double maximum) {
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getValue() {
        return value;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
