/*
 * Static helpers for the wbdept table and for rows in other tables that refer to a department by
 * its wbdeptcode. Each method gets an Adapter from AdapterFactory by database name on every call,
 * or uses BasePeer directly. Methods that filter by code embed it in SQL with each single quote
 * doubled. canDelDept and delDeptRelation cover the same four dependent tables in the same order,
 * so a caller can check first and clear the links before removing departments through delete.
 * insert refuses any code that getByDeptcode already finds.
 */
package calrilin.vsb.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbdept;

/**
 * 部门表 数据访问对象
 */
public class WbdeptDAO {

    /**
     * Looks up an adapter on every call, because the class keeps no fields to cache one.
     */
    private static Adapter adapterFor(String dbName){
        return AdapterFactory.createAdapter(dbName);
    }

    /**
     * 检查这个部门删除是否会有关联的数据(返回值：0-没关联（可删除） 1-存在有关联的系统用户 2-存在有关联的系统岗位  3-存在有关联的管理目录 4-存在有关联的流程
     * @param deptid正删除的部门ID
     * @param dbname
     * @return
     * @throws Exception
     */
    public static int canDelDept(int deptid,String dbname) throws Exception{
		int b=0;
   		// Resolves the id to its department code, then runs the code-based checks.
   		String deptcode = getById(deptid,dbname).getWbdeptcode();
      	b=canDelDept(deptcode,dbname);
		return b;
 	}
    
  	/**
   	 * 
   	 * @param deptcode    
   	 * @param dbname
   	 * @return (返回值：0-没关联（可删除） 1-存在有关联的系统用户 2-存在有关联的系统岗位  3-存在有关联的管理目录 4-存在有关联的流程)
   	 * @throws Exception
   	 */
   	public static int canDelDept(String deptcode,String dbname) throws Exception{
		int b=0;
		Record r=null;
		int num;
    	Vector v=null;
    	// Doubling quotes turns a code such as ab'c into ab''c inside the quoted literal. A null
    	// code is concatenated as the text null.
    	String code = deptcode == null ? null : StringUtil.replace(deptcode, "'", "''");
    	String sql="select count(wbdeptuserid) from wbdeptuser where wbdeptcode='"+code+"'";
    	v=BasePeer.executeQuery(sql,dbname);
		// Tables are checked in a fixed order, and the first one with any linked row decides the
		// result. A department linked to both users and ranks therefore returns 1, not 2.
		if(v!=null && v.size()>0){
	 		r=(Record)v.get(0);
	 		num = r.getValue(1).asInt();
	 		if(num>0){
	   			b=1;
	   				return b;
	 		}
		}
		sql="select count(wbdeptrankid) from wbdeptrank where wbdeptcode='"+code+"'";
    	v=BasePeer.executeQuery(sql,dbname);
		if(v!=null && v.size()>0){
	 		r=(Record)v.get(0);
	 		num = r.getValue(1).asInt();
	 		if(num>0){
	   			b=2;
	   			return b;
	 		}
		}
		sql="select count(wbtreedeptid) from wbtreedept where wbdeptcode='"+code+"'";
    	v=BasePeer.executeQuery(sql,dbname);
		if(v!=null && v.size()>0){
	 		r=(Record)v.get(0);
	 		num = r.getValue(1).asInt();
	 		if(num>0){
	   			b=3;
	   			return b;
	 		}
		}
		sql="select count(wbeworkcatdeptid) from wbeworkcatdept where wbdeptcode='"+code+"'";
    	v=BasePeer.executeQuery(sql,dbname);
		if(v!=null && v.size()>0){
   			r=(Record)v.get(0);
   			num = r.getValue(1).asInt();
   			if(num>0){
     			b=4;
     			return b;
		 	}
		}
		// 0 means none of the four tables references the code.
		return b;
  	}    
    
    /**
     * 删除关联的各种关系数据 如：部门用户（wbdeptuser)部门岗位(wbdeptrank)相关业务的管理目录 (wbtreedept)相关业务的流程(wbeworkcatdept)
     * @param deptid正删除的部门ID
     * @param dbname
     * @throws Exception
     */
     public static void delDeptRelation(int deptid,String dbname) throws Exception{
		Wbdept dept=getById(deptid,dbname);
		// An id with no department deletes nothing.
		if(dept==null){
			return;
		}
		String deptcode=dept.getWbdeptcode();
		int b=0;
		Record r=null;
	   	Vector v=null;
	   	String code = deptcode == null ? null : StringUtil.replace(deptcode, "'", "''");
	   	// Only the four link tables are cleared and the wbdept row itself stays. Each statement
	   	// runs through a separately obtained adapter.
	   	String sql="delete from wbdeptuser where wbdeptcode='"+code+"'";
	   	adapterFor(dbname).executeStatement(sql);
	   	sql="delete from wbdeptrank where wbdeptcode='"+code+"'";
	   	adapterFor(dbname).executeStatement(sql);
	   	sql="delete from wbtreedept where wbdeptcode='"+code+"'";
	   	adapterFor(dbname).executeStatement(sql);
	   	sql="delete from wbeworkcatdept where wbdeptcode='"+code+"'";
	   	adapterFor(dbname).executeStatement(sql);
  	}

    public static Wbdept getById(int wbdeptid, String dbName) {
        return (Wbdept) adapterFor(dbName).getById(Wbdept.class, wbdeptid);
    }

    public static Wbdept getByDeptcode(String wbdeptcode, String dbName) {
        // Returns the first match, or null when no row has this code.
        List list = adapterFor(dbName).find(Wbdept.class, "select * from wbdept where wbdeptcode ='" + StringUtil.replace(wbdeptcode, "'", "''") + "'", null);
        if (list.size() == 0) {
            return null;
        } else {
            return (Wbdept) list.get(0);

        }
    }

    public static void update(Wbdept wbdept, String dbName) throws Exception {
        adapterFor(dbName).update(wbdept);
    }

    /**
     * 插入前在数据库中查询，如果存在则抛出异常
     *
     * @param wbdept
     * @param dbName
     * @throws Exception
     */
    public static int insert(Wbdept wbdept, String dbName) throws Exception {
        // Returns whatever adapter.insert returns. A code that already exists throws an exception
        // that names the code.
        if (getByDeptcode(wbdept.getWbdeptcode(), dbName) == null) {
            return adapterFor(dbName).insert(wbdept);
        } else {
            throw new Exception("部门编号：" + wbdept.getWbdeptcode() + " 已存在");
        }
    }

    /**
     * 获得下级部门，根据父部门编码查找，并排序
     *
     * @param wbfdeptcode
     * @param dbName
     * @return
     */
    public static List getSubDept(String wbfdeptcode, String dbName) {
        // Children are ordered by wborder, and ties are broken by wbdeptid ascending.
        String sql = "select * from wbdept where wbfdeptcode ='" + StringUtil.replace(wbfdeptcode, "'", "''") + "' order by wborder asc, wbdeptid asc";
        return adapterFor(dbName).find(Wbdept.class, sql, null);
    }

    /**
     * @param wbdeptcode
     * @return true 表示该代码已存在
     *         false 表示未存在,可正常使用
     */
    public static boolean ValidateDeptCode(String wbdeptcode, String dbName) {
        String sql = "select * from wbdept where wbdeptcode ='" + StringUtil.replace(wbdeptcode, "'", "''") + "'";
        List ls = adapterFor(dbName).find(Wbdept.class, sql, null);
        // true means the code is already taken.
        return ls.size() > 0;
    }

    public static boolean haveSubDept(String wbfdeptcode, String dbName) {
        String sql = "select wbdeptid from wbdept where wbfdeptcode ='" + StringUtil.replace(wbfdeptcode, "'", "''") + "'";
        // Uses the untyped find and selects only the id column, since only whether any row exists
        // matters.
        List list = adapterFor(dbName).find(sql, null);
        return list.size() > 0;
    }

    public static void delete(int[] wbdeptids, String dbName) {
        // An empty array skips the database call.
        if (wbdeptids.length > 0) {
            adapterFor(dbName).batchDelete(Wbdept.class, wbdeptids);
        }

    }

}
