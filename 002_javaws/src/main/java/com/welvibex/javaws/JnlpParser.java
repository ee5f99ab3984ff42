package com.welvibex.javaws;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a JNLP file with SAX: codebase, information, jar resources
 * and application description.
 */
public class JnlpParser extends DefaultHandler {

	private String codebase;
	private Information information = new Information();
	private Resources resources = new Resources();
	private ApplicationDesc applicationDesc = new ApplicationDesc();

	/**
	 * Text of the element being read.
	 */
	private StringBuilder text = new StringBuilder();

	/**
	 * Constructor: parses the JNLP file.
	 * @param is stream of the JNLP file
	 * @throws SAXException malformed JNLP file
	 * @throws IOException
	 */
	public JnlpParser(InputStream is) throws SAXException, IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, this);
		} catch (ParserConfigurationException pce) {
			throw new SAXException(pce);
		} finally {
			is.close();
		}
	}

	/**
	 * The DTD named by the DOCTYPE is not fetched.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		text.setLength(0);
		if (qName.equals("jnlp")) {
			codebase = attrs.getValue("codebase");
		} else if (qName.equals("icon") && "splash".equals(attrs.getValue("kind"))) {
			try {
				information.iconSplash = new URL(new URL(codebase), attrs.getValue("href")).toString();
			} catch (IOException ioe) {
				throw new SAXException(ioe);
			}
		} else if (qName.equals("jar")) {
			resources.jarList.add(new Jar(attrs.getValue("href"), attrs.getValue("version")));
		} else if (qName.equals("application-desc")) {
			applicationDesc.mainClass = attrs.getValue("main-class");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("title")) {
			information.title = text.toString().trim();
		} else if (qName.equals("argument")) {
			applicationDesc.arguments.add(text.toString().trim());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/**
	 * @return codebase URL
	 */
	public String getCodebase() {
		return codebase;
	}

	/**
	 * @return information block
	 */
	public Information getInformation() {
		return information;
	}

	/**
	 * @return resources block
	 */
	public Resources getResources() {
		return resources;
	}

	/**
	 * @return application description
	 */
	public ApplicationDesc getApplicationDesc() {
		return applicationDesc;
	}

	@Override
	public String toString() {
		return "JNLP " + information + " codebase=" + codebase + " jars=" + resources.jarList 
			+ " main-class=" + applicationDesc.mainClass + " arguments=" + applicationDesc.arguments;
	}

	/**
	 * Information block of the JNLP file.
	 */
	public static class Information {

		private String title;
		private String iconSplash;

		/**
		 * @return absolute URL of the splash icon or null
		 */
		public String getIconSplash() {
			return iconSplash;
		}

		/**
		 * @return title of the application
		 */
		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * Resources block of the JNLP file.
	 */
	public static class Resources {

		private List<Jar> jarList = new ArrayList<Jar>();

		/**
		 * @return jar resources in order
		 */
		public List<Jar> getJarList() {
			return jarList;
		}
	}

	/**
	 * Jar resource.
	 */
	public static class Jar {

		private String href;
		private String version;

		Jar(String href, String version) {
			this.href = href;
			this.version = version;
		}

		/**
		 * @return location relative to the codebase
		 */
		public String getHref() {
			return href;
		}

		/**
		 * @return version or null
		 */
		public String getVersion() {
			return version;
		}

		@Override
		public String toString() {
			return href + (version == null ? "" : " " + version);
		}
	}

	/**
	 * Application description: main class and its arguments.
	 */
	public static class ApplicationDesc {

		private String mainClass;
		private List<String> arguments = new ArrayList<String>();

		/**
		 * @return name of the main class
		 */
		public String getMainClass() {
			return mainClass;
		}

		/**
		 * @return arguments in order
		 */
		public List<String> getArguments() {
			return arguments;
		}
	}
}
