package calrilin.core.frame.util.eo;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class EmptyResourceBundle extends ResourceBundle {

	public Enumeration getKeys() {
		return new EmptyEnumeration();
	}

	/**
	 * Any key yields an empty string, so lookups, getString included, find a value even though
	 * getKeys lists none.
	 */
	protected Object handleGetObject(String key) {
		return "";
	}

}
