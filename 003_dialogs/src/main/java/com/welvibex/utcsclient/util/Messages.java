package com.welvibex.utcsclient.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the message bundle.
 */
public class Messages {

	private static Messages instance;

	private ResourceBundle bundle = ResourceBundle.getBundle("com.welvibex.utcsclient.util.messages");

	/**
	 * @return the single instance
	 */
	public static synchronized Messages getInstance() {
		if (instance == null) {
			instance = new Messages();
		}
		return instance;
	}

	/**
	 * Text of a key.
	 * @param key message key
	 * @return text, or the key itself if the bundle has no such key
	 */
	public String getText(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException mre) {
			return key;
		}
	}
}
