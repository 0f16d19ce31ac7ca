/*
 * Lets a builder show the bean's int firewall type as one of four tags and set it back from a tag.
 * getAsText and setAsText walk two parallel arrays in which index i pairs a tag with its code, so
 * fwSOCKS4 maps to 2. An unknown int shows as empty text, and an unknown tag throws
 * IllegalArgumentException.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class ImapFirewallTypePropertyEditor extends PropertyEditorSupport {
    
    public String getAsText() {
        int val = ((Integer)getValue()).intValue();
        for (int i = 0; i < firewallTypeValues.length; ++i) {
            if (val == firewallTypeValues[i]) {
                return firewallTypeTags[i];
            }
        }
        return "";
    }
    
    public String getJavaInitializationString() {
        return getValue().toString();
    }
    
    public String[] getTags() {
        return firewallTypeTags;
    }
    
    public void setAsText(String s) throws IllegalArgumentException {
        for (int i = 0; i < firewallTypeTags.length; ++i) {
            if (s.equals(firewallTypeTags[i])) {
                setValue(new Integer (firewallTypeValues[i]));
                return;
            }
        }
        throw new IllegalArgumentException ("bad property value");
    }
    
    private static String[] firewallTypeTags = new String[] {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"}
    ;
    private static int[] firewallTypeValues = new int[] {0, 1, 2, 3}
    ;
}
