/*
 * Carries one boolean across the web service. visit hands this object to the ResourceBuilder
 * overload that converts it with WsValueConverter.fromWsBoolean.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A true or false value.
 */
public class WSBooleanValue extends WSResourceValue {

	private boolean value;

	public WSBooleanValue() {
	}

	public WSBooleanValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
