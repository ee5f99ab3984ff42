/*
 * Carries one enumeration value across the web service: the owning definition's id, the value's
 * own id and its name. visit passes the object to the ResourceBuilder overload for WSEnumValue.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * One value of an enumeration: the enumeration's definition, the value's id and name.
 */
public class WSEnumValue extends WSResourceValue {

	private int definitionTypeID;
	private int enumValueID;
	private String enumName;

	public WSEnumValue() {
	}

	/**
	 * Stores the three parts as given; nothing checks them against a known definition.
	 */
	public WSEnumValue(int definitionTypeID, int enumValueID, String enumName) {
		this.definitionTypeID = definitionTypeID;
		this.enumValueID = enumValueID;
		this.enumName = enumName;
	}

	public int getDefinitionTypeID() {
		return definitionTypeID;
	}

	public int getEnumValueID() {
		return enumValueID;
	}

	public String getEnumName() {
		return enumName;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
