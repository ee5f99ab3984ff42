/*
 * Holds the resource-bundle keys that the visual client passes to
 * client.getMessages().getString(key) to fetch the texts of window titles, menus, buttons, labels
 * and dialog messages. Each constant's value is the same string as its name, so the bundle must
 * hold an entry under exactly that string, and changing a value without changing the bundle breaks
 * the lookup. The class has only public static final String fields and no methods. The banner
 * comments group the keys by the part of the interface that uses them.
 */
package com.welvibex.uploader.client.visualclient;

/**
 * Statics for bundle keys.
 */
public class BundleKeys
{
    //============================ General title string ============================
  public static final String MAIN_WINDOW_TITLE = "MAIN_WINDOW_TITLE";

    // ============================ General button texts ============================
  public static final String GENERAL_OK = "GENERAL_OK";

    // ============================ Main menu ============================
  public static final String MAIN_MENU_FILE = "MAIN_MENU_FILE";
  public static final String MAIN_MENU_FILE_EXIT = "MAIN_MENU_FILE_EXIT";
  public static final String MAIN_MENU_FILE_EXIT_DESCR = "MAIN_MENU_FILE_EXIT_DESCR";

    // ============================ Connection dialog ============================
  public static final String CONNECTION_DIALOG_HEADER = "CONNECTION_DIALOG_HEADER";
  /**
   * ConnectionPanel shows this key's text on its connect button. CANCEL_BUTTON labels the button
   * that hides the dialog during an attempt and disposes it otherwise.
   */
  public static final String CONNECT_BUTTON = "CONNECT_BUTTON";
  public static final String DISCONNECT_BUTTON = "DISCONNECT_BUTTON";
  public static final String CANCEL_BUTTON = "CANCEL_BUTTON";
  /**
   * ConnectionPanel uses this key for the plain header label above the local and Ethernet radio
   * buttons, not for a button.
   */
  public static final String CONNECTION_TYPE_BUTTON = "CONNECTION_TYPE_BUTTON";
  public static final String ETHERNET_CONNECTION_HEADER = "ETHERNET_CONNECTION_HEADER";
  /**
   * Labels the radio button that is selected when the panel is built. Choosing it makes
   * ConnectionPanel use its fixed default server address and disables the IP, port and login
   * fields.
   */
  public static final String LOCAL_ETHERNET_CONNECTION_HEADER = "LOCAL_ETHERNET_CONNECTION_HEADER";
  /**
   * Heads the row of four octet fields with dots between them, which are enabled only in Ethernet
   * mode.
   */
  public static final String SERVER_IP_ADDRESS_HEADER = "SERVER_IP_ADDRESS_HEADER";

    // ============================ Main Window ============================
  public static final String STATE_CONNECTED = "STATE_CONNECTED";
  public static final String STATE_NOT_CONNECTED = "STATE_NOT_CONNECTED";
  public static final String NOT_DEFINED = "NOT_DEFINED";
  public static final String BROWSE_BUTTON = "BROWSE_BUTTON";
  public static final String ERROR_COULD_NOT_GET_VERSION = "ERROR_COULD_NOT_GET_VERSION";
  public static final String UPLOAD_CURRENT_FILE_BUTTON = "UPLOAD_CURRENT_FILE_BUTTON";
  public static final String SERVER_REBOOT_BUTTON = "SERVER_REBOOT_BUTTON";

    // ============================ General button texts ============================
  public static final String GENERAL_YES = "GENERAL_YES";
  public static final String GENERAL_NO = "GENERAL_NO";

    // ============================ Dialog messages ============================
  public static final String FWF_FILE_DESCRIPTION = "FWF_FILE_DESCRIPTION";
  public static final String REBOOT_APPLICATION_WARNING_DESCRIPTION =
      "REBOOT_APPLICATION_WARNING_DESCRIPTION";
  public static final String REBOOT_APPLICATION_WARNING_TITLE =
      "REBOOT_APPLICATION_WARNING_TITLE";
  public static final String UPLOAD_FILE_NAME_ON_SERVER_NOT_DEFINED =
      "UPLOAD_FILE_NAME_ON_SERVER_NOT_DEFINED";
  public static final String ERROR_COULD_NOT_UPLOAD_PROJECT = "ERROR_COULD_NOT_UPLOAD_PROJECT";
  public static final String CHOOSE_FWF_PROJECT_TO_UPLOAD_BUTTON =
      "CHOOSE_FWF_PROJECT_TO_UPLOAD_BUTTON";

  public static final String SERVER_PORT_HEADER = "SERVER_PORT_HEADER";
  /**
   * Labels the secure port field, which stays enabled in both connection modes, unlike the port
   * field under SERVER_PORT_HEADER.
   */
  public static final String SECURE_PORT_HEADER = "SECURE_PORT_HEADER";  
  /**
   * Shown above the progress icon once ConnectionPanel swaps its settings view for the connecting
   * view.
   */
  public static final String CONNECTING_TO_SERVER_HEADER = "CONNECTING_TO_SERVER_HEADER";
  /**
   * Written into ConnectionPanel's red status line when an octet or the port does not parse as an
   * integer; no connection attempt starts then.
   */
  public static final String IP_ADDRESS_INCORRECT = "IP_ADDRESS_INCORRECT";

  public static final String FWL_SERVER_VERSION_LABEL = "FWL_SERVER_VERSION_LABEL";
  public static final String APPLICATION_TYPE_LABEL = "APPLICATION_TYPE_LABEL";
  public static final String APPLICATION_VERSION_LABEL = "APPLICATION_VERSION_LABEL";
  public static final String FIRMWARE_VERSION_LABEL = "FIRMWARE_VERSION_LABEL";

  public static final String LOCAL_PANEL_HEADER = "LOCAL_PANEL_HEADER";
  public static final String REMOTE_PANEL_HEADER = "REMOTE_PANEL_HEADER";

  public static final String LOCAL_FWL_FILE_PATH = "LOCAL_FWL_FILE_PATH";
  public static final String FWL_FILE_IS_NOT_A_FWF_FILE = "FWL_FILE_IS_NOT_A_FWF_FILE";
  public static final String FWF_UPLOADED_SUCCESSFULLY = "FWF_UPLOADED_SUCCESSFULLY";

  public static final String FIRMWARE_TYPE_LABEL = "FIRMWARE_TYPE_LABEL";

  /**
   * Both values keep the trailing underscore of their names, so any bundle entry read through
   * these constants must carry it too.
   */
  public static final String FW_VERSION_DESCRIPTION_ = "FW_VERSION_DESCRIPTION_";
  public static final String APPLICATION_TYPE_ = "APPLICATION_TYPE_";

  public static final String FWL_CLIENT_VERSION = "FWL_CLIENT_VERSION";
  public static final String COPYRIGHT_INFORMATION = "COPYRIGHT_INFORMATION";

  public static final String MAIN_MENU_ABOUT = "MAIN_MENU_ABOUT";

  public static final String ERROR_DIALOG_TITLE = "ERROR_DIALOG_TITLE";

  public static final String NO_FWFFILE_SELECTED = "NO_FWFFILE_SELECTED";

  public static final String REBOOT_DIALOG_TITLE = "REBOOT_DIALOG_TITLE";
  public static final String REBOOT_DIALOG_REBOOTING_APPLICATION =
      "REBOOT_DIALOG_REBOOTING_APPLICATION";

  public static final String APPLICATION_REBOOT_FAILED_DESCRIPTION =
      "APPLICATION_REBOOT_FAILED_DESCRIPTION";
  public static final String CONNECTED_TO_APPLICATION_WHEN_FWLSERVER_EXPECTED_TITLE =
      "CONNECTED_TO_APPLICATION_WHEN_FWLSERVER_EXPECTED_TITLE";
  public static final String CONNECTED_TO_APPLICATION_WHEN_FWLSERVER_EXPECTED_DESCRIPTION =
      "CONNECTED_TO_APPLICATION_WHEN_FWLSERVER_EXPECTED_DESCRIPTION";
  public static final String APPLICATION_REBOOT_FAILED_TITLE =
      "APPLICATION_REBOOT_FAILED_TITLE";
  public static final String CONNECTION_DENIED_BY_APPLICATION_TITLE =
                  "CONNECTION_DENIED_BY_APPLICATION_TITLE";
  public static final String CONNECTION_TIMEOUT_FAILED = "CONNECTION_TIMEOUT_FAILED";

  public static final String CONNECTION_DENIED_BY_APPLICATION_DESCRIPTION =
                  "CONNECTION_DENIED_BY_APPLICATION_DESCRIPTION";
  public static final String CONNECTION_FAILED_TIMEOUT_DESCRIPTION =
      "CONNECTION_FAILED_TIMEOUT_DESCRIPTION";

  public static final String UNKNOWN_APPLICATION_TITLE =
                                             "UNKNOWN_APPLICATION_TITLE";
  public static final String UNKNOWN_APPLICATION_DESCRIPTION =
                                             "UNKNOWN_APPLICATION_DESCRIPTION";
  public static final String UNKNOWN_FIRMWARE_TITLE = "UNKNOWN_FIRMWARE_TITLE";
  public static final String UNKNOWN_FIRMWARE_DESCRIPTION =
                                             "UNKNOWN_FIRMWARE_DESCRIPTION";
  /**
   * These two keys label the username and password fields. ConnectionPanel presets those fields
   * and enables them only in Ethernet mode.
   */
  public static final String SERVER_USERNAME_HEADER =
      "SERVER_USERNAME_HEADER";
  public static final String SERVER_PASSWORD_HEADER =
      "SERVER_PASSWORD_HEADER";
  
  public static final String SD_CARD_NOT_WORKING_PROPERLY = "SD_CARD_NOT_WORKING_PROPERLY";
}
