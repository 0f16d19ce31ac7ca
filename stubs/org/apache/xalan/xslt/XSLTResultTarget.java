/*
 * Stand-in for the Xalan-1 XSLT API (org.apache.xalan.xslt), which no registry serves: the
 * stream that the transformation writes to, as a javax.xml.transform result.
 */
package org.apache.xalan.xslt;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

public class XSLTResultTarget {
    private OutputStream out;

    public XSLTResultTarget(OutputStream out) {
        this.out = out;
    }

    Result getResult() {
        return new StreamResult(out);
    }
}
