/*
 * Runs once from main against a single base URL. It prints every dimmer from getDeviceList, then
 * the level and error flags of the first dimmer. Inside an enterConfiguration/exitConfiguration
 * pair it assigns the last dimmer an address equal to its list index, then prints what
 * scanConfiguredDevices returns.
 */
package com.welvibex.utcs.webservice;

/**
 * Example of the web-service bindings: binds the LED dimmer management service
 * of the device at a base URL (first argument, default
 * http://127.0.0.1:8443), lists the dimmers, reads a level and gives the last
 * dimmer an address.
 */
public class LEDDimmerExample {

	public static void main(String[] args) throws Exception {
		String baseUrl = args.length > 0 ? args[0] : "http://127.0.0.1:8443";
		LEDDimmerManagementService service = LEDDimmerManagementServiceBind.bind(baseUrl);
		WSLEDDimmerInfo[] dimmers = service.getDeviceList();
		System.out.println(service.getDeviceCount() + " LED dimmers at " + baseUrl);
		for (int i = 0; i < dimmers.length; i++) {
			// Masking with 0xff prints the byte address and level as 0 to 255, so a stored byte of
			// -56 shows as 200.
			System.out.println("  " + dimmers[i].getSerialNumber() + " hardware " + dimmers[i].getHardwareVersion() + " application "
					+ dimmers[i].getApplicationVersion() + " channel " + dimmers[i].getChannel() + " address " + (dimmers[i].getChannelID() & 0xff)
					+ " level " + (dimmers[i].getLevel() & 0xff));
		}
		// An empty list ends the run here, since dimmers[0] and dimmers[length - 1] would
		// otherwise throw.
		if (dimmers.length == 0) {
			return;
		}
		WSLEDDimmerLevel level = service.getLightLevel(dimmers[0].getChannelID());
		System.out.println("Level at address " + (dimmers[0].getChannelID() & 0xff) + ": " + (level.getLevel() & 0xff) + ", error flags "
				+ level.getErrorFlags());
		WSLEDDimmerInfo last = dimmers[dimmers.length - 1];
		// With three dimmers the last one gets address 2; the byte cast wraps counts above 128 to
		// negative values.
		byte address = (byte) (dimmers.length - 1);
		service.enterConfiguration();
		System.out.println("Assign address " + address + " to " + last.getSerialNumber() + ": "
				+ service.assignID(last.getSerialNumber(), address, last.getChannelID()));
		service.exitConfiguration();
		WSLEDDimmerInfo[] configured = service.scanConfiguredDevices(1000, 64);
		System.out.println(configured.length + " dimmers with an address:");
		for (int i = 0; i < configured.length; i++) {
			System.out.println("  " + configured[i].getSerialNumber() + " address " + (configured[i].getChannelID() & 0xff));
		}
	}
}
