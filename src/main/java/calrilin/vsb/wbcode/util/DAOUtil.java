/*
 * Builds a paged BaseList for a SQL query. It takes the database name from VsbSys, or "vsb" when
 * that is null or empty, sets the form name, then has BaseList.InitList run the query against the
 * request. Both methods follow the same steps.
 */
package calrilin.vsb.wbcode.util;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.log.Log;
import calrilin.vsb.sys.VsbSys;

/**
 * <p>Description: 代码表相关</p>                
 */

public class DAOUtil {	
	public static BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,VsbSys sys){
		BaseList baselist = new BaseList();			
		try{	
			String dbname = sys.getDbName(); //获得数据库名
			if(null == dbname || "".equals(dbname)){
				dbname = "vsb";
			}			
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			Log.debug(DAOUtil.class, "formname:" + formname + "   dbname:=" + dbname);
			
			baselist.InitList(request,sql,count);
			Log.debug(DAOUtil.class, "baselistnums:=" +  baselist.Nums + "  baselistsql:=" +  baselist.SQL);
			
		}catch(Exception e){
			// Any exception, including one from a null sys, is only logged at debug level, so the
			// caller still gets a BaseList, holding whatever was set before the failure.
			Log.debug(DAOUtil.class,e.getMessage());
			Log.debug(DAOUtil.class,"分页基类在查询数据时出现错误！执行的sql语句是:" + sql);
		}
		return baselist;
	}
	
	public static BaseList getBaseList2(HttpServletRequest request,String sql,String formname,int count,VsbSys sys){
		BaseList baselist = new BaseList();
		
		try{
			
			String dbname = sys.getDbName(); //获得数据库名
			
			if(null == dbname || "".equals(dbname)){
				dbname = "vsb";
			}
			
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			Log.debug(DAOUtil.class, "formname:" + formname + "   dbname:=" + dbname);
			
			baselist.InitList(request,sql,count);
			Log.debug(DAOUtil.class, "baselistnums:=" +  baselist.Nums + "  baselistsql:=" +  baselist.SQL);
			
		}catch(Exception e){
			Log.debug(DAOUtil.class,e.getMessage());
			Log.debug(DAOUtil.class,"分页基类在查询数据时出现错误！执行的sql语句是:" + sql);
		}
		return baselist;
		
		
	}
	

}
