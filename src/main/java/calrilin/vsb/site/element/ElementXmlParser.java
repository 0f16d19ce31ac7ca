/*
 * Reads a package setup file into one flat Hashtable of string fields. setDocument stores the
 * stream and runs a new inner Parser over it at once. The parser collects values in its own table,
 * and finalCommand makes that table the outer appList, which getAppList returns.
 */
package calrilin.vsb.site.element;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.db.tools.torque.XMLParser;

public class ElementXmlParser {

    // element信息
    Hashtable appList = new Hashtable();

    protected Parser parser;

    InputStream sxp = null;

    /**
     * Parsing happens inside this call, so the caller may close the stream as soon as it returns.
     */
    public void setDocument(InputStream sxp) {

        this.sxp = sxp;
        Parser ps = new Parser();
        ps.setDocument(this.sxp);
        ps.parse();

    }

    public Hashtable getAppList() {
        return appList;
    }

    public class Parser extends XMLParser {
        Hashtable appData = null;

        String appName = "";

        boolean creationInProcess = false;

        public Parser() {
            super();
        }

        public boolean setupParser() {
            return true;
        }

        /**
         * Starts a new table for this application from the name and type attributes, storing an
         * empty type as "free".
         */
        public boolean applicationParser() {
            appData = new Hashtable();
            appName = (String) attributes.get("name");
            appData.put("appname", appName);

            String appType = (String) attributes.get("type");
            if (appType.equals("")) {
                appType = "free";
            }

            appData.put("apptype", appType);
            return true;
        }

        /**
         * Each of these methods stores the text of currentNode in appData under its own key;
         * appData starts as null, so applicationParser has to have run first.
         */
        public boolean nameParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("name", value);
            return true;
        }

        public boolean versionParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("version", value);
            return true;
        }

        public boolean dateParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("date", value);
            return true;
        }

        public boolean companyParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("company", value);
            return true;
        }

        public boolean wbnameParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("wbname", value);
            return true;
        }

        public boolean wbtitleParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("wbtitle", value);
            return true;
        }

        public boolean wblayouturlParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("wblayouturl", value);
            return true;
        }

        public boolean wbactionParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("wbaction", value);
            return true;
        }

        public boolean wbdateParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("wbdate", value);
            return true;
        }

        public boolean descriptionParser() {
            String value = getNodeTextValue(currentNode);
            appData.put("description", value);
            return true;
        }

        /**
         * Hands the finished table to the outer parser, replacing any earlier result.
         */
        public void finalCommand() {
            appList = appData;

        }
    } // end parser CLASS

    /**
     * Test entry that parses a setup file from a fixed local path and walks the keys of the
     * result.
     */
    public static void main(String[] args) throws Exception {
        ElementXmlParser mapper = new ElementXmlParser();
        InputStream is = new FileInputStream("e:/test/setup.xml");
        mapper.setDocument(is);

        Hashtable ht = mapper.getAppList();
        Enumeration e = ht.keys();
        while (e.hasMoreElements()) {
            String ekey = (String) e.nextElement();

            Hashtable list = (Hashtable) ht.get(ekey);
            Enumeration l = list.keys();
            while (l.hasMoreElements()) {
                String key = (String) l.nextElement();
                String value = (String) list.get(key);

            }

        }
    }
}
