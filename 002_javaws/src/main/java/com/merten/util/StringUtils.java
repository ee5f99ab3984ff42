package com.merten.util;

import java.util.Vector;

/**
 * String helpers for command lines.
 */
public class StringUtils {

	/**
	 * Splits a command line into words. <br/>
	 * Words are separated by blanks; a part in double quotes belongs to one word.
	 * @param cmd command line
	 * @return words
	 */
	public static String [] split(String cmd) {
		Vector words = new Vector();
		StringBuffer word = null;
		boolean quoted = false;
		for (int i=0; i<cmd.length(); i++) {
			char c = cmd.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (word == null) {
					word = new StringBuffer();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				if (word == null) {
					word = new StringBuffer();
				}
				word.append(c);
			}
		}
		if (word != null) {
			words.add(word.toString());
		}
		return (String []) words.toArray(new String[words.size()]);
	}

	/**
	 * Joins words to a command line, blank separated. <br/>
	 * Words holding blanks (or empty words) are put in double quotes.
	 * @param words words
	 * @return command line
	 */
	public static String join(String [] words) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<words.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			if (words[i].length() == 0 || words[i].indexOf(' ') >= 0) {
				sb.append('"').append(words[i]).append('"');
			} else {
				sb.append(words[i]);
			}
		}
		return sb.toString();
	}
}
