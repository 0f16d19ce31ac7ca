/*
 * Builds a rank tree for one department user and renders ranks as radio buttons, with the user's
 * current rank preselected. The constructor parses the user id once, and addRootNode labels the
 * root with the department name. hasSon and setSon, called by the ActiveTree base, list child
 * ranks and keep only those for which WbdeptrankDAO.haveSubRank is true. Each shown node reloads
 * the department-user record to compare its rank code.
 */
package calrilin.vsb.sys.dept;

import java.util.List;

import calrilin.core.tree.ActiveTree;
import calrilin.vsb.dao.WbdeptDAO;
import calrilin.vsb.dao.WbdeptrankDAO;
import calrilin.vsb.dao.WbdeptuserDAO;
import calrilin.vsb.dao.WbrankDAO;
import calrilin.vsb.entity.Wbdept;
import calrilin.vsb.entity.Wbdeptuser;
import calrilin.vsb.entity.Wbrank;

public class UserRankTree extends ActiveTree {	
	private String deptCode;	
	private String dbName;
	private int deptUserId;
	
	/**
	 * An empty wbdeptuserid leaves deptUserId at 0; null or any other non-numeric text makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public UserRankTree(String wbdeptcode,String wbdeptuserid,String dbName) {
		this.deptCode = wbdeptcode;		
		if(!"".equals(wbdeptuserid)){
			deptUserId=Integer.parseInt(wbdeptuserid);
		}
		this.dbName = dbName;		
	}
	
	public void addRootNode(Object id) {
		Wbdept dept = WbdeptDAO.getByDeptcode(deptCode,dbName);
		// A missing department, or one whose name is literally ROOT, gets the generic label;
		// otherwise the escaped name is quoted in the label.
		if(dept==null)
		{
			addNode("ROOT","所有职位","","","","");
		}
		else
		{
			String d=dept.getWbdeptname();
			if("ROOT".equals(d))
			{
				addNode("ROOT","所有职位","","","","");
			}
			else
			{
				addNode("ROOT","'"+escapeHtml(d)+"'拥有的职位","","","","");
			}
		}
	}

	public boolean hasSon(String fatherid) {		
		// This lookup takes only the parent code and dbName; a parent has children when at least
		// one listed rank passes haveSubRank.
		List list = WbrankDAO.getSubRank(fatherid,dbName);
		if(list == null){
			return false;
		}else{			
			String rankcode="";
			String deptuserid="";
			for(int i=0;i<list.size();i++){
				Wbrank w = (Wbrank)list.get(i);
				rankcode=w.getWbrankcode();
				if (WbdeptrankDAO.haveSubRank(rankcode,dbName)) {
					return true;
				}							
			}
			return false;
		}	
	}

	public void setSon(String fatherid) {
		// This overload also takes deptCode.
		List list = WbrankDAO.getSubRank(fatherid,deptCode,dbName);
		if(list == null){
			return ;
		}
		for(int i=0;i<list.size();i++){
			Wbrank w = (Wbrank)list.get(i);
			String checkboxStr = "";			
			String ischeck = " ";
			String rankcode=w.getWbrankcode();
			// Ranks that fail haveSubRank are skipped entirely rather than shown unticked.
			if (WbdeptrankDAO.haveSubRank(rankcode,dbName)) {
				if(isRankChecked(rankcode)){
					ischeck = " checked";
				}
			String code = escapeHtml(w.getWbrankcode());
			// All radios share the name wbrankcode, so the browser submits at most one code.
			checkboxStr = "<input type=radio name='wbrankcode' id='"+code+"' value='"+code+"' "+ischeck+">"+
						  "<label for='"+code+"'>"+escapeHtml(w.getWbrankname())+"["+code+"]</label>";
			
				addNode(w.getWbrankcode(),checkboxStr,"","right","","");	
			}
		}		
	}

	/**
	 * 检查该部门用户的职位是否为该职位
	 * @param code
	 * @return 是则为true
	 */
	private static String escapeHtml(String s){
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
		// The user row is fetched anew on each call, once per displayed rank.
		Wbdeptuser w=WbdeptuserDAO.getById(deptUserId,dbName);
		if(w==null)
			return false;
		String wcode = w.getWbrankcode();
		if(wcode!=null && wcode.equals(code)){
			return true;
		}
		return false;
	}
}
