// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.registry;

/**
 * Thrown by Registry.bind when the proxy map names no interface.
 */
public class RegistryException extends Exception {

    public RegistryException(String message) {
        super(message);
    }
}
