package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating the beginning a namespace prefix or URI mapping.
 * 
 */
public class XmlpStartPrefixMappingEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; prefix and URI start null until assigned.
     */
    XmlpStartPrefixMappingEvent(Object source) { super(source); }

    /** The namespace prefix. */
    public String prefix = null;

    /** The namespace URI. */
    public String URI = null;

}
