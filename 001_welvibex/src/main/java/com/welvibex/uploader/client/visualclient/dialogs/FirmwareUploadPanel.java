/*
 * Builds a four-step wizard panel (connect, browse, reboot, upload) with the remote and local info
 * views side by side, and routes each button through actionPerformed by its action command.
 * Browsing loads and checks a firmware archive into firmwareArchive and firmwareInfo, and those
 * fields later decide whether upload is enabled. Upload first sends a status check whose
 * FileCopyListener schedules uploadFileToServer on the event thread; ProjectUploadListener may
 * then call rebootAfterUpload, whose errors disconnect through RebootErrorListener. Rebooting from
 * the offline session sets fwlServerExpected, which setConnected reads and clears on the next
 * connection change.
 */
package com.welvibex.uploader.client.visualclient.dialogs;

import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.EncryptedZipReader;
import com.welvibex.uploader.client.connection.RemoteConnection;
import com.welvibex.uploader.client.upload.RebootCommand;
import com.welvibex.uploader.client.upload.StatusCheckCommand;
import com.welvibex.uploader.client.upload.StopFwlCommand;
import com.welvibex.uploader.client.upload.UploadFileCommand;
import com.welvibex.uploader.client.upload.UploadFwfCommand;
import com.welvibex.uploader.client.visualclient.MessageDialog;
import com.welvibex.uploader.client.visualclient.RebootDialog;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandFormatException;
import com.welvibex.uploader.command.CommandListener;
import com.welvibex.uploader.command.DataChunk;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This panel shows the wizard and the current state of the local and remote
 * information.
 */
public class FirmwareUploadPanel extends JPanel implements ActionListener {
    /**
     * Pixel gap between each step button's number icon and its label, applied in setStepIcon.
     */
    private static final int ICON_TEXT_GAP = 10;

    /**
     * Every enabled and disabled step icon is loaded from the system class path when the class
     * initialises, and setStepIcon pairs them by step number.
     */
    public final static Icon step1Icon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_1.png"));
    
    public final static Icon step2Icon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_2.png"));
    
    public final static Icon step3Icon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_3.png"));
    
    public final static Icon step4Icon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_4.png"));

    public final static Icon step1DisabledIcon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_1_disabled.png"));
    
    public final static Icon step2DisabledIcon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_2_disabled.png"));
    
    public final static Icon step3DisabledIcon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_3_disabled.png"));

    public final static Icon step4DisabledIcon = new ImageIcon(ClassLoader.getSystemResource("images/icon_step_4_disabled.png"));

    /**
     * Supplies the session, configuration, localized messages and frame; package access lets the
     * listener classes in this package reach it.
     */
    VisualClient client;

    /**
     * Action command strings that actionPerformed compares against to tell the buttons apart.
     */
    private static final String UPLOAD_COMMAND = "cupl";
    private static final String REBOOT_COMMAND = "csrbt";
    private static final String CONNECT_COMMAND = "conn";
    private static final String BROWSE_COMMAND = "brw";
    private static final String FEM_COMMAND = "fem";

    private JPanel remotePanel;
    private JPanel localPanel;
    private FirmwareInfoPanel localView;
    private ApplicationInfoPanel remoteView;
    
    private JLabel statusLabel;
    private JButton connectButton;
    private JButton rebootButton;
    private JButton browseButton;
    private JButton uploadButton;
    private JPanel contentPanel;

    private JFileChooser chooser;
    private JFileChooser fileChooser;

    private boolean pending;
    
    /**
     * Archive from the last successful load, or null; loadFirmware closes it after reading but
     * keeps the reference, and its getFile() gives the path that upload sends.
     */
    private EncryptedZipReader firmwareArchive;
    
    /**
     * Properties read from the archive's firmware_info entry, plus the archive itself under
     * "firmware.file.selected", as passed to the local view.
     */
    private Map firmwareInfo;

    /**
     * This parameter is set to <tt>true</tt> if a reboot command has been
     * sent to the SPI. On reconnect, the application must check if the
     * reboot operation has succeeded and a fwlServer is found if SCE is connected
     * in programming mode.
     */
    private boolean fwlServerExpected = false;

    public FirmwareUploadPanel(VisualClient client) {
        // The command bar lands in row 2 and the content panel in row 3, because gridy starts at 1
        // and is incremented before each add; only the content row gets vertical weight.
        super(new GridBagLayout());

        this.client = client;

        pending = false;

        // Command bar
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 100.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);

        JPanel commandBarPanel = new JPanel(new GridBagLayout());
        gbc.gridy++;
        gbc.insets = new Insets(2, 2, 2, 2);
        super.add(commandBarPanel, gbc);

        contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(null);
        gbc.gridy++;
        gbc.weighty = 100.0;
        gbc.fill = GridBagConstraints.BOTH;
        super.add(contentPanel, gbc);
    
        Font font = new Font("Verdana", Font.BOLD, 12 ); 

        // Local side panel
        localPanel = new JPanel(new GridBagLayout());
        TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), client.getMessages().getString("LOCAL_PANEL_HEADER"));
        tb.setTitleFont( font);
        localPanel.setBorder(tb);

        // Remote side panel
        remotePanel = new JPanel(new GridBagLayout());
        tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), client.getMessages().getString("REMOTE_PANEL_HEADER"));
        tb.setTitleFont(font);
        remotePanel.setBorder(tb);

        // Remote panel in column 1 and local panel in column 2 with equal horizontal weight, so
        // the two halves split the width.
        gbc.weightx = 50.0;
        gbc.weighty = 100.0;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        contentPanel.add(remotePanel, gbc);       
        
        gbc.gridx++;
        contentPanel.add(localPanel, gbc);

        remoteView = new ApplicationInfoPanel(client);
        localView = new FirmwareInfoPanel(client);

        // One constraints object serves both views because GridBagLayout copies the constraints
        // when a component is added.
        gbc.weightx = 100.0;
        gbc.weighty = 100.0;
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 10;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        remotePanel.add(remoteView, gbc);
        localPanel.add(localView, gbc);
        

        // Connect Button
        gbc.weightx = 0.0;
        // Buttons are placed left to right in columns 1 to 4 of the command bar, in wizard step
        // order, with no stretch.
        gbc.weighty = 0.0;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        connectButton = new JButton(client.getMessages().getString("CONNECT_BUTTON"));
        connectButton.addActionListener(this);
        connectButton.setActionCommand(CONNECT_COMMAND);
        setStepIcon(connectButton, 1);
        
        commandBarPanel.add(connectButton, gbc);

        // Browse button
        gbc.gridx++;
        browseButton = new JButton(client.getMessages().getString("BROWSE_BUTTON"));
        browseButton.addActionListener(this);
        browseButton.setActionCommand(BROWSE_COMMAND);
        setStepIcon(browseButton, 2);
        commandBarPanel.add(browseButton, gbc);

        // Reboot Button
        gbc.gridx++;
        rebootButton = new JButton(client.getMessages().getString("SERVER_REBOOT_BUTTON"));
        rebootButton.addActionListener(this);
        rebootButton.setActionCommand(REBOOT_COMMAND);
        setStepIcon(rebootButton, 3);
        commandBarPanel.add(rebootButton, gbc);
        
        // Upload button
        gbc.gridx++;
        uploadButton = new JButton(client.getMessages().getString("UPLOAD_CURRENT_FILE_BUTTON"));
        uploadButton.addActionListener(this);
        uploadButton.setActionCommand(UPLOAD_COMMAND);
        setStepIcon(uploadButton, 4);
        commandBarPanel.add(uploadButton, gbc);
        // Reset button state
        resetState();
    }
    
    public ApplicationInfoPanel getRemoteView() {
        return remoteView;
    }
    
    /**
     * A step outside 1 to 4 matches no case, so both icons are set to null and the button shows
     * its text only.
     */
    public static void setStepIcon(JButton button, int step) {
        button.setIconTextGap(ICON_TEXT_GAP);
        
        Icon icon = null;
        Icon disabledIcon = null;
        switch (step) {
        case 1:
            icon = step1Icon;
            disabledIcon = step1DisabledIcon;
            break;
            
        case 2:
            icon = step2Icon;
            disabledIcon = step2DisabledIcon;
            break;
        case 3:
            icon = step3Icon;
            disabledIcon = step3DisabledIcon;
            break;
            
        case 4:
            icon = step4Icon;
            disabledIcon = step4DisabledIcon;
            break;
        }
        button.setIcon(icon);
        button.setDisabledIcon(disabledIcon);
    }
    
    public void updateRemoteInfo(Map loadedInfo) {
        remoteView.update(loadedInfo);
    }

    
    public void updateLocalInfo(Map loadedInfo) {
        localView.update(loadedInfo);
    }

    /**
     * Wraps the message in a JLabel so its font can be set; a JLabel renders the text as HTML when
     * it begins with "<html>". The dialog is modal over the client frame.
     */
    public void showError(String errorMessage) {
        JLabel label = new JLabel(errorMessage);

        // Set the font of the status label
        label.setFont(new Font("Verdana", Font.PLAIN, 11));
        JOptionPane.showMessageDialog(client.getFrame(), label,
                client.getMessages().getString("ERROR_DIALOG_TITLE"),
                JOptionPane.CLOSED_OPTION, MessageDialog.crossIcon);
    }

    /**
     * Exactly one branch runs per event, chosen by the action command string set on the button.
     */
    public void actionPerformed(ActionEvent e) {
        
        // Closing an offline session or stopping a state-2 session each suppress the connect
        // dialog, so one click either ends what is open or opens the dialog, never both.
        if ( CONNECT_COMMAND.equals(e.getActionCommand())) {
            // Before we show the connect dialog, the offline session must be closed
            boolean showDialog = true;
            if (client.isOfflineSessionActive()) {
                showDialog = false;
                client.closeOfflineSession();
            }
            // If the button was pressed when the FWL server session (type 2) is active, it is stopped.
            if (client.getSession() != null && client.getSession().getConnectionState() == 2) {
                showDialog = false;
                StopFwlCommand stop = new StopFwlCommand(client.getSession());
                client.getSession().handleCommand(stop);
            }
            if (showDialog) {
                // Otherwise we toggle the connection dialog
                client.showConnectDialog(false);
            }
        }

        
        else if ( BROWSE_COMMAND.equals(e.getActionCommand())) {
            
            // A cancelled chooser gives null, which loadFirmware rejects after disabling upload;
            // focus moves on to the reboot button, the next step, only after a successful load.
            File newProject = chooseFirmwareFile();
            if (loadFirmware(newProject)) {
                // Request focus
                rebootButton.requestFocusInWindow();
            }
        }
        
        else if ( UPLOAD_COMMAND.equals(e.getActionCommand())) {
            
            // Without a state-2 session the connect dialog is shown first; the state is checked
            // again afterwards, so the upload goes ahead only if such a session exists at that
            // point.
            if (client.getSession() == null || client.getSession().getConnectionState() != 2) {
                client.showConnectDialog(false);
            }
            if (client.getSession() != null && client.getSession().getConnectionState() == 2) {
                // Pressing upload before any firmware was loaded does nothing.
                if (firmwareArchive == null) {
                    // File was not selected
                    return;
                }
                // Get the file that was selected                
                final File selectedFile = firmwareArchive.getFile();                
                // Registered with the session's executor before execute, so the replies reach
                // FileCopyListener, which carries the selected file on to the upload.
                Command cmd = new StatusCheckCommand(client.getSession());
                cmd.setCommandListener(new FileCopyListener(this, selectedFile));
                client.getSession().getExecutor().registerCommand(cmd);
                try {
                    cmd.execute();
                } catch (CommandFormatException ex) {                    
                    // If the command cannot be formatted, the connection is dropped and no upload
                    // starts.
                    client.disconnect();
                    return;
                }
            }
        }
        
        else if (REBOOT_COMMAND.equals(e.getActionCommand())) {
            // With an offline session, the user must confirm, and RebootDialog then runs; on
            // success the panel expects a programming-mode server on the next connect. Without
            // one, the click only calls closeOfflineSession.
            if (client.isOfflineSessionActive()) {
                
                ConfirmDialog confirm = new ConfirmDialog(
                        client, 
                        client.getMessages().getString("REBOOT_APPLICATION_WARNING_TITLE"),
                        client.getMessages().getString("REBOOT_APPLICATION_WARNING_DESCRIPTION"),
                        client.getMessages().getString("GENERAL_YES"),
                        client.getMessages().getString("GENERAL_NO"));
                confirm.setVisible(true);
                
                if (confirm.isConfirmed()) {
                    // Disabled before the reboot starts so it cannot be clicked twice;
                    // setConnected sets it again on the next connection change.
                    rebootButton.setEnabled(false);
                    
                    RemoteConnection session = client.getOfflineSession();                    
                    if (session != null) {
                        RebootDialog reboot = new RebootDialog(client, session);
                        reboot.show();
                        // isFinished after show returns decides between expecting the
                        // programming-mode server and reporting failure.
                        if (reboot.isFinished()) {
                            // Set the local boolean in order to remember that a switch
                            // to programming mode was done.
                            markFwlServerExpected();
                            
                            // Show the connect dialog after closing the reboot dialog
                            client.showConnectDialog(true);
                        } else {
                            // The same failure message is shown whether the reboot did not finish
                            // or no offline session was found.
                            new MessageDialog(
                                    client, 
                                    client.getFrame(),
                                    MessageDialog.crossIcon,
                                    client.getMessages().getString("APPLICATION_REBOOT_FAILED_TITLE"),
                                    client.getMessages().getString("APPLICATION_REBOOT_FAILED_DESCRIPTION"),
                                    client.getMessages().getString("GENERAL_OK")
                            ).setVisible(true);
                        }
                    } else {
                        new MessageDialog(
                                client, 
                                client.getFrame(),
                                MessageDialog.crossIcon,
                                client.getMessages().getString("APPLICATION_REBOOT_FAILED_TITLE"),
                                client.getMessages().getString("APPLICATION_REBOOT_FAILED_DESCRIPTION"),
                                client.getMessages().getString("GENERAL_OK")
                        ).setVisible(true);
                    }
                }
            } else {
                client.closeOfflineSession();
            }
        }
        
    }

    /**
     * Store a boolean that indicates that an fwlServer on the SPI is expected
     * as a result of a succesfull reboot operation.
     */
    private void markFwlServerExpected() {
        fwlServerExpected = true;        
    }
    
    /**
     * Clear the boolean once the connection state has been applied.
     */
    private void clearFwlServerExpected() {
        fwlServerExpected = false;
    }
    
    /**
     * Return the connect button in order to set the current connection state.
     * @return the connect button
     */
    public JButton getConnectButton() {
        return connectButton;
    }

    /**
     * Returns true only when the file exists, opens as an archive, passes the encryption rule and
     * has the fields UploadFwfCommand requires in firmware_info. Upload is disabled on entry and
     * enabled again only on success while connected. Once a non-null file is given, the earlier
     * selection is dropped even if loading then fails.
     */
    private boolean loadFirmware(File newFirmware)  {
        
        uploadButton.setEnabled(false);
        
        if (newFirmware == null) {
            return false;
        }

        firmwareArchive = null;
        firmwareInfo = null;
        boolean loaded = false;
        
        try {
            // A missing file skips reading and leaves firmwareInfo null for the field check below.
            if (newFirmware != null && newFirmware.exists()) {  
                
                // An unset or blank setting becomes "true", so unencrypted archives are rejected
                // unless the setting holds some other non-blank value such as "false".
                String encryptedOnly = client.getConfig("fwl.accept.encrypted.only");
                
                if (encryptedOnly == null || encryptedOnly.trim().length() == 0) {
                    encryptedOnly = "true";
                }
                
                firmwareArchive = new EncryptedZipReader(newFirmware);                
                if (!firmwareArchive.isEncrypted()) {
                    if ("true".equalsIgnoreCase(encryptedOnly)) {
                        // Thrown inside the try so that the catch shows the same not-a-FWF error
                        // as any other load failure.
                        throw new ZipException("Only encrypted FWF files are supported");
                    }
                }
                // Find firmware info (compatibility, project info, etc.)                
                firmwareInfo = VisualClient.readProperties(firmwareArchive.openEntry("firmware_info"));                
            }
            
            
            if (!UploadFwfCommand.hasRequiredFields(firmwareInfo)) {
                
                showError(client.getMessages().getString("FWL_FILE_IS_NOT_A_FWF_FILE"));
                return false;
            }
            
            
            // Enabled only if already connected; otherwise setConnected enables it later, since
            // firmwareArchive stays set.
            uploadButton.setEnabled(client.isConnected());
            
            // Puts the archive into the map so that the local view gets it together with the
            // properties.
            firmwareInfo.put("firmware.file.selected", firmwareArchive);
            updateLocalInfo(firmwareInfo);
            loaded = true;
            
            return true;
            
        } catch (Exception e) {
            // Any exception, for example from openEntry or readProperties, ends in this one error
            // and a false result.
            showError(client.getMessages().getString("FWL_FILE_IS_NOT_A_FWF_FILE"));
        } finally {
            // The archive is always closed, but kept as the selection when it was loaded
            if (firmwareArchive != null) {
                // The local copy lets firmwareArchive be cleared on failure while the archive is
                // still closed; this block also runs after the return true in the try.
                EncryptedZipReader archive = firmwareArchive;
                if (!loaded) {
                    firmwareArchive = null;
                }
                archive.close();
            }
        }
        return false;
    }


    /**
     * Choose a FWF file name and return it.
     */
    private File chooseFirmwareFile() {
        // The chooser and its .fwf filter are built on first use and then reused, so later dialogs
        // keep the directory the user last moved to.
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            ExtensionFileFilter filter = new ExtensionFileFilter(this, "fwf", client.getMessages().getString("FWF_FILE_DESCRIPTION"));
            fileChooser.addChoosableFileFilter(filter);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            
            // Set current directory
            fileChooser.setCurrentDirectory(new File("."));            
        }
        int returnVal = fileChooser.showDialog(this, client.getMessages().getString("CHOOSE_FWF_PROJECT_TO_UPLOAD_BUTTON"));
        // Cancel or closing the dialog gives null, which loadFirmware treats as no selection.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        } else {
            return null;
        }
    }

    
    /**
     * Send the fwf file to the server.
     * @param selectedFile the file to upload
     * @return <tt>true</tt> if the upload succeeded
     */
    boolean uploadFileToServer(File selectedFile, boolean rebootOnSuccess) {
        // Builds two chunks, the host path and the server target directory, each as DataChunk(0,
        // byte length, UTF-8 bytes). It then runs the upload through a ProgressDialog with a
        // ProjectUploadListener. A null file returns false without sending anything.
        boolean success = false;
        try {
            if (selectedFile != null) {
                
                // Sends the archive from the last load, not selectedFile itself; actionPerformed
                // takes selectedFile from firmwareArchive.getFile(), so both name the same file.
                Command uploadCommand = new UploadFileCommand(client.getSession(), firmwareArchive);

                List list = new ArrayList();
                
                // Setup upload data
                
                // Field 0: Real file path on host
                byte[] filePathBytes = selectedFile.getPath().getBytes("UTF-8");
                // A path such as "C:\fw\app.fwf" encodes to 13 ASCII bytes, giving a chunk of
                // length 13.
                list.add(new DataChunk(0, filePathBytes.length, filePathBytes));
                
                // Field 1: Target directory on the server
                String targetDir = client.getConfig("fwl.project.default.dir.on.server");
                // A missing or blank setting falls back to the server root "/", so this chunk is
                // never empty.
                if (targetDir == null || targetDir.trim().length() == 0) {
                    targetDir = "/";
                }
                if (targetDir != null && targetDir.trim().length() != 0) {
                    byte[] targetDirBytes = targetDir.getBytes("UTF-8");
                    list.add(new DataChunk(0, targetDirBytes.length, targetDirBytes));
                    
                    uploadCommand.setParameters(list);                

                    // rebootOnSuccess decides whether a successful upload goes on to the reboot
                    // step in rebootAfterUpload.
                    CommandListener listener = new ProjectUploadListener(this, rebootOnSuccess);
                    
                    // The command's state is read as soon as this constructor returns, and that
                    // state alone decides the return value.
                    new ProgressDialog(client, client.getFrame(), uploadCommand, listener, client.getMessages().getString("FWF_UPLOADED_SUCCESSFULLY"), null);
                    
                    // An error state triggers abort; a format failure during abort is printed and
                    // shown, and either way the method returns false.
                    if (uploadCommand.getState() == Command.STATE_ERROR) {
                        // Error
                        try {
                            uploadCommand.abort();
                        } catch (CommandFormatException e1) {                        
                            e1.printStackTrace();
                            showError(e1.getMessage());
                        }
                    }
                    else {
                        // Any state other than STATE_SUCCESS also gives false.
                        success = uploadCommand.getState() == Command.STATE_SUCCESS;
                    }
                }
                else {
                    showError(client.getMessages().getString("UPLOAD_FILE_NAME_ON_SERVER_NOT_DEFINED"));
                }
            }
        } catch (UnsupportedEncodingException e) {            
            // Every Java platform must support UTF-8, so this path is not expected to run.
            e.printStackTrace();
            showError(e.getMessage());
        } 
        
        return success;
    }

    /**
     * Return the last part of a path name as a file name, without separators
     * @param filePath a file name in the form file system, e.g. "C:\Windows\subdir\mystuff.docx"
     * @return the file name without slashes or backslashes, e.g. "mystuff.docx" 
     */
    private String getFileName(String filePath) {
        // A backslash is searched for first, and a slash only if none is found: "a\b/c.txt" gives
        // "b/c.txt", "/x/y.bin" gives "y.bin", and a name without separators comes back unchanged.
        int pos = filePath.lastIndexOf('\\');
        if (pos == -1) {
            pos = filePath.lastIndexOf('/');
        }
        if (pos >= 0) {
            return filePath.substring(pos + 1, filePath.length());
        } else {
            return filePath;
        }
    }
    
    private String getParentPath(String filePath) {
        // Uses the same separator search as getFileName: "/x/y.bin" gives "/x", "/y.bin" gives an
        // empty string, and a path without separators is returned whole.
        int pos = filePath.lastIndexOf('\\');
        if (pos == -1) {
            pos = filePath.lastIndexOf('/');
        }
        if (pos >= 0) {
            return filePath.substring(0, pos);
        } else {
            return filePath;
        }
    }

    /**
     * The upload has finished. Send the reboot command; if it fails,
     * the client disconnects.
     */
    final void rebootAfterUpload() {
        
        // Reached from ProjectUploadListener's status callback when rebootOnSuccess is set, and
        // uses whatever session the client holds at that moment.
        Command cmd = new RebootCommand(client.getSession());
        
        // On error, RebootErrorListener disconnects the client; a successful reboot needs nothing
        // more from here.
        cmd.setCommandListener(new RebootErrorListener(this));
        client.getSession().getExecutor().registerCommand(cmd);
        try {
            cmd.execute();
        } catch (CommandFormatException e) {
            // A CommandFormatException from execute ends the same way as a reported error: the
            // client disconnects.
            client.disconnect();
            return;
        }
    }

    /**
     * When a disconnect arrives while fwlServerExpected is set, the connected-to-application
     * warning is shown. The flag is cleared on every call, so one reboot can raise the warning at
     * most once.
     */
    public void setConnected(boolean isConnected) {

        // If the application was rebooted and SCE is connected in programming mode,
        // check that the connected state was actually a fwlServer session and not an
        // SPI-running-application session.
        
        if (!isConnected) {
            if (fwlServerExpected) {
                String title = client.getMessages().getString("CONNECTED_TO_APPLICATION_WHEN_FWLSERVER_EXPECTED_TITLE");
                String description = client.getMessages().getString("CONNECTED_TO_APPLICATION_WHEN_FWLSERVER_EXPECTED_DESCRIPTION");
                String closeText = client.getMessages().getString("GENERAL_OK");
                MessageDialog dlgMessage = new MessageDialog(
                        client, 
                        client.getFrame(),                        
                        MessageDialog.crossIcon,
                        title,
                        description, 
                        closeText);
                dlgMessage.setVisible(true);
            }
        }

        // Upload needs both a loaded archive and a connection, while reboot is offered only while
        // disconnected.
        uploadButton.setEnabled(firmwareArchive != null && isConnected);
        rebootButton.setEnabled(!isConnected);
        getConnectButton().setText(client.getMessages().getString("DISCONNECT_BUTTON"));
        
        // Finally, remember to clear the boolean
        clearFwlServerExpected();
    }

    /**
     * Disables upload and reboot, clears the remote view with a null map and restores the connect
     * label. The constructor calls it only after all buttons and the remote view exist, because it
     * uses them.
     */
    public void resetState() {
        uploadButton.setEnabled(false);
        remoteView.update((Map) null);
        rebootButton.setEnabled(false);        
        getConnectButton().setText(client.getMessages().getString("CONNECT_BUTTON"));
    }
}
