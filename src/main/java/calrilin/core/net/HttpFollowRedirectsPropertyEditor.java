/*
 * Property editor that shows the int redirect mode as a tag; the parallel arrays tags and values
 * are searched by position, so tag i stands for values[i].
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/**
 * Lists options for redirected requests.
 *
 */
public class HttpFollowRedirectsPropertyEditor extends PropertyEditorSupport {
    private static String[] tags = {"frNever", "frAlways", "frSameScheme"};
    private static int[] values = {0, 1, 2};

    public String getAsText() {
        // The value must be an Integer, otherwise this cast throws ClassCastException.
        int value = ((Integer) getValue()).intValue();
        for (int i = 0; i < values.length; i++) {
            if (value == values[i])
                return tags[i];
        }
        // An int outside 0 to 2, such as 5, is shown as an empty string.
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
        // Matching is exact and case-sensitive, so frnever is rejected here.
        throw new IllegalArgumentException("bad property value");
    }
}
