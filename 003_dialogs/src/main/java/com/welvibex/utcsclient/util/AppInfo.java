package com.welvibex.utcsclient.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Information about this part: its version, filled in by the build.
 */
public class AppInfo {

	private static AppInfo instance;

	private Properties props = new Properties();

	private AppInfo() {
		try {
			InputStream is = AppInfo.class.getResourceAsStream("appinfo.properties");
			props.load(is);
			is.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * @return the single instance
	 */
	public static synchronized AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

	/**
	 * @return version of this part
	 */
	public String getVersion() {
		return props.getProperty("version");
	}
}
