package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating a special section.
 * 
 */
public class XmlpSpecialSectionEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; sectionId and text start null until assigned.
     */
    XmlpSpecialSectionEvent(Object source) { super(source); }

    /** The section identifier. */
    public String sectionId = null;

    /** The text. */
    public String text = null;

}
