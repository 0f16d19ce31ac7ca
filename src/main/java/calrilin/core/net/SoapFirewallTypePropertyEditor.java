/*
 * Property editor that maps the firewall type codes 0 to 3 to the tags fwNone, fwTunnel, fwSOCKS4
 * and fwSOCKS5. getTags offers the choices, setAsText stores the matching Integer, and getAsText
 * reverses the mapping, returning empty text for unknown codes. getJavaInitializationString emits
 * the bare integer, for example 2 for fwSOCKS4. The value must be a non-null Integer.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class SoapFirewallTypePropertyEditor extends PropertyEditorSupport {

    public String getAsText() {

        int v = (Integer) getValue();

        for (int i = 0; i < codes.length; i++)
            if (v == codes[i])
                return tags[i];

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
                setValue(new Integer(codes[i]));
                return;
            }

        throw new IllegalArgumentException("bad property value");
    }

    private static String tags[] = new String[] { "fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5" };
    private static int codes[] = new int[] { 0, 1, 2, 3 };

}
