package device;

import com.welvibex.uploader.command.UploaderCallback;

import java.util.List;

/**
 * Stand-in (not the real device): answers the stop (type 4) and the reboot
 * (type 1) requests: confirms, then closes the session; a reboot then
 * restarts the device in application mode.
 */
public class FwlStopCommand extends FwlCommand {

	public FwlStopCommand(UploaderCallback callback) {
		super(callback);
	}

	protected void answer(List params) {
		reply(PACKET_ACCEPTED, null);
		setStatus(STATUS_SUCCESS);
		getSession().close();
		if (getType() == 1) {
			getSession().getDevice().reboot();
		}
	}
}
