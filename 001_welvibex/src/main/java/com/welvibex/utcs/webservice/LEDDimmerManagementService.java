/*
 * Declares the operations of the LED dimmer management web service, which
 * LEDDimmerManagementServiceBind returns to callers as a proxy implementing this interface.
 */
package com.welvibex.utcs.webservice;

public interface LEDDimmerManagementService
{

  public boolean enterConfiguration() ;

  public boolean exitConfiguration() ;

  /**
   * The WSLEDDimmerInfo, WSLEDDimmerLevel and WSLEDDimmerProgress results depend on the
   * complex-type mappings set up in the binder.
   */
  public com.welvibex.utcs.webservice.WSLEDDimmerInfo waitForDeviceDetected(int iTimeoutMs) ;

  public com.welvibex.utcs.webservice.WSLEDDimmerInfo[] scanConfiguredDevices(int iTimeoutMs, int iNumAssignedAddresses) ;

  public com.welvibex.utcs.webservice.WSLEDDimmerLevel getLightLevel(byte iBroadcastAddress) ;

  public boolean assignID(String iUniqueId, byte iAddress, byte iOldAddress) ;

  public void startFirmwareUpgrade(String iFileName) ;

  public com.welvibex.utcs.webservice.WSLEDDimmerProgress getFirmwareUpgradeProgress() ;

  public com.welvibex.utcs.webservice.WSLEDDimmerInfo[] getDeviceList() ;

  public int getDeviceCount() ;

}
