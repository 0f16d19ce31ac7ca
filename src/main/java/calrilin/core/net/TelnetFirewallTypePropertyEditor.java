/*
 * Presents firewallType to bean tools as names instead of numbers: tags and values are parallel
 * arrays, so index i pairs a name with its code (fwSOCKS4 with 2). Unknown codes display as an
 * empty string; unknown names throw IllegalArgumentException.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class TelnetFirewallTypePropertyEditor extends PropertyEditorSupport {

	private static String tags[] = { "fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5" };

	private static int values[] = { 0, 1, 2, 3 };

	public TelnetFirewallTypePropertyEditor() {
	}

	public String getAsText() {
		int value = ((Integer) getValue()).intValue();
		for (int j = 0; j < values.length; j++) {
			if (value == values[j]) {
				return tags[j];
			}
		}
		return "";
	}

	public String getJavaInitializationString() {
		// Generated source is the bare integer, such as 2 for fwSOCKS4.
		return getValue().toString();
	}

	public String[] getTags() {
		return tags;
	}

	public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			if (s.equals(tags[i])) {
				setValue(Integer.valueOf(values[i]));
				return;
			}
		}

		throw new IllegalArgumentException("bad property value");
	}

}
