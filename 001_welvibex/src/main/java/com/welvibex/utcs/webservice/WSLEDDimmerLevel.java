package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Level and error flags of a dimmer, the same pair held by WSLEDDimmerInfo.
 */
public class WSLEDDimmerLevel implements Serializable {

	public WSLEDDimmerLevel() {
	}
		
	public WSLEDDimmerLevel(byte level, byte errorFlags) {
		this.level = level;
		this.errorFlags = errorFlags;
	}

	/**
	 * Signed bytes, so raw values 128 to 255 read as -128 to -1.
	 */
	private byte level;
	private byte errorFlags;
	
	
	/**
	 * @return the level
	 */
	public byte getLevel() {
		return level;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(byte level) {
		this.level = level;
	}
	/**
	 * @return the errorFlags
	 */
	public byte getErrorFlags() {
		return errorFlags;
	}
	/**
	 * @param errorFlags the errorFlags to set
	 */
	public void setErrorFlags(byte errorFlags) {
		this.errorFlags = errorFlags;
	}
}
