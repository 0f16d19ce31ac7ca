/*
 * Reports no elements, yet still returns a new EmptyObject from nextElement.
 */
package calrilin.core.frame.util.eo;

import java.util.Enumeration;

public class EmptyEnumeration implements Enumeration {

	public boolean hasMoreElements() {
		return false;
	}

	public Object nextElement() {
		return new EmptyObject();
	}	
}
