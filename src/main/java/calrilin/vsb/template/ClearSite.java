/*
 * Wipes one owner's generated site data: the constructor fixes the owner's publish folder and
 * media root, and clear() deletes both folders, then runs an owner-scoped DELETE on each table
 * listed by TemplateExport.getOutTables(). clear() always returns true and ignores what clearTable
 * returns, so a caller cannot tell a partial failure from success.
 */
package calrilin.vsb.template;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.vsb.services.data.Firm;

/**
 * 清除公共模板源站点生成数据
 *
 */
public class ClearSite {
	String owner="";
	String ownerName="";
	String dbname;
	String CLSTABLES="";
	
	String ownerPath="";
	String mediaPath="";
	
	public ClearSite(String owner,String ownerName,String dbname) {
		this.owner=owner;
		this.ownerName=ownerName;
		this.dbname=dbname;
		// ownerPath comes from the owner name, while mediaPath comes from the site context of the
		// owner id.
		ownerPath=PublicTemplateImport.getOwnerPath(this.ownerName);
		mediaPath=Firm.getInstance().getSiteContext(this.owner).getMediaRoot();
	}
	
	/**
	 * 删除发布目录
	 */
	private boolean deleteOwnerPath(){
		CalrilinFileSystem.deletePath(this.ownerPath);
		return true;
	}
	
	/**
	 * 删除媒体文件目录
	 */
	private boolean deleteMediaPath(){
		CalrilinFileSystem.deletePath(this.mediaPath);
		return true;
	}
	
	/**
	 * 清除所有表的数据。
	 */
	private boolean clearTables(){
		
		// getOutTables() is split on commas, so "a,b" gives two tables.
		String[] tables=StringUtil.stringToArray(TemplateExport.getOutTables(),',');
		String table="";
		for(int i=0;i<tables.length;i++){
			table=tables[i];
			clearTable(table,this.owner);
		}
		return true;
	}
	
	/**
	 * 清除一个表中的数据:
	 * 1、传入参数表名，所有者
	 * 2、如果所有者参数为空的话，不做删除。
	 * 3、如果没有所有者字段的话，返回false
	 * @param tableName
	 * @param owner
	 */
	private boolean clearTable(String tableName,String owner){
		try {
			
			String sqlstr="DELETE FROM "+tableName;
			// A null or blank owner returns before any SQL is built, so an unscoped DELETE FROM is
			// never run.
			if(owner != null && !owner.trim().equals("")){
				if(TemplateExport.hasOwner(tableName)){
					//所有者直接拼入SQL，只允许数字
					if(!owner.trim().matches("\\d+")){
						Log.error("ClearSite: invalid owner");
						return true;
					}
					sqlstr=sqlstr+" WHERE owner="+owner.trim();
					BasePeer.executeStatement(sqlstr,dbname);
				
				}else{
					//没有所有者的字段
					return false;
				}
			}else{
				//没有所有者
				return true;
			}			
		} catch (Exception e) {
			Log.error(e.toString());
			return true;			
		}
		return true;
	}

	/**
	 * 清除所有
	 * @return
	 */
	public boolean clear() {
		deleteOwnerPath();
		deleteMediaPath();
		clearTables();
		return true;
	}
}
