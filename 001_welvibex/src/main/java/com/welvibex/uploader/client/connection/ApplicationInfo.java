/*
 * Holds the type, three-part version and product brand and type of the device's running
 * application. The constructor sets every value and the class offers only getters.
 * RemoteConnection.connect builds it from the WSSystemInfo answer after a successful login, so
 * RemoteConnection.getApplicationInfo returns null until then.
 */
package com.welvibex.uploader.client.connection;

/**
 * Type and version of the device's running application and the product it
 * runs on.
 */
public class ApplicationInfo {

	private String applicationType;

	private int versionMajor;

	private int versionMinor;

	private int versionBuild;

	private String productBrand;

	private String productType;

	/**
	 * The version stays as three ints, so a release such as 2.1.7 arrives as 2, 1 and 7.
	 */
	public ApplicationInfo(String applicationType, int versionMajor, int versionMinor, int versionBuild, String productBrand, String productType) {
		this.applicationType = applicationType;
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
		this.versionBuild = versionBuild;
		this.productBrand = productBrand;
		this.productType = productType;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public int getVersionMajor() {
		return versionMajor;
	}

	public int getVersionMinor() {
		return versionMinor;
	}

	public int getVersionBuild() {
		return versionBuild;
	}

	public String getProductBrand() {
		return productBrand;
	}

	public String getProductType() {
		return productType;
	}
}
