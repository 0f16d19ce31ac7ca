package calrilin.core.net;

/**
 * An event produced by an Xmlp object indicating a comment.
 * 
 */
public class XmlpCommentEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; a null source throws IllegalArgumentException.
     */
    XmlpCommentEvent(Object source) { super(source); }

    /** The text of the comment. */
    public String text = null;
}
