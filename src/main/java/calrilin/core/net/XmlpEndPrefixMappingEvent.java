package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating the end of namespace prefix or URI mapping.
 * 
 */
public class XmlpEndPrefixMappingEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; prefix stays null until assigned.
     */
    XmlpEndPrefixMappingEvent(Object source) { super(source); }

    /** The namespace prefix. */
    public String prefix = null;

}
