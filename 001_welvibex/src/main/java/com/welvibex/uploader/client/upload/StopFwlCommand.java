package com.welvibex.uploader.client.upload;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.UploaderCallback;

/**
 * Ends the session with the FWL server; the server confirms and closes it.
 */
public class StopFwlCommand extends BaseCommand {

  public StopFwlCommand(UploaderCallback callback) {
    super(callback);
  }

  @Override
  public int getCommandCode() {
    return 4;
  }

  /**
   * Sends the request, unless this call is the server's confirmation (a reply
   * has its code at parameter 3); the command may also be sent directly.
   */
  @Override
  public void execute() {
    if(super.getParams().size() <= 3) {
      super.getCallback().handleCommand(this);
    } else {
      super.setStatus(Command.STATUS_SUCCESS);
      super.reportInfo("FWL_SERVER_STOPPED", "");
    }
  }

  @Override
  public void cancel() {
    super.setStatus(Command.STATUS_FAILURE);
  }

}
