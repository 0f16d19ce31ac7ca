/*
 * Stand-in for the Xalan-1 XSLT API (org.apache.xalan.xslt), which no registry serves: the
 * processor hands the transformation on to the JDK's javax.xml.transform.
 */
package org.apache.xalan.xslt;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.SAXException;

public class XSLTProcessor {
    /** transforms the XML document with the stylesheet into the target */
    public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget target) throws SAXException {
        try {
            TransformerFactory.newInstance().newTransformer(xsl.getSource()).transform(xml.getSource(), target.getResult());
        } catch (TransformerException e) {
            throw new SAXException(e);
        }
    }
}
