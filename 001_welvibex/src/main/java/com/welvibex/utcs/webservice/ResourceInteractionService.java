package com.welvibex.utcs.webservice;

/**
 * Reached through the proxy that ResourceInteractionServiceBind creates; no caller in the project calls an operation.
 */
public interface ResourceInteractionService
{

}
