package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Progress of the firmware upgrade that startFirmwareUpgrade began.
 */
public class WSLEDDimmerProgress implements Serializable {

	/**
	 * 0 to 100.
	 */
	public int percent;

	/**
	 * "IDLE" before any upgrade, then "RUNNING", and at the end "DONE" or "FAILED".
	 */
	public String state;

}
