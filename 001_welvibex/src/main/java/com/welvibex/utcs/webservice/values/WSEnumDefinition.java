package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * An enumeration: its id and its values.
 */
public class WSEnumDefinition implements Serializable {

	public int enumeratorDefinitionID;

	public WSEnumValue[] enumeratorValues;

}
