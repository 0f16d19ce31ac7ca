/*
 * Maps the integers 0, 1 and 2 to snmpverDefault, snmpverV1 and snmpverV2c and back through
 * parallel static arrays; an unknown stored value displays as an empty string.
 */
package calrilin.core.net;

public class SnmpSNMPVersionPropertyEditor extends java.beans.PropertyEditorSupport {
	private static String[] tags;
	private static int[] values;

	public String getAsText() {
		int value = ((Integer) getValue()).intValue();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i])
				return tags[i];
		}
		return "";
	}

	public String getJavaInitializationString() {
		// Returns the bare number, such as 2 for snmpverV2c, as the Java source a builder writes
		// for this property.
		return getValue().toString();
	}

	public String[] getTags() {
		return tags;
	}

	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++)
			if (text.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		throw new IllegalArgumentException("bad property value");
	}

	static {
		tags = new String[]{"snmpverDefault", "snmpverV1", "snmpverV2c"};
		values = new int[]{0, 1, 2};
	}
}
