/*
 * Property editor that shows the int firewall type as a tag; the parallel arrays tags and values
 * are searched by position, so tag i stands for values[i].
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/**
 * Lists firewall types.
 *
 */
public class HttpFirewallTypePropertyEditor extends PropertyEditorSupport {
    private static String[] tags = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
    private static int[] values = {0, 1, 2, 3};

    public String getAsText() {
        // The value must be an Integer, otherwise this cast throws ClassCastException.
        int value = ((Integer) getValue()).intValue();
        for (int i = 0; i < values.length; i++) {
            if (value == values[i])
                return tags[i];
        }
        // An int outside 0 to 3, such as 7, is shown as an empty string.
        return "";
    }

    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return tags;
    }

    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++) {
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        }
        // Matching is exact and case-sensitive, so fwsocks4 is rejected here.
        throw new IllegalArgumentException("bad property value");
    }
}
