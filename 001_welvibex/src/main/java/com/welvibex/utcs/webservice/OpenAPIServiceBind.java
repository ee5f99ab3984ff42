/*
 * Builds a client proxy for the OpenAPI web service. The base-URL bind appends /ws/OpenAPIService
 * and /wsdl/openapi.wsdl and delegates to the two-argument bind. That method maps the port type
 * and both namespace packages, then registers eight types from the utcs namespace and thirteen
 * value types from utcs.values, each with the library's complex-type serializer pair. It then sets
 * session use, WSDL location, endpoint and interface on a new ProxyMap and passes it to
 * Registry.bind. Nothing is cached, so every call repeats all registrations and reflective
 * lookups.
 */
package com.welvibex.utcs.webservice;

import com.wingfoot.registry.Registry;

public class OpenAPIServiceBind
{


  static public com.welvibex.utcs.webservice.OpenAPIService bind(String iBaseUrl)
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException 
  {
    // A base B gives endpoint B/ws/OpenAPIService and WSDL B/wsdl/openapi.wsdl. B is used
    // verbatim, so B/ produces a doubled slash and a null base becomes the text null.
    return bind( iBaseUrl + "/ws/OpenAPIService", iBaseUrl  + "/wsdl/openapi.wsdl");
  }

  /**
   * Returns a proxy implementing OpenAPIService. ClassNotFoundException can come from any of the
   * 42 Class.forName lookups, two per mapped type, and the other declared exceptions are passed up
   * from the library calls.
   */
  static public com.welvibex.utcs.webservice.OpenAPIService bind(String iEndpoint, String iWsdlLocation )
    throws com.wingfoot.registry.ClientProxyException, com.wingfoot.registry.RegistryException,  com.wingfoot.wsdl.WSDLException, com.wingfoot.xml.schema.SchemaException, java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    // Creates a new ProxyMap on each call with payload display turned off, so proxies from
    // separate calls do not share settings.
    com.wingfoot.registry.ProxyMap i_proxyMap = new com.wingfoot.registry.ProxyMap();
    i_proxyMap.setDisplayPayload(false);

    com.wingfoot.soap.encoding.TypeMappingRegistry i_typeMappingRegistry = new com.wingfoot.soap.encoding.TypeMappingRegistry();

    i_typeMappingRegistry.mapPortType( com.welvibex.utcs.webservice.OpenAPIService.class, new com.wingfoot.QName("utcs","OpenAPIService")); 
    // utcs.values is bound to the fixed name com.welvibex.utcs.webservice.values and utcs to the
    // interface's package, so the two namespaces line up with the two Java packages used by the
    // mapTypes calls below.
    i_typeMappingRegistry.mapPackage("utcs.values",  "com.welvibex.utcs.webservice.values"); 
    i_typeMappingRegistry.mapPackage("utcs",  com.welvibex.utcs.webservice.OpenAPIService.class.getPackage().getName()); 

    // The first eight mappings use the utcs namespace and classes directly in this package.
    // WSDate, WSFile and WSProjectInfo repeat entries made by other binders, each in its own new
    // registry.
    i_typeMappingRegistry.mapTypes("utcs", "WSDate", com.welvibex.utcs.webservice.WSDate.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSDatalineResource", com.welvibex.utcs.webservice.WSDatalineResource.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSResourceValueEvent", com.welvibex.utcs.webservice.WSResourceValueEvent.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSVersionInfo", com.welvibex.utcs.webservice.WSVersionInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSProjectInfo", com.welvibex.utcs.webservice.WSProjectInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSFile", com.welvibex.utcs.webservice.WSFile.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSEventPackage", com.welvibex.utcs.webservice.WSEventPackage.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs", "WSSceneProjectInfo", com.welvibex.utcs.webservice.WSSceneProjectInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    // From here on the namespace argument is utcs.values and every class comes from the values
    // subpackage, which matches the package mapped to utcs.values above.
    i_typeMappingRegistry.mapTypes("utcs.values", "WSResourceValue", com.welvibex.utcs.webservice.values.WSResourceValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSWeekdayValue", com.welvibex.utcs.webservice.values.WSWeekdayValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSTimeValue", com.welvibex.utcs.webservice.values.WSTimeValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSTimerValue", com.welvibex.utcs.webservice.values.WSTimerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSSceneShutterSimpleValue", com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSSceneRelayValue", com.welvibex.utcs.webservice.values.WSSceneRelayValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSSceneDimmerValue", com.welvibex.utcs.webservice.values.WSSceneDimmerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSPhoneNumberValue", com.welvibex.utcs.webservice.values.WSPhoneNumberValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSIntegerValue", com.welvibex.utcs.webservice.values.WSIntegerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSFloatingPointValue", com.welvibex.utcs.webservice.values.WSFloatingPointValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSEnumValue", com.welvibex.utcs.webservice.values.WSEnumValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSDateValue", com.welvibex.utcs.webservice.values.WSDateValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    i_typeMappingRegistry.mapTypes("utcs.values", "WSBooleanValue", com.welvibex.utcs.webservice.values.WSBooleanValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer") );
    // The registry is attached only after all 21 mappings are added, and the ProxyMap is fully
    // configured before Registry.bind receives it.
    i_proxyMap.setTypeMappingRegistry( i_typeMappingRegistry );
    i_proxyMap.setUseSession(true);
    i_proxyMap.setWSDLLocation(iWsdlLocation != null ? iWsdlLocation : "../wsdl/openapi.wsdl");
    i_proxyMap.setEndpoint( iEndpoint );
    i_proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.OpenAPIService.class );

    // The cast to OpenAPIService throws ClassCastException if the registry returns an object of
    // another type.
    return (com.welvibex.utcs.webservice.OpenAPIService)Registry.bind(i_proxyMap);
  }


}
