/*
 * A bean property editor that shows Webform action codes as their constant names and turns those
 * names back into Integer values through the parallel tags and values arrays.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class WebformActionPropertyEditor extends PropertyEditorSupport {
	public String getAsText() {
		int v = (Integer) getValue();
		for (int i = 0; i < values.length; i++) {
			if (v == values[i])
				return tags[i];
		}
		return "";
	}

	public String getJavaInitializationString() {
		return getValue().toString();
	}

	public String[] getTags() {
		return tags;
	}

	/**
	 * Matching is exact and case-sensitive, and any other text throws.
	 */
	public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			if (s.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}

	private static String[] tags = { "webformIdle", "webformSubmit",
			"webformReset" };
	private static int[] values = { Webform.webformIdle, Webform.webformSubmit,
			Webform.webformReset };
}
