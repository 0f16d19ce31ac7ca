/*
 * Holds one extend field of an article as three strings; nothing is checked, and every field
 * starts as null.
 */
package calrilin.vsb.news.extend;

/**
 * The value of one extend field of an article, as read from its XML (name, datatype, value).
 */
public class Data {
    private String name;
    private String datatype;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
