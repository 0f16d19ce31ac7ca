package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating an error has occurred.
 * 
 */
public class XmlpErrorEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; errorCode stays 0 and description null until set.
     */
    XmlpErrorEvent(Object source) { super(source); }

    /** A code representing the error. */
    public int errorCode = 0;

    /** The error description. */
    public String description = null;

}
