package com.welvibex.javaws;

import com.merten.gui.SplashScreen;
import com.merten.util.Debug;
import com.merten.util.IOUtils;
import com.merten.util.RedirectedUrlException;
import com.merten.util.StreamTractor;
import com.merten.util.StringUtils;
import com.welvibex.javaws.JnlpParser.ApplicationDesc;
import com.welvibex.javaws.JnlpParser.Jar;

import java.awt.Desktop;
import java.awt.MediaTracker;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.xml.sax.SAXException;

/**
 * Starter for a JavaWeb Application using JNLP file.
 */

public class JavaStarter {

	/**
	 * Version number.
	 */
	public static final String VERSION = "1.1.3";

	/**
	 * Cache Storage.
	 */
	private CacheStorage cacheStorage;
	
	/**
	 * Disable local resource JAR? <br/>
	 * Set by property "local.resource.jar.disable".
	 */
	private boolean localResourceJarDisable = Boolean.getBoolean("local.resource.jar.disable");

	/**
	 * Constructor. 
	 * @param cacheStorage Cache Storage
	 */
	public JavaStarter(CacheStorage cacheStorage) {
		this.cacheStorage = cacheStorage;
	}

	/**
	 * Simple starter. 
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		
		// Report version first.
		reportVersions();
		
		if (args.length > 0) {
			try {
				URL url = new URL(args[0]);
				JavaStarter jws = new JavaStarter(new CacheStorage());
				jws.execJNLP(url, new SimpleProgressMonitor());
				
			} catch (IOException ioe) {
				System.err.println(ioe);
			}
		} 
		else {
			System.err.println("Usage:\n" +
							   "> java -cp dist/JavaStarter.jar com.welvibex.javaws.JavaStarter http://usb/jws/administrator.jnlp");
		}
	}

	/**
	 * Load JNLP, local resource files.
	 * @param url URL of JNLP file
	 * @param pcl PropertyChangeListener: collect title and progress messages.
	 * @throws IOException
	 */
	public void execJNLP(URL url, PropertyChangeListener pcl) throws IOException {
		
		PropertyChangeSupport pcs = new PropertyChangeSupport(this);
		pcs.addPropertyChangeListener(pcl);
		
		SplashScreen splashScreen = null;
		int actualProgress = 0;

		try {
			Debug.message("Downloading JNLP " + url);
			InputStream is = null;
			while (is == null) {
				try {
					is = IOUtils.getStream(url);
				} catch (RedirectedUrlException rue) {
					url = new URL(rue.getLocation());
					Debug.message("  redirected: " + url);
				}
			}
			JnlpParser jnlp = new JnlpParser(is);

			Debug.message(jnlp.toString());

			// Show SplashScreen if any. 
			splashScreen = showSplash(jnlp);

			List<Jar> jarList = jnlp.getResources().getJarList(); 
			int max = jarList.size() + 2; // JARs plus two extra steps

			// Step 1.
			pcs.firePropertyChange("title", url.getPath(), jnlp.getInformation().toString());
			pcs.firePropertyChange("progress", actualProgress, actualProgress=100/max);

			// Get each jarFile, store first in cacheStorage if not available.
			URL codebase = new URL(jnlp.getCodebase());
			for (int i=0; i<jarList.size(); i++) {
				Jar jar = jarList.get(i);
				URL resURL = new URL(codebase, jar.getHref());
				if (cacheStorage.resourceExists(jar.getVersion(), jar.getHref()) == false) {
					Debug.message("Downloading JAR " + resURL);
					
					// Do we have the resource locally?
					URL localURL = this.getClass().getResource("/resources/" + jar.getHref());
					if (localURL != null && localResourceJarDisable == false) {
						resURL = localURL;
						Debug.message("Replacing JAR by local resource: " + resURL);
					}
					cacheStorage.storeResource(jar.getVersion(), jar.getHref(), resURL);
				}
				int tmpProgress = 100 * (i + 1) / max;
				pcs.firePropertyChange("progress", actualProgress, actualProgress=tmpProgress);
			}
			ApplicationDesc appDesc = jnlp.getApplicationDesc();
			JavaStarter.this.execClass(jarList, appDesc.getMainClass(), appDesc.getArguments());
			pcs.firePropertyChange("progress", actualProgress, actualProgress=100);
		} 
		catch (SAXException saxe) {
			throw new IOException("Error when parsing JNLP: " + saxe.getMessage());
		}
		finally {
			if (splashScreen != null) {
				splashScreen.close();
			}
		}
	}

	/**
	 * Shows SplashScreen if found in JNLP File.
	 * @return SplashScreen or null
	 * @throws IOException
	 */
	private SplashScreen showSplash(JnlpParser jnlp) throws IOException {
		String iconSplash = jnlp.getInformation().getIconSplash();
		if (iconSplash != null) {
			URL imageLocation = new URL(iconSplash);
			ImageIcon icon = new ImageIcon(imageLocation);
			if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
				Debug.message("Showing splash icon " + iconSplash);
				SplashScreen splashScreen = new SplashScreen();
				splashScreen.setImage(icon.getImage());
				splashScreen.setVisible(true);
				return splashScreen;
			} else {
				Debug.message("Cannot load splash icon " + iconSplash);
			}
		}
		return null;
	}
	
	/**
	 * Opens browser pointing to the specified link.
	 * @param filepath Local file to be shown
	 */
	public static void openBrowser(String filepath) throws IOException {
		String cmd = System.getProperty("webbrowser.command");
		if (cmd != null && cmd.length() == 0) {
			Debug.message("Empty webbrowser.command");
			// Skip browser opening then.
		}
		else if (cmd == null) {
			// No specific command found: 
			// use Java's Desktop.browse() method:
			Desktop.getDesktop().browse(URI.create(filepath));
		}
		else {
			openBrowserWithCommand(cmd, filepath);
		}
	}

	/**
	 * Opens browser pointing to the specified link.
	 * @param cmd command to be executed
	 * @param filepath Local file to be shown, will be added as last parameter
	 */
	public static void openBrowserWithCommand(String cmd, String filepath) throws IOException {
		String [] cmdarray = StringUtils.split(cmd);
		String [] cmds = new String[cmdarray.length + 1];
		System.arraycopy(cmdarray, 0, cmds, 0, cmdarray.length);
		cmds[cmds.length - 1] = filepath;
		Debug.message("Executing: " + StringUtils.join(cmds));
		Runtime.getRuntime().exec(cmds);
	}
	
	
	/**
	 * Start a java class as a new Java Runtime invocation. <br/>
	 * <p>Classpath of all resource jars follow.
	 * @param jarList List of Jar resources
	 * @param clsMain Main Class name.
	 * @param argList Application arguments
	 */
	public void execClass(List<Jar> jarList, String clsMain, List<String> argList) throws IOException {
		String [] clsPath = new String[jarList.size()];
		for (int i=0; i<clsPath.length; i++) {
			Jar jar = jarList.get(i);
			clsPath[i] = cacheStorage.getResourceFile(jar.getVersion(), jar.getHref()).getPath();
		}
		String [] args = argList.toArray(new String[argList.size()]);
		execClass(clsPath, clsMain, args);
	}
	
	/**
	 * Execute a class main() as a new JVM startup. <br/>
	 * Outputs Debug() messages and forwards the process output streams.
	 * @param clsPath Class path for java to find jar class
	 * @param clsMain Class to be executed
	 * @param args Arguments for the main() method
	 * @throws IOException 
	 */
	public static void execClass(String [] clsPath, String clsMain, String [] args) throws IOException {

		String [] command = prepareClassExec(clsPath, clsMain, args);

		Debug.message(JavaStarter.class.getName() + " Executing class: " + clsMain);
		Debug.message("" + Arrays.asList(command));

		// Replay stream
		Process process = Runtime.getRuntime().exec(command);
		new Thread(new StreamTractor(process.getInputStream(), System.out, clsMain)).start();
		new Thread(new StreamTractor(process.getErrorStream(), System.err)).start();
	}

	/**
	 * Prepare cmds to exec the class. <br/>
	 * <p>Passes on the debug flag and the "user.", "com.merten." and "com.welvibex" properties.
	 * @param clsPath Class path for java to find jar class
	 * @param clsMain Class to be executed
	 * @param args Arguments for the main() method
	 */
	public static String [] prepareClassExec(String [] clsPath, String clsMain, String [] args) {

		Vector<String> params = new Vector<String>();

		params.add(System.getProperty("java.cmd", "java"));

		// Pass on debug flag and selected properties
		params.add("-Ddebug=" + Debug.active);
		Enumeration<Object> e = System.getProperties().keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			if (key.startsWith("user.") || 
				key.startsWith("com.merten.") ||
				key.startsWith("com.welvibex")) {
				params.add("-D" + key + "=" + System.getProperty(key));
			}
		}

		// set classpath: 
		if (clsPath.length > 0) {
			params.add("-cp");
			StringBuilder classPath = new StringBuilder(clsPath[0]);
			for (int i=1; i<clsPath.length; i++) {
				classPath.append(File.pathSeparatorChar);
				classPath.append(clsPath[i]);
			}
			params.add(classPath.toString());
		}
		
		// Class to be started:
		params.add(clsMain);
		
		// Now the arguments:
		for (int i=0; i<args.length; i++) {
			params.add(args[i]);
		}
		return params.toArray(new String[params.size()]);
	}
	

	/**
	 * Print Version Information. 
	 */
	public static void reportVersions() {
		System.out.println("JavaStarter " + VERSION);
		System.out.println("Java Version: " + System.getProperty("java.version"));
		System.out.println("Java Home   : " + System.getProperty("java.home"));
	}

	/**
	 * Simple PropertyChangeListener printing to Debug buffer. 
	 * <p>
	 * This implementation implements the PropertyChanged Listener to 
	 * output the Property changes to Debug output. 
	 * <p>Catch event values of "newValue" only if numeric or text
	 */
	private static class SimpleProgressMonitor implements PropertyChangeListener {

		/**
		 * PropertyChangeListener implementation.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			Object value = evt.getNewValue();
			if (value instanceof Number) {
				Debug.message("Progress: " + value + " %");
			} else if (value instanceof String) {
				Debug.message("Progress: " + value);
			}
		}
	}
}
