/*
 * Holds the display properties of one file or folder as strings, set through setters and read
 * either through getters or by key through get. Every text field starts as an empty string, and
 * getName returns the name with its quotes backslash-escaped for embedding in quoted text.
 */
package calrilin.vsb.site.file;

import calrilin.core.StringUtil;

public class BaseFile {

    protected String m_name = "";

    protected String m_size = "";

    protected String m_date = "";

    protected String m_type = "";

    protected String m_path = "";

    protected String m_icon = "";

    /**
     * Set through setPhycialPath and read through getPhysicalPath; get has no key for it.
     */
    protected String m_PhysicalPath = "";

    protected String m_extName = "";

    protected boolean m_isFolder = false;

    /**
     * Keys accepted by get, matched ignoring case.
     */
    public static final String FILE_NAME = "name";

    public static final String FILE_SIZE = "size";

    public static final String FILE_DATE = "date";

    public static final String FILE_TYPE = "type";

    public static final String FILE_PATH = "path";

    public static final String FILE_ICON = "icon";

    public static final String FILE_EXTNAME = "extname";

    public BaseFile() {
    }

    /**
     * Null or empty keys return an empty string; only name, size, date, type, icon and extname are
     * resolved, so "path" and unknown keys also return an empty string. The name comes through
     * getName and so is escaped.
     */
    public String get(String propertyName) {
        if (propertyName == null || propertyName.equals(""))
            return "";
        if (propertyName.equalsIgnoreCase(FILE_NAME))
            return getName();
        if (propertyName.equalsIgnoreCase(FILE_SIZE))
            return getSize();
        if (propertyName.equalsIgnoreCase(FILE_DATE))
            return getDate();
        if (propertyName.equalsIgnoreCase(FILE_TYPE))
            return getType();
        if (propertyName.equalsIgnoreCase(FILE_ICON))
            return getIcon();
        if (propertyName.equalsIgnoreCase(FILE_EXTNAME))
            return getExtName();
        else
            return "";
    }

    public void setIsFolder(boolean isFolder) {
        m_isFolder = isFolder;
    }

    public boolean isFolder() {
        return m_isFolder;
    }

    public void setExtName(String extName) {
        m_extName = extName;
    }

    public String getExtName() {
        return m_extName;
    }

    public void setPath(String path) {
        m_path = path;
    }

    public String getPath() {
        return m_path;
    }

    public void setPhycialPath(String path) {
        m_PhysicalPath = path;
    }

    public String getPhysicalPath() {
        return m_PhysicalPath;
    }

    public void setName(String fileName) {
        m_name = fileName;
    }

    /**
     * Returns the stored name untouched when it has no quote; otherwise each ' becomes \' and each
     * " becomes \", so a stored name O'Neil "A" comes back as O\'Neil \"A\".
     */
    public String getName() {
        String temp = m_name;
        if ((m_name.indexOf("'") == -1) && (m_name.indexOf("\"") == -1))
            return m_name;
        if (m_name.indexOf("'") != -1)
            temp = StringUtil.replace(m_name, "'", "\\'");
        if (temp.indexOf("\"") != -1)
            temp = StringUtil.replace(temp, "\"", "\\\"");
        return temp;
    }

    public void setIcon(String fileIcon) {
        m_icon = fileIcon;
    }

    public String getIcon() {
        return m_icon;
    }

    public void setSize(String fileSize) {
        m_size = fileSize;
    }

    public String getSize() {
        return m_size;
    }

    public void setDate(String fileDate) {
        m_date = fileDate;
    }

    public String getDate() {
        return m_date;
    }

    public void setType(String fileType) {
        m_type = fileType;
    }

    public String getType() {
        return m_type;
    }
}
