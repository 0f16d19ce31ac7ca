/*
 * Translates trap generic-type codes 0 to 6 to tgt names and back for bean tools, with tags[i]
 * naming values[i]; because each value equals its index, value 3 shows as tgtLinkUp.
 */
package calrilin.core.net;

public class SnmpTrapGenericTypePropertyEditor extends java.beans.PropertyEditorSupport {
	private static String[] tags;
	private static int[] values;

	public String getAsText() {
		// The stored value must be an Integer: the cast fails on any other type, and a null value
		// throws as well.
		int value = ((Integer) getValue()).intValue();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i])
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

	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++)
			if (text.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		throw new IllegalArgumentException("bad property value");
	}

	static {
		tags = new String[]{"tgtColdStart", "tgtWarmStart", "tgtLinkDown", "tgtLinkUp", "tgtAuthenticationFailure", "tgtEGPNeighborLoss", "tgtEnterpriseSpecific"};
		values = new int[]{0, 1, 2, 3, 4, 5, 6};
	}
}
