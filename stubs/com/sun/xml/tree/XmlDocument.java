// Stand-in for Sun's old Project X parser (com.sun.xml.tree), which no registry serves:
// only the members this program calls, handing on to xerces.
package com.sun.xml.tree;

import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XmlDocument extends DocumentImpl {

    private String sistemaDtd;

    public Element createElement(String nombre) {
        return new ElementNode(this, nombre);
    }

    /**
     * Only the system identifier is kept, so write emits no public identifier or internal subset,
     * whereas Project X's setDoctype recorded all three.
     */
    public void setDoctype(String publico, String sistema, String interno) {
        sistemaDtd = sistema;
    }

    public void write(Writer salida, String codificacion) throws java.io.IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, codificacion);
            if (sistemaDtd != null) t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, sistemaDtd);
            t.transform(new DOMSource(this), new StreamResult(salida));
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }

    public static XmlDocument createXmlDocument(InputSource entrada, boolean validar) throws Exception {
        DOMParser parser = new DOMParser();
        parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", XmlDocument.class.getName());
        parser.setFeature("http://xml.org/sax/features/validation", validar);
        parser.parse(entrada);
        return (XmlDocument) parser.getDocument();
    }
}
