/*
 * Records file share audit entries and deletes them. Every Note overload funnels into the
 * five-argument one. That one fills a Wbfilesharelog with the type, content, table, numeric owner,
 * client IP and current time, then saves it into the database that Firm names for that owner. The
 * request-based overloads take the IP from getRemoteAddr, and the shorter ones pass an empty type
 * or table.
 */
package calrilin.vsb.fileshare.manage;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import calrilin.vsb.fileshare.dao.FileShareLogDao;
import calrilin.vsb.fileshare.value.Wbfilesharelog;
import calrilin.vsb.services.data.Firm;

/**
 * The string constants are ready-made values for the wbtype argument of Note.
 */
public class FileShareLogManage {
	/**
	 * 插入分类
	 */
	public static final String INSERT_SORT = "插入分类";
	
	/**
	 * 修改分类
	 */
	public static final String EDIT_SORT = "修改分类";
	
	
	/**
	 * 删除分类
	 */
	public static final String DEL_SORT = "删除分类";
	
	/**
	 * 复制分类
	 */
	public static final String COPY_SORT = "复制分类" ;
	
	/**
	 * 剪贴分类
	 */
	public static final String CUT_SORT = "剪贴分类";

	/**
	 * 插入文档
	 */
	public static final String INSERT_DOCUMENT = "插入文档";
	
	
	/**
	 * 修改文档
	 */
	public static final String EDIT_DOCUMENT = "修改文档";
	
	/**
	 * 删除文档
	 */
	public static final String DEL_DOCUMENT = "删除文档";
	
	/**
	 * 复制文档
	 */
	public static final String COPY_DOCUMENT = "复制文档";
	
	/**
	 * 剪贴文档
	 */
	public static final String CUT_DOCUMENT = "剪贴文档";
	
	/**
	 * type为操作类型。如：增加分类，删除文档等等。
	 * table为操作的数据库表名。
	 * @param ip
	 * @param wbcontent
	 * @param owner
	 * @param wbtype
	 * @param wbtable
	 */
	public static void Note(String ip ,  String wbcontent ,String owner,  String wbtype, String wbtable)
	{
		Wbfilesharelog value = new Wbfilesharelog();
		
		value.setWbtype(wbtype);
		value.setWbcontent(wbcontent);
		value.setWbtable(wbtable);
		// Owner must be a numeric string, otherwise parsing throws NumberFormatException before
		// anything is saved.
		value.setOwner(Integer.parseInt(owner));
		value.setWbip(ip);
		value.setWbdate(new Date());
		
		// The database name is resolved per owner, so each owner's entries are saved under the
		// name Firm returns for it.
		saveLog(Firm.getInstance().getDbName(owner), value);
	}
	
	public static void Note(HttpServletRequest request,  String wbcontent, String owner, String wbtype , String wbtable)
	{
		Note(request.getRemoteAddr() , wbcontent, owner,  wbtype ,wbtable) ;
	}
	
	/**
	 * 记录用户日志
	 * @param request
	 * @param wbcontent
	 * @param owner
	 */
	public static void Note( HttpServletRequest request, String wbcontent ,String owner)
	{
		// The three-argument form logs with an empty type, and through the four-argument form also
		// with an empty table.
		String type = "";
		Note(request, wbcontent ,owner, type);
	}
	
	public static void Note(HttpServletRequest request,  String wbcontent,String owner,  String wbtype)
	{
		Note(request.getRemoteAddr() , wbcontent,owner ,wbtype ,"") ;
	}
	
	private static void saveLog(String dbName , Wbfilesharelog wbsysfflogs) {
		FileShareLogDao.save(dbName,wbsysfflogs);
	}
	
	/**
	 * Deletes by owner name and one id, or an id array, and returns the DAO's result.
	 */
	public boolean del(String ownerName , String delid) {
		return FileShareLogDao.del(ownerName, delid) ;
	}
	
	public boolean del(String ownerName , String[] delid) {
		return FileShareLogDao.del(ownerName, delid) ;
	}
	
}
