/*
 * Looks up system user records through an Adapter that AdapterFactory creates for the named
 * connection on each call. getById and getWbsysuserById pass the id straight to the adapter's
 * getById. getWbsysuserById first falls back to the "vsb" connection when the name is null or
 * empty. getByAccount runs a parameterized query on wbaccount and returns an empty Wbsysuser
 * rather than null when nothing matches.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbsysuser;

/**
 * <p>Title:获取系统用户记录</p>
 */

public class WbsysuserDAO {
  private static Adapter adapter(String dbName)
  {
    return AdapterFactory.createAdapter(dbName);
  }

  /**
   *  根据系统用户编号查找wbsysuser记录
   *
   * @param sysuserid 系统用户编号
   * @param dbName 数据库连接名称
   * @return Wbsysuser系统用户对象
   */
  public static Wbsysuser getById(int sysuserid,String dbName)
  {
    Wbsysuser sysuser= (Wbsysuser)adapter(dbName).getById(Wbsysuser.class, sysuserid);
    return sysuser;
  }

  /**
   * 根据系统用户名称查找Wbsysuser记录
   *
   * @param account 系统用户名称
   * @param dbName 数据库连接名称
   * @return Wbsysuser系统用户对象；特殊情况下，返回默认的系统用户对象
   */
  public static Wbsysuser getByAccount(String account ,String dbName) {
    Wbsysuser sysuser = null;
    String sql = "select * from wbsysuser where wbaccount=?";
    Object[] obj = {
        account};
    List list = adapter(dbName).find(Wbsysuser.class,sql,obj);
    if (!(list.isEmpty())) {
      // If several rows share the account, only the first one returned is used.
      sysuser = (Wbsysuser) list.get(0);
    }
    if (sysuser == null) {
      System.out.println("根据用户名称查找用户对象失败!");
      return new Wbsysuser();
    }
    return sysuser;
  }
  public static Wbsysuser getWbsysuserById(int sysuserid,String dbname){
    Wbsysuser sysuser=null;
    // The null test comes first so equals is never called on a null name.
    if(dbname==null||dbname.equals("")){
      dbname="vsb";
		}
    sysuser=(Wbsysuser)adapter(dbname).getById(Wbsysuser.class, sysuserid);
		return sysuser;
	}
}
