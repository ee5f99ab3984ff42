package com.merten.util;

import java.io.IOException;

/**
 * Thrown when a URL answers with a redirect: carries the new location.
 */
public class RedirectedUrlException extends IOException {

	/**
	 * New location of the resource.
	 */
	private String location;

	/**
	 * Constructor.
	 * @param location new location (absolute URL)
	 */
	public RedirectedUrlException(String location) {
		super("Redirected to " + location);
		this.location = location;
	}

	/**
	 * @return new location (absolute URL)
	 */
	public String getLocation() {
		return location;
	}
}
