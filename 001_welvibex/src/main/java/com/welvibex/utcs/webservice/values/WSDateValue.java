/*
 * Holds a year, month and day as plain ints for the web service, with no check on their ranges.
 * visit routes the object to the matching ResourceBuilder overload.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A calendar date.
 */
public class WSDateValue extends WSResourceValue {

	private int year;
	private int month;
	private int day;

	/**
	 * Leaves year, month and day at zero.
	 */
	public WSDateValue() {
	}

	public WSDateValue(int year, int month, int day) {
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

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
