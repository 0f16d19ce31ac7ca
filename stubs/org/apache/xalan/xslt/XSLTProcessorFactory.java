/*
 * Stand-in for the Xalan-1 XSLT API (org.apache.xalan.xslt), which no registry serves and which
 * XMLSchemaToHTML calls: the factory of the processor, whose work the JDK's javax.xml.transform does.
 */
package org.apache.xalan.xslt;

public class XSLTProcessorFactory {
    public static XSLTProcessor getProcessor() {
        return new XSLTProcessor();
    }
}
