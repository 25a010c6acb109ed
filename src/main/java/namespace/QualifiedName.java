package namespace;

import javax.xml.namespace.QName;

/**
 * An XML qualified name (namespace URI and local part) as the generated XML bean classes use it to
 * look up their elements and attributes.
 */
public class QualifiedName extends QName {

    /**
     * QName turns a null namespace URI into the empty one and rejects a null local part; equality
     * compares URI and local part.
     */
    public QualifiedName(String namespaceURI, String localPart) {
        super(namespaceURI, localPart);
    }
}
