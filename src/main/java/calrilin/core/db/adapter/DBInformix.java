/*
 * Holds no dialect code, so every abstract method of DB is still open.
 */
package calrilin.core.db.adapter;

/**
 * Informix: like the other adapters without date functions it stays abstract.
 */
public abstract class DBInformix extends DB {

    protected DBInformix() {
    }
}
