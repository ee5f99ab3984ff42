/*
 * Builds a client proxy for the configuration web service. The one-argument bind derives the
 * endpoint and WSDL addresses from a base URL and passes them to the two-argument bind. That
 * method fills a type mapping registry with the port type, package and complex-type mappings,
 * attaches it to a ProxyMap along with session, WSDL and endpoint settings, and hands the finished
 * map to Registry.bind. Each call builds a new ProxyMap and registry, so proxies from separate
 * calls share no mapping state.
 */
package com.welvibex.utcs.webservice;

import com.wingfoot.registry.Registry;

public class ConfigurationServiceBind
{


  /**
   * Appends fixed paths to the base URL with no slash handling. A base of B gives endpoint
   * B/ws/ConfigurationService and WSDL B/wsdl/configuration.wsdl, while B/ gives
   * B//ws/ConfigurationService. A null base turns into strings starting with "null", so calls from
   * here never reach the WSDL fallback in the two-argument bind.
   */
  static public com.welvibex.utcs.webservice.ConfigurationService bind(String iBaseUrl)
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException 
  {
    return bind( iBaseUrl + "/ws/ConfigurationService", iBaseUrl  + "/wsdl/configuration.wsdl");
  }

  /**
   * Returns a proxy implementing ConfigurationService. ClassNotFoundException can arise from the
   * Class.forName lookups below, and the other declared exceptions are passed up from the library
   * calls. A null iWsdlLocation selects the relative default, while iEndpoint is passed on
   * unchecked.
   */
  static public com.welvibex.utcs.webservice.ConfigurationService bind(String iEndpoint, String iWsdlLocation )
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    com.wingfoot.registry.ProxyMap i_proxyMap = new com.wingfoot.registry.ProxyMap();
    i_proxyMap.setDisplayPayload(false);

    com.wingfoot.soap.encoding.TypeMappingRegistry i_typeMappingRegistry = new com.wingfoot.soap.encoding.TypeMappingRegistry();

    // Links the interface class to the qualified name ConfigurationService in the utcs namespace.
    // The next two lines tie utcs.values to a fixed package name and utcs to whatever package
    // holds the interface, so that mapping follows the interface if it is moved.
    i_typeMappingRegistry.mapPortType( com.welvibex.utcs.webservice.ConfigurationService.class, new com.wingfoot.QName("utcs","ConfigurationService")); 
    i_typeMappingRegistry.mapPackage("utcs.values",  "com.welvibex.utcs.webservice.values"); 
    i_typeMappingRegistry.mapPackage("utcs",  com.welvibex.utcs.webservice.ConfigurationService.class.getPackage().getName()); 

    // Each mapTypes line pairs a utcs type name with its Java class and with the library's
    // complex-type serializer and deserializer, which are loaded by name. If a serializer class is
    // absent, the whole bind fails with ClassNotFoundException before any proxy exists. WSFile and
    // WSDate are also mapped by the other binders, and each registry gets its own entry.
    i_typeMappingRegistry.mapTypes("utcs", "WSNetworkSettings", com.welvibex.utcs.webservice.WSNetworkSettings.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSFile", com.welvibex.utcs.webservice.WSFile.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSSMTPSettings", com.welvibex.utcs.webservice.WSSMTPSettings.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSSystemInfo", com.welvibex.utcs.webservice.WSSystemInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSAccessControl", com.welvibex.utcs.webservice.WSAccessControl.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSInetAddress", com.welvibex.utcs.webservice.WSInetAddress.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSEmailControlSettings", com.welvibex.utcs.webservice.WSEmailControlSettings.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSEmailControlConnectionStatus", com.welvibex.utcs.webservice.WSEmailControlConnectionStatus.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSDate", com.welvibex.utcs.webservice.WSDate.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSNotificationMessage", com.welvibex.utcs.webservice.WSNotificationMessage.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSNotificationMessageSendResult", com.welvibex.utcs.webservice.WSNotificationMessageSendResult.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSWLanInterface", com.welvibex.utcs.webservice.WSWLanInterface.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSWLanCell", com.welvibex.utcs.webservice.WSWLanCell.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSWLanSettings", com.welvibex.utcs.webservice.WSWLanSettings.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_proxyMap.setTypeMappingRegistry( i_typeMappingRegistry );
    i_proxyMap.setUseSession(true);
    i_proxyMap.setWSDLLocation(iWsdlLocation != null ? iWsdlLocation : "../wsdl/configuration.wsdl");
    i_proxyMap.setEndpoint( iEndpoint );
    i_proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.ConfigurationService.class );

    // The cast throws ClassCastException if the object returned by Registry.bind does not
    // implement ConfigurationService.
    return (com.welvibex.utcs.webservice.ConfigurationService)Registry.bind(i_proxyMap);
  }


}
