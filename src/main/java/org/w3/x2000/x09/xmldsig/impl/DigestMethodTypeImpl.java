/*
 * XMLBeans binding for the XML Signature DigestMethod type, exposing its Algorithm attribute in
 * two forms: as a plain string and as a typed anyURI value. Every accessor locks the object's
 * monitor, ensures the object still belongs to a document, and queries the backing store for the
 * attribute by its unqualified name. Setters add the attribute first when it does not yet exist.
 */
package org.w3.x2000.x09.xmldsig.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.w3.x2000.x09.xmldsig.DigestMethodType;

/**
 * An XML DigestMethodType(@http://www.w3.org/2000/09/xmldsig#).
 * <p>
 * This is a complex type.
 */
public class DigestMethodTypeImpl extends XmlComplexContentImpl implements DigestMethodType
{
    /**
     * Attribute name with no namespace, matching an unprefixed Algorithm attribute.
     */
    private static final QName ALGORITHM$0 = new QName("", "Algorithm");

    public DigestMethodTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "Algorithm" attribute
     */
    public String getAlgorithm()
    {
        // The lock covers the whole lookup-and-read sequence.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ALGORITHM$0);
            if (target == null)
            {
                // A missing attribute is reported as null, not as an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Sets the "Algorithm" attribute
     */
    public void setAlgorithm(String algorithm)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ALGORITHM$0);
            if (target == null)
            {
                // On the first set the attribute is created; afterwards the existing one is found
                // and its value replaced.
                target = (SimpleValue) get_store().add_attribute_user(ALGORITHM$0);
            }
            target.setStringValue(algorithm);
        }
    }

    /**
     * Gets (as xml) the "Algorithm" attribute
     */
    public XmlAnyURI xgetAlgorithm()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlAnyURI target = null;
            target = (XmlAnyURI) get_store().find_attribute_user(ALGORITHM$0);
            // Returns null if the attribute is missing; otherwise the store's own object for it.
            return target;
        }
    }

    /**
     * Sets (as xml) the "Algorithm" attribute
     */
    public void xsetAlgorithm(XmlAnyURI algorithm)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlAnyURI target = null;
            target = (XmlAnyURI) get_store().find_attribute_user(ALGORITHM$0);
            if (target == null)
            {
                target = (XmlAnyURI) get_store().add_attribute_user(ALGORITHM$0);
            }
            // Copies the content of the supplied value into the stored attribute.
            target.set(algorithm);
        }
    }
}
