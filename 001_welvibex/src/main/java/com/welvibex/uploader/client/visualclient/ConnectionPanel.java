/*
 * Builds the content of the connection dialog: a settings view and a connecting view. In the
 * settings view the user picks a local connection to a fixed default address, or an Ethernet
 * connection with typed IP octets, port and login. While an attempt runs, a progress icon replaces
 * the settings view. The Connect button leads through actionPerformed to connect, which checks the
 * input, swaps the views and starts a ConnectionWatcher with this panel, the interactive flag and
 * the chosen port. onConnected closes the dialog and has the client show its connected state,
 * while cancelConnecting and abort take an attempt down. The connecting flag, the two connection
 * fields and the visibility of the two views are state that these paths share.
 */
package com.welvibex.uploader.client.visualclient;

import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.connection.RemoteConnection;
import com.welvibex.uploader.client.ClientConnection;
import com.welvibex.uploader.client.SessionListener;
import com.welvibex.uploader.command.Command;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Panel of the connection dialog: connection settings and connecting progress.
 */
public class ConnectionPanel extends JPanel implements SessionListener, ActionListener, WindowListener
{
  //Connection related variables
  private static final String defaultServerIp = System.getProperty("fwl.local.server.ip", "10.18.93.2");
  /**
   * Loaded once by the static block below and shared by every panel instance as the image of
   * progressLabel.
   */
  public static ImageIcon progressIcon = null;
  private static final int timeoutMillis = 3000;
  /**
   * Action commands set on the radio buttons and buttons. actionPerformed matches the event's
   * command against these strings to pick a branch, so each must differ from the others.
   */
  private static final String ethernetCommand = "eth";
  private static final String localEthernetCommand = "loceth";
  private static final String connectCommand = "connect";
  private static final String cancelCommand = "cancel";

  static {
    // Resolved through the system class loader, so the image has to sit on the application
    // classpath under images/.
    URL iconURL = ClassLoader.getSystemResource("images/icon_progress.gif");
    ConnectionPanel.progressIcon = new ImageIcon(iconURL);
  }

  //Dialog
  JDialog dialog;

  //UI: Connect panel
  private JPanel connectingPanel; //Container for "connecting" mode UI.
  private JLabel progressLabel;

  //UI: settings panel
  private JPanel settingsPanel;   //Container for "settings" mode UI. Mutually exclusive with connectingPanel

  //UI: properties
  ClientConnection connection;
  RemoteConnection remoteConnection;
  JLabel statusLabel;
  private JLabel serverIpLabel;
  private JLabel serverPortLabel;
  private JLabel securePortLabel;
  JLabel dotLabel1;
  JLabel dotLabel2;
  JLabel dotLabel3;
  /**
   * Address of the current choice. setIpAddress sets it, and so does connect, which sets it to
   * null when the Ethernet input fails to parse. connect's later null check then decides whether
   * an attempt starts.
   */
  String ipAddress = null;
  private JTextField ipOctet1Field;
  private JTextField ipOctet2Field;
  private JTextField ipOctet3Field;
  private JTextField ipOctet4Field;
  private JTextField portField;
  JTextField securePortField;

  private JLabel usernameLabel;
  JTextField usernameField;
  private JLabel passwordLabel;
  JPasswordField passwordField;
  JButton connectButton;
  private JButton cancelButton;
  private JRadioButton ethernetRadio;
  private JRadioButton localRadio;
  /**
   * Mirrors which radio button is selected; actionPerformed and setEthernetMode keep it in step.
   */
  boolean ethernetMode;
  VisualClient client;

  /**
   * Connection attempt is in progress.
   */
  boolean connecting = false;

  //------------------------------- Constructor ----------------------------------------------------------------------

  /**
   * Creates the UI panel in settings mode inside the given dialog.
   */
  public ConnectionPanel(final VisualClient client, JDialog dialog)
  {
    // The panel stacks the status line, settings view, connecting view and button bar in one
    // GridBagLayout column. The single constraints object c is reused and changed between adds, so
    // each add depends on the values the previous steps left in it.
    super(new GridBagLayout());

    this.client = client;
    this.dialog = dialog;
    // Registers the panel for window events, but every WindowListener method below is empty.
    this.dialog.addWindowListener(this);
    dialog.setTitle(client.getMessages().getString(BundleKeys.CONNECTION_DIALOG_HEADER));
    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(2, 2, 2, 2);
    this.statusLabel = new JLabel("");
    this.statusLabel.setForeground(Color.red);
    c.weightx = 100.0;
    // gridy moves from 0 to 1, so the status line sits in row 1.
    c.gridy++;
    this.add(this.statusLabel, c);
    //Settings panel that is shown when not connecting
    this.settingsPanel = new JPanel(new GridBagLayout());
    this.settingsPanel.setBorder(new EtchedBorder());
    // The settings view takes row 3 and the connecting view row 4. Only one of them is visible at
    // a time, so they appear to share the same place.
    c.gridy = 3;
    c.weightx = 100.0;
    c.weighty = 100.0;
    c.fill = GridBagConstraints.BOTH;
    this.add(this.settingsPanel, c);
    //Connecting panel, shown instead of the settings panel when connecting
    this.connectingPanel = new JPanel(new GridBagLayout());
    this.connectingPanel.setBorder(new EtchedBorder());
    c.gridy = 4;
    this.add(connectingPanel, c);
    //Button bar panel
    Container buttonBar = Box.createHorizontalBox();
    // gridy moves from 4 to 5, placing the button bar under both views.
    c.gridy++;
    c.weightx = 100.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    this.add(buttonBar, c);
    this.connectButton = new JButton(client.getMessages().getString(
        BundleKeys.CONNECT_BUTTON));
    this.connectButton.setActionCommand(ConnectionPanel.connectCommand);
    this.connectButton.addActionListener(this);
    buttonBar.add(connectButton);
    buttonBar.add(Box.createHorizontalStrut(10));
    this.cancelButton = new JButton(client.getMessages().getString(
        BundleKeys.CANCEL_BUTTON));
    this.cancelButton.setActionCommand(ConnectionPanel.cancelCommand);
    this.cancelButton.addActionListener(this);
    buttonBar.add(cancelButton);

    // set the Connection type group
    JLabel connectionTypeHeader = new JLabel(client.getMessages().getString(
        BundleKeys.CONNECTION_TYPE_BUTTON));
    c.weightx   = 0.0;
    c.weighty   = 0.0;
    c.gridx     = 1;
    c.gridy     = 1;
    c.gridwidth = 2;
    c.gridheight = 1;
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.insets    = new Insets ( 2, 2, 4, 2 );
    this.settingsPanel.add(connectionTypeHeader, c);

    this.localRadio = new JRadioButton();
    this.localRadio.setActionCommand(ConnectionPanel.localEthernetCommand);
    this.localRadio.addActionListener(this);
    // Local mode is the starting choice, matching the disabled state given below to the IP, port
    // and login fields.
    this.localRadio.setSelected(true);
    c.insets = new Insets(0, 2, 2, 2);
    c.gridy = 2;
    c.gridwidth = 1;
    this.settingsPanel.add(this.localRadio, c);
    this.ethernetRadio = new JRadioButton();
    this.ethernetRadio.setActionCommand(ConnectionPanel.ethernetCommand);
    this.ethernetRadio.addActionListener(this);
    this.ethernetRadio.setSelected(false);
    c.gridy = 3;
    this.settingsPanel.add(this.ethernetRadio, c);

    JLabel localConnectionLabel = new JLabel(client.getMessages().getString(
        BundleKeys.LOCAL_ETHERNET_CONNECTION_HEADER));
    c.gridy = 2;
    c.gridx = 2;
    c.weightx = 100.0;
    this.settingsPanel.add(localConnectionLabel, c);
    JLabel ethernetConnectionLabel = new JLabel(client.getMessages().getString(
        BundleKeys.ETHERNET_CONNECTION_HEADER));
    c.gridy = 3;
    this.settingsPanel.add(ethernetConnectionLabel, c);

    //Remote connection panel (passive if "local" connection selected).
    JPanel panel = new JPanel(new GridBagLayout());
    c.gridy = 4;
    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets(6, 2, 2, 2);
    this.settingsPanel.add(panel, c);
    //UI: Ethernet Settings
    this.serverIpLabel = new JLabel(client.getMessages().getString(
        BundleKeys.SERVER_IP_ADDRESS_HEADER));
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(2, 2, 2, 8);
    panel.add(this.serverIpLabel, c);
    //UI: Server port
    this.serverPortLabel = new JLabel(client.getMessages().getString(
        BundleKeys.SERVER_PORT_HEADER));
    c.gridy = 2;
    panel.add(this.serverPortLabel, c);
    //UI: Server Secure port
    this.securePortLabel = new JLabel(client.getMessages().getString(
        BundleKeys.SECURE_PORT_HEADER));
    // The secure port goes in row 0, above the IP row (1) and the port row (2). Username and
    // password follow in rows 4 and 5.
    c.gridy = 0;
    panel.add(this.securePortLabel, c);
    //UI: Text fields for IP address.
    DigitsOnlyDocument doc1 = new DigitsOnlyDocument();
    DigitsOnlyDocument doc2 = new DigitsOnlyDocument();
    DigitsOnlyDocument doc3 = new DigitsOnlyDocument();
    DigitsOnlyDocument doc4 = new DigitsOnlyDocument();
    this.ipOctet1Field = new JTextField(doc1, "", 3);
    this.ipOctet2Field = new JTextField(doc2, "", 3);
    this.ipOctet3Field = new JTextField(doc3, "", 3);
    this.ipOctet4Field = new JTextField(doc4, "", 3);
    //Disable the fields in settings mode.
    this.ipOctet1Field.setEnabled(false);
    this.ipOctet2Field.setEnabled(false);
    this.ipOctet3Field.setEnabled(false);
    this.ipOctet4Field.setEnabled(false);
    //Set the color targets of the documents.
    doc1.setColorTarget(this.ipOctet1Field);
    doc2.setColorTarget(this.ipOctet2Field);
    doc3.setColorTarget(this.ipOctet3Field);
    doc4.setColorTarget(this.ipOctet4Field);
    //Set the targets for the focus advancement.
    doc1.setNextField(this.ipOctet2Field);
    doc2.setNextField(this.ipOctet3Field);
    doc3.setNextField(this.ipOctet4Field);
    // Focus moves octet 1 to 2 to 3 to 4 and then on to the connect button.
    doc4.setNextField(this.connectButton);
    //Key listeners for the navigation between the fields
    this.ipOctet1Field.addKeyListener(new FieldNavigationListener(this,
        this.ipOctet1Field, this.ipOctet2Field, null));
    this.ipOctet2Field.addKeyListener(new FieldNavigationListener(this,
        this.ipOctet2Field, this.ipOctet3Field, this.ipOctet1Field));
    this.ipOctet3Field.addKeyListener(new FieldNavigationListener(this,
        this.ipOctet3Field, this.ipOctet4Field, this.ipOctet2Field));
    this.ipOctet4Field.addKeyListener(new FieldNavigationListener(this,
        this.ipOctet4Field, null, ipOctet3Field));
    //Labels for the dots
    this.dotLabel1 = new JLabel(".");
    this.dotLabel2 = new JLabel(".");
    this.dotLabel3 = new JLabel(".");
    //Add the text fields to the overall panel
    c.gridy = 1;
    c.gridx = 2;
    c.insets = new Insets(2, 0, 2, 2);
    panel.add(this.ipOctet1Field, c);
    c.gridx = 4;
    panel.add(this.ipOctet2Field, c);
    c.gridx = 6;
    panel.add(this.ipOctet3Field, c);
    c.gridx = 8;
    panel.add(this.ipOctet4Field, c);
    //Add the dots between the fields
    c.gridx = 3;
    c.anchor = GridBagConstraints.SOUTH;
    c.insets = new Insets(0, 0, 2, 0);
    panel.add(this.dotLabel1, c);
    c.gridx = 5;
    panel.add(this.dotLabel2, c);
    c.gridx = 7;
    panel.add(this.dotLabel3, c);
    //Port field
    this.portField = new JTextField(5);
    this.portField.setEnabled(false);
    // Setting the minimum size to the preferred size stops GridBagLayout from shrinking the field
    // to its tiny minimum when the dialog is short of space.
    this.portField.setMinimumSize(this.portField.getPreferredSize());
    //Secure port field
    this.securePortField = new JTextField(5);
    // The secure port field is enabled here, and actionPerformed never changes it, so it stays
    // editable in local mode too.
    this.securePortField.setEnabled(true);
    this.securePortField.setMinimumSize(this.securePortField.getPreferredSize());
    c.insets = new Insets(2, 0, 2, 2);
    c.gridy = 2;
    c.gridx = 2;
    c.gridwidth = 8;
    c.anchor = GridBagConstraints.NORTHWEST;
    panel.add(this.portField, c);
    try{
      // A non-numeric config value, including an empty string, throws NumberFormatException and
      // falls back to VisualClient.defaultServerPort. Going through Integer.valueOf also
      // normalises the text, so "08080" is shown as "8080".
      this.portField.setText(Integer.valueOf(client.getConfig("default.server.port")).toString());
    }
    catch ( NumberFormatException nfe )
    {
      this.portField.setText(Integer.toString(VisualClient.defaultServerPort));
    }

    c.gridy = 0;
    panel.add(this.securePortField, c);
    try{
      // Same fallback for the secure port: text that is not an integer gives
      // VisualClient.defaultSecurePort.
      this.securePortField.setText(Integer.valueOf(client.getConfig("default.secure.port")).toString());
    }
    catch ( NumberFormatException nfe )
    {
      this.securePortField.setText(Integer.toString(VisualClient.defaultSecurePort));
    }
    
    // username and password fields
    this.usernameField = new JTextField(15);
    // Username and password start with a preset value and stay disabled until Ethernet mode is
    // chosen.
    this.usernameField.setText("admin");
    this.usernameField.setEnabled(false);
    this.usernameField.setMinimumSize(this.usernameField.getPreferredSize());
    c.insets = new Insets(2, 0, 2, 2);
    c.gridy = 4;
    c.gridx = 2;
    c.gridwidth = 8;
    c.anchor = GridBagConstraints.NORTHWEST;
    panel.add(this.usernameField, c);
    this.usernameLabel = new JLabel(client.getMessages().getString(BundleKeys.SERVER_USERNAME_HEADER));
    c.gridx = 1;
    panel.add(this.usernameLabel, c);
    
    this.passwordField = new JPasswordField(15);
    this.passwordField.setText("admin");
    this.passwordField.setEnabled(false);
    this.passwordField.setMinimumSize(this.passwordField.getPreferredSize());
    c.insets = new Insets(2, 0, 2, 2);
    c.gridy = 5;
    c.gridx = 2;
    c.gridwidth = 8;
    c.anchor = GridBagConstraints.NORTHWEST;
    panel.add(this.passwordField, c);
    this.passwordLabel = new JLabel(client.getMessages().getString(BundleKeys.SERVER_PASSWORD_HEADER));
    c.gridx = 1;
    panel.add(this.passwordLabel, c);    
    
    //Group the connection type radio buttons.
    ButtonGroup rbGroup = new ButtonGroup();
    rbGroup.add(this.ethernetRadio);
    rbGroup.add(this.localRadio);

    // UI: Connecting panel
    JLabel connectingLabel = new JLabel(client.getMessages().getString(BundleKeys.CONNECTING_TO_SERVER_HEADER));
    c.weightx = 100.0;
    c.weighty = 0.0;
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(4, 4, 10, 4);
    connectingPanel.add(connectingLabel, c);

    progressLabel = new JLabel(progressIcon);
    c.weighty = 100.0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.insets = new Insets(2, 15, 8, 15);
    connectingPanel.add(progressLabel, c);
    // The panel starts in settings mode; connect and cancelConnecting swap these two flags later.
    connectingPanel.setVisible(false);
    settingsPanel.setVisible(true);
  }

  /**
   * Returns the client connection.
   */
  public ClientConnection getConnection()
  {
    // May be null; abort and cancelConnecting both check for that before disconnecting.
    return this.connection;
  }

  /**
   * Text of the red status line: empty at first, then set by connect on bad input or by
   * executeCommand.
   */
  public String getStatus()
  {
    return statusLabel.getText();
  }

  //----------------------------- Methods to affect the appearance of the panel -------------------------------

  public void setEthernetMode(boolean isEth)
  {
    // doClick fires actionPerformed, which keeps the enabled state of the fields in step.
    if (isEth) {
      ethernetRadio.doClick();
      ethernetMode = true;
    } else {
      localRadio.doClick();
      ethernetMode = false;
    }
  }

  public void setIpAddress(String ip)
  {
    ipAddress = ip;
    if (ip == null)
      ip = "";
    // With returnDelims false, StringTokenizer skips empty tokens, so "10..5.7" fills only three
    // fields: 10, 5 and 7.
    StringTokenizer tokenizer = new StringTokenizer(ip, ".", false);
    byte i = 0;
    //Initialize the octet fields
    ipOctet1Field.setText("");
    ipOctet2Field.setText("");
    ipOctet3Field.setText("");
    ipOctet4Field.setText("");
    // Fill as many octets as you can.
    while (tokenizer.hasMoreTokens()) {
      String octet = tokenizer.nextToken();
      switch (i) {
      case 0:
        ipOctet1Field.setText(octet);
        break;
      case 1:
        ipOctet2Field.setText(octet);
        break;
      case 2:
        ipOctet3Field.setText(octet);
        break;
      case 3:
        ipOctet4Field.setText(octet);
        break;
      default:
        break;
      }
      i++;
    }
    // Ethernet mode is selected for any address other than the default one, and local mode for the
    // default. setEthernetMode then enables or disables the fields to match.
    setEthernetMode(!ConnectionPanel.defaultServerIp.equals(ip));
  }

  public String getIpAddress()
  {
    return ipAddress;
  }

  /**
   * Sets only the plain port field; the secure port field is left unchanged.
   */
  public void setPort(int port)
  {
    portField.setText(Integer.toString(port));
  }

  public int getPort()
  {
    // Integer.valueOf throws NumberFormatException if the field is empty or not numeric.
    return Integer.valueOf(portField.getText()).intValue();
  }

  //------------------------------- Implementation of ActionListener -------------------------------------------

  /**
   * Handles actionevents for the Settings Panel UI.
   */
  public void actionPerformed(ActionEvent evt)
  {
    // The Ethernet branch enables the address, port and login controls, and the local branch
    // disables exactly the same set. The secure port controls are touched by neither.
    if (ethernetCommand.equals(evt.getActionCommand())) {
      ethernetMode = true;
      serverIpLabel.setEnabled(true);
      dotLabel1.setEnabled(true);
      dotLabel2.setEnabled(true);
      dotLabel3.setEnabled(true);
      ipOctet1Field.setEnabled(true);
      ipOctet2Field.setEnabled(true);
      ipOctet3Field.setEnabled(true);
      ipOctet4Field.setEnabled(true);
      portField.setEnabled(true);
      serverPortLabel.setEnabled(true);
      usernameField.setEnabled(true);
      usernameLabel.setEnabled(true);
      passwordField.setEnabled(true);
      passwordLabel.setEnabled(true);
    } else if (localEthernetCommand.equals(evt.getActionCommand())) {
      ethernetMode = false;
      serverIpLabel.setEnabled(false);
      dotLabel1.setEnabled(false);
      dotLabel2.setEnabled(false);
      dotLabel3.setEnabled(false);
      ipOctet1Field.setEnabled(false);
      ipOctet2Field.setEnabled(false);
      ipOctet3Field.setEnabled(false);
      ipOctet4Field.setEnabled(false);
      portField.setEnabled(false);
      serverPortLabel.setEnabled(false);
      usernameField.setEnabled(false);
      usernameLabel.setEnabled(false);
      passwordField.setEnabled(false);
      passwordLabel.setEnabled(false);
    } else if (cancelCommand.equals(evt.getActionCommand())) {
      // Click of Cancel button
      cancelConnecting();
    } else if (connectCommand.equals(evt.getActionCommand())) {
      connect(true);
    }
  }

  /**
   * During an attempt, Cancel clears the flag, disconnects the client connection (only in the two
   * states checked) and the remote connection, and restores the settings view. It hides the dialog
   * rather than disposing it, so the dialog can be shown again with its input kept. With no
   * attempt running, it disposes the dialog.
   */
  private void cancelConnecting()
  {
    if (connecting) {
      connecting = false;
      if (connection != null
          && (connection.getConnectionState() == 1 || connection.getConnectionState() == 0)) {
        connection.disconnect();
      }
      if (remoteConnection != null)
        remoteConnection.disconnect();
      connectButton.setEnabled(true);
      settingsPanel.setVisible(true);
      connectingPanel.setVisible(false);
      //Resize and hide the window
      dialog.pack();
      dialog.setVisible(false);
    } else {
      dialog.dispose();
    }
  }

  /**
   * Local mode uses the default address and keeps VisualClient.defaultServerPort; the port field
   * is read only in Ethernet mode. The input check only tests that each octet and the port parse
   * as integers. For example, octets "10", "0", "0" and "" make Integer.valueOf("") throw, so
   * ipAddress becomes null, the status line shows IP_ADDRESS_INCORRECT and nothing starts.
   */
  public void connect(boolean interactive)
  {
    int port = VisualClient.defaultServerPort;

    if (this.localRadio.isSelected()) {
      ipAddress = ConnectionPanel.defaultServerIp;
    }
    else {
        ipAddress = ipOctet1Field.getText() + '.' + ipOctet2Field.getText() + '.'
                + ipOctet3Field.getText() + '.' + ipOctet4Field.getText();
        //Check the IP validity
        try {
          // The parsed values are thrown away; these calls are there only to throw on text that is
          // not numeric.
          Integer.valueOf(ipOctet1Field.getText());
          Integer.valueOf(ipOctet2Field.getText());
          Integer.valueOf(ipOctet3Field.getText());
          Integer.valueOf(ipOctet4Field.getText());
          port = Integer.valueOf(this.portField.getText()).intValue();
        } catch (Exception ignored) {
          ipAddress = null;
          this.statusLabel.setText(client.getMessages().getString(BundleKeys.IP_ADDRESS_INCORRECT));
        }
      }

    if (ipAddress != null) {
      // Disabling Connect blocks a second attempt while this one runs, and the connecting view
      // replaces the settings view.
      connectButton.setEnabled(false);
      settingsPanel.setVisible(false);
      connectingPanel.setVisible(true);
      //Resize and re-place the window
      dialog.pack();
      // The dialog is centred again over its owner because pack changed its size for the
      // connecting view.
      dialog.setLocationRelativeTo(dialog.getOwner());

      // Started with start(), so connect returns at once and the Swing event thread stays free
      // while the attempt runs.
      new ConnectionWatcher(this, "Try connections", interactive, port).start();
    }
  }

  /**
  * Notification about a disconnect launched before, the connection is being disconnected.
  */
  public void onDisconnected()
  {
      // The client switches to the not-connected title and view only if the remote connection reports that
      // it is no longer connected.
      if ( !this.remoteConnection.isConnected() ) {
          // This check reads remoteConnection without a null test, so the callback needs a remote
          // connection to be set before it is called.
          this.client.setTitleNotConnected();
          this.client.showDisconnected();
      }
  }

  /**
   * Closes the panel and the connection.
   */
  final void abort()
  {
    // Disconnects any client connection, then goes through close(false). close still sets the
    // connected title and view, only with showAppManager false.
    if (this.connection != null) {
      this.connection.disconnect();
    }
    this.close(false);
  }

  /**
   * Closes the panel and lets the client show the connected state.
   */
  private void close(boolean showAppManager)
  {
    // Clears the attempt flag, updates the client's title and view, then disposes the dialog
    // instead of hiding it as cancelConnecting does.
    connecting = false;
    this.client.setTitleConnected();
    this.client.showConnected(showAppManager);
    dialog.dispose();
  }

  //-------------------- Implementation of SessionListener ---------------------------------------

  /**
   * The connection is established; the panel is closed.
   */
  public void onConnected()
  {
    // A finished connection closes the panel with showAppManager true, the only path here that
    // passes true.
    close(true);
  }

  //--------------- Implementation of WindowListener ---------------------

  public void windowOpened(WindowEvent evt)
  {
    //No action
  }

  /**
   * Left empty, so closing the window neither cancels a running attempt nor disconnects. What
   * happens to the dialog depends on its default close operation.
   */
  public void windowClosing(WindowEvent evt)
  {
    //No action
  }

  public void windowClosed(WindowEvent evt)
  {
    //No action
  }

  public void windowIconified(WindowEvent evt)
  {
    //No action
  }

  public void windowDeiconified(WindowEvent evt)
  {
    //No action
  }

  public void windowActivated(WindowEvent evt)
  {
    //No action
  }

  public void windowDeactivated(WindowEvent evt)
  {
    //No action
  }

  public void executeCommand(final Command com)
  {
    // The panel does not act on commands; it only reports the command type in the status line and
    // ignores the command itself.
    statusLabel.setText("Unexpected command (type=" + com.getType() + ") arrived. Ignoring");
  }

  public RemoteConnection getRemoteConnection()
  {
    // Returns the remote connection field, which cancelConnecting and onDisconnected also use; it
    // may be null.
    return remoteConnection;
  }
}
