// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.soap.encoding;

import com.wingfoot.QName;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Maps Java values to SOAP 1.1 encoded XML (section 5) and back. Primitives, their wrappers and
 * String are the xsd types; arrays are soapenc:Array of "item" elements; any other class is a
 * complex type named by mapTypes, or else by mapPackage (namespace to Java package, the simple
 * class name as the type name), and written by its ComplexTypeSerializer. Decoding follows the
 * declared Java type; a complex element's xsi:type picks a mapped subclass of it.
 */
public class TypeMappingRegistry {

    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";

    private static final Map SIMPLE = new HashMap();

    static {
        Object[] simple = { Integer.class, Integer.TYPE, "int", Long.class, Long.TYPE, "long",
            Short.class, Short.TYPE, "short", Byte.class, Byte.TYPE, "byte", Boolean.class,
            Boolean.TYPE, "boolean", Double.class, Double.TYPE, "double", Float.class, Float.TYPE,
            "float", String.class, String.class, "string" };
        for (int i = 0; i < simple.length; i += 3) {
            SIMPLE.put(simple[i], simple[i + 2]);
            SIMPLE.put(simple[i + 1], simple[i + 2]);
        }
    }

    private Map portTypes = new HashMap();

    private Map packages = new HashMap();

    /** Class to its QName */
    private Map types = new HashMap();

    /** "namespace localName" to Class */
    private Map classes = new HashMap();

    /** Class to Object[] { serializer, deserializer } */
    private Map coders = new HashMap();

    public void mapPortType(Class serviceInterface, QName portType) {
        portTypes.put(serviceInterface, portType);
    }

    public QName getPortType(Class serviceInterface) {
        return (QName) portTypes.get(serviceInterface);
    }

    public void mapPackage(String namespace, String javaPackage) {
        packages.put(namespace, javaPackage);
    }

    public void mapTypes(String namespace, String localName, Class type, Class serializer, Class deserializer)
        throws InstantiationException, IllegalAccessException {
        types.put(type, new QName(namespace, localName));
        classes.put(namespace + " " + localName, type);
        coders.put(type, new Object[] { serializer.newInstance(), deserializer.newInstance() });
    }

    /**
     * Writes value into el: xsi:type and content, or xsi:nil for null.
     */
    public void encode(Element el, Object value) throws Exception {
        if (value == null) {
            el.setAttributeNS(XSI, "xsi:nil", "true");
            return;
        }
        Class type = value.getClass();
        if (type.isArray()) {
            int n = Array.getLength(value);
            el.setAttributeNS(XSI, "xsi:type", "soapenc:Array");
            el.setAttributeNS(SOAPENC, "soapenc:arrayType", typeName(el, type.getComponentType()) + "[" + n + "]");
            for (int i = 0; i < n; i++)
                encode((Element) el.appendChild(el.getOwnerDocument().createElement("item")), Array.get(value, i));
        } else {
            el.setAttributeNS(XSI, "xsi:type", typeName(el, type));
            if (SIMPLE.containsKey(type))
                el.setTextContent(value.toString());
            else
                ((ComplexTypeSerializer) coders(type)[0]).serialize(this, el, value);
        }
    }

    /**
     * Reads the value in el as the declared type.
     */
    public Object decode(Element el, Class declared) throws Exception {
        if ("true".equals(el.getAttributeNS(XSI, "nil")))
            return null;
        String simple = (String) SIMPLE.get(declared);
        if (simple != null)
            return parse(simple, el.getTextContent().trim());
        if (declared.isArray()) {
            List items = elements(el);
            Object array = Array.newInstance(declared.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++)
                Array.set(array, i, decode((Element) items.get(i), declared.getComponentType()));
            return array;
        }
        Class type = declared;
        String xsiType = el.getAttributeNS(XSI, "type");
        int colon = xsiType.indexOf(':');
        if (colon > 0) {
            Class named = classFor(el.lookupNamespaceURI(xsiType.substring(0, colon)), xsiType.substring(colon + 1), declared);
            if (named != null && declared.isAssignableFrom(named))
                type = named;
        }
        return ((ComplexTypeDeserializer) coders(type)[1]).deserialize(this, el, type);
    }

    /**
     * The child elements of el.
     */
    public static List elements(Element el) {
        List list = new ArrayList();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                list.add(n);
        return list;
    }

    private static Object parse(String simple, String text) {
        if (simple.equals("int"))
            return Integer.valueOf(text);
        if (simple.equals("long"))
            return Long.valueOf(text);
        if (simple.equals("short"))
            return Short.valueOf(text);
        if (simple.equals("byte"))
            return Byte.valueOf(text);
        if (simple.equals("boolean"))
            return Boolean.valueOf(text.equals("1") || text.equals("true"));
        if (simple.equals("double"))
            return Double.valueOf(text);
        if (simple.equals("float"))
            return Float.valueOf(text);
        return text;
    }

    /**
     * The prefixed type name of a class, declaring the prefix "t" on el for a complex type.
     */
    private String typeName(Element el, Class type) {
        if (SIMPLE.containsKey(type))
            return "xsd:" + SIMPLE.get(type);
        QName name = (QName) types.get(type);
        if (name == null) {
            int dot = type.getName().lastIndexOf('.');
            for (Iterator it = packages.entrySet().iterator(); it.hasNext() && name == null;) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue().equals(type.getName().substring(0, Math.max(dot, 0))))
                    name = new QName((String) entry.getKey(), type.getName().substring(dot + 1));
            }
            if (name == null)
                throw new IllegalArgumentException("No type mapping for " + type.getName());
        }
        el.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:t", name.getNamespaceURI());
        return "t:" + name.getLocalPart();
    }

    private Class classFor(String namespace, String localName, Class declared) {
        Class type = (Class) classes.get(namespace + " " + localName);
        if (type == null && packages.containsKey(namespace)) {
            try {
                type = Class.forName(packages.get(namespace) + "." + localName, true, declared.getClassLoader());
            } catch (ClassNotFoundException e) {
                // not a Java class here: decode as the declared type
            }
        }
        return type;
    }

    private Object[] coders(Class type) {
        Object[] pair = (Object[]) coders.get(type);
        return pair != null ? pair : new Object[] { new ComplexTypeSerializer(), new ComplexTypeDeserializer() };
    }
}
