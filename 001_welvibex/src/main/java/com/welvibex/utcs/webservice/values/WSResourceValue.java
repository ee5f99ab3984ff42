package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

import java.io.Serializable;

/**
 * A resource value as the web services exchange it. Each kind hands itself to the builder that
 * makes its ResourceValue.
 */
public abstract class WSResourceValue implements Serializable {

	public abstract void visit(ResourceBuilder builder);
}
