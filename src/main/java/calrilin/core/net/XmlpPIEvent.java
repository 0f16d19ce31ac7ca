package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating a processing instruction.
 * 
 */
public class XmlpPIEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; text stays null until the creator sets it.
     */
    XmlpPIEvent(Object source) { super(source); }

    /** The text of the processing instruction. */
    public String text = null;

}
