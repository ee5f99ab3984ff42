package com.merten.util;

/**
 * Debug output, printed only when active. <br/>
 * Switched on by the system property "debug".
 */
public class Debug {

	/**
	 * Debug output on? Set by system property "debug".
	 */
	public static boolean active = Boolean.getBoolean("debug");

	/**
	 * Prints a message when debug output is active.
	 * @param msg message text
	 */
	public static void message(String msg) {
		if (active) {
			System.out.println(msg);
		}
	}
}
