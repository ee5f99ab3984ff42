/*
 * Carries a timer duration as a long count of milliseconds. visit hands the object to
 * ResourceBuilder for conversion through WsValueConverter.fromWsTimer.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A timer's duration in milliseconds.
 */
public class WSTimerValue extends WSResourceValue {

	private long milliseconds;

	public WSTimerValue() {
	}

	public WSTimerValue(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	public long getMilliseconds() {
		return milliseconds;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
