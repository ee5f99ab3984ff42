/*
 * Carries a floating point value together with its allowed minimum and maximum. The constructor
 * does not check that the value lies between them. visit routes the object to ResourceBuilder.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A floating point number within its minimum and maximum.
 */
public class WSFloatingPointValue extends WSResourceValue {

	/**
	 * These are boxed, so after the no-argument constructor all three getters return null rather
	 * than 0.0.
	 */
	private Double floatingPointValue;
	private Double minimumValue;
	private Double maximumValue;

	public WSFloatingPointValue() {
	}

	public WSFloatingPointValue(double floatingPointValue, double minimumValue, double maximumValue) {
		this.floatingPointValue = new Double(floatingPointValue);
		this.minimumValue = new Double(minimumValue);
		this.maximumValue = new Double(maximumValue);
	}

	public Double getFloatingPointValue() {
		return floatingPointValue;
	}

	public Double getMinimumValue() {
		return minimumValue;
	}

	public Double getMaximumValue() {
		return maximumValue;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
