// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.registry;

/**
 * Thrown by a bound proxy's call: a SOAP fault (the message is its faultstring) or a transport
 * failure (the cause is the IOException, e.g. a ConnectException or SocketTimeoutException).
 * Unchecked, as the service interfaces declare no exceptions.
 */
public class ClientProxyException extends RuntimeException {

    public ClientProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}
