package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * LED dimmer channel data. The hardware identity comes from the constructor, while the software
 * versions and level come from later calls.
 */
public class WSLEDDimmerInfo implements Serializable {

	public WSLEDDimmerInfo() {
	}
	
	/**
	 * Leaves the level and errorFlags fields at 0, the location field null, and the version fields
	 * at "?".
	 */
	public WSLEDDimmerInfo(String serialNumber, String hardwareVersion, byte channel, byte channelID) {
		this.serialNumber=serialNumber;
		this.hardwareVersion=hardwareVersion;
		this.channel=channel;
		this.channelID=channelID;
	}
	
	/**
	 * Sets both software versions and the status together. Until this is called they stay "?" and
	 * 0.
	 */
	public void fillSwVersion(String blVersion, String appVersion, byte appStatus) {
		setBootloaderVersion(blVersion);
		setApplicationVersion(appVersion);
		setApplicationStatus(appStatus);
	}
	

	private String serialNumber;
	private String hardwareVersion;
	private byte channel;
	private byte channelID;
	
	/**
	 * "?" marks a version not yet read.
	 */
	private String bootloaderVersion="?";
	private String applicationVersion="?";
	private byte applicationStatus=0;

	/**
	 * Java bytes are signed, so a raw value above 127 reads back negative. For example, 200 is
	 * held as -56.
	 */
	private byte level;
	private byte errorFlags;
	
	private String location;
	
	
	
	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @return the channel
	 */
	public byte getChannel() {
		return channel;
	}
	/**
	 * @param channel the channel to set
	 */
	public void setChannel(byte channel) {
		this.channel = channel;
	}
	/**
	 * @return the channelID
	 */
	public byte getChannelID() {
		return channelID;
	}
	/**
	 * @param channelID the channelID to set
	 */
	public void setChannelID(byte channelID) {
		this.channelID = channelID;
	}
	/**
	 * @return the bootloaderVersion
	 */
	public String getBootloaderVersion() {
		return bootloaderVersion;
	}
	/**
	 * @param bootloaderVersion the bootloaderVersion to set
	 */
	public void setBootloaderVersion(String bootloaderVersion) {
		this.bootloaderVersion = bootloaderVersion;
	}
	/**
	 * @return the applicationVersion
	 */
	public String getApplicationVersion() {
		return applicationVersion;
	}
	/**
	 * @param applicationVersion the applicationVersion to set
	 */
	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}
	/**
	 * @return the applicationStatus
	 */
	public byte getApplicationStatus() {
		return applicationStatus;
	}
	/**
	 * @param applicationStatus the applicationStatus to set
	 */
	public void setApplicationStatus(byte applicationStatus) {
		this.applicationStatus = applicationStatus;
	}
	/**
	 * @return the hardwareVersion
	 */
	public String getHardwareVersion() {
		return hardwareVersion;
	}
	/**
	 * @param hardwareVersion the hardwareVersion to set
	 */
	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}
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
	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}
}
