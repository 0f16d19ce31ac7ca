/*
 * Property editor that maps the value format codes 0, 1 and 2 to the tags vfText, vfXML and
 * vfFullXML. setAsText stores the matching Integer and rejects any other text, while getAsText
 * returns empty text for unknown codes. The initialization string is the bare integer, for example
 * 1 for vfXML. The value must be a non-null Integer.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class SoapValueFormatPropertyEditor extends PropertyEditorSupport {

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

    private static String tags[] = new String[] { "vfText", "vfXML", "vfFullXML" };
    private static int codes[] = new int[] { 0, 1, 2 };

}
