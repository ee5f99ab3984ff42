/*
 * Carries a time of day as separate hour, minute and second ints, none of them checked against its
 * range. visit hands the object to ResourceBuilder, which converts it with
 * WsValueConverter.fromWsTime.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A time of day.
 */
public class WSTimeValue extends WSResourceValue {

	private int hours;
	private int minutes;
	private int seconds;

	public WSTimeValue() {
	}

	public WSTimeValue(int hours, int minutes, int seconds) {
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

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
