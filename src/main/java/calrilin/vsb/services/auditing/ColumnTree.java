/*
 * Renders the site's column tree as nested HTML tables, so a user can choose which columns an
 * audit flow covers. MakeTree walks the tree recursively. At each level it fills the inherited
 * sons list through addRootNode or setSon and then copies it. For every child it prints connector
 * images, the label, and a checkbox whose state comes from isChecked and getDisabledAttr. Children
 * beyond the depth limit are written as hidden placeholders that are loaded later. MakeTree needs
 * the constructor that takes a flow id, because the checkbox helpers use flowId and the
 * ColumnManage built there.
 */
package calrilin.vsb.services.auditing;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.tree.ActiveTree;
import calrilin.core.tree.TreeData;
import calrilin.vsb.sys.VsbSys;

public class ColumnTree extends ActiveTree{
	private VsbSys sys;
	private String flowId;
	ColumnManage c ;
	public ColumnTree(VsbSys m_sys,String flowid){
		sys=m_sys;
		flowId = flowid;
		c = new ColumnManage(sys.getOwner(), sys.getDbName());
	}
	public ColumnTree(VsbSys m_sys){
		sys=m_sys;
	}
	public boolean hasSon(String fatherid){
		String sql="";
		Vector v = null;
		try{
			// The root id is "site:", whose children are the top-level columns with wbtreefid 0.
			// Any other id must be a numeric column id.
			if(fatherid.startsWith("site:"))
				sql="select wbtreeid from wbtree where owner="+sys.getOwner()+" and wbtreefid=0 order by wborder";
			else	
				sql="select wbtreeid from wbtree where owner="
					+sys.getOwner()+" and wbtreefid="+Integer.parseInt(fatherid.trim());
			v=BasePeer.executeQuery(sql,sys.getDbName());
		}catch(Exception ex){
			// A query failure or a non-numeric id counts as having no children.
			return false;
		}
		if(v.size()>0)
			return true;
		else
			return false;	
	}
	/**
	 * Adds one node per child column, in wborder order. MakeTree clears sons before this call and
	 * clones it afterwards, so these nodes become the children it renders. Errors are swallowed,
	 * which leaves no children.
	 */
	public void setSon(String fatherid){
		String sql="";
		Vector v =new Vector();
		try{
			if(fatherid.startsWith("site:"))
				sql="select wbtreeid,wbname from wbtree where owner="+sys.getOwner()+" and wbtreefid=0";
			else	
				sql="select wbtreeid,wbname from wbtree where owner="+sys.getOwner()+" and wbtreefid="+Integer.parseInt(fatherid.trim());
			sql+=" order by wborder asc";
			v=BasePeer.executeQuery(sql,sys.getDbName());
			for(int i=0;i<v.size();i++){
				Record r=(Record)v.elementAt(i);
				String wbtreeid=r.getValue(1).asString();
				String name=r.getValue(2).asString();
				String imgpath="/system/site/icons/contentfolder.gif";
				addNode(wbtreeid,name,"","right",imgpath	,"title='"+name+"' ");
			}
		}catch(Exception ex){
		}
		if(v.size()>0){
			
		}
	}
	/**
	 * Level 0 shows one node for the site itself, with id "site:". hasSon and setSon then expand
	 * that node into the top-level columns.
	 */
	public void addRootNode(Object id){
		addNode("site:",sys.getOwnerName(),"","",
			"/system/site/icons/site.gif",
			"en=\""+sys.getOwnerName()+"\" chs=\""+""+"\" title=\""+ StringUtil.escapeForValue(sys.getOwnerName())+"\" ");
	}
	/**
	 * 生成菜单树
	 * @param fatherid 父菜单ID
	 * @param nowID 当前菜单ID
	 * @param spaceStr 空格字符串
	 * @param layer 显示层数
	 * @param level 当前层
	 * @param matching 是否进行匹配跟踪
	 */
	public void MakeTree(String fatherid, String nowID, String spaceStr, int layer, int level, boolean matching) {
		// Stops once the depth budget is spent, unless a match path is being followed and still
		// has entries at this level. For example, with layer 2 from level 0, the root and the
		// level-1 columns print, and the level-2 call returns here.
		if ( (layer <= 0 && ( !matching || match == null || match.length < level + (bOpenSelectedSon ? 0 : 1)))) return;

		Vector rs = null;
		sons.clear();
		if (level == 0) {
			rootid = fatherid;
			addRootNode(fatherid);
		} else {
			setSon(fatherid);
		}
		// The loop works on a copy, because the recursive calls below clear and refill sons.
		rs = (Vector)sons.clone();
		layer--;
		for (int i = 0; rs != null && i < rs.size(); i++) {
			TreeData son = (TreeData)rs.elementAt(i);
			String id = getNextID(nowID, i);
			boolean hasSon = hasSon(son.id);
			boolean isLastNode = i + 1 == rs.size();
			boolean isMatchNode = matching && match != null && level < match.length &&
			son.id.equals(match[level]);
			boolean isMatch = isMatchNode && match.length > level;
			// True when this child's subtree is not expanded now. Such a subtree is written as a
			// hidden row that loadSon fills on demand.
			boolean isLastLayer = (layer <= 0 && (!isMatchNode || match.length <= level + (bOpenSelectedSon ? 0 : 1)));
			// The node that ends the match path is marked as selected, and its "d"-prefixed id is
			// recorded.
			boolean isLastMatchLayer = (layer <= 0 && isMatchNode && match.length == level + 1);
			print("<table cellpadding=0 cellspacing=0 width='100%'>");
			
			print("<tr  onmouseover=\"javascript: this.className='select';\" onmouseleave=\"javascript:this.className='';\"><td windth='16' nowrap>");
			printSpace(spaceStr);
			String space = "";
			// Connector images start at level 1. space is "1" when a vertical line must continue
			// past this node for deeper rows, and "0" for the last sibling.
			if (level != 0) {
				if (!isLastNode) {
					space = "1";
					if (hasSon) {
						printHeadImg("calrilin.tree.img3", "calrilin.tree.img4", id, son.id, spaceStr + space, isLastLayer);
					}
					else {
						print(getImg(CalrilinResources.getString("calrilin.tree.img1")));
					}
				}
				else {
					space = "0";
					if (hasSon) {
						printHeadImg("calrilin.tree.img5", "calrilin.tree.img6", id, son.id, spaceStr + space, isLastLayer);
					}
					else {
						print(getImg(CalrilinResources.getString("calrilin.tree.img0")));
					}
				}
			}
			print("</td><td width='100%'>");
			
			print("<table width='100%' cellpadding=0 cellspacing=0>");
			print("<tr>");
			print("<td width='100%' style='word-break:break-all;word-wrap:break-word'>");
			print(son.getIcon("i"+id));
			print("");
			print(son.toString(id, isLastMatchLayer));
			if (isLastMatchLayer) {
				hasSelected = true;
				selectedid = "d" + id;
			}
			print("</td>");
			
			boolean checked=false;
			son.id.split(":");
			
			
			print("<td nowrap width='10' align='center'>");
			// The site node has no checkbox. Each column gets a colbox checkbox and a hidden
			// deltree field that records its initial checked state.
			if(!son.id.equals("site:")){
				checked = isChecked(son.id);
				print("<input type='checkbox' name='colbox' id='column"+son.id+"' value='"+son.id+"' "+getDisabledAttr(son.id)+(checked?" checked":" ")+" " +
						" onclick=\"settree(this)\">");
				print("<input type='hidden' name='deltree' ischecked='"+checked+"'  id='_deltree"+son.id+"'>");
				
			}else{
				print("&nbsp;");
			}
			print("</td>");
			print("</tr></table>");
			print("</td>");
			print("</tr>");
			if (hasSon && isLastLayer) {
				print("<tr style=display:none id=\"f" + id + "\">");
				print("<td width='100%' colspan='2' id=\"t" + id + "\">");
				print("<div class=inf onclick=loadSon(\"" + id+"\")" );
				print(">读取中…</div>");
				print("</td></tr>");
				print("<iframe width=0 height=0 src=\"about:blank\" id=\"hf" + id + "\"></iframe>");
			}
			print("</table>");
			if (hasSon && !isLastLayer) {
				print("<div style=display:block id=\"f" + id + "\">");
			}
			// Passes down the decremented layer and isMatch, so only the matched branch keeps
			// expanding past the depth limit.
			MakeTree(son.id, id, spaceStr + space, layer, level + 1, isMatch);
			if (hasSon && !isLastLayer)
				print("</div>");
		}
	}



	// 栏目已关联其他审核流程时禁止选择
	private String getDisabledAttr(String treeid) {
		// -1 means unbound, so columns with no flow, and columns already in this flow, stay
		// selectable.
		if(	c.findColumnFlowid(Integer.parseInt(treeid))!=-1 && c.findColumnFlowid(Integer.parseInt(treeid))!=Integer.parseInt(flowId))
			return " disabled ";
		return "";
	}



	private boolean isChecked(String id) {
		// A column counts as checked when a wbcolumnflow row already binds it to flowId. Query
		// errors count as unchecked.
		String sql = "select wbcolumnflowid from wbcolumnflow where wbauditflowid="+Integer.parseInt(flowId) +" "+
		" and wbtreeid="+Integer.parseInt(id);
		
		Vector v;
		try {
			v = BasePeer.executeQuery(sql,sys.getDbName());
			if (v.size() <= 0)
				return false;
			else
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

}
