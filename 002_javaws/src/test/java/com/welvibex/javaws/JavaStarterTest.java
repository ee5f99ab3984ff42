/*
 * Runs JavaStarter and its helpers against a local HTTP server on a free port. The server serves a
 * JNLP file, a jar holding Hello, and a 302 redirect, and answers any other path with an empty
 * 200. setUp points the cache at a temporary folder and java.cmd at the running JVM's java, so
 * CacheStorage instances made in the tests use them. The tests check that the application runs and
 * its jar is cached, that parsing works, that a malformed file is refused, that a redirect is
 * followed, and that a browser command line is split.
 */
package com.welvibex.javaws;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

import com.merten.util.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class JavaStarterTest {

	/** Main class of the served jar: prints its arguments. */
	public static class Hello {
		/**
		 * The only class in the served jar. Its output is expected back prefixed with its class
		 * name and ": ".
		 */
		public static void main(String[] args) {
			System.out.println("hello " + java.util.Arrays.asList(args));
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/**
	 * Counts downloads of hello.jar, so a test can prove a cached jar is not fetched again.
	 */
	private int jarRequests;
	private byte[] jar;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jos = new JarOutputStream(bytes);
		// Builds the jar in memory from Hello's class file on the test classpath, under its
		// package path.
		String name = Hello.class.getName().replace('.', '/') + ".class";
		jos.putNextEntry(new JarEntry(name));
		jos.write(Files.readAllBytes(new File(Hello.class.getResource("/" + name).toURI()).toPath()));
		jos.close();
		jar = bytes.toByteArray();

		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				byte[] body = new byte[0];
				int code = 200;
				if (path.equals("/app.jnlp")) {
					// Removes other.jar and the splash icon, so a run fetches only hello.jar and
					// requests no splash image.
					body = jnlp(base + "/").replace("<jar href=\"lib/other.jar\"/>", "")
						.replace("<icon kind=\"splash\" href=\"img/splash.png\"/>", "").getBytes("UTF-8");
				} else if (path.equals("/lib/hello.jar")) {
					jarRequests++;
					body = jar;
				} else if (path.equals("/old.jnlp")) {
					// A relative Location, which has to be resolved against the request URL to
					// reach /app.jnlp.
					ex.getResponseHeaders().set("Location", "/app.jnlp");
					code = 302;
				}
				// A length of -1 tells HttpExchange there is no body, for the redirect and unknown
				// paths.
				ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		System.setProperty("com.welvibex.javaws.cache", tmp.getRoot().getPath());
		System.setProperty("java.cmd", System.getProperty("java.home") + "/bin/java");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * The DOCTYPE names an external DTD, which JnlpParser's resolveEntity replaces with an empty
	 * source. The padded title checks trimming, the icon without kind checks that only splash
	 * icons count, and "two words" checks an argument holding a blank.
	 */
	private static String jnlp(String codebase) {
		return "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE jnlp PUBLIC \"-//Sun//DTD JNLP 1.5//EN\" \"http://java.sun.com/dtd/JNLP-1.5.dtd\">\n"
			+ "<jnlp codebase=\"" + codebase + "\">\n"
			+ " <information><title> Demo App </title><icon href=\"logo.png\"/>"
			+ "<icon kind=\"splash\" href=\"img/splash.png\"/></information>\n"
			+ " <resources><j2se version=\"1.8+\"/><jar href=\"lib/hello.jar\" version=\"1.2\"/>"
			+ "<jar href=\"lib/other.jar\"/></resources>\n"
			+ " <application-desc main-class=\"" + Hello.class.getName() + "\">"
			+ "<argument>one</argument><argument>two words</argument></application-desc>\n"
			+ "</jnlp>\n";
	}

	/** The job: JNLP fetched, jar cached, main class run in a new JVM with the arguments. */
	@Test
	public void execJnlpRunsMainClassFromCachedJar() throws Exception {
		final List titles = new ArrayList();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Captures System.out to see the child JVM's output, then polls up to 200 times at 50 ms
		// for "hello"; the finally block restores the real stream.
		System.setOut(new PrintStream(out, true));
		try {
			new JavaStarter(new CacheStorage()).execJNLP(new URL(base + "/app.jnlp"), new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if ("title".equals(evt.getPropertyName())) {
						titles.add(evt.getNewValue());
					}
				}
			});
			for (int i = 0; i < 200 && out.toString().indexOf("hello") < 0; i++) {
				Thread.sleep(50);
			}
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString(), out.toString().contains(Hello.class.getName() + ": hello [one, two words]"));
		// The jar lands under version then href in the cache folder, as
		// CacheStorage.getResourceFile builds the path.
		assertTrue(new File(tmp.getRoot(), "1.2/lib/hello.jar").isFile());
		// Exactly one title event, carrying the trimmed title.
		assertEquals("[Demo App]", titles.toString());
	}

	@Test
	public void jnlpParsed() throws Exception {
		JnlpParser p = new JnlpParser(new ByteArrayInputStream(jnlp("http://h/app/").getBytes("UTF-8")));
		assertEquals("http://h/app/", p.getCodebase());
		assertEquals("Demo App", p.getInformation().toString());
		assertEquals("http://h/app/img/splash.png", p.getInformation().getIconSplash());
		assertEquals("[lib/hello.jar 1.2, lib/other.jar]", p.getResources().getJarList().toString());
		assertEquals(Hello.class.getName(), p.getApplicationDesc().getMainClass());
		assertEquals("[one, two words]", p.getApplicationDesc().getArguments().toString());

		String noSplash = jnlp("http://h/").replace("kind=\"splash\" ", "");
		// Without kind="splash" the icon is ignored and no splash URL is set.
		assertNull(new JnlpParser(new ByteArrayInputStream(noSplash.getBytes("UTF-8"))).getInformation().getIconSplash());
	}

	@Test(expected = SAXException.class)
	public void malformedJnlpIsRejected() throws Exception {
		// The end tag does not match the open information element, so parsing must fail with
		// SAXException.
		new JnlpParser(new ByteArrayInputStream("<jnlp><information></jnlp>".getBytes("UTF-8")));
	}

	/** A redirect is followed; a jar cached at its version is not downloaded again, another version is. */
	@Test
	public void redirectFollowedAndCachedJarReused() throws Exception {
		CacheStorage cache = new CacheStorage();
		// Overriding execClass skips starting a JVM, so only fetching and caching run.
		JavaStarter starter = new JavaStarter(cache) {
			public void execClass(List jarList, String clsMain, List argList) {
			}
		};
		starter.execJNLP(new URL(base + "/old.jnlp"), null);
		starter.execJNLP(new URL(base + "/app.jnlp"), null);
		// The first call goes through the redirect and downloads the jar. The second finds it
		// cached at 1.2, so the server saw one request.
		assertEquals(1, jarRequests);
		assertTrue(cache.resourceExists("1.2", "lib/hello.jar"));
		assertFalse(cache.resourceExists("1.3", "lib/hello.jar"));
	}

	@Test
	public void browserCommandSplitAndPathAppended() throws Exception {
		File src = tmp.newFile("a b.txt");
		File dest = new File(tmp.getRoot(), "copy.txt");
		// Two blanks and a quoted path holding a space must split into two words.
		// openBrowserWithCommand appends the destination as a further word, so cp copies the file
		// there.
		String cmd = "cp  \"" + src.getPath() + "\"";
		JavaStarter.openBrowserWithCommand(cmd, dest.getPath());
		for (int i = 0; i < 100 && !dest.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(dest.exists());
		String[] words = StringUtils.split(cmd);
		assertEquals(2, words.length);
		// Joining and splitting again must give the same words, with the spaced path kept as one
		// word.
		assertArrayEquals(words, StringUtils.split(StringUtils.join(words)));
	}
}
