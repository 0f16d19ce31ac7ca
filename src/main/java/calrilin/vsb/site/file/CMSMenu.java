/*
 * Reads a menu definition XML file and exposes the ITEM entries directly under a chosen root item
 * as an ordered list of name-to-field maps. init clears both tables, resolves the file path
 * through CalrilinFileSystem and runs the inner Parser, whose handler methods fill allChild and
 * sortChild while the document is walked. Callers then use getSize, getChildName and getChild with
 * indexes from 0, and must call init first because the tables are null until then.
 */
package calrilin.vsb.site.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.vsb.DebugInit;

public class CMSMenu {

    /**
     * Name attribute of the ITEM whose direct child ITEMs become the menu entries; init replaces
     * it.
     */
    String rootNodeName = "syscontnet";

    /**
     * Maps an entry's name to a Hashtable of its field tags, such as TITLE or MAINHREF, to their
     * text.
     */
    Hashtable allChild = null;

    /**
     * Maps position strings "0", "1", ... to entry names in document order, giving the index
     * lookup that getChild and getChildName use.
     */
    Hashtable sortChild = null;

    Parser parser = null;

    /**
     * -1 means not counted yet; init sets it after parsing.
     */
    int size = -1;

    /**
     * used to init the menu use the default path
     * /system/content/content.xml
     * 
     * @param request
     * @param root
     */
    public void init(HttpServletRequest request, String root) {
        // Fresh tables on each call, so calling init again discards the previous menu rather than
        // merging into it.
        allChild = new Hashtable();
        sortChild = new Hashtable();
        rootNodeName = root;
        String truePath = CalrilinFileSystem.getCalrilinRealPath(request,
                "/system/content/content.xml");
        parseMenu(truePath);
        size = allChild.size();
    }

    /**
     * used to init the menu use the given content file path
     * 
     * @param request
     * @param root
     * @param contentFilePath
     */
    public void init(HttpServletRequest request, String root,
            String contentFilePath) {
        allChild = new Hashtable();
        sortChild = new Hashtable();
        rootNodeName = root;
        String truePath = CalrilinFileSystem.getCalrilinRealPath(request,
                contentFilePath);
        parseMenu(truePath);
        size = allChild.size();
    }

    /**
     * Any read or parse error is printed and swallowed, leaving the tables with whatever had been
     * stored so far; the stream is closed in every case.
     */
    private void parseMenu(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            parser = new Parser();
            parser.setDocument(fis);
            parser.parse();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fis != null)
                    fis.close();
            }
            catch (IOException ex) {
                // do nothing
            }
        }
    }

    public int getSize() {
        // Counts lazily when parseMenu was run without init, as main does.
        if (size == -1)
            size = allChild.size();
        return size;
    }

    public String getChild(int i, String which) {
        // The bound is allChild's size; entries with a repeated name replace each other in
        // allChild but each still takes a position in sortChild, so positions can run past the
        // bound.
        if (i < allChild.size()) {
            String key = (String) sortChild.get(String.valueOf(i));
            Hashtable temp = (Hashtable) allChild.get(key);
            return (String) temp.get(which);
        }
        else
            return "";
    }

    public String getChildName(int i) {
        if (i < allChild.size()) {
            String key = (String) sortChild.get(String.valueOf(i));
            return key;
        }
        else
            return "";
    }

    /**
     * Collects entries while the document is walked: ITEMParser finds the root item and opens a
     * new entry for each direct child ITEM, the field handlers add text to the open entry, and
     * finalCommand stores the last one.
     */
    public class Parser extends XMLParser {

        /**
         * Fields of the entry being collected; handed to allChild when the next entry starts or in
         * finalCommand.
         */
        Hashtable childInfo = new Hashtable();

        String itemName = "";

        /**
         * True until the first entry opens, so the empty starting childInfo is never stored.
         */
        boolean isFirst = true;

        int order = 0;

        /**
         * The ITEM whose name matches rootNodeName; null until it is seen, so before that neither
         * child test matches.
         */
        Node fatherNode = null;

        private boolean isDirectChild() {
            Node parentNode = currentNode.getParentNode();
            if (parentNode == null)
                return false;
            if (parentNode != null && fatherNode != null
                    && parentNode.equals(fatherNode))
                return true;
            else
                return false;
        }

        /**
         * True when the current node's grandparent is the root item, meaning it is a field tag
         * inside one of the menu entries; tags deeper down or elsewhere are ignored.
         */
        private boolean isGrandChild() {
            Node parentNode = currentNode.getParentNode();
            if (parentNode == null)
                return false;
            parentNode = parentNode.getParentNode();
            if (parentNode != null && fatherNode != null
                    && parentNode.equals(fatherNode))
                return true;
            else
                return false;
        }

        public boolean TREEParser() {
            return true;
        }

        public boolean TITLEParser() {
            String value = this.getNodeTextValue(currentNode);
            // Same pattern in each field handler: the text is stored under the tag name only for
            // fields of a menu entry.
            if (isGrandChild()) {
                childInfo.put("TITLE", value);
            }
            return true;
        }

        public boolean MAINHREFParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("MAINHREF", value);
            }
            return true;
        }

        public boolean MAINTARGETParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("MAINTARGET", value);
            }
            return true;
        }

        public boolean MENUHREFParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("MENUHREF", value);
            }
            return true;
        }

        public boolean MENUTARGETParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("MENUTARGET", value);
            }
            return true;
        }

        public boolean ICONParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("ICON", value);
            }
            return true;
        }

        public boolean APPTYPEParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("APPTYPE", value);
            }
            return true;
        }

        public boolean PICTUREParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("PICTURE", value);
            }
            return true;
        }

        public boolean SELECTPICParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("SELECTPIC", value);
            }
            return true;
        }

        public boolean DESCRIPTIONParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("DESCRIPTION", value);
            }
            return true;
        }

        public boolean NOTEParser() {
            String value = this.getNodeTextValue(currentNode);
            if (isGrandChild()) {
                childInfo.put("NOTE", value);
            }
            return true;
        }

        public boolean ITEMParser() {
            String name = (String) attributes.get("name");
            // If several ITEMs carry the root name, the last one seen becomes the root from then
            // on.
            if (name != null && name.equals(rootNodeName)) {
                fatherNode = super.currentNode;
            }
            // Example under a root with children a then b: at a, isFirst turns false and a gets
            // position 0; at b, a's fields go into allChild and b gets position 1; finalCommand
            // then stores b.
            if (this.isDirectChild()) {
                if (isFirst)
                    isFirst = false;
                else
                    allChild.put(itemName, childInfo);
                childInfo = new Hashtable();
                itemName = name;
                sortChild.put(String.valueOf(order), itemName);
                order = order + 1;
            }
            return true;
        }

        public void finalCommand() {
            // Stores the last open entry, which no later ITEM closed; nothing is stored when no
            // entry was opened.
            if (!isFirst && !itemName.equals(""))
                allChild.put(itemName, childInfo);
        }
    }

    public static void main(String[] args) {
        try {
            DebugInit.init();
            System.out.println("==");
            CMSMenu menu = new CMSMenu();
            // parseMenu needs both tables, which otherwise only init creates.
            menu.allChild = new Hashtable();
            menu.sortChild = new Hashtable();
            menu
                    .parseMenu("D:/VSB2008/02_SourceCode/web/system/content/content.xml");
            int i = 0;
            for (i = 0; i < menu.getSize(); i++) {
                System.out.println(menu.getChildName(i));
                System.out.println("1:" + menu.getChild(i, "TITLE"));
                System.out.println("2:" + menu.getChild(i, "MAINHREF"));
                System.out.println("3:" + menu.getChild(i, "MAINTARGET"));
                System.out.println("4:" + menu.getChild(i, "MENUHREF"));
                System.out.println("5:" + menu.getChild(i, "MENUTARGET"));
                System.out.println("6:" + menu.getChild(i, "PICTURE"));
                System.out.println("7:" + menu.getChild(i, "DESCRIPTION"));
                System.out.println("-----------------------");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

}
