/*
 * Translates Filemailer's firewall type codes to names for bean builder tools and back; position i
 * of the tag array belongs to position i of the code array.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class FilemailerFirewallTypePropertyEditor extends PropertyEditorSupport {
    private static String[] tags =
    {"fwNone",
    "fwTunnel",
    "fwSOCKS4",
    "fwSOCKS5"};

    private static int[] values =
    {0,
    1,
    2,
    3};

    public FilemailerFirewallTypePropertyEditor() {
    }

    /**
     * A code with no matching entry, such as 7, gives an empty string; e.g. 2 gives "fwSOCKS4".
     */
    public String getAsText() {
        int value = ((Integer)getValue()).intValue();
        for (int i = 0; i < values.length; ++i)
            if (value == values[i])
                return tags[i];
        return "";
    }

    /**
     * Returns the code as source text, e.g. "3" for fwSOCKS5.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Exact match only; unknown or differently cased text throws IllegalArgumentException.
     */
    public void setAsText(String text)
    throws IllegalArgumentException {
        for (int i = 0; i < tags.length; ++i) {
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }
}
