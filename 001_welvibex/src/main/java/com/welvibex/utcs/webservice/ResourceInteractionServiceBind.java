/*
 * Creates a SOAP client proxy for ResourceInteractionService through the Wingfoot registry. A base
 * URL is turned into an endpoint and a WSDL address, and a second overload builds a new ProxyMap
 * and TypeMappingRegistry for that pair. It registers the namespace-to-package links and the
 * complex types, enables sessions, picks the WSDL location and hands the finished map to
 * Registry.bind. Each call is independent and shares no objects with earlier calls.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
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

public class ResourceInteractionServiceBind {
	public static ResourceInteractionService bind(String baseUrl)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		// For a base X this yields endpoint X/ws/ResourceInteractionService and WSDL
		// X/wsdl/resourceinteraction.wsdl. The strings are joined as given, so a base that already
		// ends in a slash produces a double slash. Neither result can be null, so the fallback
		// WSDL path is used only when the other overload is called directly.
		return bind(baseUrl+"/ws/ResourceInteractionService", baseUrl+"/wsdl/resourceinteraction.wsdl");
	}
	
	public static ResourceInteractionService bind(String endpoint, String wsdlLocation)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
	ProxyMap pm = new ProxyMap();
	pm.setDisplayPayload(false);

	// The port type is named ResourceInteractionService in namespace utcs. utcs maps to this
	// interface's own package and utcs.values to the values package, so each type name below
	// resolves against one of those two packages.
	TypeMappingRegistry tr = new TypeMappingRegistry();
	tr.mapPortType(ResourceInteractionService.class, new QName("utcs","ResourceInteractionService"));
	tr.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
	tr.mapPackage("utcs",ResourceInteractionService.class.getPackage().getName());
	// The utcs entries cover the envelope, scene, logging and dataline classes of the interface's
	// package. All of them use the generic complex-type serializer pair loaded by name, which is
	// why ClassNotFoundException is declared.
	tr.mapTypes("utcs", "WSResourceValueEnvelope", WSResourceValueEnvelope.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSSceneResourceIdAndLocationURLs", WSSceneResourceIdAndLocationURLs.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSLoggedData", WSLoggedData.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSDatalineResource", WSDatalineResource.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	// The utcs.values block maps the value classes one by one. Unlike the production test binding
	// it also maps WSEnumDefinition. A class left off this list is not given a serializer pair by
	// this method.
	tr.mapTypes("utcs.values", "WSResourceValue", WSResourceValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSEnumValue", WSEnumValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSEnumDefinition", WSEnumDefinition.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSWeekdayValue", WSWeekdayValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSTimeValue", WSTimeValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSTimerValue", WSTimerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSSceneShutterSimpleValue", WSSceneShutterSimpleValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSSceneRelayValue", WSSceneRelayValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSSceneDimmerValue", WSSceneDimmerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSPhoneNumberValue", WSPhoneNumberValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSIntegerValue", WSIntegerValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSFloatingPointValue", WSFloatingPointValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSDateValue", WSDateValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs.values", "WSBooleanValue", WSBooleanValue.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	pm.setTypeMappingRegistry(tr);

	pm.setUseSession(true);
	// A null wsdlLocation selects a fixed relative WSDL path. Any non-null value, including an
	// empty string, is passed on as it is.
	if (wsdlLocation!=null) {
	pm.setWSDLLocation(wsdlLocation);
	} else {
	pm.setWSDLLocation("../wsdl/resourceinteraction.wsdl");
	 }
	// The endpoint is taken without any check and is set separately from the WSDL location, so the
	// two may point at different hosts.
	pm.setEndpoint(endpoint);
	pm.setInterfaceClass(ResourceInteractionService.class);
	// Called last, with every setting already made on the map. The cast fails with
	// ClassCastException if the proxy returned does not implement ResourceInteractionService.
	return (ResourceInteractionService) Registry.bind(pm);
}
}
