/*
 * Sends a firmware package to the server packet by packet, driven by repeated execute calls. While
 * idle it decodes the local and remote paths and reads firmware_info from the package source. It
 * then enforces the encryption setting, product type, serial number and a hardware revision rule
 * before building packets with ZipPacker and sending the first one with the remote path. While
 * sending, each PACKET_ACCEPTED reply pulls the next packet until the packer marks the end with
 * -1; error or unexpected replies abort. The parameter list carries both the outgoing packet and
 * the server's reply.
 */
package com.welvibex.uploader.client.upload;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.client.EncryptedZipReader;
import com.welvibex.uploader.client.VisualClient;
import com.welvibex.uploader.client.ZipPacker;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandExecutor;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;
import com.welvibex.uploader.filetransfer.ByteCodec;
import com.welvibex.uploader.filetransfer.TimeoutListener;
import com.welvibex.uploader.filetransfer.TimeoutTimer;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipException;

/**
 * Represents a command that sends the FWF files to the remote host.
 *
 */
public class UploadFwfCommand extends BaseCommand implements TimeoutListener {

  private static final byte STATE_IDLE = 0;
  private static final byte STATE_SENDING = 1;
  private static final byte STATE_CONFIRMING = 2;
  private static final byte STATE_FINISHED = 3;

  /**
   * STATE_CONFIRMING and STATE_FINISHED have no case in execute, so once one of them is set,
   * execute does nothing.
   */
  private byte state;

  /**
   * Every packet it returns begins with an int read through ByteCodec; the value -1 means there is
   * nothing more to send.
   */
  private ZipPacker firmwareImage;

  private TimeoutTimer timer;

  private String localPath;
  private String remotePath;

  private EncryptedZipReader firmwareSource;

  /**
   * Set through setCheckProductType; false skips the required.product.types check entirely.
   */
  private boolean checkProductType = true;

  /**
   * Creates UploadFwfCommand
   * 
   * @param callback the instance of command callback
   * @param firmwareSource the source to read the FWF file from
   */
  public UploadFwfCommand(UploaderCallback callback, EncryptedZipReader firmwareSource) {
    super(callback);
    state = STATE_IDLE;
    timer = null;
    this.firmwareSource = firmwareSource;
  }

  /**
   * The flag is read only in the idle state, so it must be set before the first execute call to
   * take effect.
   */
  public void setCheckProductType(boolean value) {
    checkProductType = value;
  }

  /**
   * Process server's confirmations to file upload messages.
   */
  @Override
  public void execute() {
    List params = super.getParams();
    switch(state) {
    case STATE_IDLE:
      // Both path chunks are required; without them the command reports usage, fails and stays
      // idle.
      if(params == null || params.size() < 2) {
        super.report("UPLOAD_FWF_COMMAND_USAGE", "Usage: upload-fwf < file name> < file name on server>", null);
        super.setStatus(Command.STATUS_FAILURE);
        return;
      }
      try {
        DataChunk localPathChunk = (DataChunk)params.get(0);
        // localPath serves only the existence check and messages; the package data itself comes
        // from firmwareSource.
        localPath = new String(localPathChunk.getData(), localPathChunk.getOffset(), localPathChunk.getLength(), "UTF-8");

        DataChunk remotePathChunk = (DataChunk)params.get(1);
        remotePath = new String(remotePathChunk.getData(), remotePathChunk.getOffset(), remotePathChunk.getLength(), "UTF-8");

        super.report("UPLOADING_NEW_FIRMWARE", "");

        File file = new File(localPath);
        if(!file.exists()) {
          super.report("FWF_FILE_DOES_NOT_EXIST", localPath, null);
          super.setStatus(Command.STATUS_FAILURE);
        } else {
          // A package without a firmware_info entry is rejected as badly formatted.
          InputStream firmwareInfoStream = firmwareSource.openEntry("firmware_info");
          if(firmwareInfoStream == null) {
            super.report("FWF_FILE_FORMAT_INCORRECT", localPath, null);
            super.setStatus(Command.STATUS_FAILURE);
            return;
          }
          Map props = VisualClient.readProperties(firmwareInfoStream);

          String encryptedOnlyStr = (String)super.getCallback().getAttribute("fwl.accept.encrypted.only");
          // A missing or blank setting becomes "true", so unencrypted packages are refused unless
          // the attribute is set otherwise.
          if(encryptedOnlyStr == null || encryptedOnlyStr.trim().length() == 0) {
            encryptedOnlyStr = "true";
          }

          if(!firmwareSource.isEncrypted() && encryptedOnlyStr.equalsIgnoreCase("true")) {
            // Caught by the outer catch and reported as INTERNAL_CLIENT_ERROR.
            throw new ZipException("Only encrypted FWF files are supported");
          }

          // The packet size argument is 10000 - 50 = 9950. The packer is created before the
          // property check, so it exists even when validation fails afterwards.
          firmwareImage = new ZipPacker(firmwareSource, 10000 - 50);

          if(!hasRequiredFields(props)) {
            super.report("FWF_FILE_FORMAT_INCORRECT", localPath, null);
            super.setStatus(Command.STATUS_FAILURE);
          } else {
            boolean productTypeOk = true;
            if(checkProductType) {
              // Accepted types are comma-separated, trimmed and compared ignoring case; an absent
              // list accepts any product.
              String requiredProductTypes = (String)props.get("required.product.types");
              if(requiredProductTypes != null) {
                productTypeOk = false;
                String currentProductType = (String)super.getCallback().getAttribute("product.type");
                if (currentProductType == null) {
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
                  // A mismatch is only reported here; the else branch of the productTypeOk check
                  // sets failure.
                  if (!productTypeOk) {
                    report("PRODUCT_TYPE_DOES_NOT_MATCH", "", null);
                  }
                }
              }
            }
            if(productTypeOk) {
              // check serial number
              boolean serialNumberMatches = true;
              String requiredSerialNumber = (String) props.get("required.serialnumber");
              // A blank or absent requirement skips the check; a null product.serialnumber
              // attribute counts as a mismatch.
              if (requiredSerialNumber != null && requiredSerialNumber.trim().length() > 0) {
                if (!requiredSerialNumber.equalsIgnoreCase((String)super.getCallback().getAttribute("product.serialnumber"))) {
                  serialNumberMatches = false;
                }
              }

              if (serialNumberMatches) {
                // With every value left at its default (revision 6, SDRAM size 1), the hardware
                // rule below accepts, because it only rejects SDRAM sizes above 1. Non-numeric
                // values throw in parseInt and end in the outer catch.
                int versionMajor = 2;
                int versionMinor = 7;
                int versionBuild = 1;
                int productHwRevision = 6;
                int productSdramSize = 1;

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

                boolean productHwRevisionAccepted = true;
                // Rejected only on hardware revision 6 with SDRAM size above 1 when the firmware
                // is older than 2.7.144: major below 2, 2.x with minor below 7, or 2.7 with build
                // below 144; && binds tighter than ||. E.g. 1.9.x, 2.6.x and 2.7.143 are rejected
                // there, 2.7.144 is accepted.
                if((productHwRevision == 6) && (productSdramSize > 1) &&
                    ((versionMajor < 2) || (versionMajor == 2) && (versionMinor < 7)  ||
                        (versionMajor == 2) && (versionMinor == 7) && (versionBuild < 144))) {
                  productHwRevisionAccepted = false;
                }

                if(productHwRevisionAccepted) {
                  byte[] firstPacket = firmwareImage.nextPacket();
                  // The first packet starts with an entry count. A value of -1 means the image is
                  // empty: success is set and TRANSFER_COMPLETE is sent at once. Otherwise the
                  // second int, at offset INT_SIZE, is the packet count reported to the user.
                  int entryCount = ByteCodec.readInt(firstPacket, 0);

                  params.clear();
                  if(entryCount == -1) {
                    // the firmware image is empty
                    state = STATE_FINISHED;
                    super.setStatus(Command.STATUS_SUCCESS);
                    params.add(Command.TRANSFER_COMPLETE);
                  } else {
                    int packetCount = ByteCodec.readInt(firstPacket, ByteCodec.INT_SIZE);

                    super.report("ALL_PACKETS_COUNT", new Integer(packetCount));

                    // The first packet carries only the remote path and the data; the local path
                    // is never sent.
                    params.add((remotePath).getBytes("UTF-8"));
                    params.add(new DataChunk(0, firmwareImage.getPacketLength(), firstPacket));

                    state = STATE_SENDING;
                  }

                  // set timeout timer
                  timer = new TimeoutTimer(this, 5 * 60 * 1000l);

                  //send command to the server
                  super.getCallback().handleCommand(this);
                  // The timer starts after the hand-over, unless the empty image already finished;
                  // its argument is 5 * 60 * 1000 = 300,000, and each further packet restarts it.
                  if(state == STATE_SENDING) {
                    timer.start();
                  }
                }
                else {
                  // The reported text names the minimum firmware version checked by the rule
                  // above.
                  super.report("HW_IS_NOT_COMPATIBLE", "2.7.144", null);
                }
              }
              else {
                report("SERIAL_NUMBER_DOES_NOT_MATCH", "", null);
              }
            } else {
              // Reached when the product type did not match or could not be detected.
              super.setStatus(Command.STATUS_FAILURE);
            }
          }
        }
      } catch(Exception e) {
        // Catches everything from the idle checks, including parse errors and the encryption
        // ZipException.
        super.report("INTERNAL_CLIENT_ERROR", e.getMessage(), e);
        super.setStatus(Command.STATUS_FAILURE);
      }
      break;

    case STATE_SENDING:
      try {
        // The reply is expected as a DataChunk at index 3. A single byte matching none of the four
        // codes below leaves state and status unchanged; longer replies are reported in hex and
        // abort the upload.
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
            byte[] packet = firmwareImage.nextPacket();
            // After an accepted packet the next one is pulled; -1 as its leading int means the
            // image is exhausted, so the upload finishes.
            int entryIndex = ByteCodec.readInt(packet, 0);
            if(entryIndex == -1) {
              finishUpload();
            } else {
              // The timer is restarted before the packet is handed over, giving each packet a
              // fresh window.
              timer.restart();
              params.clear();
              params.add(Command.CONTINUE);
              params.add(new DataChunk(0, firmwareImage.getPacketLength(), packet));
              state = STATE_SENDING;
              super.report("PROGRESS_INDICATOR", new Character('+'));
              super.getCallback().handleCommand(this);
            }
          }
        } else {
          super.report("UNKNOWN_RESPONSE_FROM_SERVER", CommandExecutor.toHexString(responseChunk.getData(),
              responseChunk.getOffset(), responseChunk.getLength()), null);
          abortUpload();
        }
      } catch(Exception e) {
        // Any exception while reading or sending the next packet aborts the upload.
        e.printStackTrace();
        super.report("FILE_READ_EXCEPTION", e.getMessage(), e);
        abortUpload();
      }
      break;
    }
  }

  @Override
  public int getCommandCode() {
    return 7;
  }

  @Override
  public void cancel() {
    abortUpload();
  }

  /**
   * Public and static, so it needs no instance. Returns true only when all seven properties are
   * present; a null map yields false.
   */
  public static boolean hasRequiredFields(Map props) {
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
   * Stops the timer, marks the command finished and successful, then hands over a parameter list
   * that holds only TRANSFER_COMPLETE.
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

  /**
   * Called by timeout timer thread when transmission is timed out.
   */
  public void onTimeout() {
  }

  /**
   * Abort file upload on some error
   */
  private void abortUpload() {
    // Failure and STATE_CONFIRMING are set first. Closing the packer's entry stream swallows any
    // Throwable, including a null packer, so the ABORT message is still sent.
    super.setStatus(Command.STATUS_FAILURE);
    state = STATE_CONFIRMING;

    try {
      firmwareImage.closeEntryStream();
    } catch(Throwable t) {
      t.printStackTrace();
    }

    if(timer != null) {
      timer.interrupt();
    }
    List params = super.getParams();
    params.clear();
    params.add(Command.ABORT);
    super.getCallback().handleCommand(this);
  }

}
