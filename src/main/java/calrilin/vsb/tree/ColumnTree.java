/*
 * Renders a site's column hierarchy as an ActiveTree. showColumnTree fetches the owner's
 * TreeManager and then runs the inherited show, while hasSon, setSon and getCode read child ids
 * and link data through that manager. Because treeManager is assigned only in showColumnTree,
 * those methods rely on it having run first for the same owner.
 */
package calrilin.vsb.tree;

import java.util.LinkedList;

import javax.servlet.jsp.PageContext;

import calrilin.core.StringUtil;
import calrilin.core.db.query.DataSetException;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;

public class ColumnTree extends ActiveTree {

  private String owner;
  
  private String dbName;
  /**
   * Comma-split default values; showColumnTree fills in "0,0", giving {"0","0"}, when none were
   * set.
   */
  public String[] defaultvalue;

  public void setDbName(String dbname) {
    this.dbName = dbname;
  }
  public void setOwner(String owner) {
    this.owner = owner;
  }
  public void setDefault(String defaultvalue) {
    this.defaultvalue = StringUtil.stringToArray(defaultvalue, ',');
  }
String menuStr = "";
	
  int nowid = 10;

	TreeManager treeManager = null;

  public boolean showColumnTree(PageContext pageContext, String fatherid, int layer1, int layer2) throws Exception,
      DataSetException {
    if (this.defaultvalue == null) {
      this.setDefault("0,0");
    }

		treeManager = Manager.getInstance().getTreeManager(owner);

      boolean has_node = this.show(pageContext, fatherid, layer1, layer2);
    return has_node;
  }

  //得到指定栏目的code，即onclick调用的参数
  String getCode(WbTree srs) {
    String linkUrl = null;
    try {
			// Builds a seven-argument go call, so id 12 and name News give
			// javascript:go(12,'News', '<link>', ...). Text parts are JavaScript-escaped and URLs
			// pass through fixUrl first; any failure yields an empty link.
			linkUrl = this.treeManager.getLinkUrl(String.valueOf(srs.getWbtreeid()));
      // 采用href属性的钩子，用javascript:go+"代码"
      StringBuffer href = new StringBuffer().append("javascript:go(")
          .append(srs.getWbtreeid()).append(",'")
          .append(StringUtil.escapeForJavaScript(srs.getWbname())).append("', '")
          .append(StringUtil.escapeForJavaScript(StringUtil.fixUrl(linkUrl))).append("', '")
          .append(StringUtil.escapeForJavaScript(StringUtil.fixUrl(srs.getWbpicurl()))).append("', '")
          .append(StringUtil.escapeForJavaScript(StringUtil.fixUrl(srs.getWbfpicurl()))).append("', '")
          .append(srs.getWbsiteid()).append("', '").append(srs.getWbshowstatus()).append("')");
      return href.toString();
    }
    catch (Exception ex) {
      return "";
    }
  }

  //提供下一级栏目
  public void setSon(String fatherid) {
		// Sons holds child ids as strings. A node that fails to load is skipped and the rest
		// continue.
		LinkedList sons = this.treeManager.getSon(fatherid);
		for (int i = 0; sons != null && i < sons.size(); i++) {
			WbTree node = null;
      try {
				node = this.treeManager.getTreeNode((String)sons.get(i));
        String tempid = String.valueOf(node.getWbtreeid());
        // Bit 1 of the show status picks the style: status 3 shows normally, status 2 is greyed.
        addNode(tempid,
                node.getWbname(),
                this.getCode(node),
                "",
                "/system/site/icons/column.gif", //栏目一般图标
								( (node.getWbshowstatus() & 1) == 1) ? "" :
								"style=\"color:#cccccc\"");
      }
      catch (Exception ex) {
      }
    }
  }

  public void addRootNode(Object rootid) {
    // The root always gets id 0 whatever rootid is, and its link calls go with only id and name.
    addNode("0", "网站栏目根节点", "#\" onclick=\"go(0,'网站栏目根节点')",
				"", "/system/site/icons/column.gif");
  }

  //是否有下一级栏目
  public boolean hasSon(String fatherid) {
    boolean has = false;
    // True only for a non-null, non-empty child list.
    LinkedList sons = this.treeManager.getSon(fatherid);
    if (sons != null && sons.size() > 0) {
      has = true;
    }
    return has;
  }

}
