/*
 * Describes which content tables take part in auditing. A hard-coded set of arrays maps each
 * resource id to table, key, status and title column names. The lookup methods read only these
 * arrays, never the database. createResource, editResource and deleteResource maintain rows in
 * wbauditresource, and their errors are reported through msg.
 */
package calrilin.vsb.services.auditing;

import java.util.Vector;

import calrilin.core.db.BaseTable;

// ***********************************
//  述:各个资源默认的审核定义
// ***********************************/
public class resource {

	public String msg="";
	private int owner=0;
	private String dbName="vsb";
	
	/**
	 * Parallel arrays indexed by resource id 0 to 10, each holding one attribute of the same
	 * resource at the same index. For example, index 2 gives table wbimage, key wbimageid, status
	 * column wbauditing and title column wbtitle. An empty string marks an unused id.
	 */
	static final int[] wbauditresourceid={0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
	static final String[] wbtype={"", "wbnews", "wbimage", "wburl", "wbanno", "", "", "", "", "", "wbbusinfo"};
	static final String[] wbmainkey={"", "wbnewsid", "wbimageid", "wburlid", "wbannoid", "", "", "", "", "", "wbbusinfoid"};
	static final String[] wbstatuskey={"", "wbauditing", "wbauditing", "wbauditing", "wbauditing", "", "", "", "", "", "wbisopen"};
	static final String[] wbtitlekey={"", "wbtitle", "wbtitle", "wbtitle", "wbtitle", "", "", "", "", "", "wbext7"};
	static final String[] wbexplain={"", " 文章审核", "图片审核", "链接审核", "发布区审核", "", "", "", "", "", "表单审核"};
	
	// ***********************************
	// 功    能: 设置owner项
	// 参    数: int:owner号
	// ***********************************
	public void setOwner(int owner){ 
		this.owner=owner;
	}
	
	public void setDbname(String dbname){ 
		this.dbName=dbname;
	}    			

	// ***********************************
	// 功    能: 为一个资源提供审核
	// 参    数: String:数据库表明
	//			 String:视图
	//			 String:主键名
	//			 String:状态名
	//			 String:说明 
	// ***********************************
	public int createResource(String type, String viewtool, String mainkey,
		String statuskey, String explain) {
		// Inserts only when no row has the same type. ret is 0 on every path, so a skipped
		// duplicate or an exception shows only in msg.
		int ret=0;
		BaseTable db = new BaseTable(dbName);
		db.add("wbauditresource.wbtype",type);        
		db.addSelectColumn("wbauditresource.wbauditresourceid");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()!=0) 
				msg=" have this type resource,do not insert ";
			else {
				BaseTable db2 = new BaseTable(dbName);
				db2.add("wbauditresource.wbtype",type);
				db2.add("wbauditresource.wbviewtool",viewtool);
				db2.add("wbauditresource.wbmainkey",mainkey);
				db2.add("wbauditresource.wbstatuskey",statuskey);
				db2.add("wbauditresource.wbexplain",explain);
				db2.doInsert();
			}
		} catch (Exception e) {
			ret=0;
			msg=e.getMessage();
		}        
		return ret;
	}          
	// ***********************************
	// 功    能: 删除一条审核资源
	// 参    数: int:审核资源代码  
	// ***********************************
	public boolean deleteResource(int auditresourceid) {
		// True unless doDelete throws.
		boolean ret=true;
		BaseTable db = new BaseTable(dbName);
		db.add("wbauditresource.wbauditresourceid",auditresourceid);        
		try { 
			db.doDelete();
		} catch (Exception e) {
			ret=false;
			msg=e.getMessage();
		}
    
		return ret;
	}
  
	// ***********************************
	// 功    能: 修改审核资源
	// 参    数: int:审核资源代码  
	//			 String:数据库表明
	//			 String:视图
	//			 String:主键名
	//			 String:状态名
	//			 String:说明
	// ***********************************
	public int editResource(int auditresourceid, String type, String viewtool,
		String mainkey, String statuskey, String explain) {
		int ret=0;
		BaseTable db = new BaseTable(dbName);
		db.add("wbauditresource.wbauditresourceid",auditresourceid);
		// Null arguments are not added, so only the columns supplied go into the update alongside
		// the id.
		if (type!=null) 
			db.add("wbauditresource.wbtype",type);
		if (viewtool!=null) 
			db.add("wbauditresource.wbviewtool",viewtool); 
		if (mainkey!=null) 
			db.add("wbauditresource.wbmainkey",mainkey);
		if (statuskey!=null)  
			db.add("wbauditresource.wbstatuskey",statuskey);
		if (explain!=null)
			db.add("wbauditresource.wbexplain",explain);
		try {
			db.doUpdate();
		} catch (Exception e) {
			ret=0;
			msg=e.getMessage();
		}        
		return ret;   	
	}

  
	// ***********************************
	// 功    能: 获得一种类型的审核资源代码 
	// 参    数: String:数据库表明
	// 返 回 值: int:审核资源代码
	// ***********************************
	public int getResourceId(String type) {
		// Only four names map: wbnews to 1, wbimage to 2, wburl to 3 and wbanno to 4. Any other
		// name, including wbbusinfo at index 10, returns 0. A null type throws
		// NullPointerException.
		if (type.equals("wbnews"))//0x1
			return wbauditresourceid[1];
		else if (type.equals("wbimage")) //0x2
			return wbauditresourceid[2];
		else if (type.equals("wburl")) //0x3
			return wbauditresourceid[3];
		else if (type.equals("wbanno")) //0x4
			return wbauditresourceid[4];
		else
			return 0;
	}

	// ***********************************
	// 功    能: 获得审核资源类型 
	// 参    数: int:审核资源代码
	// 返 回 值: String:数据库表明
	// ***********************************

	public String getType(int auditresourceid) {
		// Indexes straight into the arrays. Ids outside 0 to 10 throw
		// ArrayIndexOutOfBoundsException, and unused ids return an empty string.
		return wbtype[auditresourceid];
	}

	/**
	 * Returns an empty string for every id, since the arrays keep no view tool name.
	 */
	public String getViewTool(int auditresourceid) {
		return "";
	}

	public String getMainKey(int auditresourceid) {
		return wbmainkey[auditresourceid];
	}

	public String getStatusKey(int auditresourceid) {
		return wbstatuskey[auditresourceid];
	}	
	
	/**
	 * For resource 10 the title comes from column wbext7 instead of wbtitle.
	 */
	public String getTitleKey(int auditresourceid){
		return wbtitlekey[auditresourceid];
	}

}
