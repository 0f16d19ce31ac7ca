/*
 * Adds an element to a Vector only if no equal one is present; a null vector is ignored.
 */
package calrilin.core;

import java.util.Vector;

/** Small helpers for collections of objects. */
public class ObjectUtils {

  /** Adds o to v unless v already holds an equal element. */
  public static void addOnce(Vector v, Object o) {
    if (v != null && !v.contains(o)) {
      v.addElement(o);
    }
  }
}
