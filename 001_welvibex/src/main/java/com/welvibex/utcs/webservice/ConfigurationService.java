package com.welvibex.utcs.webservice;

/**
 * Operations reached through the proxy that ConfigurationServiceBind creates.
 */
public interface ConfigurationService
{

  public com.welvibex.utcs.webservice.WSSystemInfo getSystemInfo() ;

}
