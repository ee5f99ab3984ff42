// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.registry;

import com.wingfoot.soap.encoding.TypeMappingRegistry;

/**
 * What Registry.bind needs to make a proxy: the service interface, the endpoint URL, the type
 * mappings, whether to keep the HTTP session (its cookie) between calls and whether to print the
 * messages.
 */
public class ProxyMap {

    Class interfaceClass;

    String endpoint;

    TypeMappingRegistry typeMappingRegistry;

    boolean useSession;

    boolean displayPayload;

    /** Kept for reference only: calls are built from the interface and the type mappings. */
    String wsdlLocation;

    public void setInterfaceClass(Class interfaceClass) {
        this.interfaceClass = interfaceClass;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setTypeMappingRegistry(TypeMappingRegistry typeMappingRegistry) {
        this.typeMappingRegistry = typeMappingRegistry;
    }

    public void setUseSession(boolean useSession) {
        this.useSession = useSession;
    }

    public void setDisplayPayload(boolean displayPayload) {
        this.displayPayload = displayPayload;
    }

    public void setWSDLLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }
}
