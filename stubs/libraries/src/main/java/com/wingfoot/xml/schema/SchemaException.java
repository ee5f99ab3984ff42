// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot.xml.schema;

/**
 * Declared by the bind methods; this stand-in reads no schema, so nothing throws it.
 */
public class SchemaException extends Exception {
}
