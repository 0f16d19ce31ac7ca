/*
 * Builds an HTML table from a Hashtable of attributes and an ordered list of Row objects. toString
 * writes the table tag with key='value' attributes in the Hashtable's enumeration order, appends
 * each row's own toString in the order the rows were added, and closes the tag. Attribute handling
 * matches Column: empty names or values are ignored, and lookups and removals of missing names
 * return an empty string.
 */
package calrilin.core.frame.util.html;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.frame.util.StringHelper;

/**
 * HTML Table实现
 *
 */
public class Table {
    private Hashtable attributes = new Hashtable(0);
    private ArrayList rows = new ArrayList(0);

    /**
     * 获取行(Row)数量
     *
     * @return
     */
    public int tableRowsSize() {
        return rows.size();
    }

    /**
     * 增加行(Row)
     *
     * @param row The row to set
     * @return
     */
    public boolean addTableRow(Row row) {
        // ArrayList.add always returns true; a row added twice is kept twice and renders twice.
        return rows.add(row);
    }

    /**
     * 移除所有表格Row
     */
    public void removeAllTableRows() {
        rows.clear();
    }

    /**
     * 移除一行Row
     *
     * @param row The row
     */
    public void removeTableRow(Row row) {
        // Removes only the first row equal to the argument; a row that is not present leaves the
        // list unchanged.
        rows.remove(row);
    }

    /**
     * 设置属性
     *
     * @param properties The properties to set
     */
    public void setProperties(Hashtable properties) {
        // Merges into the current attributes and overwrites equal names; a null key or value in
        // the argument makes Hashtable throw.
        attributes.putAll(properties);
    }

    /**
     * 设置属性
     *
     * @param propName
     * @param propValue
     * @return
     */
    public String setProperty(String propName, String propValue) {
        if (!(StringHelper.isEmpty(propName) || StringHelper.isEmpty(propValue))) {
            // Returns the previous value as text, which is "null" for a name not set before.
            return String.valueOf(attributes.put(propName, propValue));
        }
        return "";
    }

    /**
     * 判断是否包含指定属性
     *
     * @param propName
     * @return
     */
    public boolean containsProperty(Object propName) {
        return attributes.containsKey(propName);
    }

    /**
     * 获取属性
     *
     * @return
     */
    public Hashtable getProperties() {
        // Returns the live table, so edits made through it change later output.
        return attributes;
    }

    /**
     * 获取属性
     *
     * @param propName
     * @return
     */
    public String getProperty(String propName) {
        if (containsProperty(propName)) {
            return String.valueOf(attributes.get(propName));
        }
        return "";
    }


    /**
     * 删除属性
     *
     * @param propName
     * @return
     */
    public String removeProperty(String propName) {
        if (containsProperty(propName)) {
            return String.valueOf(attributes.remove(propName));
        }
        return "";
    }

    /**
     * 获取属性数量
     *
     * @return
     */
    public int propertySize() {
        return attributes.size();
    }

    /**
     * toString
     */
    public String toString() {

        StringBuffer html = new StringBuffer("<table ");

        if (attributes.size() > 0) {
            Enumeration propsEnum = attributes.keys();
            String key = "";
            while (propsEnum.hasMoreElements()) {
                key = String.valueOf(propsEnum.nextElement());
                html.append(key + "='" + attributes.get(key) + "' ");
            }
        }
        html.append(">\n");

        // All row markup comes from Row.toString; the table itself writes only its own opening and
        // closing tags.
        if (rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                html.append(((Row) rows.get(i)).toString());
            }
        }
        html.append("</table>\n");

        return html.toString();

    }

}
