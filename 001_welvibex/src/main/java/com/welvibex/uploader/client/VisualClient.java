package com.welvibex.uploader.client;

import com.welvibex.uploader.client.connection.ApplicationInfo;
import com.welvibex.uploader.client.connection.RemoteConnection;
import com.welvibex.uploader.client.upload.DownloadCommand;
import com.welvibex.uploader.client.visualclient.AboutAction;
import com.welvibex.uploader.client.visualclient.BundleKeys;
import com.welvibex.uploader.client.visualclient.ConnectionPanel;
import com.welvibex.uploader.client.visualclient.ExitAction;
import com.welvibex.uploader.client.visualclient.dialogs.ApplicationInfoPanel;
import com.welvibex.uploader.client.visualclient.dialogs.FirmwareUploadPanel;
import com.welvibex.uploader.client.visualclient.dialogs.ProgressDialog;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandFormatException;
import com.welvibex.uploader.command.DataChunk;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class VisualClient implements SessionListener {

	public static final String commandMessage = "&command-msg;";

	/**
	 * Name of the application
	 */
	public static final String windowTitle = "Visual Client";

	/**
	 * Main window png icon path and file prefix
	 */
	public static final String iconPath = "images/icon_main";

	/**
	 * Format of icon files: {@link #iconPath} + "_" + brand + "."
	 * + {@link #iconFormat}
	 */
	public static final String iconFormat = "png";

	/**
	 * Name of the Visual Client configuration file that should be put into the
	 * root of the class path in order to take effect
	 */
	public static final String configPath = "/fwl-client.config";
	
	/**
	 * Key that identifies the firmware information
	 */
	public static final String firmwareInfoKey = "firmware_info";

	/**
	 * Configuration key that identifies default country. In case not set, will
	 * be set to {@link #defaultCountry}
	 * 
	 * @see Locale
	 */
	public static final String defaultCountryKey = "default.country";

	/**
	 * Configuration key that identifies default language. In case not set,
	 * will be set to {@link #defaultLanguage}
	 * 
	 * @see Locale
	 */
	public static final String defaultLanguageKey = "default.language";

	/**
	 * Configuration key that identifies the brand, which is part of the icon
	 * and resource bundle names
	 */
	public static final String brandKey = "brand";
	private static String brand;

	/**
	 * Configuration key that identifies default port number that is used for
	 * insecure connection to the server
	 */
	public static final String defaultServerPortKey = "default.server.port";
	/**
	 * Configuration key that identifies default port number that is used for
	 * secure connection to the server
	 */
	public static final String defaultSecurePortKey = "default.secure.port";

	/**
	 * Configuration key that identifies name of the product properties file on
	 * the FWL server
	 */
	public static final String productPropertiesFileNameKey = "product.properties.file.name";
	/**
	 * Configuration key that identifies name of the application properties
	 * file on the FWL server
	 */
	public static final String applicationPropertiesFileNameKey = "application.properties.file.name";
	/**
	 * System property key that identifies name of one specific file on the FWL
	 * server, which contains server specific properties
	 */
	public static final String serverConfigFileNameKey = "fwl.server.config.file.name";
	/**
	 * System property key that identifies names of all files included into FWL
	 * backup archive
	 */
	public static final String backupFileNamesKey = "fwl.backup.file.names";
	/**
	 * System property key that identifies default directory on the file system
	 * that can be used as default local destination directory for backup file
	 * retrieved from the FWL server
	 */
	public static final String defaultBackupDestDirKey = "fwl.default.backup.dest.dir";
	/**
	 * System property key that identifies default directory on the file system
	 * that can be used as default directory for fwl archive retrieved from the
	 * FWL server
	 */
	public static final String projectDefaultDirKey = "fwl.project.default.dir";
	/**
	 * System property key that identifies default directory on the server
	 * filesystem that can be used as default directory for fwl archive
	 * uploaded-to the FWL server
	 */
	public static final String projectDefaultDirOnServerKey = "fwl.project.default.dir.on.server";
	/**
	 * System property key that identifies version (major) of the FWL Client
	 */
	public static final String clientVersionMajorKey = "fwl.client.version.major";
	/**
	 * System property key that identifies version (minor) of the FWL Client
	 */
	public static final String clientVersionMinorKey = "fwl.client.version.minor";
	/**
	 * System property key that identifies version (build) of the FWL Client
	 */
	public static final String clientVersionBuildKey = "fwl.client.version.build";
	/**
	 * System property key that identifies whether or not only encrypted
	 * connections to the FWL Server should be accepted
	 */
	public static final String acceptEncryptedOnlyKey = "fwl.accept.encrypted.only";

	/**
	 * Default {@link Locale} country that will be used in case
	 * {@value #defaultCountryKey} is not specified in {@link #configPath
	 * Visual Client} properties
	 */
	public static final String defaultCountry = "GB";
	/**
	 * Default {@link Locale} language that will be used in case
	 * {@value #defaultLanguageKey} is not specified in {@link #configPath
	 * Visual Client} properties
	 */
	public static final String defaultLanguage = "en";
	/**
	 * Default port number that is used for insecure connection to the server
	 */
	public static final int defaultServerPort = 1893;

	/**
	 * Default port number that is used for secure connection to the server
	 */
	public static final int defaultSecurePort = 443;

	/**
	 * Name of Product properties file as located in the root of File System of
	 * FWL server
	 */
	public static final String productPropertiesPath = "${utcs.root}/product.properties";
	/**
	 * Name of Application properties file as located in the root of File System
	 * of FWL server
	 */
	public static final String applicationPropertiesPath = "${utcs.root}/application.properties";
	
	public static final String serverConfigFileName = "fwl-server.config";

	/**
	 * String that represents boolean true value
	 * 
	 * @see Boolean#toString()
	 */
	public static final String trueValue = "true";
	
	/**
	 * Path to temp folder on the server
	 */
	public static final String tempDirPath = "/temp/";
	
	public static final String pathSeparator = "/";
	

	/**
	 * System property (FW info) key that identifies major FW version
	 */
	public static final String fwVersionMajorKey = "fw.version.major";
	/**
	 * System property (FW info) key that identifies minor FW version
	 */
	public static final String fwVersionMinorKey = "fw.version.minor";
	/**
	 * System property (FW info) key that identifies FW build number
	 */
	public static final String fwVersionBuildKey = "fw.version.build";
	/**
	 * System property (FW info) key that identifies year of FW creation date
	 */
	public static final String creationDateYearKey = "creation.date.year";
	/**
	 * System property (FW info) key that identifies month of FW creation date
	 */
	public static final String creationDateMonthKey = "creation.date.month";
	/**
	 * System property (FW info) key that identifies day of FW creation date
	 */
	public static final String creationDateDayKey = "creation.date.day";
	/**
	 * System property (FW info) key that identifies the FW type
	 */
	public static final String fwTypeKey = "fw.type";
	/**
	 * System property (FW info) key that identifies all types of products
	 * supported by this FW
	 */
	public static final String requiredProductTypesKey = "required.product.types";
	/**
	 * System property (FW info) key that identifies serial number required by
	 * the firmware
	 */
	public static final String requiredSerialNumberKey = "required.serialnumber";
	/**
	 * System property (FW info) key that contains serial number of each product
	 */
	public static final String productSerialNumberKey = "product.serialnumber";
	/**
	 * System property (FW info) key that contains hardware revision value of
	 * each product
	 */
	public static final String productHwRevisionKey = "product.hwrevision";
	/**
	 * System property (FW info) key that contains SDRAM value of each product
	 */
	public static final String productSdramSizeKey = "product.sdram.size";
	/**
	 * System property (FW info) key that defines specific product brand of each
	 * product
	 */
	public static final String productBrandKey = "product.brand";
	/**
	 * System property (FW info) key that defines specific product type of each
	 * product
	 */
	public static final String productTypeKey = "product.type";

	/**
	 * System property (FW info) key that identifies major version of the
	 * application
	 */
	public static final String applicationVersionMajorKey = "application.version.major";
	/**
	 * System property (FW info) key that identifies minor version of application
	 */
	public static final String applicationVersionMinorKey = "application.version.minor";
	/**
	 * System property (FW info) key that identifies build version of the
	 * application
	 */
	public static final String applicationVersionBuildKey = "application.version.build";
	/**
	 * System property (FW info) key that identifies type of the application
	 */
	public static final String applicationTypeKey = "application.type";

	/**
	 * System property key that defines major version of the FWL Server
	 */
	public static final String serverVersionMajorKey = "fwl.server.version.major";
	/**
	 * System property key that defines minor version of the FWL Server
	 */
	public static final String serverVersionMinorKey = "fwl.server.version.minor";
	/**
	 * System property key that defines build version of the FWL Server
	 */
	public static final String serverVersionBuildKey = "fwl.server.version.build";
	

	/**
	 * System property key that identifies selected firmware update file
	 */
	public static final String firmwareFileSelectedKey = "firmware.file.selected";
		
	
	private static boolean disabled = false;

	private JFrame frame; /**
	 * Action that appears in the File menu
	 */
	private ExitAction exitAction;
	FirmwareUploadPanel mainPanel;

	/**
	 * Map created from {@link #configPath} each line with = (equal) sign. Left
	 * is by convention KEY and Right is VALUE of the property
	 */
	private Map configProperties;

	/**
	 * Map of information returned from the server on start of the connection
	 */
	private Map sessionInfo;

	/**
	 * Instance of currently loaded resource bundle
	 */
	private ResourceBundle messages;

	/**
	 * IP Address or name of host that we want to connect
	 */
	private String host;

	/**
	 * Port number over which we want to establish connection
	 */
	private int port;

	/**
	 * Instance of currently active session
	 */
	private ClientConnection session;

	/**
	 * Action that appears in the About menu
	 */
	private AboutAction aboutAction;
	/**
	 * Instance of offline session it it was established
	 */
	private RemoteConnection offlineSession;

	/**
	 * Constructs {@link JFrame} and displays it on the screen
	 * 
	 * @param brand
	 * @param country
	 * @param language
	 */
	public VisualClient(String brand, String country, String language) {
		LookAndFeel oldLookAndFeel = UIManager.getLookAndFeel();
		try {
			String systemLaF = UIManager.getSystemLookAndFeelClassName();
			if (systemLaF != null) {
				UIManager.setLookAndFeel(systemLaF);
			}
		} catch (Exception e1) {
			try {
				UIManager.setLookAndFeel(oldLookAndFeel);
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		}
		try {
			configProperties = readProperties(getClass().getResourceAsStream(configPath));

			if (brand == null) {
				brand = getConfig(brandKey);
			}
			VisualClient.brand = brand;

			if (country == null) {
				country = getConfig(defaultCountryKey);
			}

			if (country == null) {
				country = defaultCountry;
			}

			if (language == null) {
				language = getConfig(defaultLanguageKey);
			}

			if (language == null) {
				language = defaultLanguage;
			}

			loadMessages(brand, country, language);

			frame = new JFrame();

			setTitleNotConnected();

			JMenuBar menuBar = createMenuBar();
			frame.setJMenuBar(menuBar);

			mainPanel = new FirmwareUploadPanel(this);
			mainPanel.updateRemoteInfo(null);
			mainPanel.updateLocalInfo(null);
			frame.getContentPane().add(mainPanel);
			frame.pack();
			frame.setLocationRelativeTo(frame);
			frame.setResizable(false);

			frame.setIconImage(loadIcon(brand, iconPath, iconFormat).getImage());

			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			frame.toFront();

			frame.show();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString(), "Failed to initialise application", javax.swing.JOptionPane.ERROR_MESSAGE);
			exit();
		}
	}

	/**
	 * Returns icon for the given brand, path and format
	 * 
	 * @param brand
	 * @param iconPath
	 * @param iconFormat
	 * @return icon
	 */
	public static ImageIcon loadIcon(String brand, String iconPath, String iconFormat) {
		return new ImageIcon(ClassLoader.getSystemResource(iconPath + "_" + brand + "." + iconFormat));
	}

	/**
	 * @return brand
	 */
	public static String getBrand() {
		return brand;
	}

	public void setTitleNotConnected() {
		frame.setTitle(getMessages().getString("MAIN_WINDOW_TITLE") + " " + getClientVersion() + " - " + getMessages().getString("STATE_NOT_CONNECTED"));
	}

	public void setTitleConnected() {
		frame.setTitle(getMessages().getString("MAIN_WINDOW_TITLE") + " " + getClientVersion() + " - " + getMessages().getString("STATE_CONNECTED"));
	}

	/**
	 * Returns version of the running FWL Client
	 * 
	 * @return
	 */
	private String getClientVersion() {
		return getConfig(clientVersionMajorKey) + "." + getConfig(clientVersionMinorKey) + "." + getConfig(clientVersionBuildKey);
	}
	
	private void applyConnectionSettings(ConnectionPanel panel) {
		/*
		 * Try to initialise from the values used last time
		 */
		if (host != null && host.trim().length() > 0) {
			host = host.trim();
			if (host.equalsIgnoreCase("localhost")) {
				host = "127.0.0.1";
			}
			if (host.indexOf(".") > 0) {
				panel.setIpAddress(host);
			}
		}
		if (port > 0) {
			panel.setPort(port);
		}
	}

	/**
	 * Displays window with last values of IP Address and Port used
	 * 
	 * @param start
	 *            flag that identifies whether connecting should start
	 *            immediately (<code>true</code>) or not (<code>false</code>)
	 */
	public void showConnectDialog(boolean start) {
		if (!isOfflineSessionActive() && !isConnected()) {
			session = null;
			offlineSession = null;
			mainPanel.updateRemoteInfo(null);
			mainPanel.getConnectButton().setEnabled(false);
			JDialog dialog = new JDialog(frame, true);
			ConnectionPanel panel = new ConnectionPanel(this, dialog);
			dialog.getContentPane().add(panel);
			applyConnectionSettings(panel);
			dialog.pack();
			dialog.setLocationRelativeTo(frame);

			/*
			 * In case we know what to do, lets do it
			 */
			if (start) {
				panel.connect(true);
			}

			dialog.setVisible(true);

			readConnectionSettings(panel);

			mainPanel.getConnectButton().setEnabled(true);

			clearSessionInfo();

			// state 2: connected
			if (panel.getConnection() != null && panel.getConnection().getConnectionState() == 2) {
				/*
				 * Connection established successfully
				 */
				session = panel.getConnection();
				session.setSessionListener(this);
				try {
					String productPropertiesFileName = getConfig(productPropertiesFileNameKey);
					if (productPropertiesFileName == null || productPropertiesFileName.trim().length() == 0) {
						productPropertiesFileName = productPropertiesPath;
					}
					downloadFile(productPropertiesFileName);

					String applicationPropertiesFileName = getConfig(applicationPropertiesFileNameKey);
					if (applicationPropertiesFileName == null || applicationPropertiesFileName.trim().length() == 0) {
						applicationPropertiesFileName = applicationPropertiesPath;
					}
					downloadFile(applicationPropertiesFileName);
					
					String serverConfigFilePath = getConfig(serverConfigFileNameKey);
					if (serverConfigFilePath == null || serverConfigFilePath.trim().length() == 0) {
						serverConfigFilePath = serverConfigFileName;
					}
					downloadFile(serverConfigFilePath);
					
					/*
					 * Pass the collected session information to the session. In
					 * case anything goes wrong here, user will be notified.
					 */
					for(Iterator iterator = sessionInfo.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						session.setAttribute((String) entry.getKey(), entry.getValue());						
					}

					/*
					 * Pass the configuration properties to the session as well
					 */
					for (Iterator it = configProperties.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						session.setAttribute((String) entry.getKey(), entry.getValue());
					}

					mainPanel.updateRemoteInfo(sessionInfo);

					frame.pack();
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(e.getMessage());
				}
			} else if (panel.getRemoteConnection() != null && panel.getRemoteConnection().isConnected()) {
				/*
				 * Connection established successfully and taken over by special
				 * purpose
				 */
				offlineSession = panel.getRemoteConnection();

				/*
				 * Copy application information of the offline session
				 */
				storeApplicationInfo(offlineSession.getApplicationInfo());

				mainPanel.updateRemoteInfo(sessionInfo);
				frame.pack();
			}

		}

	}

	/**
	 * Reads settings from {@link ConnectionPanel} that used to establish
	 * connection last time.
	 * 
	 * @param panel
	 */
	private void readConnectionSettings(ConnectionPanel panel) {
		host = panel.getIpAddress();
		port = panel.getPort();
	}

	/**
	 * Copy the information about {@link ApplicationInfo} into the session
	 * information where it can be accessed when needed
	 */
	private void storeApplicationInfo(ApplicationInfo appInfo) {
		putSessionInfo(applicationTypeKey, "" + appInfo.getApplicationType());
		putSessionInfo(applicationVersionMajorKey, "" + appInfo.getVersionMajor());
		putSessionInfo(applicationVersionMinorKey, "" + appInfo.getVersionMinor());
		putSessionInfo(applicationVersionBuildKey, "" + appInfo.getVersionBuild());
		putSessionInfo(productBrandKey, appInfo.getProductBrand());
		putSessionInfo(productTypeKey, "" + appInfo.getProductType());
	}
	
	private void putSessionInfo(String key, String value) {
		sessionInfo.put(key, value);
	}

	/**
	 * Sends a download command for the given path on the server and shows its
	 * progress
	 */
	private void downloadFile(String serverPath) throws UnsupportedEncodingException {
		Command command = new DownloadCommand(session);

		java.util.List commands = new ArrayList();
		byte[] b = serverPath.getBytes("UTF-8");
		commands.add(new DataChunk(0, b.length, b));

		command.setParameters(commands);

		new ProgressDialog(this, frame, command, new VersionFetchListener(this), null, null);

	}

	/**
	 * Public entry point of {@link VisualClient} that initalises application
	 * for visual representation
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		String language = null;
		String country = null;
		String brand = null;

		if (args.length >= 3) {
			language = args[0];
			country = args[1];
			brand = args[2];
		}

		try {
			new VisualClient(brand, country, language);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns {@link JFrame} that the Visual FWL Client is created on
	 * 
	 * @return instance of active frame
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Creates instance of {@link JMenuBar}
	 * 
	 * @return
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		/*
		 * Create the "File" menu.
		 */
		JMenu fileMenu = new JMenu(getMessages().getString("MAIN_MENU_FILE"));
		fileMenu.setMnemonic(getMessages().getString("MAIN_MENU_FILE").charAt(0));

		exitAction = new ExitAction(this);
		JMenuItem item = new JMenuItem(exitAction);

		/*
		 * The "Exit" menu item.
		 */

		fileMenu.add(item);

		menuBar.add(fileMenu);

		/*
		 * Push the following menu to the right.
		 */
		menuBar.add(Box.createHorizontalGlue());

		/*
		 * Create the "About" menu.
		 */
		JMenu aboutMenu = new JMenu(getMessages().getString("MAIN_MENU_ABOUT"));
		aboutMenu.setMnemonic(getMessages().getString("MAIN_MENU_ABOUT").charAt(0));

		aboutAction = new AboutAction(this);
		item = new JMenuItem(aboutAction);

		/*
		 * The "About" menu item.
		 */
		aboutMenu.add(item);

		aboutMenu.addActionListener(new AboutMenuListener(this));
		menuBar.add(aboutMenu);

		return menuBar;
	}

	/**
	 * Terminates the running application
	 */
	public void exit() {
		System.exit(0);
	}

	/**
	 * Returns session that is currently active for the Visual Client
	 * 
	 * @return instance of active visual session, which is <code>null</code> in case
	 *         there are no connection established
	 */
	public ClientConnection getSession() {
		return session;
	}

	/**
	 * Returns the panel that shows the remote information
	 * 
	 * @return instance of the panel
	 */
	public ApplicationInfoPanel getRemoteInfoPanel() {
		return mainPanel.getRemoteView();
	}

	/**
	 * Returns instance of offline session if it was established
	 */
	public RemoteConnection getOfflineSession() {
		return offlineSession;
	}

	/**
	 * Closes offline session if it exists
	 */
	public void closeOfflineSession() {
		if (offlineSession != null) {
			offlineSession.disconnect();
			showDisconnected();
		}
	}

	/**
	 * Reads list of parameters that are applied as properties delimited with
	 * equal signs and spawned over multiple lines out of the stream
	 * 
	 * @param inputStream
	 * @return Map that keeps all the properties
	 * @throws IOException
	 */
	public static Map readProperties(InputStream inputStream) throws IOException {
		/*
		 * Create map of all data
		 */
		Map result = new HashMap();
		if (inputStream != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.length() > 0 && line.charAt(0) != '#') {
					int index = line.indexOf('=');

					if (index != -1) {
						String key = line.substring(0, index);
						String value = line.substring(index + 1, line.length());
						result.put(key.trim(), value.trim());
					}
				}
				line = reader.readLine();
			}

			/*
			 * Alway close the stream as soon as possible
			 */
			inputStream.close();
		}
		return result;
	}

	/**
	 * Clear information about currently active session (if it exists)
	 */
	private void clearSessionInfo() {
		if(sessionInfo == null)
			sessionInfo = new HashMap();
		else
			sessionInfo.clear();
	}

	/**
	 * Loads firmware info returned from the server
	 * 
	 * @param info
	 * @throws IOException
	 */
	void loadFirmwareInfo(byte[] info) throws IOException {
		if(sessionInfo == null)
			sessionInfo = new HashMap();
		/*
		 * Create map of all data
		 */
		if (info != null) {
			InputStream inputStream = new ByteArrayInputStream(info);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.length() > 0 && line.charAt(0) != '#') {
					int index = line.indexOf('=');

					if (index != -1) {
						String key = line.substring(0, index);
						String value = line.substring(index + 1, line.length());
						sessionInfo.put(key.trim(), value.trim());
					}
				}
				line = reader.readLine();
			}

			/*
			 * Alway close the stream as soon as possible
			 */
			inputStream.close();
		}
	}

	/**
	 * Returns value for specific key out of base properties config file.
	 * <code>Null</code> is returned in case this key is not defined here.
	 * 
	 * @param key
	 *            key string of given property to get value of
	 * @return value of the specified key
	 */
	public String getConfig(String key) {
		return (String) configProperties.get(key);
	}

	/**
	 * Returns value for specific key that was read at the start of the session.
	 * <code>Null</code> is returned in case there is no session information or
	 * it does not have specified key
	 * 
	 * @param key
	 *            key string of given property to get value of
	 * @return value of the specified key
	 */
	public String getSessionInfo(String key) {
		if (sessionInfo == null) {
			return null;
		}
		return (String) sessionInfo.get(key);
	}

	/**
	 * Returns resource bundle that is currently used
	 * 
	 * @return
	 */
	public ResourceBundle getMessages() {
		return messages;
	}

	/**
	 * Displays messageString on the main panel
	 * 
	 * @param messageString
	 */
	public void showMessage(String messageString) {
		mainPanel.showError(messageString);
	}

	/**
	 * Loads internationalised bundle with help of given country and language
	 * 
	 * @param brand
	 * @param country
	 * @param language
	 */
	private void loadMessages(String brand, String country, String language) {
		Locale locale = new Locale(language, country);
		try {
			messages = ResourceBundle.getBundle("resourcebundle/" + brand + "_messages", locale);

			/*
			 * Validates the messages and makes sure all loaded
			 */
			validateMessages();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Failed to initialise application strings for current language!", "Failed to initialise application", javax.swing.JOptionPane.ERROR_MESSAGE);
			exit();
		}
	}

	/**
	 * Validates whether all the messages out of all messages are loaded to bundle
	 */
	private void validateMessages() {
		Field[] allFields = BundleKeys.class.getDeclaredFields();

		try {
			for (int i = 0; i < allFields.length; i++) {
				if (!allFields[i].getName().endsWith("_")) {
					String key = (String) allFields[i].get(BundleKeys.class);
					messages.getString(key);
				}
			}
		} catch (Exception e) {
			throw new MissingResourceException("Missing at least one.", "Blah", "Blah");
		}
	}


	/**
	 * @see SessionListener#onDisconnected()
	 */
	public void onDisconnected() {
		showDisconnected();
	}

	/**
	 * Displays appropriate state of all other visual elements
	 */
	public void showDisconnected() {
		setTitleNotConnected();
		mainPanel.resetState();
	}

	/**
	 * Displays appropriate state of all other visual elements
	 */
	public void showConnected(boolean fwlSession) {
		setTitleConnected();
		mainPanel.setConnected(fwlSession);
	}

	public void onConnected() {
		showConnected(true);
	}

	/**
	 * @see SessionListener#executeCommand(Command)
	 */
	public void executeCommand(Command command) {
		try {
			command.execute();
		} catch (CommandFormatException e) {
			showMessage(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Disconnects any active connection this visual client has with any server
	 */
	public void disconnect() {
		if (isOfflineSessionActive()) {
			closeOfflineSession();
		}
		if (isConnected()) {
			session.disconnect();
		}
	}
	
	/**
	 * @return <code>true</code> it there is special purpose session, otherwise <code>false</code>
	 */
	public boolean isOfflineSessionActive() {
		return offlineSession != null && offlineSession.isConnected();
	}
	
	/**
	 * @return <code>true</code> it there is active session, otherwise <code>false</code>
	 */
	public boolean isConnected() {
		// state 2: connected
		return session != null && session.getConnectionState() == 2;
	}
	
}
