/*
 * Works out which column tree id a menu component should start from and emits it as the wbtreeid
 * cell. doAction and showColumnNameAction read the menuways setting, defaulting to "top" and
 * "autoson" respectively. Both pass it to resolveTreeId, which starts from the request's wbtreeid
 * and replaces it with a constant, a tree-manager lookup or the first value of a SQL query.
 * getContentUrl picks the content page for a layout.
 */
package calrilin.wbst.com.nav;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.wbst.com.BaseAction;

/**
 * 菜单
 */
public class MenuAction extends BaseAction {
	public void setProperties() {
		setName("MenuAction");
		setVersion("1.0");
		setAuthor("Component Author B");
		setDate("2007/5/15");
		setDescription("菜单Action");
		setCompany("Example Corp");
		setType("TPP_GENERAL");
	}
	
	/**
	 * 定义输出字段
	 */
	public void defineOutPara() throws Exception {
		addOutPara("wbtreeid", Types.VARCHAR);
	}
	
	/**
	 * 设置参数配置项
	 */
	public void defineActionConfig() throws Exception {
		//设置配置项，wbtreeid提供的方式，如果是一位数字，则根据该值获取父栏目；
		//top是获取顶级栏目；column根据act.viewid从wbviewnav表获取对应的wbtreeid；
		//autoson自适应，即当前wbtreeid，获取指定栏目的子栏目给页面标题缩进使用；
		//autobrother自适应，即当前wbtreeid,获取指定栏目的兄弟栏目
		//autofather自适应,即当前wbtreeid,获取指定栏目的父栏目
		addActionConfig("menuways", "column");
	}
	
	/**
	 * Only the column-name layout maps to the column content page; every other layout gets the
	 * menu content page.
	 */
	public String getContentUrl(String layoutUrl) {
		if (layoutUrl.equals("/system/_component/sitenav/showcolumnname.jsp")) {
			return "/system/site/element/content/showcolumncontent.jsp";
		} else {
			return "/system/site/element/content/menucontent.jsp";
		}
	}
	
	/**
	 * 显示栏目名称的Action
	 */
	public void showColumnNameAction() {
		String menuways = getActionConfig("menuways");
		if(menuways == null || menuways.equals("")) {
			menuways = "autoson";
		}
		resolveTreeId(menuways);
	}

	public void doAction() {
		String menuways = getActionConfig("menuways");
		if(menuways == null || menuways.equals("")) {
			menuways = "top";
		}
		
		resolveTreeId(menuways);
	}
	
	private void resolveTreeId(String menuways) {
		// Starting value; modes that change nothing, such as autoson, emit it as passed.
		String wbtreeid = request.getParameter("wbtreeid");
		try {
			String sql = null;
			// column: the tree id that wbviewnav links to the current view.
			if (menuways.equals("column")) {
				sql = "select wbtreeid from wbviewnav where wbviewid=" + viewid;
			} else if (menuways.equals("top")) {
				wbtreeid = "0";
			} else if (menuways.length() == 1) {
				//获取指定父级id
				if(wbtreeid != null) { //有wbtreeid时才获取指定级别的父栏目
					TreeManager treeManager = Manager.getInstance().getTreeManager(owner);
					wbtreeid = treeManager.getTreeFatherLevelId(wbtreeid, Integer.parseInt(menuways));
				}
			} else if (menuways.equals("autoson")) { //返回指定栏目的子栏目
				//不需要做任何更改，wbtreeid在上面已经赋值
			} else if(menuways.equals("autobrother")) { //返回指定栏目的兄弟栏目
				if(wbtreeid != null) {
					// autobrother: the parent id, whose sons are the current column's siblings.
					sql =  "select wbtreefid from wbtree where wbtreeid="+Integer.parseInt(wbtreeid);
				}
			} else if(menuways.equals("autofather")) { //返回指定栏目的父栏目					
				if(wbtreeid != null) {
					// autofather: the parent of the parent.
					sql =  "select wbtreefid from wbtree where wbtreeid in(select wbtreefid from wbtree where wbtreeid="+Integer.parseInt(wbtreeid)+")";
				}
				
			}
			if (sql != null) {
				Vector rs = BasePeer.executeQuery(sql, this.getDbName());
				// Only the first value of the first row is used, with "0" as the fallback passed
				// to asString.
				if (rs.size() > 0) {
					//取得wbtreefid值
					wbtreeid = BasePeer.getValue(rs, 0, 0).asString("0");
				} else if(menuways.equals("column")) { 
					//column 时获取不到值，则取顶级栏目
					wbtreeid = "0";
				}
			}
			
			// An id still empty falls back to top-level "0" when mode is 1.
			if((wbtreeid == null || wbtreeid.equals("")) && (menuways.equals("") || mode == 1)) {
				wbtreeid = "0";
			}
		} catch (Exception e) {
			Log.error("MenuAction 获取wbtreeid:" + e.toString());
			// Any failure, including a non-numeric wbtreeid, falls back to the top-level id "0".
			wbtreeid = "0";
		}
		// No cell is emitted when no id was resolved.
		if(wbtreeid != null && !wbtreeid.equals("")) {
			addCell("wbtreeid", wbtreeid);
		}
	}
}
