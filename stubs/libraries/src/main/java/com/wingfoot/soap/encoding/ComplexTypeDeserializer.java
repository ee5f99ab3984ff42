// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.soap.encoding;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads a complex type into a new bean (made with its no-argument constructor): each child
 * element sets the instance field of the same name; unknown elements are skipped.
 */
public class ComplexTypeDeserializer {

    public Object deserialize(TypeMappingRegistry registry, Element source, Class type) throws Exception {
        Constructor constructor = type.getDeclaredConstructor(new Class[0]);
        constructor.setAccessible(true);
        Object bean = constructor.newInstance(new Object[0]);
        List children = TypeMappingRegistry.elements(source);
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            Field field = field(type, child.getLocalName());
            if (field != null) {
                field.setAccessible(true);
                field.set(bean, registry.decode(child, field.getType()));
            }
        }
        return bean;
    }

    private static Field field(Class type, String name) {
        for (Class c = type; c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
