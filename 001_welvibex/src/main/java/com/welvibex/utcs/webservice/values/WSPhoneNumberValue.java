/*
 * Carries a phone number as an unparsed string, which is null after the no-argument constructor.
 * visit hands the object to ResourceBuilder.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A phone number.
 */
public class WSPhoneNumberValue extends WSResourceValue {

	private String number;

	public WSPhoneNumberValue() {
	}

	public WSPhoneNumberValue(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
