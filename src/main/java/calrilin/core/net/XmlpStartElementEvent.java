package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating the beginning of an element.
 * 
 */
public class XmlpStartElementEvent extends java.util.EventObject {
    
    /**
     * Same fields as XmlpEndElementEvent; only this package can construct it, fields start null or
     * false.
     */
    XmlpStartElementEvent(Object source) { super(source); }

    /** The namespace. */
    public String namespace = null;

    /** The element name. */
    public String element = null;

    /** The qualified name. */
    public String QName = null;
    
    /** True when the element is empty. */
    public boolean isEmpty = false; 
}
