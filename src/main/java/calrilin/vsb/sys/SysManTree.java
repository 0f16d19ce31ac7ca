/*
 * Builds an admin menu tree on top of XMLTree, expanded one node at a time. hasSon reports whether
 * a node id has children and setSon adds them with addNode. The id's prefix picks the source:
 * "dept:" and "rank:" go to the DAOs, "db:" ids query tables for groups, departments, app sorts,
 * forum classes and application firms, "element" and "elements:" read component tables, and other
 * ids expand the matching item of the XML document. Permission checks apply only after enableAuth;
 * a node is then shown when the user's authority on a "sysmenu" site node named owner:id has the
 * browse bit 1.
 */
package calrilin.vsb.sys;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import calrilin.core.StringUtil;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.auth.PersonalAuthority;
import calrilin.vsb.auth.SiteNode;
import calrilin.vsb.dao.WbdeptDAO;
import calrilin.vsb.dao.WbrankDAO;
import calrilin.vsb.entity.Wbdept;
import calrilin.vsb.entity.Wbrank;
import calrilin.vsb.util.XMLTree;

public class SysManTree extends XMLTree {
    /**
     * Numeric firm id as text; ownerID trims and parses it for the queries.
     */
    String owner = null; //wbfirmid
    /**
     * Database for most queries; the forum and application branches use the fixed names "bbs" and
     * "vsb" instead.
     */
    String dbName = null;

    /**
     * Off by default, and while off isVisible always returns true.
     */
    boolean checkAuth = false;
    VsbSys m_sys = null;
    PersonalAuthority pauth = null;
    /**
     * When set, only items whose parent element has this name are checked; all others are shown.
     */
    String authFatherID = null;

    public SysManTree(String owner, String dbName) {
        this.owner = owner;
        this.dbName = dbName;
    }

    /**
     * sys must not be null, since its site is read at once to fetch the current user's personal
     * authority.
     */
    public void enableAuth(VsbSys sys, String authFatherID, boolean checkAuth) {
        this.m_sys = sys;
        this.authFatherID = authFatherID;
        this.checkAuth = checkAuth;
        pauth = (PersonalAuthority) m_sys.site.getPersonalAuthority(m_sys.getUserID());
    }

    private long ownerID() {
        // Every caller calls this inside a try block, so an owner that is not numeric leaves that
        // branch empty instead of raising an error.
        return Long.parseLong(owner.trim());
    }

    /**
     * Checks run in order: checks off, no system, admin, parent filter, then the stored authority;
     * the first four return visible.
     */
    private boolean isVisible(String fatherid) {
        if (!checkAuth) {
            return true;
        }
        if (m_sys == null) {
            return true;
        }
        if (m_sys.isAdmin()) {
            return true;
        }
        // Items not found in the document, items whose node has no parent and items under a parent
        // with another name all count as visible.
        if (authFatherID != null) {
            Node node = findNode(document, fatherid);
            if (node == null) {
                return true;
            }
            node = node.getParentNode();
            if (node == null) {
                return true;
            }
            if (!getAttr( (Element) node, "name").equals(authFatherID)) {
                return true;
            }
        }
        // For example, owner name "s1" and id "users" give node id "s1:users" of type "sysmenu".
        SiteNode sn = new SiteNode(m_sys.getOwnerName() + ":" + fatherid,
                                   "sysmenu");
        try {
            calrilin.core.auth.Authority auth = pauth.getAuthority(sn.getNodeID(),
                    sn.getNodeType());
            // 浏览权限位
            return (auth.getPermittedAuthority() & 1) == 1;
        } catch (AuthorityNotFoundException ex) {
            // A user with no authority record for the node does not see it.
            return false;
        }
    }

    public boolean hasSon(String fatherid) {
        // A hidden node reports no children, so it cannot be expanded even if it has items.
        if (!isVisible(fatherid)) {
            return false;
        }
        // Reported as having children without a query; setSon fills them from wbelement.
        if (fatherid.equals("element")) {
            return true;
        }
        if (fatherid.startsWith("dept:")) {
            // The code is the text between the first and second colon, so "dept:a:b" uses "a". A
            // bare "dept:" splits into one element and has no index 1.
            String[] values = fatherid.split(":");
            String wbfdeptcode = values[1];
            return WbdeptDAO.haveSubDept(wbfdeptcode, dbName);
        } else if (fatherid.startsWith("rank:")) {
            String[] values = fatherid.split(":");
            String wbfrankcode = values[1];
            return WbrankDAO.haveSubRank(wbfrankcode, dbName);
        } else if (fatherid.equals("config")) {
            return true;
        } else if (fatherid.equals("elementconfig")) {
            return true;
        } else if (fatherid.startsWith("elements:")) {
            return true;
        } else if (fatherid.startsWith("action:")) {
             // "action:" nodes are the leaves that setSon adds for database rows, so they never
             // expand.
             return false;
        } else if (fatherid.startsWith("layout:")) {
            return false;
        } else if (fatherid.startsWith("db:")) {
            // sign stays false unless a probe finds a row; a failed query is printed and treated
            // as no children.
            boolean sign = false;
            if (fatherid.endsWith("wbgroup")) {
                // Children defined in the XML document win; the table is queried only when the
                // document has none.
                if (super.hasSon(fatherid)) {
                    return true;
                }
                try {
                    String sql =
                            "select * from wbgroup,wbfirmgroup where wbgroup.wbgroupid = wbfirmgroup.wbgroupid and wbfirmgroup.wbfirmid ="
                            + ownerID();
                    // A non-null value means the query returned at least one row.
                    Value value = BasePeer.getOneValue(sql, dbName);
                    if (value != null) {
                        sign = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fatherid.endsWith("casappsort")) {
                if (super.hasSon(fatherid)) {
                    return true;
                }
                String sql = "select * from spappsort";
                try {
                    Value value = BasePeer.getOneValue(sql, dbName);
                    if (value != null) {
                        sign = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This starts a second if/else chain; the suffixes do not overlap, so at most one
            // probe runs for any id.
            if (fatherid.endsWith("wbdepartment")) {
                if (super.hasSon(fatherid)) {
                    return true;
                }
                try {
                    String sql =
                            "select distinct wbdeptname,wbdepartmentid from wbdepartment where owner ="
                            + ownerID() + " order by wbdepartmentid asc";
                    Value value = BasePeer.getOneValue(sql, dbName);
                    if (value != null) {
                        sign = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fatherid.endsWith("admin_board")) {
                // Unlike the branches above, this one and appman skip super.hasSon, so only the
                // table decides.
                String sql = "select * from class";
                try {
                    Value value = BasePeer.getOneValue(sql, "bbs");
                    if (value != null) {
                        sign = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fatherid.endsWith("appman")) {
                // Application firms are wbfirm rows with wbtypeid -1, read from the "vsb"
                // database.
                String sql = "select * from wbfirm where wbtypeid = -1";
                try {
                    Value value = BasePeer.getOneValue(sql, "vsb");
                    if (value != null) {
                        sign = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return sign;
        } else {
            // Ids with no known prefix, such as "viewtype:" nodes and plain menu items, use the
            // XML document.
            return super.hasSon(fatherid);
        }
    }

    public void setSon(String fatherid) {
        // Each database branch appends one "action:" leaf per row. The group, department and app
        // sort branches first add the document's own children through super.setSon; admin_board
        // and appman add only rows.
        if (fatherid.startsWith("db:")) {
            if (fatherid.endsWith("wbgroup")) {
                super.setSon(fatherid);
                try {
                    String sql =
                            "select wbgroup.wbgroupname,wbfirmgroup.wbgroupid from wbgroup,wbfirmgroup where wbgroup.wbgroupid = wbfirmgroup.wbgroupid and wbfirmgroup.wbfirmid ="
                            + ownerID() + " order by wbgroup.wbgroupid asc";
                    Vector vector = BasePeer.executeQuery(sql, dbName);
                    for (int i = 0; i < vector.size(); i++) {
                        Record record = (Record) vector.elementAt(i);
                        // getValue indexes follow the select list: 1 is wbgroupname and 2 is
                        // wbgroupid.
                        String roleid = record.getValue(2).asString("");
                        String roleName = record.getValue(1).asString("");
                        // The role name is URL-encoded in the link; the numeric id is appended as
                        // it is.
                        addNode("action:" + roleid,
                                roleName,
                                "/system/firm/groupRole/roleUser.jsp?location=db:wbgroup&roleName=" +
                                StringUtil.encodeURL(roleName) +
                                "&roleID=" + roleid, "right",
                                "/system/images/icons/admin.gif", null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fatherid.endsWith("wbdepartment")) {
                super.setSon(fatherid);
                try {
                    String sql =
                            "select distinct wbdeptname,wbdepartmentid from wbdepartment where owner ="
                            + ownerID() + " order by wbdepartmentid asc";
                    Vector vector = BasePeer.executeQuery(sql, dbName);
                    for (int i = 0; i < vector.size(); i++) {
                        Record record = (Record) vector.elementAt(i);
                        // Same column layout as the group branch: 1 is the name, 2 the department
                        // id.
                        String deptid = record.getValue(2).asString("");
                        String deptName = record.getValue(1).asString("");
                        addNode("action:" + deptid,
                                deptName,
                                "/system/firm/firmadminuser.jsp?type=admin&listcache=false&wbdepartmentid=" +
                                deptid, "right",
                                "/system/images/icons/group.gif", null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fatherid.endsWith("casappsort")) {
                super.setSon(fatherid);
                String sql =
                        "select distinct spsortid,spsortname,spparent from spappsort order by spsortid asc";
                try {
                    Vector vector = BasePeer.executeQuery(sql, dbName);
                    for (int i = 0; i < vector.size(); i++) {
                        Record record = (Record) vector.elementAt(i);
                        // This branch uses asString() without a default, unlike the others, and
                        // takes columns 1 and 2 as the sort id and name.
                        String spsortid = record.getValue(1).asString();
                        String spsortname = record.getValue(2).asString();
                        addNode("action:" + spsortid,
                                spsortname,
                                "/system/cas/appsys/man/applications.jsp?sortid=" +
                                spsortid, "right",
                                "/system/images/tree/3_0.gif", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fatherid.endsWith("admin_board")) {
                String sql = "select * from class";
                try {
                    // Forum classes come from the "bbs" database; column 1 is the id and 2 the
                    // name, and the nodes get no icon.
                    Vector vector = BasePeer.executeQuery(sql, "bbs");
                    for (int i = 0; i < vector.size(); i++) {
                        Record record = (Record) vector.elementAt(i);
                        String classID = record.getValue(1).asString("");
                        String className = record.getValue(2).asString("");
                        addNode("action:" + classID,
                                className,
                                "/system/bbs/forum_admin.jsp?location=db:admin_board&className=" +
                                className + "&classID=" + classID, "right",
                                null, null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fatherid.endsWith("appman")) {
                String sql =
                        "select wbfirmid,wbname from wbfirm where wbtypeid = -1 order by wbfirmid asc";
                try {
                    Vector vector = BasePeer.executeQuery(sql, "vsb");

                    for (int i = 0; i < vector.size(); i++) {
                        Record record = (Record) vector.elementAt(i);
                        String appID = record.getValue(1).asString("");
                        String appName = record.getValue(2).asString("");
                        // The firm name is passed as the last argument, where other calls pass
                        // null or tooltip text.
                        addNode("action:" + appID,
                                appName,
                                "/system/sys/user/sysadmin.jsp?listcache=false&location=db:appman&firmName=" +
                                appName+"&firmid="+appID,
                                "right",
                                null, appName);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (fatherid.startsWith("dept:")) {
            // Children are "dept:" nodes themselves, so they expand in turn through WbdeptDAO and
            // each links to its department's user page.
            String[] values = fatherid.split(":");
            String wbfdeptcode = values[1];
            List list = WbdeptDAO.getSubDept(wbfdeptcode, dbName);
            for (int i = 0; i < list.size(); i++) {
                Wbdept wbdept = (Wbdept) list.get(i);
                addNode("dept:" + wbdept.getWbdeptcode(),
                        wbdept.getWbdeptname(),
                        "/system/sys/user/dept/wbdeptuser.jsp?wbfdeptcode="+ wbdept.getWbdeptcode(),
                        "right","/system/site/icons/dept.gif",null);
            }
        } else if (fatherid.startsWith("rank:")) {
            String[] values = fatherid.split(":");
            String wbfrankcode = values[1];
            List list = WbrankDAO.getSubRank(wbfrankcode, dbName);
            for (int i = 0; i < list.size(); i++) {
                Wbrank wbrank = (Wbrank) list.get(i);
                // Rank nodes expand through WbrankDAO the same way but carry an empty link.
                addNode("rank:" + wbrank.getWbrankcode(), wbrank.getWbrankname(),
                   "","right","/system/site/icons/rank.gif",null);
            }
        } else if (fatherid.equals("element")) {
            String sql = "select * from wbelement";
            try {
                // Each wbelement row becomes an "elements:" node keyed by wbtypename; if the query
                // fails the node is left with no children and nothing is logged.
                Vector vector = BasePeer.executeQuery(sql, "vsb");
                for (int i = 0; i < vector.size(); i++) {
                    Record record = (Record) vector.elementAt(i);
                    String elementTypeName = record.getValue("wbtypename").
                            asString("");
                    String elementName = record.getValue("wbelementname").
                            asString("");
                    addNode("elements:" + elementTypeName, elementName, null, "right", null, null);
                }
            } catch (Exception e) {
            }
        } else if (fatherid.startsWith("elements:")) {
            // The type name is the whole rest of the id after the prefix, colons included, unlike
            // the split used for depts and ranks.
            String elementTypeName = fatherid.substring("elements:".length());
            // 转义单引号，防止SQL注入
            String sql =
                    "select * from wbviewtype where wbelementname='" +
                    elementTypeName.replace("'", "''") + "'" + "order by wbviewtypename";
            try {
                // One "viewtype:" node per view type of this element, sorted by name; hasSon hands
                // those ids to the XML document.
                Vector vector = BasePeer.executeQuery(sql, "vsb");
                for (int i = 0; i < vector.size(); i++) {
                    Record record = (Record) vector.elementAt(i);
                    String viewTYpeName = record.getValue("wbviewtypename").
                            asString("");
                    String viewtypeDesc = record.getValue("wbviewtypedesc").
                            asString("");
                    addNode("viewtype:" + viewTYpeName, viewtypeDesc,
                            "/system/site/element/manager/viewtype.jsp?wbviewtypename=" +
                            viewTYpeName, "right", null, null);
                }

            } catch (Exception e) {
            }
        } else if (fatherid.equals("elementconfig")) {
            // Three fixed entries with no query; hasSon always reports children for
            // "elementconfig".
            addNode("actions", "actions",
                    "/system/site/element/manager/frames.jsp?_editable=/system/site/element/manager/action/action.jsp&_detail=/system/site/element/manager/action/editaction.jsp&_type=&wbviewtypename=allAction",
                    "right", null, null);
            addNode("layouts", "layouts",
                    "/system/site/element/manager/frames.jsp?_editable=/system/site/element/manager/layout/layout.jsp&_detail=/system/site/element/manager/layout/editlayout.jsp&wbviewtypename=allLayout",
                    "right", null, null);
            addNode("export", "导入导出组件",
                    "/system/site/element/manager/exportelement.jsp",
                    "right", null, null);
        } else {
            // Only direct child elements named "item" (any case) become nodes; text nodes and
            // other tags are skipped.
            Node node = findNode(document, fatherid);
            if (node != null && node.hasChildNodes()) {
                NodeList nl = node.getChildNodes();
                for (int j = 0; nl != null && j < nl.getLength(); j++) {
                    Node temp = nl.item(j);
                    if ( (
                            temp.getNodeType() == Node.ELEMENT_NODE) &&
                        (temp.getNodeName().equalsIgnoreCase("item"))) {
                        String id = getAttr( (Element) temp, "name");
                        // The locale item is shown only when CalrilinResources reports "UTF-8",
                        // and the content user item only when cms.login is "true".
                        if (id.equals("firmlocale") && !CalrilinResources.getLocal().equals("UTF-8")) {
                           continue;
                        }
                        if (id.equals("contentmanuser") && !VsbResources.getString("cms.login", "false").equals("true")) {
                            continue;
                        }
                        // The caption and note are looked up through SysMenu.GetSysmenuValue, and
                        // fixName then adjusts the caption by the item's id.
                        String caption = SysMenu.
                                         GetSysmenuValue(getItemValue( (Element)
                                temp, "title"));
                        caption = fixName(id, caption);
                        String link = getItemValue( (Element) temp, "href");
                        String target = getItemValue( (Element) temp, "target");
                        String icon = getItemValue( (Element) temp, "icon");
                        String note = SysMenu.
                                      GetSysmenuValue(getItemValue( (Element)
                                temp, "note"));
                        // An empty note falls back to the caption, so the tooltip is never blank.
                        if (note == null || note.length() == 0) {
                            note = caption;
                        }
                        // Visibility is checked on the item's own id, and isVisible finds the same
                        // element's parent for the authFatherID filter.
                        if (isVisible(id)) {
                            // An item with no href is still shown, in grey text, with its tooltip.
                            if (link == null) {
                            addNode(id, caption, link, target, icon,
                                        "title=\"" +
                                        StringUtil.escapeForValue(note) + "\" style=\"color:#333333\"");
                            }
                            else {
                                addNode(id, caption, link, target, icon,
                                        "title=\"" +
                                        StringUtil.escapeForValue(note) + "\"");
                            }
                        } else {
                            // Items the user may not see still appear, with no link, a grey icon,
                            // a default cursor, a disabled marker and a tooltip saying they lack
                            // the permission.
                            addNode( id,
                                    caption,
                                    null,
                                    target,
                                    icon + "\" style=\"filter:gray",
                                    "title=\"您没有操作的权限。\r\n可以联系网站超级管理员分配权限\" style=\"cursor:default;\" disabled");
                        }
                    }
                }
            }
        }
    }
}
