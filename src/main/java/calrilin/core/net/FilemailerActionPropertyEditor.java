/*
 * Translates Filemailer's action codes to the names shown by bean builder tools and back, through
 * two parallel arrays whose positions must stay aligned.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class FilemailerActionPropertyEditor extends PropertyEditorSupport {
    private static String[] tags =
    {"filemailerIdle",
    "filemailerSend"};

    private static int[] values =
    {0,
    1};

    public FilemailerActionPropertyEditor() {
    }

    /**
     * Scans the codes in order, e.g. 1 gives "filemailerSend"; a code not listed gives an empty
     * string.
     */
    public String getAsText() {
        int value = ((Integer)getValue()).intValue();
        for (int i = 0; i < values.length; ++i)
            if (value == values[i])
                return tags[i];
        return "";
    }

    /**
     * Yields the numeric code as source text, e.g. "1", not the constant name.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Names must match exactly, case included; any other text throws instead of being ignored.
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
