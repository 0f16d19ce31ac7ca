/*
 * Turns parser problems into outcomes: recoverable and fatal errors both stop parsing by throwing
 * a SAXException carrying the line number and parser message, while warnings are printed to
 * standard output and parsing goes on.
 */
package calrilin.core.menu;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
Handler for SAX parser errors. It only raises exceptions.
*/
public class SmartMenuErrorHandler implements ErrorHandler {

    public SmartMenuErrorHandler() {
    }
    
    /**
    Launches an exception
        */
    public void error(SAXParseException error)
    throws SAXException {
        // Throwing even for recoverable errors makes any invalid document fail the whole parse.
        throw (new SAXException("Parsing error, line "+
                error.getLineNumber()+ " : "+
                error.getMessage()
        ));
    }
    
    public void fatalError(SAXParseException error)
    throws SAXException {        
        throw (new SAXException("Parsing fatal error, line "+
                error.getLineNumber()+ " : "+
                error.getMessage()
        ));
    }
    
    /**
    Prints a warning message
    */
    public void warning(SAXParseException error)
    throws SAXException {
        System.out.println("Parsing warning, line "+
                error.getLineNumber()+ " : "+
                error.getMessage()
        );
    }
    
}
