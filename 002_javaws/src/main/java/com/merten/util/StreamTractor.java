package com.merten.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies a stream (e.g. output of a child process) line by line 
 * to a PrintStream, each line prefixed with an optional name.
 */
public class StreamTractor implements Runnable {

	private InputStream in;
	private PrintStream out;
	private String name;

	/**
	 * Constructor.
	 * @param in stream to be read
	 * @param out stream to be written
	 * @param name prefix of each line
	 */
	public StreamTractor(InputStream in, PrintStream out, String name) {
		this.in = in;
		this.out = out;
		this.name = name;
	}

	/**
	 * Constructor, lines without prefix.
	 * @param in stream to be read
	 * @param out stream to be written
	 */
	public StreamTractor(InputStream in, PrintStream out) {
		this(in, out, null);
	}

	/**
	 * Copies until the end of the input stream.
	 */
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				out.println(name == null ? line : name + ": " + line);
			}
			reader.close();
		} catch (IOException ioe) {
			Debug.message("StreamTractor: " + ioe);
		}
	}
}
