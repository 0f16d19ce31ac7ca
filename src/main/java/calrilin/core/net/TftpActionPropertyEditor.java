/*
 * Converts Tftp action codes to their constant names and back for bean property editors, using two
 * parallel arrays whose entries must stay at matching indices.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class TftpActionPropertyEditor extends PropertyEditorSupport {
    private static String[] tftpActionTags = {
        "tftpIdle", "tftpGetFile", "tftpPutFile"};
    private static int[] tftpActionValues = {
        Tftp.tftpIdle, Tftp.tftpGetFile, Tftp.tftpPutFile};

    public String getAsText() {
        // The current value must be an Integer. For example, 2 matches index 2 and gives
        // "tftpPutFile", while an unknown code such as 7 falls through to an empty string.
        int value = ((Integer)getValue()).intValue();
        for (int index = 0; index < tftpActionValues.length; ++index) {
            if (value == tftpActionValues[index]) {
                return tftpActionTags[index];
            }
        }
        return "";
    }
    public String getJavaInitializationString() {
        // Integer's toString gives the code as a plain Java literal, for example "1".
        return getValue().toString();
    }
    public String[] getTags() {
        return tftpActionTags;
    }
    public void setAsText(String text)
        throws IllegalArgumentException {
        // Matching is exact and case-sensitive, so text outside the three tags throws.
        for (int index = 0; index < tftpActionTags.length; ++index) {
            if (text.equals(tftpActionTags[index])) {
                setValue(new Integer(tftpActionValues[index]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }
}
