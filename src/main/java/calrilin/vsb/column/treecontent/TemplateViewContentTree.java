/*
 * Builds a one-level tree listing the page types a column can use, each linking to a page content
 * editor for its URL. init must be called first, because addRootNode reads treeid and the column
 * resolved there. Nodes come from app pages whose page type matches a page row of the column with
 * a non-empty URL. hasSon always returns false and setSon adds nothing, so the list never expands.
 */
package calrilin.vsb.column.treecontent;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.db.Util;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbAppPage;

/**
 * 
 * 产生指定栏目的栏目可用的 页面类型 树， 
 *
 */
public class TemplateViewContentTree extends ActiveTree {
    String owner = null;
    String dbname = "vsb";
    String treeid = null;
    Manager manager = Manager.getInstance();
    AppTypeManager apptypeManager = AppTypeManager.getInstance();
    Column column = null;

    public TemplateViewContentTree() {
    }

    public void addRootNode(Object id) {
        TreePageManager tpm = column.getTreePageManager();
        Adapter adapter = AdapterFactory.createAdapter(dbname, true);
        // treeid is parsed as a long before it is placed in the SQL, so a non-numeric id throws
        // here.
        List apppages = adapter.find(WbAppPage.class, "select wbapppage.* from wbapppage, wbtreepage where wbapppage.wbpagetype=wbtreepage.wbpagetype and wbtreepage.wbtreeid=" + Long.parseLong(treeid.trim()) + " and " + Util.notEmptyString(dbname, "wbtreepage.wbpageurl") + " order by wbapppage.wbapppageid asc", null);
        for (int i = 0; i < apppages.size(); i++) {
            WbAppPage apppage = (WbAppPage) apppages.get(i);
            String pageurl = null;
            try {
                // A page type unknown to the column's page manager leaves pageurl null, which is
                // mapped to "" so the page is skipped.
                pageurl = tpm.getpageURL(apppage.getWbpagetype());
            } catch (TypeNotFoundException tnfe) {
            }
            if (pageurl == null) {
                pageurl = "";
            }

            if (!pageurl.equals("")) {
                // When checkUnusedView is true, an asterisk is appended to the name; its onclick
                // stops the event and forwards the click to the parent node.
                boolean unusedview = column.checkUnusedView(pageurl);
                // The link passes pagetype and pageurl to pagecontent.jsp through go(), and the
                // page description becomes an escaped title attribute.
                this.addNode("page:" + pageurl, new StringBuffer().append(apppage.getWbpagename()).append("").append(unusedview ? "<span style='color:black;font-weight:normal' onclick='window.event.returnValue=false;window.event.cancelBubble=true;parentNode.click();' title='*号表示栏目模板已更新'>*</span>" : "").toString(), new StringBuffer().append("javascript:go('pagecontent.jsp?pagetype=").append(apppage.getWbpagetype()).append("&pageurl=").append(pageurl).append("')").toString(), "", "/system/site/icons/jsp.gif", new StringBuffer().append("title=\"").append(StringUtil.escapeForValue(apppage.getWbpagedesc())).append("\"").toString());
            }
        }
    }

    public boolean hasSon(String fatherid) {
        return false;
    }

    public void setSon(String fatherid) {
    }

    public void init(String owner, String dbname, String treeid) {
        this.owner = owner;
        this.dbname = dbname;
        this.treeid = treeid;
        // The column is looked up once here, and addRootNode uses it as is without looking it up
        // again.
        column = manager.getColumn(owner, treeid);
    }

}
