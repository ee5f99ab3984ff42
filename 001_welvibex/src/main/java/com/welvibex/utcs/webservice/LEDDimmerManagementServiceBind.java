/*
 * Builds a client proxy for the LED dimmer management service. From a base B the base-URL bind
 * forms B/ws/LEDDimmerManagementService and B/wsdl/leddimmermanagement.wsdl and delegates to the
 * two-argument bind. That method maps the port type, the packages of both namespaces and the three
 * dimmer types, configures a new ProxyMap, and returns the object from Registry.bind cast to
 * LEDDimmerManagementService.
 */
package com.welvibex.utcs.webservice;

import com.wingfoot.registry.Registry;

public class LEDDimmerManagementServiceBind
{


  static public com.welvibex.utcs.webservice.LEDDimmerManagementService bind(String iBaseUrl)
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException 
  {
    return bind( iBaseUrl + "/ws/LEDDimmerManagementService", iBaseUrl  + "/wsdl/leddimmermanagement.wsdl");
  }

  static public com.welvibex.utcs.webservice.LEDDimmerManagementService bind(String iEndpoint, String iWsdlLocation )
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    com.wingfoot.registry.ProxyMap i_proxyMap = new com.wingfoot.registry.ProxyMap();
    i_proxyMap.setDisplayPayload(false);

    com.wingfoot.soap.encoding.TypeMappingRegistry i_typeMappingRegistry = new com.wingfoot.soap.encoding.TypeMappingRegistry();

    i_typeMappingRegistry.mapPortType( com.welvibex.utcs.webservice.LEDDimmerManagementService.class, new com.wingfoot.QName("utcs","LEDDimmerManagementService")); 
    // utcs resolves to the package of the interface class at runtime, while utcs.values is tied to
    // a fixed package name.
    i_typeMappingRegistry.mapPackage("utcs.values",  "com.welvibex.utcs.webservice.values"); 
    i_typeMappingRegistry.mapPackage("utcs",  com.welvibex.utcs.webservice.LEDDimmerManagementService.class.getPackage().getName()); 

    // Exactly three types are mapped, matching the three non-primitive types that appear in the
    // interface's method signatures.
    i_typeMappingRegistry.mapTypes("utcs", "WSLEDDimmerInfo", com.welvibex.utcs.webservice.WSLEDDimmerInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSLEDDimmerProgress", com.welvibex.utcs.webservice.WSLEDDimmerProgress.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSLEDDimmerLevel", com.welvibex.utcs.webservice.WSLEDDimmerLevel.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_proxyMap.setTypeMappingRegistry( i_typeMappingRegistry );
    i_proxyMap.setUseSession(true);
    // A null iWsdlLocation selects the relative path ../wsdl/leddimmermanagement.wsdl; the
    // single-argument bind always supplies a non-null string.
    i_proxyMap.setWSDLLocation(iWsdlLocation != null ? iWsdlLocation : "../wsdl/leddimmermanagement.wsdl");
    i_proxyMap.setEndpoint( iEndpoint );
    i_proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.LEDDimmerManagementService.class );

    return (com.welvibex.utcs.webservice.LEDDimmerManagementService)Registry.bind(i_proxyMap);
  }


}
