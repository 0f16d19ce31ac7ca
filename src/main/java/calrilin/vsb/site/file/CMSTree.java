/*
 * Fills an ActiveTree lazily with a site's columns and their content items, using string node keys
 * of the form "SITE:", "TREE:<column id>:<owner>" and "CONTENT:<column id>:<content id>". hasSon
 * and setSon split a key on ":" and branch on its first part: the site node lists root columns,
 * and a column node lists its subcolumns and then, when isShowContent allows, its contents.
 * Subclasses supply the TreeManager, type name, permission checks, link target, database and
 * owner, which decide which nodes appear and where they link.
 */
package calrilin.vsb.site.file;

import java.util.HashSet;
import java.util.LinkedList;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.query.DataSetException;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.siteApp.SiteAppTypeManager;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treecontent.TreeContentManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbapplicationtype;
import calrilin.vsb.entity.Wbcontenttype;

/**
 * Provides the column and content object tree for the content management
 * system.
 */
public abstract class CMSTree extends ActiveTree {

    /**
     * Content type filter passed to getTreeContentNodes; "all" is the starting value.
     */
    public String contype = "all";

    /**
     * Icon used for every column node; setIcons replaces it.
     */
    private String folderIcon = "/system/site/icons/contentfolder.gif";

    public CMSTree() {

    }

    public abstract TreeManager getTreeManager();

    public abstract String getTypeName();

    public abstract String getLinkURL();

    public abstract boolean isShowContent();

    public abstract boolean checkColumnAuth(String treeID);

    public abstract boolean checkContentAuth(String treeID);

    public abstract String getDbName();

    public abstract String getOwnerName();

    public abstract String getOwner();

    public boolean hasSon(String fatherid) {
        boolean result = false;
        // "SITE:" splits to just ["SITE"], while "TREE:12:3" splits to ["TREE", "12", "3"], so
        // values[1] is read only on the TREE branch.
        String[] values = fatherid.split(":");
        TreeManager manager = getTreeManager();
        if (values[0].equals("SITE")) {
            LinkedList list = manager.getRootNodes(getTypeName());
            if (list != null && list.size() > 0) {
                result = true;
            }
        }
        else if (values[0].equals("TREE")) {
            Column col = null;
            try {
                col = manager.getColumn(values[1]);
            }
            catch (Exception ex) {
                return false;
            }
            // A column whose level count is 0 is treated as having no subcolumns; otherwise it has
            // sons if at least one of them passes the column permission check.
            if (col.getDbtree().getWblevels() != 0) {
                LinkedList sons = col.getSonIds();
                for (int i = 0; i < sons.size(); i++) {
                    if (checkColumnAuth((String) sons.get(i))) {
                        result = true;
                        break;
                    }
                }
            }
            else {
                result = false;
            }
            // A column without visible subcolumns can still expand when it holds content.
            if (!result) {
                result = hasContent(values[1]);
            }
        }
        return result;
    }

    /**
     * check if the treeid contains some content.
     *
     * @param treeID
     *            String
     * @return boolean
     */
    boolean hasContent(String treeID) {
        // Content is counted only when both the content permission check and isShowContent allow
        // it; otherwise the answer is false.
        boolean result = false;

        if (!checkContentAuth(treeID)) {
            return false;
        }

        if (isShowContent()) {
            Column column = null;
            try {
                column = getTreeManager().getColumn(treeID);
            }
            catch (Exception ex) {
                return false;
            }
            TreeContentManager tcm = column.getContents();
            Object[] contents = tcm.getTreeContentNodes(contype);
            return contents.length != 0;
        }
        return result;
    }

    public void setSon(String fatherid) {
        String[] values = fatherid.split(":");
        LinkedList list = null;
        TreeManager manager = getTreeManager();
        if (values[0].equals("SITE")) {
            // An empty type name lists the children of column "0" instead of the root nodes of a
            // type.
            if (getTypeName().equals("")) {
                list = manager.getSon("0");
            }
            else {
                list = manager.getRootNodes(getTypeName());
            }
            setTreeSons(list, manager);
        }
        else if (values[0].equals("TREE")) {
            // add treenode;
            Column col = null;
            // Failures loading the column or its sons are ignored, so content nodes below are
            // still added.
            try {
                col = manager.getColumn(values[1]);
                if (col.getDbtree().getWblevels() != 0) {
                    list = manager.getSon(values[1]);
                    setTreeSons(list, manager);
                }
            }
            catch (Exception ex) {
            }
            // add contentnode;
            if (isShowContent()) {
                setContentSons(values[1]);
            }
        }
    }

    void setContentSons(String treeID) {
        // check the authority of content.
        if (!checkContentAuth(treeID)) {
            return;
        }

        Manager manager = Manager.getInstance();
        Column column = null;
        try {
            column = getTreeManager().getColumn(treeID);
        }
        catch (Exception ex) {
            return;
        }
        TreeContentManager tcm = column.getContents();

        Object[] contents = tcm.getTreeContentNodes(contype);
        WbTreeContent content = null;
        // Prefix for content node keys; each content id is appended to it.
        String key = "CONTENT:" + treeID + ":";

        // check if the resource content is used by other columns.
        HashSet usedcontent = new HashSet(); // usedcontent used to store the
        // list of used content.
        if (contents != null && contents.length > 0) {
            // Builds one query over all listed contents, e.g. ids 5 and 9 give "...
            // wbtreecontentid in (5,9)", and collects the ids that appear in wbviewcontent for
            // this owner with a matching wbtree row; those count as used. A failed query leaves
            // the set empty, so every content except the news type then shows as unused.
            try {
                StringBuffer sql = new StringBuffer();
                sql
                        .append(
                                "select distinct(wbviewcontent.wbtreecontentid) from wbviewcontent,wbtree where wbviewcontent.wbtreeid=wbtree.wbtreeid and wbviewcontent.owner=wbtree.owner and wbviewcontent.owner=")
                        .append(getOwner()).append(
                                " and wbviewcontent.wbtreecontentid in (");
                for (int i = 0; i < contents.length; i++) {
                    content = (WbTreeContent) contents[i];
                    if (i != 0) {
                        sql.append(',');
                    }
                    sql.append(content.getWbtreecontentid());
                }
                sql.append(")");

                BaseList baselist = new BaseList();
                baselist.executeQuery(sql.toString(), getDbName(), -1);
                for (int i = 0; i < baselist.Nums; i++) {
                    usedcontent.add(baselist.getValue(i, 0));
                }
            }
            catch (DataSetException ex1) {
            }
        }

        ConTypeManager ctm = ConTypeManager.getInstance();
        // Inside this loop the local contype shadows the field of the same name, which was already
        // read above as the filter.
        for (int i = 0; contents != null && i < contents.length; i++) {
            content = (WbTreeContent) contents[i];
            String conTypename = content.getWbcontype();
            Wbcontenttype contype = null;
            try {
                contype = ctm.getConType(conTypename);
            }
            catch (TypeNotFoundException ex2) {
                // Contents whose type is not registered get no node.
                continue;
            }
            // News contents always count as used, whatever the query found.
            boolean usedInd = (conTypename.equals("news") || usedcontent
                    .contains(Integer.toString(content.getWbtreecontentid()))) ? true
                    : false;

            String nodeKey = key + content.getWbtreecontentid();
            String cnName = contype.getWbcnname();
            String title = StringUtil.escapeForValue(cnName)
                    + (usedInd ? "" : "-资料内容未被使用");
            // get the module icon.
            String linkUrl = "/system/site/column/cmshome.jsp";
            String imgpath = manager.getContentIcon(content.getWbcontype());

            // Unused contents get an icon file name prefixed with "unuse" in the same folder, e.g.
            // "/icons/news.gif" becomes "/icons/unusenews.gif"; backslashes are turned into
            // slashes first so the last folder separator is found.
            if (!usedInd) {
                imgpath = imgpath.replace('\\', '/');
                int index = imgpath.lastIndexOf('/');
                if (index == -1) {
                    imgpath = "unuse" + imgpath;
                }
                else {
                    imgpath = imgpath.substring(0, index + 1) + "unuse"
                            + imgpath.substring(index + 1);
                }
            }

            // Each content node links to cmshome.jsp with its content id and column id, and the
            // last argument carries raw HTML attributes holding the escaped type name plus the
            // unused marker.
            addNode(nodeKey, content.getWbcontentname(), linkUrl + "?contentid="
                    + content.getWbtreecontentid() + "&treeid=" + treeID,
                    "right", imgpath, " title='" + title
                            + "' onclick=\"hidemenu();\" sitepath=\""
                            + "\" en=\"" + "\" chs=\"" + "\" "
            );
            content = null;
        }
    }

    /**
     * Adds a column node for each id in list that passes checkColumnAuth, skipping ids whose tree
     * node cannot be loaded.
     */
    protected void setTreeSons(LinkedList list, TreeManager tm) {
        AppTypeManager am = AppTypeManager.getInstance();
        SiteAppTypeManager sam = getTreeManager().getSiteAppTypeManager();

        String temp = "";
        // tree and link live across iterations: tree is reset to null after each node so a failed
        // lookup skips that id instead of reusing the previous one, while link is not reset and
        // keeps the previous node's value when no branch below sets it.
        WbTree tree = null;
        String link = "";
        for (int i = 0; list != null && i < list.size(); i++) {
            String key = (String) list.get(i);
            if (!checkColumnAuth(key)) {
                continue;
            }

            try {
                tree = tm.getTreeNode(key);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            if (tree != null) {
                temp = "TREE:" + key + ":" + getOwner();
                String position = "position=" + temp;
                Wbapplicationtype app = null;
                try {
                    String type = tree.getWbapptype();
                    app = am.getAppType(type);
                }
                catch (TypeNotFoundException e) {
                    e.printStackTrace();
                }
                if (app != null) {
                    String imgpath = app.getWbsmallicon();
                    // When the app type belongs to this site, its own content URL is used unless
                    // it is empty or wbcontainothertype is 1, in which case getLinkURL is used if
                    // non-empty; an app type not in the site links to cmsinvalid.jsp.
                    if (sam.contains(app.getWbapptype())) { // double check if the app exist in current site.
                        String typeContentUrl = app.getWbcontenturl();
                        if (typeContentUrl != null && !typeContentUrl.equals("") && app.getWbcontainothertype()!=1) { // for contains other type.
                            link = typeContentUrl + "?treeid=" + key;
                        }
                        else if (!getLinkURL().equals("")) {
                            link = getLinkURL() + "?treeid=" + key;
                        }
                    }
                    else {
                        link = "/system/site/column/cmsinvalid.jsp?treeid="
                                + key; // invalid app.
                    }
                }
                // Column nodes are keyed "TREE:<id>:<owner>", which hasSon and setSon later split
                // to find the column id.
                addNode(temp, tree.getWbname(), link, "right", folderIcon,
                        "title=\"" + StringUtil.escapeForValue(tree.getWbname())
                                + "\" onclick=\"hidemenu();\" sitepath=\""
                                + "\" en=\"" + "\" chs=\"" + "\" "
                );
                tree = null;
            }
        }
    }

    public void setIcons(String icon) {
        folderIcon = icon;
    }

    /**
     * The id argument is not used; the root always gets the key "SITE:" and the owner name,
     * escaped inside the attributes.
     */
    public void addRootNode(Object id) {
        addNode("SITE:", getOwnerName(), "/system/content/content.jsp", "right",
                "/system/site/icons/site.gif", "en=\"" + StringUtil.escapeForValue(getOwnerName())
                        + "\" chs=\"" + "" + "\" title=\"" + StringUtil.escapeForValue(getOwnerName())
                        + "\" onclick=\"hidemenu();\""
        );
    }

    public String getContype() {
        return contype;
    }

    public void setContype(String contype) {
        this.contype = contype;
    }

}
