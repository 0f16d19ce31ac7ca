/*
 * Renders the XML schema into HTML by applying an XSLT stylesheet with Xalan. The first argument
 * is the schema, the second is the stylesheet and the third is the output file, so fewer than
 * three arguments throw an exception. An IOException is printed, while a SAXException is thrown
 * from main.
 */
package calrilin.core.db.tools.torque;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.xml.sax.SAXException;

/**
 * This object generates HTML tables from the 
 * XML schema definition
*/
public class XMLSchemaToHTML {
    public static void main(String[] args)
	throws IOException, MalformedURLException, SAXException {

        XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
        XSLTInputSource xmlSchema = new XSLTInputSource(args[0]);
        XSLTInputSource transform = new XSLTInputSource(args[1]);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(args[2]);
            XSLTResultTarget target = new XSLTResultTarget(fos);
            processor.process(xmlSchema, transform, target);
        } catch (IOException ioe) {
            System.out.println(ioe);
            ioe.printStackTrace();
        }
        finally {
            // The output stream is closed even when the transform fails.
            try { if (fos != null) fos.close(); }
            catch (IOException ioe) {}
        }
    }
}
