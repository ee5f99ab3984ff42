/*
 * Carries an integer with its minimum and maximum bounds, stored as given without a range check.
 * visit hands the object to ResourceBuilder for conversion.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * An integer within its minimum and maximum.
 */
public class WSIntegerValue extends WSResourceValue {

	private int integer;
	private int minimumValue;
	private int maximumValue;

	/**
	 * The fields are primitives, so this constructor leaves the value and both bounds at 0, not
	 * null.
	 */
	public WSIntegerValue() {
	}

	public WSIntegerValue(int integer, int minimumValue, int maximumValue) {
		this.integer = integer;
		this.minimumValue = minimumValue;
		this.maximumValue = maximumValue;
	}

	public int getInteger() {
		return integer;
	}

	public int getMinimumValue() {
		return minimumValue;
	}

	public int getMaximumValue() {
		return maximumValue;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
