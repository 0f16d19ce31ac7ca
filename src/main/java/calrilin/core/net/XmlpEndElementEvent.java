package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating the end of an element.
 * 
 */
public class XmlpEndElementEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; fields stay null or false until the creator sets them.
     */
    XmlpEndElementEvent(Object source) { super(source); }

    /** The namespace. */
    public String namespace = null;

    /** The element name. */
    public String element = null;

    /** The qualified name. */
    public String QName = null;
    
    /** True when the element is empty. */
    public boolean isEmpty = false; 
}
