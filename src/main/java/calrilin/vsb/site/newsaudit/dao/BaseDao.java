/*
 * Shared helpers for the audit DAOs. They look up an adapter by database name, escape quotes for
 * SQL literals, and reduce query results to one string or a string array, turning errors into ""
 * or null.
 */
package calrilin.vsb.site.newsaudit.dao;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;

public class BaseDao {

	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	protected static String escapeSql(String value) {
		// Doubles single quotes, e.g. O'Neil becomes O''Neil. null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 根据一个取一个表的字段
	 * @param sql
	 * @return
	 */
	public static String getOneValue(String dbName,String sql){
		// Reads the first column of the first row. It returns "" for no rows or an error, so
		// callers cannot tell an empty value from a failure.
		try{
			Vector rs = BasePeer.executeQuery(sql,dbName);
			if(rs.size()<=0)
				return "";
			else
				return BasePeer.getValue(rs, 0, 0).asString("");
		}catch(Exception ex){
			return "";
		}
	}
	
	public static String[] sqlToStrs(String dbName,String sql){
		String[] result = null;
		try{
			Vector rs = BasePeer.executeQuery(sql,dbName);
			// The array is created at the first row, so a query with no rows returns null, never
			// an empty array. Each element is the record's column 1 value.
			for(int i=0;rs!=null && i<rs.size();i++){
				if(i==0)
					result = new String[rs.size()];
				Record r = (Record)rs.elementAt(i);
				result[i] = r.getValue(1).asString("");
			}
			return result;
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 根据部门、部门中的职务取该部门中该职务的所有人员(自己不算),如果没有该部门，或者该职务则返回Null
	 * @param dbName
	 * @param deptCode
	 * @param rankCode
	 * @param account
	 * @return
	 */
	public static String[] getAccountsByDR(String dbName,String deptCode,String rankCode,String account){
		// Leaves out the given account, so the caller is never among the results.
		String sql = "select wbaccount from wbdeptuser where wbdeptcode='"+escapeSql(deptCode)+"' and wbrankcode='"+escapeSql(rankCode)+"' and wbaccount<>'"+escapeSql(account)+"'";
		return sqlToStrs(dbName, sql);
	}
	
	/**
	 * 根据用户的账号取用户的所有部门名称
	 * @param dbName
	 * @param account
	 * @return
	 */
	public static String[] getDeptNameByuserAccount(String dbName,String account){
		String sql = "select wbdeptname from wbdeptuser,wbdept where wbdeptuser.wbdeptcode=wbdept.wbdeptcode and wbaccount='"+escapeSql(account)+"'";
		return sqlToStrs(dbName, sql);
	}
	
	public static String[] getDeptByuserAccount(String dbName,String account){
		String sql = "select wbdeptcode from wbdeptuser where wbaccount='"+escapeSql(account)+"'";
		return sqlToStrs(dbName, sql);
	}
	

	/**
	 * 更新新闻的审核状态
	 * @param newsid
	 * @param auditing
	 * @return
	 */
	public static boolean updateNewsAuditing(String dbName,int newsid,int auditing){
		// Returns false when the update throws; a news id that matches no row still returns true.
		String sql = "update wbnews set wbauditing="+auditing+" where wbnewsid="+newsid;
		try{
			BasePeer.executeStatement(sql,dbName);
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	
}
