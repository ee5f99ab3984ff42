/*
 * Uploads a local file to the server in fixed-size chunks, as a state machine driven by repeated
 * execute calls. While idle it decodes the local and remote paths from the parameters and checks
 * the firmware_info properties, encryption setting, product type, serial number and
 * hardware/version compatibility. It then sends the first chunk with both paths and starts a
 * timeout timer. While sending, each one-byte server reply advances to the next chunk, restarts
 * from chunk zero, completes or aborts. The parameter list is cleared and refilled before every
 * handleCommand call, and server replies are read back from it.
 */
package com.welvibex.uploader.client.upload;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.client.EncryptedZipReader;
import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandExecutor;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;
import com.welvibex.uploader.filetransfer.ByteCodec;
import com.welvibex.uploader.filetransfer.ChunkedZipReader;
import com.welvibex.uploader.filetransfer.TimeoutListener;
import com.welvibex.uploader.filetransfer.TimeoutTimer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipException;

public class UploadFileCommand extends BaseCommand implements TimeoutListener {

  /**
   * STATE_CONFIRMING is set only by abortUpload and STATE_FINISHED only by finishUpload. The
   * switch in execute has no case for either, so execute does nothing once one of them is reached.
   */
  private static final byte STATE_IDLE = 0;
  private static final byte STATE_SENDING = 1;
  private static final byte STATE_CONFIRMING = 2;
  private static final byte STATE_FINISHED = 3;

  private byte state;

  /**
   * Created only after every idle-state check passes. The sending state calls it without a null
   * check, so it must exist before STATE_SENDING is entered.
   */
  private ChunkedZipReader chunker;

  /**
   * Started after the first chunk is handed over and restarted before each later one. finishUpload
   * and abortUpload interrupt it when it exists.
   */
  private TimeoutTimer timer;

  /**
   * Index of the next chunk to send. It is derived from the index the server confirms, not from a
   * local counter.
   */
  private int packetIndex;

  private String localPath;
  private String remotePath;

  private EncryptedZipReader firmwareSource;

  /**
   * Never changed in this class, so the required.product.types check is always applied here.
   */
  private boolean checkProductType = true;

  public UploadFileCommand(UploaderCallback callback, EncryptedZipReader source) {
    super(callback);
    state = STATE_IDLE;
    chunker = null;
    timer = null;
    packetIndex = 0;
    // Overwritten in the idle state by the path decoded from parameter 0 before it is used.
    this.localPath = source.toString();
    this.firmwareSource = source;
  }

  /**
   * Process server's confirmations to file upload messages.
   */
  @Override
  public void execute() {
    // Uses the same monitor as the synchronized onTimeout, so a timeout abort cannot interleave
    // with the handling of a reply.
    synchronized(this) {
      List params = super.getParams();
      switch(state) {
      case STATE_IDLE:
        // Both the local and the remote path chunk are required. Without them the command reports
        // usage and fails but stays idle, so a later call runs the checks again.
        if(params == null || params.size() < 2) {
          super.report("UPLOAD_FILE_COMMAND_USAGE", "Usage: upload < file name> < file name on server>", null);
          super.setStatus(Command.STATUS_FAILURE);
          return;
        }
        try {
          DataChunk localPathChunk = (DataChunk)params.get(0);
          // Paths arrive as UTF-8 byte ranges inside DataChunk objects and are decoded with offset
          // and length, so only that slice of the backing array is read.
          localPath = new String(localPathChunk.getData(), localPathChunk.getOffset(), localPathChunk.getLength(), "UTF-8");

          DataChunk remotePathChunk = (DataChunk)params.get(1);
          remotePath = new String(remotePathChunk.getData(), remotePathChunk.getOffset(), remotePathChunk.getLength(), "UTF-8");

          super.report("UPLOADING_FILE_TO_SERVER", "");

          File file = new File(localPath);
          // Only the file's existence is checked on disk; firmware_info and the encryption flag
          // come from firmwareSource.
          if(!file.exists()) {
            super.report("FILE_DOES_NOT_EXIST", localPath, null);
            super.setStatus(Command.STATUS_FAILURE);
            //state = STATE_IDLE: restart on resend
          } else {
            try {
              InputStream firmwareInfoStream = firmwareSource.openEntry("firmware_info");
              // A package without a firmware_info entry is rejected as badly formatted before any
              // further check.
              if(firmwareInfoStream == null) {
                super.report("FWF_FILE_FORMAT_INCORRECT", localPath, null);
                super.setStatus(Command.STATUS_FAILURE);
                return;
              }
              Map props = VisualClient.readProperties(firmwareInfoStream);

              String encryptedOnlyStr = (String)super.getCallback().getAttribute("fwl.accept.encrypted.only");
              // A missing or blank setting becomes "true", so unencrypted packages are refused
              // unless the attribute is set to another value such as "false".
              if(encryptedOnlyStr == null || encryptedOnlyStr.trim().length() == 0) {
                encryptedOnlyStr = "true";
              }

              if(!firmwareSource.isEncrypted() && encryptedOnlyStr.equalsIgnoreCase("true")) {
                // Thrown inside the inner try, so it reaches the generic catch below and is
                // reported as CANNOT_READ_FILE with this message.
                throw new ZipException("Only encrypted FWF files are supported");
              }

              if(!hasRequiredFields(props)) {
                super.report("FWF_FILE_FORMAT_INCORRECT", localPath, null);
                super.setStatus(Command.STATUS_FAILURE);
                return;
              } else {
                boolean productTypeOk = true;
                if(checkProductType) {
                  // The property holds a comma-separated list of accepted types; when it is
                  // absent, any product passes. Each entry is trimmed and compared ignoring case,
                  // so the list "X, y" accepts a current type of "Y". The current type itself is
                  // not trimmed.
                  String requiredProductTypes = (String)props.get("required.product.types");
                  if(requiredProductTypes != null) {
                    productTypeOk = false;
                    String currentProductType = (String)super.getCallback().getAttribute("product.type");
                    // productTypeOk stays false here, so the else branch at the end of this block
                    // sets failure as well.
                    if(currentProductType == null) {
                      report("PRODUCT_TYPE_CANNOT_BE_DETECTED", "", null);
                      super.setStatus(Command.STATUS_FAILURE);
                    } else {
                      StringTokenizer tok = new StringTokenizer(requiredProductTypes, ",", false);
                      while(tok.hasMoreElements()) {
                        String requiredProductType = tok.nextToken();
                        if(requiredProductType.trim().equalsIgnoreCase(currentProductType)) {
                          productTypeOk = true;
                        }
                      }
                      // A mismatch is only reported here; the failure status comes from the else
                      // branch of the productTypeOk check.
                      if(!productTypeOk) {
                        report("PRODUCT_TYPE_DOES_NOT_MATCH", "", null);
                      }
                    }
                  }
                }

                if(productTypeOk) {
                  // check serial number
                  boolean serialNumberMatches = true;
                  String requiredSerialNumber = (String) props.get("required.serialnumber");
                  // An absent or blank required serial number skips this check. Otherwise it must
                  // equal the product.serialnumber attribute ignoring case, and a null attribute
                  // counts as a mismatch because equalsIgnoreCase returns false for null.
                  if (requiredSerialNumber != null && requiredSerialNumber.trim().length() > 0) {
                    if (!requiredSerialNumber.equalsIgnoreCase((String)super.getCallback().getAttribute("product.serialnumber"))) {
                      serialNumberMatches = false;
                    }
                  }

                  if (serialNumberMatches) {
                    // These defaults apply when a property or attribute is absent. Present values
                    // go through Integer.parseInt, so a non-numeric one throws
                    // NumberFormatException, which the catch below reports as CANNOT_READ_FILE.
                    int versionMajor = 3;
                    int versionMinor = 1;
                    int versionBuild = 0;
                    int productHwRevision = 7;
                    int productSdramSize = 1;
                    int applicationMinorVersion = 1;

                    String fwMajor = (String) props.get("fw.version.major");
                    if (fwMajor != null) {
                      versionMajor = Integer.parseInt(fwMajor);
                    }
                    String fwMinor = (String) props.get("fw.version.minor");
                    if (fwMinor != null) {
                      versionMinor = Integer.parseInt(fwMinor);
                    }
                    String fwBuild = (String) props.get("fw.version.build");
                    if (fwBuild != null) {
                      versionBuild = Integer.parseInt(fwBuild);
                    }

                    String hwRevision = (String) super.getCallback().getAttribute("product.hwrevision");
                    if (hwRevision != null) {
                      productHwRevision = Integer.parseInt(hwRevision);
                    }
                    String sdramSize = (String) super.getCallback().getAttribute("product.sdram.size");
                    if (sdramSize != null) {
                      productSdramSize = Integer.parseInt(sdramSize);
                    }

                    String appMinor = (String) super.getCallback().getAttribute("application.version.minor");
                    if (appMinor != null) {
                      applicationMinorVersion = Integer.parseInt(appMinor);
                    }

                    // && binds tighter than ||, so acceptance needs revision 7, SDRAM size 1 and
                    // major version 3. It also needs either a minor equal to the application
                    // minor, or exactly minor 1 with build 1. With application minor 2, firmware
                    // 3.2.x and 3.1.1 pass, while 3.1.0 and 4.2.0 fail.
                    boolean productHwRevisionAccepted = (productHwRevision == 7) &&
                        (productSdramSize == 1) &&
                        (versionMajor == 3) &&
                        ((versionMinor == applicationMinorVersion) ||
                        (versionMinor == 1) && (versionBuild == 1));

                        if(productHwRevisionAccepted) {
                          // The chunk size argument is 10000 - 50 = 9950.
                          chunker = new ChunkedZipReader(localPath, 10000 - 50);
                          super.report("ALL_PACKETS_COUNT", new Integer(chunker.getChunkCount()));

                          //state = STATE_SENDING: prepare next packet
                          state = STATE_SENDING;

                          // Only the first chunk travels with both paths; later chunks carry the
                          // CONTINUE marker and data.
                          byte[] packetData = chunker.readChunk(0);
                          int packetLength = chunker.getLastLength();

                          params.clear();
                          params.add((localPath).getBytes("UTF-8"));
                          params.add((remotePath).getBytes("UTF-8"));
                          // The DataChunk covers the first getLastLength() bytes of the array
                          // returned by readChunk.
                          params.add(new DataChunk(0, packetLength, packetData));

                          packetIndex = 0;

                          // set timeout timer
                          timer = new TimeoutTimer(this, 3 * 1000l * 1000l);

                          //send command to the server
                          super.getCallback().handleCommand(this);

                          timer.start();
                        }
                        else {
                          // The version text embeds the application minor, e.g. minor 2 gives
                          // "03.02.00".
                          super.report("HW_IS_NOT_COMPATIBLE", "03.0"+applicationMinorVersion+".00", null);
                        }
                  } else {
                    report("SERIAL_NUMBER_DOES_NOT_MATCH", "", null);
                  }
                } else {
                  // Reached when the product type did not match or could not be detected.
                  super.setStatus(Command.STATUS_FAILURE);
                }
              }
            } catch(Exception e) {
              e.printStackTrace();
              super.report("CANNOT_READ_FILE", localPath + ": " + e.getMessage(), e);
              super.setStatus(Command.STATUS_FAILURE);
            }
          }
        } catch(UnsupportedEncodingException uee) {
          super.report("UNKNOWN_ERROR_ON_CLIENT", uee.getMessage(), uee);
          super.setStatus(Command.STATUS_FAILURE);
        } catch(IOException e) {
          e.printStackTrace();
        }
        break;

      case STATE_SENDING: {
          // The server reply is expected as a DataChunk at index 3. Only one-byte replies are
          // decoded; longer ones are reported in hex and abort the upload.
          DataChunk responseChunk = (DataChunk)params.get(3);
          byte responseFirstByte = responseChunk.getData()[responseChunk.getOffset()];
          if(responseChunk.getLength() == 1) {
            if(responseFirstByte == Command.PARAMETERS_INCORRECT[0]) {
              super.report("UPLOAD_COMMAND_PARAMETERS_INCORRECT", "", null);
              abortUpload();
            } else if(responseFirstByte == Command.SERVER_ERROR[0]) {
              super.report("INTERNAL_SERVER_ERROR", "", null);
              abortUpload();
            } else if(responseFirstByte == Command.TRANSFER_COMPLETE[0]) {
              finishUpload();
            } else if(responseFirstByte == Command.PACKET_ACCEPTED[0]) {
              // The confirmed chunk index is read as an int from parameter 4 through ByteCodec,
              // and the next chunk is one past it, so a confirmed index 4 sends chunk 5.
              DataChunk successIdx = (DataChunk)params.get(4);
              int index = ByteCodec.readInt(successIdx.getData(), successIdx.getOffset());
              packetIndex = index + 1;

              super.report("PROGRESS_INDICATOR", new Character('+'));
              // When the confirmed chunk was the last one, e.g. index 9 of 10 chunks giving
              // packetIndex 10, the upload finishes instead of reading past the end.
              if(packetIndex >= chunker.getChunkCount()) {
                finishUpload();
              } else {
                try {
                  byte[] packetData = chunker.readChunk(packetIndex);

                  //state = STATE_SENDING: prepare next packet
                  params.clear();
                  // Follow-up chunks carry the CONTINUE marker and the data but no paths.
                  params.add(Command.CONTINUE);
                  int packetLength = chunker.getLastLength();
                  params.add(new DataChunk(0, packetLength, packetData));

                  // The timer is restarted before the hand-over, so each chunk gets a fresh
                  // timeout window.
                  timer.restart();
                  super.getCallback().handleCommand(this);
                } catch(Exception e) {
                  e.printStackTrace();
                  super.report("FILE_READ_EXCEPTION", e.getMessage(), e);
                  abortUpload();
                }
              }
            } else if(responseFirstByte == Command.RESTART[0]) {
              // On RESTART the client resends chunk zero, this time as CONTINUE plus both paths
              // plus data, and resets packetIndex to 0.
              try {
                byte[] packetData = chunker.readChunk(0);
                int packetLength = chunker.getLastLength();

                //state = STATE_SENDING: prepare next packet
                params.clear();
                params.add(Command.CONTINUE);
                params.add((localPath).getBytes("UTF-8"));
                params.add((remotePath).getBytes("UTF-8"));
                params.add(new DataChunk(0, packetLength, packetData));

                packetIndex = 0;

                timer.restart();
                super.getCallback().handleCommand(this);
              } catch(Exception e) {
                e.printStackTrace();
                super.report("FILE_READ_EXCEPTION", e.getMessage(), e);
                abortUpload();
              }
            } else {
              // A single unrecognised reply byte is reported in hex before aborting.
              super.report("UNKNOWN_RESPONSE_FROM_SERVER", CommandExecutor.byteToHex(responseFirstByte), null);
              abortUpload();
            }
          } else {
            super.report("UNKNOWN_RESPONSE_FROM_SERVER", CommandExecutor.toHexString(responseChunk.getData(),
                responseChunk.getOffset(), responseChunk.getLength()), null);
            abortUpload();
          }
        }
        break;
      }
    }
  }

  /**
   * Returns true only when all seven properties are present: the three version fields, the three
   * creation date fields and fw.type. A null map yields false, and values are not checked for
   * content.
   */
  private boolean hasRequiredFields(Map props) {
    if(props != null) {
      boolean result = true;
      if(props.get("fw.version.major") == null) {
        result = false;
      }
      if(props.get("fw.version.minor") == null) {
        result = false;
      }
      if(props.get("fw.version.build") == null) {
        result = false;
      }
      if(props.get("creation.date.day") == null) {
        result = false;
      }
      if(props.get("creation.date.month") == null) {
        result = false;
      }
      if(props.get("creation.date.year") == null) {
        result = false;
      }
      if(props.get("fw.type") == null) {
        result = false;
      }
      return result;
    } else {
      return false;
    }
  }

  /**
   * Stops the timer, marks the command finished and successful, then rebuilds the parameter list
   * so that it holds only TRANSFER_COMPLETE when handed to the callback.
   */
  private void finishUpload() {
    if(timer != null) {
      timer.interrupt();
    }
    //mark the upload as finished
    state = STATE_FINISHED;
    super.setStatus(Command.STATUS_SUCCESS);
    getParams().clear();
    getParams().add(Command.TRANSFER_COMPLETE);
    super.getCallback().handleCommand(this);
    super.reportInfo("UPLOAD_SUCCESSFUL", "");
  }

  @Override
  public int getCommandCode() {
    return 2;
  }

  /**
   * Cancel upload because of timeout
   */
  public synchronized void onTimeout() {
    abortUpload();
    super.report("COMMAND_TIMEOUT", "", null);
  }

  /**
   * Abort file upload on some error
   */
  private void abortUpload() {
    // Failure status and STATE_CONFIRMING are set before sending, so later execute calls fall
    // outside the switch. The null check on the timer covers an abort from the idle state, where
    // no timer exists yet.
    super.setStatus(Command.STATUS_FAILURE);
    state = STATE_CONFIRMING;
    if(timer != null) {
      timer.interrupt();
    }
    List params = super.getParams();
    params.clear();
    params.add(Command.ABORT);
    super.getCallback().handleCommand(this);
  }

  @Override
  public void cancel() {
    // Cancelling always sends ABORT as the sole parameter, whatever state the upload is in.
    abortUpload();
  }

}
