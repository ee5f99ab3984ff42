package com.welvibex.utcs.webservice;

/**
 * Operations reached through the proxy that ControllerServiceBind creates.
 */
public interface ControllerService
{

  /**
   * True when the application accepts the user name and password.
   */
  public boolean login(String iUserName, String iPassword) ;

  /**
   * Restarts the device; the application stops answering.
   */
  public void reboot() ;

}
