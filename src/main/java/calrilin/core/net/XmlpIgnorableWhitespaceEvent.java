package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating ignorable whitespace.
 * 
 */
public class XmlpIgnorableWhitespaceEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; a null source throws IllegalArgumentException.
     */
    XmlpIgnorableWhitespaceEvent(Object source) { super(source); }

    /** The ignorable whitespace. */
    public String text = null;

}
