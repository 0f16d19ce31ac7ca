package calrilin.core.net;

/**
 * An event produced by an Xmlp object carrying meta text.
 * 
 */
public class XmlpMetaEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; text stays null until the creator sets it.
     */
    XmlpMetaEvent(Object source) { super(source); }

    /** The text of the meta event. */
    public String text = null;

}
