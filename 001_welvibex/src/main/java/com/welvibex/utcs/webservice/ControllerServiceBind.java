/*
 * Builds a client proxy for the controller web service in the same way as the configuration
 * binder. The base-URL bind derives the /ws/ControllerService endpoint and the
 * /wsdl/controller.wsdl location and delegates to the two-argument bind. That method registers the
 * port type, the packages and five complex types, then calls Registry.bind with a fresh ProxyMap.
 */
package com.welvibex.utcs.webservice;

import com.wingfoot.registry.Registry;

public class ControllerServiceBind
{


  static public com.welvibex.utcs.webservice.ControllerService bind(String iBaseUrl)
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException 
  {
    // With base B the endpoint is B/ws/ControllerService and the WSDL is B/wsdl/controller.wsdl.
    // The base is not trimmed, so a trailing slash produces a doubled one.
    return bind( iBaseUrl + "/ws/ControllerService", iBaseUrl  + "/wsdl/controller.wsdl");
  }

  static public com.welvibex.utcs.webservice.ControllerService bind(String iEndpoint, String iWsdlLocation )
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    com.wingfoot.registry.ProxyMap i_proxyMap = new com.wingfoot.registry.ProxyMap();
    i_proxyMap.setDisplayPayload(false);

    com.wingfoot.soap.encoding.TypeMappingRegistry i_typeMappingRegistry = new com.wingfoot.soap.encoding.TypeMappingRegistry();

    i_typeMappingRegistry.mapPortType( com.welvibex.utcs.webservice.ControllerService.class, new com.wingfoot.QName("utcs","ControllerService")); 
    i_typeMappingRegistry.mapPackage("utcs.values",  "com.welvibex.utcs.webservice.values"); 
    i_typeMappingRegistry.mapPackage("utcs",  com.welvibex.utcs.webservice.ControllerService.class.getPackage().getName()); 

    // Only these five utcs types get a serializer pair here. WSDate, WSFile and WSProjectInfo are
    // also registered by other binders, each in its own new registry, so a change to a shared
    // type's mapping has to be made in every binder that lists it.
    i_typeMappingRegistry.mapTypes("utcs", "WSControllerState", com.welvibex.utcs.webservice.WSControllerState.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSSdCardData", com.welvibex.utcs.webservice.WSSdCardData.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSDate", com.welvibex.utcs.webservice.WSDate.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSProjectInfo", com.welvibex.utcs.webservice.WSProjectInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSFile", com.welvibex.utcs.webservice.WSFile.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_proxyMap.setTypeMappingRegistry( i_typeMappingRegistry );
    i_proxyMap.setUseSession(true);
    // A null iWsdlLocation falls back to the relative ../wsdl/controller.wsdl; the base-URL bind
    // never passes null.
    i_proxyMap.setWSDLLocation(iWsdlLocation != null ? iWsdlLocation : "../wsdl/controller.wsdl");
    i_proxyMap.setEndpoint( iEndpoint );
    i_proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.ControllerService.class );

    return (com.welvibex.utcs.webservice.ControllerService)Registry.bind(i_proxyMap);
  }


}
