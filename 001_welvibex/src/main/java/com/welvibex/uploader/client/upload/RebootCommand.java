/*
 * Two-step reboot command. The first execute call reports the reboot request and hands the command
 * to the callback for sending. The next call reports that the server is rebooting and marks the
 * command as successful.
 */
package com.welvibex.uploader.client.upload;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.UploaderCallback;

public class RebootCommand extends BaseCommand {

  private static final byte STEP_SEND = 1;
  private static final byte STEP_DONE = 2;

  private byte step;

  public RebootCommand(UploaderCallback callback) {
    super(callback);
    step = STEP_SEND;
  }

  @Override
  public void execute() {
    // Only the first call sends the command; every later call takes the else branch.
    if(step == STEP_SEND) {
      super.report("SETTING_REBOOT_CMD_TO_SERVER", "");
      super.getCallback().handleCommand(this);
      step = STEP_DONE;
    } else {
      super.reportInfo("SERVER_IS_REBOOTING", "");
      super.setStatus(Command.STATUS_SUCCESS);
    }
  }

  @Override
  public int getCommandCode() {
    return 1;
  }

  @Override
  public void cancel() {

  }

}
