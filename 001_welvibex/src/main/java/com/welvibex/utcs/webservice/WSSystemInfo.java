package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * The running application's type and version, and the product it runs on.
 */
public class WSSystemInfo implements Serializable {

	public String applicationType;

	public int versionMajor;
	public int versionMinor;
	public int versionBuild;

	public String productBrand;
	public String productType;

}
