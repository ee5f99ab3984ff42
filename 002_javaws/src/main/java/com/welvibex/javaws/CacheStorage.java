package com.welvibex.javaws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Folder of downloaded resources (jars), kept by version and href. <br/>
 * The folder is set by property "com.welvibex.javaws.cache", 
 * default: ".javastarter/cache" in the user's home.
 */
public class CacheStorage {

	/**
	 * Folder of the cache.
	 */
	private File folder;

	/**
	 * Constructor.
	 */
	public CacheStorage() {
		String defaultFolder = new File(System.getProperty("user.home"), ".javastarter/cache").getPath();
		folder = new File(System.getProperty("com.welvibex.javaws.cache", defaultFolder));
	}

	/**
	 * Is the resource in the cache? A resource without version never is.
	 * @param version version of the resource
	 * @param href location of the resource
	 * @return true if in cache
	 */
	public boolean resourceExists(String version, String href) {
		return version != null && getResourceFile(version, href).isFile();
	}

	/**
	 * Copies the resource from the URL into the cache.
	 * @param version version of the resource
	 * @param href location of the resource
	 * @param url where to read the resource
	 * @throws IOException
	 */
	public void storeResource(String version, String href, URL url) throws IOException {
		File file = getResourceFile(version, href);
		file.getParentFile().mkdirs();
		File part = new File(file.getPath() + ".part");
		InputStream in = url.openStream();
		OutputStream out = new FileOutputStream(part);
		try {
			byte [] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
		file.delete();
		if (part.renameTo(file) == false) {
			throw new IOException("Cannot store " + file);
		}
	}

	/**
	 * @param version version of the resource
	 * @param href location of the resource
	 * @return file of the resource in the cache
	 */
	public File getResourceFile(String version, String href) {
		return new File(new File(folder, String.valueOf(version)), href);
	}
}
