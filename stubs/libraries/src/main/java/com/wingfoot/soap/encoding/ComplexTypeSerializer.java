// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.soap.encoding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.w3c.dom.Element;

/**
 * Writes a bean as a complex type: each instance field (public, or private behind getters and
 * setters) of its class and superclasses becomes a child element named like the field.
 */
public class ComplexTypeSerializer {

    public void serialize(TypeMappingRegistry registry, Element target, Object bean) throws Exception {
        for (Class c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if ((fields[i].getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0)
                    continue;
                fields[i].setAccessible(true);
                Element child = target.getOwnerDocument().createElement(fields[i].getName());
                target.appendChild(child);
                registry.encode(child, fields[i].get(bean));
            }
        }
    }
}
