/*
 * Builds a tree of ranks for one department and renders each child rank as a checkbox that is
 * ticked when the department already holds that rank. The ActiveTree base drives the build through
 * addRootNode, hasSon and setSon. The last two query the child ranks of a parent code from the
 * database named by dbName, and each rendered node asks the department-rank links whether deptCode
 * owns it. Codes and names are HTML-escaped before they go into markup.
 */
package calrilin.vsb.sys.dept;

import java.util.List;

import calrilin.core.tree.ActiveTree;
import calrilin.vsb.dao.WbdeptrankDAO;
import calrilin.vsb.dao.WbrankDAO;
import calrilin.vsb.entity.Wbdeptrank;
import calrilin.vsb.entity.Wbrank;

public class ColumnRankTree extends ActiveTree {	
	private String deptCode;	
	private String dbName;
	
	public ColumnRankTree(String wbdeptcode,String dbName) {
		this.deptCode = wbdeptcode;		
		this.dbName = dbName;				
	}
	
	public void addRootNode(Object id) {
		addNode("ROOT","所有职位","","","","");
	}

	public boolean hasSon(String fatherid) {		
		// A null list from the DAO counts the same as an empty one: the node has no children.
		List list = WbrankDAO.getSubRank(fatherid,dbName);
		if(list == null){
			return false;
		}else if(list.size()>0){			
			return true;
		}else{
			return false;
		}	
	}

	public void setSon(String fatherid) {
		List list = WbrankDAO.getSubRank(fatherid,dbName);
		if(list == null){
			return ;
		}
		for(int i=0;i<list.size();i++){
			Wbrank w = (Wbrank)list.get(i);
			String checkboxStr = "";			
			// ischeck holds either a single space or " checked", so it can be spliced straight
			// into the input tag.
			String ischeck = " ";
			if(isRankChecked(w.getWbrankcode())){
				ischeck = " checked";
			}
			String code = escapeHtml(w.getWbrankcode());
			// The id joins 'a', the loop index and the code; for example, index 2 and code R01
			// give a2R01.
			checkboxStr = "<input type=checkbox name='wbrankcode' id='a"+i+code+"' value='"+code+"' "+ischeck+">"+
						  "<label for='"+code+"'>"+escapeHtml(w.getWbrankname())+"["+code+"]</label>";
			
			// The node id is the raw code, while the label shows the escaped one.
			addNode(w.getWbrankcode(),checkboxStr,"","right","",""); 	
		}		
	}

	/**
	 * 检查职位部门表中是否有该职位
	 * @param code
	 * @return 有则为true
	 */
	private static String escapeHtml(String s){
		// String.valueOf turns a null argument into the text "null" rather than failing.
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for(int i=0;i<v.length();i++){
			char c = v.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private boolean isRankChecked(String code){
		// Scans every link row returned for this rank and matches deptCode exactly; a null list
		// means the rank is not held.
		List ls = WbdeptrankDAO.getDeptRankCode(code,dbName);
		if(ls == null){
			return false;
		}
		for(int i=0;i<ls.size();i++){
			Wbdeptrank w = (Wbdeptrank)ls.get(i);
			String wcode = w.getWbdeptcode();
			if(deptCode.equals(wcode)){
				return true;
			}
			
		}
		return false;
	}
}
