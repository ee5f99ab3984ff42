package device;

import com.welvibex.utcs.webservice.LEDDimmerManagementService;
import com.welvibex.utcs.webservice.WSLEDDimmerInfo;
import com.welvibex.utcs.webservice.WSLEDDimmerLevel;
import com.welvibex.utcs.webservice.WSLEDDimmerProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (not the real device): the LED dimmers on the device's bus, a few
 * held in memory. An address is 0 to 63; 255 (-1 as a byte) marks a dimmer
 * that has none yet.
 */
class LEDDimmers implements LEDDimmerManagementService {

	/** Address of a dimmer that has none */
	static final byte NO_ADDRESS = (byte) 255;

	/** Error flag of a level read where no dimmer answered */
	static final byte NO_ANSWER = 1;

	private final File root;

	private final List dimmers = new ArrayList();

	private boolean configuring;

	private WSLEDDimmerProgress progress = new WSLEDDimmerProgress();

	LEDDimmers(File root) {
		this.root = root;
		dimmers.add(dimmer("LD00010001", "1.0", 0, 0, 200));
		dimmers.add(dimmer("LD00010002", "1.0", 1, 1, 50));
		dimmers.add(dimmer("LD00020001", "1.1", 0, NO_ADDRESS, 0));
		progress.state = "IDLE";
	}

	private static WSLEDDimmerInfo dimmer(String serialNumber, String hardwareVersion, int channel, int address, int level) {
		WSLEDDimmerInfo info = new WSLEDDimmerInfo(serialNumber, hardwareVersion, (byte) channel, (byte) address);
		info.fillSwVersion("1.0", "2.3", (byte) 1);
		info.setLevel((byte) level);
		return info;
	}

	public synchronized boolean enterConfiguration() {
		boolean entered = !configuring;
		configuring = true;
		return entered;
	}

	public synchronized boolean exitConfiguration() {
		boolean left = configuring;
		configuring = false;
		return left;
	}

	/**
	 * @return the first dimmer without an address, null outside configuration
	 *         or when every dimmer has one
	 */
	public synchronized WSLEDDimmerInfo waitForDeviceDetected(int iTimeoutMs) {
		return configuring ? find(null, NO_ADDRESS) : null;
	}

	/**
	 * @return the dimmers whose address is below iNumAssignedAddresses
	 */
	public synchronized WSLEDDimmerInfo[] scanConfiguredDevices(int iTimeoutMs, int iNumAssignedAddresses) {
		List found = new ArrayList();
		for (int i = 0; i < dimmers.size(); i++) {
			WSLEDDimmerInfo info = (WSLEDDimmerInfo) dimmers.get(i);
			if ((info.getChannelID() & 0xff) < iNumAssignedAddresses) {
				found.add(info);
			}
		}
		return (WSLEDDimmerInfo[]) found.toArray(new WSLEDDimmerInfo[found.size()]);
	}

	public synchronized WSLEDDimmerLevel getLightLevel(byte iBroadcastAddress) {
		WSLEDDimmerInfo info = find(null, iBroadcastAddress);
		return info != null ? new WSLEDDimmerLevel(info.getLevel(), info.getErrorFlags()) : new WSLEDDimmerLevel((byte) 0, NO_ANSWER);
	}

	/**
	 * Gives the dimmer iUniqueId, now at iOldAddress, the address iAddress, in
	 * configuration only and while no other dimmer has it.
	 */
	public synchronized boolean assignID(String iUniqueId, byte iAddress, byte iOldAddress) {
		WSLEDDimmerInfo info = find(iUniqueId, iOldAddress);
		WSLEDDimmerInfo holder = find(null, iAddress);
		if (!configuring || info == null || (holder != null && holder != info)) {
			return false;
		}
		info.setChannelID(iAddress);
		return true;
	}

	/**
	 * Starts upgrading the dimmers with a file of the root folder; the upgrade
	 * fails at once when there is no such file.
	 */
	public synchronized void startFirmwareUpgrade(String iFileName) {
		progress = new WSLEDDimmerProgress();
		progress.state = new File(root, iFileName).isFile() ? "RUNNING" : "FAILED";
	}

	/**
	 * Each call advances a running upgrade by a quarter.
	 */
	public synchronized WSLEDDimmerProgress getFirmwareUpgradeProgress() {
		if (progress.state.equals("RUNNING")) {
			progress.percent += 25;
			if (progress.percent == 100) {
				progress.state = "DONE";
			}
		}
		return progress;
	}

	public synchronized WSLEDDimmerInfo[] getDeviceList() {
		return (WSLEDDimmerInfo[]) dimmers.toArray(new WSLEDDimmerInfo[dimmers.size()]);
	}

	public synchronized int getDeviceCount() {
		return dimmers.size();
	}

	/**
	 * @return the dimmer at address (with serialNumber unless null), or null
	 */
	private WSLEDDimmerInfo find(String serialNumber, byte address) {
		for (int i = 0; i < dimmers.size(); i++) {
			WSLEDDimmerInfo info = (WSLEDDimmerInfo) dimmers.get(i);
			if (info.getChannelID() == address && (serialNumber == null || serialNumber.equals(info.getSerialNumber()))) {
				return info;
			}
		}
		return null;
	}
}
