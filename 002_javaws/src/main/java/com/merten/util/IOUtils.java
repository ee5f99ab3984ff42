package com.merten.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stream helpers.
 */
public class IOUtils {

	/**
	 * Opens a stream to read the URL. <br/>
	 * An HTTP redirect is not followed but reported to the caller.
	 * @param url URL to be read
	 * @return stream of the content
	 * @throws RedirectedUrlException the URL answers with a redirect
	 * @throws IOException
	 */
	public static InputStream getStream(URL url) throws IOException {
		URLConnection conn = url.openConnection();
		if (conn instanceof HttpURLConnection) {
			HttpURLConnection http = (HttpURLConnection) conn;
			http.setInstanceFollowRedirects(false);
			int code = http.getResponseCode();
			if (code >= 300 && code < 400 && http.getHeaderField("Location") != null) {
				throw new RedirectedUrlException(new URL(url, http.getHeaderField("Location")).toString());
			}
		}
		return conn.getInputStream();
	}
}
