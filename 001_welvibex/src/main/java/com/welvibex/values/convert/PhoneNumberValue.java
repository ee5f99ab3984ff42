/*
 * Client-side phone number kept as an unvalidated string. accept dispatches it to the
 * PhoneNumberValue overload of a ResourceVisitor.
 */
package com.welvibex.values.convert;

/**
 * A phone number.
 */
public final class PhoneNumberValue implements ResourceValue {

    private String number;

    public PhoneNumberValue(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
