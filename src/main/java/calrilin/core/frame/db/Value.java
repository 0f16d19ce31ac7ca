/*
 * Marker type for objects that Adapter persists through their reflected accessors.
 */
package calrilin.core.frame.db;

public interface Value {
}
