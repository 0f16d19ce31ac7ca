package calrilin.core.net;

/**
 * An event produced by an Xmlp object for evaluating an entity.
 * 
 */
public class XmlpEvalEntityEvent extends java.util.EventObject {
    
    /**
     * Only this package can construct it; both fields start null and are public and writable.
     */
    XmlpEvalEntityEvent(Object source) { super(source); }

    /** The entity. */
    public String entity = null;

    /** The value of the evaluation. */
    public String value = null;

}
