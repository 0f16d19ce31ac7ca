/*
 * A property editor that shows the firewall type integers 0 to 3 as the tags fwNone, fwTunnel,
 * fwSOCKS4 and fwSOCKS5. Tags and values are parallel arrays matched by index.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class PopFirewallTypePropertyEditor extends PropertyEditorSupport {
    private static String[] tags = { "fwNone",  "fwTunnel",  "fwSOCKS4",  "fwSOCKS5" };
    private static int[] values = { 0, 1, 2, 3 };
    public String getAsText() {
        // The current value must be an Integer. A number outside the table displays as an empty
        // string.
        int value = ((Integer)this.getValue()).intValue();
        for(int i=0; i<values.length; i++) {
            if(value==values[i])
                return tags[i];
        }
        return "";
    }  /* getAsText */
    public String getJavaInitializationString() {
        return this.getValue().toString();
    }
    public String[] getTags() {
        return tags;
    }  /* getTags */
    /**
     * Only an exact, case-sensitive tag is accepted; any other text throws
     * IllegalArgumentException.
     */
    public void setAsText(String text) throws java.lang.IllegalArgumentException {
        for (int i=0; i<tags.length; i++) {
            if (text.equals(tags[i])) {
                this.setValue(new Integer(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }  /* setAsText */
}
