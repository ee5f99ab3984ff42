package device;

import com.welvibex.uploader.command.UploaderCallback;

import java.util.List;

/**
 * Stand-in (not the real device): answers the status check with success
 * (<code>0x00</code>) while the root folder, where uploads go, is writable,
 * else with <code>0x01</code>.
 */
public class FwlStatusCheckCommand extends FwlCommand {

	public FwlStatusCheckCommand(UploaderCallback callback) {
		super(callback);
	}

	protected void answer(List params) {
		reply(getSession().getDevice().getRoot().canWrite() ? PACKET_ACCEPTED : new byte[] {0x01}, null);
		setStatus(STATUS_SUCCESS);
	}
}
