/*
 * Stand-in for the Xalan-1 XSLT API (org.apache.xalan.xslt), which no registry serves: an XML
 * document or a stylesheet read from a file, as a javax.xml.transform source.
 */
package org.apache.xalan.xslt;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class XSLTInputSource {
    private String fileName;

    /**
     * Read as a file path here; Xalan-1 takes a system ID (URI).
     */
    public XSLTInputSource(String fileName) {
        this.fileName = fileName;
    }

    Source getSource() {
        return new StreamSource(new File(fileName));
    }
}
