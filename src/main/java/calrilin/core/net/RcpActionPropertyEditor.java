/*
 * A property editor for the Rcp action value that shows the integers 0, 1 and 2 as the tags
 * rcpIdle, rcpGetFile and rcpPutFile, matched by index in parallel arrays.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class RcpActionPropertyEditor extends PropertyEditorSupport {
    private static String[] tags = { "rcpIdle",  "rcpGetFile",  "rcpPutFile" };
    private static int[] values = { 0, 1, 2 };
    public String getAsText() {
        // The current value must be an Integer; an unknown number displays as an empty string.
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
     * Only an exact, case-sensitive tag is accepted, e.g. rcpPutFile sets 2. Any other text throws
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
