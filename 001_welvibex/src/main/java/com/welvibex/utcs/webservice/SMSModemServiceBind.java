/*
 * Produces a SOAP client proxy for SMSModemService via the Wingfoot registry. It follows the same
 * path as the other binders: a base URL is expanded into an endpoint and a WSDL address, then a
 * fresh ProxyMap with its own TypeMappingRegistry is configured and bound. Only types in namespace
 * utcs are mapped, though the utcs.values package link is still registered.
 */
package com.welvibex.utcs.webservice;

import com.wingfoot.QName;
import com.wingfoot.registry.ClientProxyException;
import com.wingfoot.registry.ProxyMap;
import com.wingfoot.registry.Registry;
import com.wingfoot.registry.RegistryException;
import com.wingfoot.soap.encoding.TypeMappingRegistry;
import com.wingfoot.wsdl.WSDLException;
import com.wingfoot.xml.schema.SchemaException;

import java.io.IOException;

public class SMSModemServiceBind {
	public static SMSModemService bind(String baseUrl)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		// For a base X this gives X/ws/SMSModemService and X/wsdl/smsmodem.wsdl, joined as plain
		// strings with no slash handling.
		return bind(baseUrl+"/ws/SMSModemService", baseUrl+"/wsdl/smsmodem.wsdl");
	}
	
	public static SMSModemService bind(String endpoint, String wsdlLocation)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
	ProxyMap pm = new ProxyMap();
	pm.setDisplayPayload(false);

	TypeMappingRegistry tr = new TypeMappingRegistry();
	tr.mapPortType(SMSModemService.class, new QName("utcs","SMSModemService"));
	// No utcs.values type is mapped below, so this link names a package for which this method
	// registers no serializers.
	tr.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
	tr.mapPackage("utcs",SMSModemService.class.getPackage().getName());
	// The settings, info, status, user, user group and date classes all share the generic
	// complex-type serializer pair, loaded by class name.
	tr.mapTypes("utcs", "WSSMSModemSettings", WSSMSModemSettings.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSSMSModemInfo", WSSMSModemInfo.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSSMSModemStatus", WSSMSModemStatus.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSUserGroup", WSUserGroup.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	tr.mapTypes("utcs", "WSUser", WSUser.class, Class.forName("com.wingfoot.soap.encoding.ComplexTypeSerializer"), Class.forName("com.wingfoot.soap.encoding.ComplexTypeDeserializer"));
	pm.setTypeMappingRegistry(tr);

	pm.setUseSession(true);
	// When wsdlLocation is null the fixed relative path is used instead. The one-argument bind
	// never passes null.
	if (wsdlLocation!=null) {
	pm.setWSDLLocation(wsdlLocation);
	} else {
	pm.setWSDLLocation("../wsdl/smsmodem.wsdl");
	 }
	pm.setEndpoint(endpoint);
	pm.setInterfaceClass(SMSModemService.class);
	return (SMSModemService) Registry.bind(pm);
}
}
