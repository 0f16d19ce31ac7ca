/*
 * Converts Mime action codes to and from their constant names for property editors. It keeps the
 * names and codes in two parallel arrays whose positions must stay matched.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class MimeActionPropertyEditor extends PropertyEditorSupport {
    public String getAsText() {
        // Searches the values in order; a code outside 0 to 5 gives an empty string.
        int value = ((Integer)getValue()).intValue();
        for (int i=0;i<values.length;i++)
            if (value==values[i]) return tags[i];
        return "";
    }

    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Needs an exact, case-sensitive match. For example, "mimeEncodeToFile" is at index 3, so the
     * value becomes 3, and any other text throws.
     */
    public void setAsText(String text) throws java.lang.IllegalArgumentException {
        for (int i=0;i<tags.length;i++)
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        throw new IllegalArgumentException("bad property value");
    }

    private static String[] tags = {"mimeIdle","mimeDecodeFromFile","mimeDecodeFromString","mimeEncodeToFile","mimeEncodeToString","mimeResetData"};
    private static int[] values = {0,1,2,3,4,5};
}
