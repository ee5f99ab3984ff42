package com.welvibex.utcs.webservice;

/**
 * A complex type the service binds map; no call in the project reads its content.
 */
public class WSFile {
}
