/*
 * Converts between integer object-type codes and the ot names for bean tools, using two parallel
 * static arrays where tags[i] names values[i]; getTags offers the names as a choice list.
 */
package calrilin.core.net;

public class SnmpObjTypePropertyEditor extends java.beans.PropertyEditorSupport {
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
		return getValue().toString();
	}

	public String[] getTags() {
		return tags;
	}

	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++)
			if (text.equals(tags[i])) {
				// For example otIPAddress sits at index 4, so the stored value becomes 64; text
				// matching no tag, including a case difference, throws.
				setValue(new Integer(values[i]));
				return;
			}
		throw new IllegalArgumentException("bad property value");
	}

	static {
		tags = new String[]{"otInteger", "otOctetString", "otNull", "otObjectId", "otIPAddress", "otCounter32", "otGauge32", "otTimeTicks", "otOpaque", "otNSAP", "otCounter64", "otUnsignedInteger32"};
		values = new int[]{2, 4, 5, 6, 64, 65, 66, 67, 68, 69, 70, 71};
	}
}
