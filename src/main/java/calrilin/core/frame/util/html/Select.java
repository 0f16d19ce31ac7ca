/*
 * Builds an HTML select element. Attributes are kept in a Properties table and options in
 * insertion order. toString writes the select tag with key='value' attributes, then each Option's
 * own markup, then the closing tag. Option is a plain holder of text, value and a selected flag.
 */
package calrilin.core.frame.util.html;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class Select {

    public static class Option {
        public boolean selected = false;
        public String value = "";
        public String text = "";

        public Option(String text, String value, boolean selected) {
            this.text = text;
            this.selected = selected;
            this.value = value;
        }

        public Option(String text, String value) {
            this(text, value, false);
        }

        public String toString() {
            // An unselected option renders as "<option  value='v'>text</option>" with two spaces,
            // and a selected one puts "selected" between them.
            return "<option " + (this.selected ? "selected" : "") + " value='"
                    + value + "'>" + text + "</option>\n";
        }
    }

    private List options = new ArrayList(0);
    private Properties attributes = new Properties();

    public Select() {
    }


    /**
     * Null options are dropped, so every stored entry is an Option when toString casts it.
     */
    public void addOption(Option option) {
        if (option != null) {
            options.add(option);
        }
    }

    public void setProperty(String name, String value) {
        this.attributes.setProperty(name, value);
    }

    public String getProperty(String name) {
        // An absent attribute reads as an empty string rather than null.
        return this.attributes.getProperty(name, "");
    }

    public String toString() {
        StringBuffer html = new StringBuffer("<select ");
        if (attributes.size() > 0) {
            Enumeration propsEnum = attributes.keys();
            String key = "";
            while (propsEnum.hasMoreElements()) {
                key = String.valueOf(propsEnum.nextElement());
                html.append(key + "='" + attributes.get(key) + "' ");
            }
        }
        html.append(">\n");

        if (options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                html.append(((Option) options.get(i)).toString());
            }
        }

        html.append("</select>\n");
        return html.toString();
    }
}
