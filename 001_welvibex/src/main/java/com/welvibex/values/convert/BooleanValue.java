/*
 * Client-side boolean backed by two shared instances. The constructor is private, so code outside
 * this class gets its value only through of, which returns one of the two shared instances.
 */
package com.welvibex.values.convert;

/**
 * A true or false value.
 */
public final class BooleanValue implements ResourceValue {

    private static final BooleanValue TRUE = new BooleanValue(true);

    private static final BooleanValue FALSE = new BooleanValue(false);

    private boolean value;

    private BooleanValue(boolean value) {
        this.value = value;
    }

    /**
     * Picks TRUE or FALSE instead of allocating a new object on each call.
     */
    public static BooleanValue of(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean getValue() {
        return value;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
