// Stand-in for Sun's old Project X parser (com.sun.xml.tree), which no registry serves:
// the element that XmlDocument.createElement gives, a xerces element.
package com.sun.xml.tree;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementImpl;

public class ElementNode extends ElementImpl {

    public ElementNode(CoreDocumentImpl documento, String nombre) {
        super(documento, nombre);
    }
}
