package calrilin.core.net;

/**
 * An event produced by an Xmlp object representing characters.
 * 
 */
public class XmlpCharactersEvent extends java.util.EventObject {
    
    /**
     * Only code in this package can construct it; text is raw bytes, not a String.
     */
    XmlpCharactersEvent(Object source) { super(source); }

    /** A byte array of characters. */
    public byte[] text = null;
}
