package com.welvibex.utcs.webservice;

/**
 * Reached through the proxy that OpenAPIServiceBind creates; no caller in the project calls an operation.
 */
public interface OpenAPIService
{

}
