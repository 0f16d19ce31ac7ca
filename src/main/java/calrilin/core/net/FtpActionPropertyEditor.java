/*
 * Translates FTP action codes 0 to 13 to the names shown by bean builder tools and back. Each code
 * equals its array position, so tag i belongs to code i, and both arrays must grow together when
 * an action is added.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class FtpActionPropertyEditor extends PropertyEditorSupport {
    private static String[] tags =
    {"ftpIdle",
    "ftpAbort",
    "ftpLogon",
    "ftpLogoff",
    "ftpDownload",
    "ftpUpload",
    "ftpDeleteFile",
    "ftpRenameFile",
    "ftpListDirectory",
    "ftpListDirectoryLong",
    "ftpMakeDirectory",
    "ftpRemoveDirectory",
    "ftpAppend",
    "ftpStoreUnique"};

    private static int[] values =
    {0,
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9,
    10,
    11,
    12,
    13};

    public FtpActionPropertyEditor() {
    }

    /**
     * Scans the codes in order, e.g. 4 gives "ftpDownload"; an unlisted code, such as 14, gives an
     * empty string.
     */
    public String getAsText() {
        int value = ((Integer)getValue()).intValue();
        for (int i = 0; i < values.length; ++i)
            if (value == values[i])
                return tags[i];
        return "";
    }

    /**
     * Yields the bare numeric code, e.g. "5" for ftpUpload.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Matches the exact tag text, so "ftpUpload" stores 5; any other text throws and leaves the
     * value unchanged.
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
