/*
 * Status query driven by a step field. The first execute call hands the command to the callback.
 * The second reads the server's reply byte from parameter 3 and sets success or failure. Any call
 * after that only sets success.
 */
package com.welvibex.uploader.client.upload;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;

/**
 * Statusabfrage an den Server. Die Server antwortet mit SUCCESS_CODE (alles OK) oder mit einem anderen Code (Fehler).
 *
 */
public class StatusCheckCommand extends BaseCommand {
  private static final byte STEP_INIT = 0;
  private static final byte STEP_DONE = 1;
  /**
   * Steps are compared only by equality, so their values just need to be distinct; AWAIT being 3
   * rather than 2 changes nothing.
   */
  private static final byte STEP_AWAIT = 3;
  
  private byte step;
  
  private static final byte[] SUCCESS_CODE = new byte[] {0x00};
  private static final byte[] FAILURE_CODE = new byte[] {0x01};
  
  private boolean finished = false;

  public StatusCheckCommand(UploaderCallback callback) {
    super(callback);
    step = STEP_INIT;
  }

  @Override
  public int getCommandCode() {
    return 8;
  }

  /**
   * Sendet den Befehl und wertet die Antwort des Servers aus.
   */
  @Override
  public void execute() {
	  if(step == STEP_INIT) {
		  super.getCallback().handleCommand(this);
		  step = STEP_AWAIT;
	  } else if(step == STEP_AWAIT) {
		  // The reply is expected as a DataChunk at index 3 of the parameter list. Only the byte
		  // at getOffset() is compared, so a 0x00 followed by further bytes still counts as
		  // success.
		  DataChunk result = (DataChunk) super.getParams().get(3);
		  if(result.getData()[result.getOffset()] == SUCCESS_CODE[0]) {
			  finished = true;
			  super.setStatus(Command.STATUS_SUCCESS);
			  super.reportInfo("", "");
		  } else {
			  finished = true;
			  super.setStatus(Command.STATUS_FAILURE);
			  super.report("", "", null);
		  }
		  step = STEP_DONE;
	  } else {
		  super.setStatus(Command.STATUS_SUCCESS);
	  }
  }

  @Override
  public void cancel() {
    
  }
  
}
