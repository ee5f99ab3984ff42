package com.welvibex.uploader.client.upload;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;

import java.util.List;

/**
 * Fetches a file from the server. Parameter 0 is the path of the file on the
 * server; the status value is the file's content as <code>byte[]</code>.
 */
public class DownloadCommand extends BaseCommand {

  private String path;

  public DownloadCommand(UploaderCallback callback) {
    super(callback);
  }

  @Override
  public int getCommandCode() {
    return 3;
  }

  /**
   * The first call sends the request; the next one reads the reply: the reply
   * code at parameter 3 and the content at 4.
   */
  @Override
  public void execute() {
    List params = super.getParams();
    if(params.size() <= 3) {
      if(params.size() < 1) {
        super.report("DOWNLOAD_COMMAND_USAGE", "Usage: download <file on server>", null);
        return;
      }
      DataChunk pathChunk = (DataChunk)params.get(0);
      path = new String(pathChunk.getData(), pathChunk.getOffset(), pathChunk.getLength());
      super.getCallback().handleCommand(this);
    } else {
      DataChunk result = (DataChunk)params.get(3);
      if(result.getData()[result.getOffset()] == Command.PACKET_ACCEPTED[0] && params.size() > 4) {
        DataChunk content = (DataChunk)params.get(4);
        byte[] data = new byte[content.getLength()];
        System.arraycopy(content.getData(), content.getOffset(), data, 0, data.length);
        super.setStatus(Command.STATUS_SUCCESS);
        super.reportInfo("DOWNLOAD_SUCCESSFUL", data);
      } else {
        super.report("FILE_DOES_NOT_EXIST", path, null);
      }
    }
  }

  @Override
  public void cancel() {
    super.setStatus(Command.STATUS_FAILURE);
  }

}
