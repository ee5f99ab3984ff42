/*
 * Carries a weekday as a bare number; this class does not fix what each number means. visit hands
 * the object to ResourceBuilder, which converts it with WsValueConverter.fromWsWeekday.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A day of the week by number.
 */
public class WSWeekdayValue extends WSResourceValue {

	private int weekdayNumber;

	public WSWeekdayValue() {
	}

	public WSWeekdayValue(int weekdayNumber) {
		this.weekdayNumber = weekdayNumber;
	}

	public int getWeekdayNumber() {
		return weekdayNumber;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
