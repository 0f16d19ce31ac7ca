/*
 * Models one HTML table cell as content plus a Hashtable of attributes, and toString renders it as
 * a td element with key='value' pairs in the Hashtable's enumeration order. The setters skip empty
 * names or values, and lookups and removals of absent names return an empty string, so callers get
 * strings rather than null.
 */
package calrilin.core.frame.util.html;

import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.frame.util.StringHelper;

public class Column {
    private String content = "";
    private Hashtable attributes = new Hashtable(0);

    public String toString() {
        // With no attributes the output still opens as "<td >"; the content is placed between
        // newlines unchanged.
        StringBuffer retv = new StringBuffer("<td ");

        if (attributes.size() > 0) {
            Enumeration propsEnum = attributes.keys();
            String key = "";
            while (propsEnum.hasMoreElements()) {
                key = String.valueOf(propsEnum.nextElement());
                retv.append(key + "='" + attributes.get(key) + "' ");
            }
        }
        retv.append(">\n" + content + "\n</td>\n");

        return retv.toString();
    }

    public String setProperty(String propName, String propValue) {
        if (!(StringHelper.isEmpty(propName) || StringHelper.isEmpty(propValue))) {
            // String.valueOf of the previous value gives the text "null" when the name is new, or
            // the replaced value otherwise.
            return String.valueOf(attributes.put(propName, propValue));
        }
        return "";
    }

    public boolean containsProperty(String propName) {
        return attributes.containsKey(propName);
    }

    public String getProperty(String propName) {
        if (containsProperty(propName)) {
            return String.valueOf(attributes.get(propName));
        }
        return "";
    }

    /**
     * Returns the live table, so changes made through it show in the next toString.
     */
    public Hashtable getProperties() {
        return attributes;
    }

    public void setProperties(Hashtable properties) {
        // Merges into the current attributes and overwrites equal keys; Hashtable throws on a null
        // key or value.
        attributes.putAll(properties);
    }

    public String removeProperty(String propName) {
        if (containsProperty(propName)) {
            return String.valueOf(attributes.remove(propName));
        }
        return "";
    }

    public void removeAllProperties() {
        attributes.clear();
    }

    public int propertySize() {
        return attributes.size();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
