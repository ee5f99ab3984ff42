// Stand-in replacement for the outside library com.wingfoot (Wingfoot SOAP client, not served by
// any registry), written from its callers in this project.
package com.wingfoot;

/**
 * A qualified XML name: namespace and local part.
 */
public class QName {

    private String namespaceURI;

    private String localPart;

    public QName(String namespaceURI, String localPart) {
        this.namespaceURI = namespaceURI;
        this.localPart = localPart;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getLocalPart() {
        return localPart;
    }
}
