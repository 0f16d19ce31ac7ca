/*
 * A checked exception that carries only a message and adds no fields or behaviour.
 */
package calrilin.core.db;

/**
 * Raised by the version-2 XML readers when a file is not in the version-2 format.
 */
public class NotVer2Exception extends Exception {
    public NotVer2Exception(String msg) {
        super(msg);
    }
}
