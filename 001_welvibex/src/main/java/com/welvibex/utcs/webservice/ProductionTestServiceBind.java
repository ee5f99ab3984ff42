/*
 * Builds a SOAP client proxy for ProductionTestService with the Wingfoot registry. The
 * one-argument bind derives the endpoint and the WSDL address from a base URL and hands them to
 * the two-argument bind. That method fills a fresh ProxyMap with a TypeMappingRegistry, session
 * use, the WSDL location, the endpoint and the interface class, then passes it to Registry.bind
 * and casts the result. No state is kept between calls, because every call builds its own map and
 * registry.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;
import com.wingfoot.QName;
import com.wingfoot.registry.ClientProxyException;
import com.wingfoot.registry.ProxyMap;
import com.wingfoot.registry.Registry;
import com.wingfoot.registry.RegistryException;
import com.wingfoot.soap.encoding.TypeMappingRegistry;
import com.wingfoot.wsdl.WSDLException;
import com.wingfoot.xml.schema.SchemaException;

import java.io.IOException;

public class ProductionTestServiceBind {
	public static ProductionTestService bind(String baseUrl)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		// Both strings come from plain concatenation. A base of X gives endpoint
		// X/ws/ProductionTestService and WSDL X/wsdl/productiontest.wsdl. A trailing slash on X
		// yields a double slash, and a null base becomes the text null followed by the paths.
		// Since both derived strings are non-null, this route never reaches the relative WSDL
		// fallback below.
		return bind(baseUrl+"/ws/ProductionTestService", baseUrl+"/wsdl/productiontest.wsdl");
	}
	
	public static ProductionTestService bind(String endpoint, String wsdlLocation)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
	ProxyMap pm = new ProxyMap();
	pm.setDisplayPayload(false);

	// The prefix utcs is tied to the package of the service interface and utcs.values to the
	// values package. Each mapTypes line then binds one XML type name in one of these namespaces
	// to its Java class.
	TypeMappingRegistry tr = new TypeMappingRegistry();
	tr.mapPortType(ProductionTestService.class, new QName("utcs","ProductionTestService"));
	tr.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
	tr.mapPackage("utcs",ProductionTestService.class.getPackage().getName());
	// Every complex type gets the same serializer and deserializer pair, looked up by class name
	// at run time. If either class is missing from the classpath, Class.forName throws the
	// ClassNotFoundException this method declares.
	tr.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSSceneProjectInfo", WSSceneProjectInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSFile", WSFile.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSProjectInfo", WSProjectInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSDatalineResource", WSDatalineResource.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	// From here on the classes are registered under utcs.values, matching the values package
	// mapped above. A value class with no line here gets no serializer pair from this method.
	tr.mapTypes("utcs.values", "WSResourceValue", WSResourceValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSWeekdayValue", WSWeekdayValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSTimeValue", WSTimeValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSTimerValue", WSTimerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSSceneShutterSimpleValue", WSSceneShutterSimpleValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSSceneRelayValue", WSSceneRelayValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSSceneDimmerValue", WSSceneDimmerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSPhoneNumberValue", WSPhoneNumberValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSIntegerValue", WSIntegerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSFloatingPointValue", WSFloatingPointValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSEnumValue", WSEnumValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSDateValue", WSDateValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSBooleanValue", WSBooleanValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	pm.setTypeMappingRegistry(tr);

	pm.setUseSession(true);
	// Only a direct caller of this overload can pass null. In that case the WSDL is taken from a
	// fixed relative path instead of from the server that hosts the endpoint.
	if (wsdlLocation!=null) {
	pm.setWSDLLocation(wsdlLocation);
	} else {
	pm.setWSDLLocation("../wsdl/productiontest.wsdl");
	 }
	// The endpoint is not checked here, so a null or malformed value reaches the proxy unchanged.
	pm.setEndpoint(endpoint);
	pm.setInterfaceClass(ProductionTestService.class);
	// Registry.bind receives the map only once every setting above is in place. The cast throws
	// ClassCastException if the returned object does not implement ProductionTestService.
	return (ProductionTestService) Registry.bind(pm);
}
}
