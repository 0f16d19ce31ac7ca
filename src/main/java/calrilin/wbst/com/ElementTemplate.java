/*
 * Loads view templates from an XML file or stream into a list, and writes view records into the
 * wbview table. Each execute call builds a fresh inner Parser whose callbacks fill TemplateObject
 * entries into the shared templateList. createELement looks a template up by id in that list and
 * hands its action and layout to createElement. createElement reads the style and layout rows,
 * instantiates the action class, derives wbtreeid and saves through SavePage. Templates must be
 * parsed first, via init with a path or an execute call, or createELement finds no id.
 */
package calrilin.wbst.com;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.vsb.util.SavePage;

/**
 * ElementTemplate.java 生成view单元
 */
public class ElementTemplate {

    /**
     * Holds the parser from the latest execute call; each call replaces it with a new instance, so
     * parser state never carries across parses.
     */
    protected Parser parser;

    protected String dbName;

    private String templatePath = null;

    /**
     * Shared by every parse on this instance and never cleared, so calling execute twice appends
     * the second file's templates after the first.
     */
    ArrayList templateList = new ArrayList();

    /**
     * Only records the data source; no templates are loaded, so list() stays empty until one of
     * the execute methods runs.
     */
    public void init(String dbName) {
        this.dbName = dbName;
    }

    public void init(String dbName, String templatePath) {
        this.dbName = dbName;
        this.templatePath = templatePath;
        // Parsing starts right away, and its boolean result is discarded, so a failed load shows
        // only in the log and as an empty list.
        this.execute();
    }

    public boolean execute() {
        FileInputStream xmlData = null;
        boolean ret = true;
        try {

            // With templatePath still null, which is the case after init(dbName), this constructor
            // throws NullPointerException; the generic catch turns it into a false return.
            xmlData = new FileInputStream(templatePath);
            parser = this.getParser();

            if (xmlData == null) {
                throw new Exception("the xml data not set.");
            }

            parser.setDocument(xmlData);
            parser.parse();

        } catch (java.io.FileNotFoundException e) {
            ret = false;
            Log
                    .error("ElementTemplate-execute:"
                            + e.toString());
        } catch (Exception e) {
            ret = false;
            Log
                    .error("ElementTemplate-execute:"
                            + e.toString());
        } finally {
            try {
                if (xmlData != null) {
                    xmlData.close();
                }
            } catch (IOException e) {
            }
        }

        return ret;
    }

    /**
     * The caller's stream is closed here only after a successful parse; on failure it is left open
     * and false is returned.
     */
    public boolean execute(InputStream inputStream) {
        try {

            parser = this.getParser();

            if (inputStream == null) {
                throw new Exception("the xml data not set.");
            }

            parser.setDocument(inputStream);
            parser.parse();
            inputStream.close();

        } catch (java.io.FileNotFoundException e) {
            Log
                    .error("ElementTemplate-execute:"
                            + e.toString());
            return false;
        } catch (Exception e) {
            Log
                    .error("ElementTemplate-execute:"
                            + e.toString());
            return false;
        }
        return true;
    }

    public ArrayList list() {
        return this.templateList;
    }

    /**
     * The parser is a non-static inner class bound to this instance, so its callbacks add to this
     * object's templateList.
     */
    public Parser getParser() {
        return this.new Parser();
    }

    /**
     * if page is TPP_CONTENT return 2; if page is TPP_INTERACT return 1; if page
     * is TPP_GENERAL return 0;
     */
    public static int getIntType(String type) throws Exception {
        // Matching ignores case, so "tpp_content" gives 2; a null type throws
        // NullPointerException, and any other text throws Exception.
        if (type.equalsIgnoreCase("TPP_GENERAL")) {
            return 0;
        } else if (type.equalsIgnoreCase("TPP_INTERACT")) {
            return 1;
        } else if (type.equalsIgnoreCase("TPP_CONTENT")) {
            return 2;
        } else
            throw new Exception("Error page type of:" + type);
    }

    /**
     * save a view element into the wbview table
     * 
     * @param wbviewid
     *            viewid, "" or null creates a new view
     * @param wbaction
     *            action
     * @param layout
     *            layout url
     * @param contype
     *            ab or rb
     * @param trueUrl
     *            true url, null will have a default url
     * @param viewName
     *            view name
     * @param owner
     *            owner
     * @return the saved view id
     */
    public String createElement(String wbviewid, String wbaction, String layout,
            String contype, String trueUrl, String viewName, String owner)
            throws Exception {
        // 默认使用布局路径
        if (trueUrl == null)
            trueUrl = EditLayout.getLayoutPath();
        // 获取style的code
        Value v = BasePeer.getOneValue(
                "select wbstylevalue from wbstylesys where wblayouturl='"
                        + StringUtil.escape(layout) + "' order by wborder asc", "vsb");
        // The style value from the lowest wborder row becomes the view's wbconfig; when no row
        // matches it stays empty.
        String defaultConfig = "";
        if (v != null)
            defaultConfig = v.asString("");

        String sql = "select wblayoutdesc, wbelementid, wbtype from wblayout where wblayouturl='"
                + StringUtil.escape(layout) + "'";
        Vector rs = BasePeer.executeQuery(sql, "vsb");

        if (rs.size() <= 0)
            throw new Exception("Can't find layouturl:" + layout);

        // Values are read by their 1-based position in the select list, so 2 is wbelementid and 3
        // is wbtype, while wblayoutdesc is fetched but not read.
        Record rcrd = (Record) rs.elementAt(0);
        String wbelementid = rcrd.getValue(2).asString();
        int layoutType = rcrd.getValue(3).asInt();

        // wbaction must name a class with an accessible no-argument constructor that is an Action;
        // otherwise the reflection or cast exception propagates to the caller.
        Action action = (Action) Class.forName(wbaction).newInstance();
        action.setProperties();
        int actionType = getIntType(action.getType());

        // The tree id is the larger of the two page types; for example an action of type
        // TPP_INTERACT (1) on a layout of type 2 gives wbtreeid 2.
        int wbtreeid = (actionType > layoutType) ? actionType : layoutType;

        SavePage sp = new SavePage();

        if (wbviewid == null)
            wbviewid = "";

        // New views also get -1 for wbactionid, wblayoutid and wbobjid; the update branch leaves
        // those three columns out of its field list. In both branches wbviewid is the first field,
        // which is what sp.getValue(0) reads back.
        if (wbviewid.equals("")) {
            String flds[] = new String[] { "wbviewid", "wbactionid",
                    "wblayoutid", "wbelementid", "owner", "wbviewname",
                    "wbconfig", "wbtreeid", "wbobjid", "wbtrueurl",
                    "wbactionclass", "wblayouturl", "wbcontype" };
            String vls[] = new String[] { wbviewid, "-1", "-1", wbelementid,
                    owner, viewName, defaultConfig, String.valueOf(wbtreeid),
                    "-1", trueUrl, wbaction, layout, contype };

            sp.initFields(dbName, "wbview", flds, vls);
        } else {
            String flds[] = new String[] { "wbviewid", "wbelementid", "owner",
                    "wbviewname", "wbconfig", "wbtreeid", "wbtrueurl",
                    "wbactionclass", "wblayouturl", "wbcontype" };
            String vls[] = new String[] { wbviewid, wbelementid, owner,
                    viewName, defaultConfig, String.valueOf(wbtreeid), trueUrl,
                    wbaction, layout, contype };

            sp.initFields(dbName, "wbview", flds, vls);
        }
        sp.isSave = true;
        sp.doUpdate();

        return sp.getValue(0);
    }

    public String createELement(int templateid, String viewName, String layout,
            String contype, String owner) throws Exception {
        TemplateObject to = null;
        boolean found = false;
        // Linear search by id; the first template with a matching id wins if the XML repeats an
        // id.
        for (int i = 0; i < templateList.size(); i++) {
            to = (TemplateObject) templateList.get(i);
            if (to.getTemplateid() == templateid) {
                found = true;
                break;
            }
        }

        if (!found)
            throw new Exception("Not found template id, please check it");

        // An empty or null layout falls back to the template's own layout. The view is then always
        // created new (empty view id), with the default true URL.
        if (layout == null || layout.equals(""))
            layout = to.layout;

        return createElement("", to.action, layout, contype, null, viewName,
                owner);
    }

    public class Parser extends XMLParser {
        TemplateObject templateObject = null;

        /**
         * Marks that the first list node has been seen, so later listParser calls know a finished
         * TemplateObject is pending.
         */
        boolean tableCreationInProcess = false;

        public boolean dataParser() {
            // we dont' have data section parser, always return true;
            return true;
        }

        /**
         * Called once per list node. The first call only starts an object. Each later call first
         * stores the previous object, then starts a new one from this node's templateid and name
         * attributes.
         */
        public boolean listParser() {
            if (!tableCreationInProcess) {
                tableCreationInProcess = true;
            } else {
                templateList.add(templateObject);
            }
            templateObject = new TemplateObject();

            templateObject.templateid = StringUtil.parseInt((String) this.attributes
                    .get("templateid"));
            templateObject.name = (String) this.attributes.get("name");

            return true;
        }

        /**
         * fills the current template object from the named column node
         */
        public boolean colParser() {
            // Writes into the object started by the latest listParser call, so col nodes must
            // follow a list node. Column names other than the five handled here are ignored.
            String columnName = (String) this.attributes.get("name");
            String value = this.getNodeTextValue(this.currentNode);

            if (columnName.equals("type")) {
                templateObject.type = value;
            } else if (columnName.equals("action")) {
                templateObject.action = value;
            } else if (columnName.equals("layout")) {
                templateObject.layout = value;
            } else if (columnName.equals("desc")) {
                templateObject.desc = value;
            } else if (columnName.equals("preview")) {
                templateObject.preview = value;
            }
            return true;
        }

        /**
         * Stores the last pending template when parsing ends. The extra empty TemplateObject this
         * call creates is never added. With no list nodes at all, nothing is added.
         */
        public void finalCommand() {
            this.listParser();
        }
    }

    /**
     * manual test entry point
     */
    public static void main(String args[]) {
        try {
            ConfigService.getInstance().init("e:\\vsb3.0\\webberconf");

            ElementTemplate e = new ElementTemplate();
            e.init("vsb", "f:/view.xml");
            ArrayList list = e.list();
            for (int i = 0; i < list.size(); i++) {
                TemplateObject to = (TemplateObject) list.get(i);
                System.out.println(to.getTemplateid());
                System.out.println(to.getAction());
                System.out.println(to.getLayout());
                System.out.println(to.getName());
                System.out.println(to.getPreview());
                System.out.println(to.getDesc());
            }

            e.createELement(1, "abcde", "", "", "1");

        } catch (Exception e) {
        }
    }

}
