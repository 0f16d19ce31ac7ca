/*
 * Enforces per-owner limits on user groups and group membership, and builds group text and HTML
 * for pages, all through SQL strings run by BasePeer against the named database. Every id that
 * goes into a query first passes through toNumber or toNumberList, which parse it as a long and
 * print it back, so only a plain number reaches the SQL text. The isInsert checks count rows and
 * compare the count with GROUP_NUM and ONE_GROUP_NUM. The update methods call a check first, so
 * when the limit is reached they return false before any update statement runs.
 */
package calrilin.vsb.auth.department;

import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.auth.department.value.Wbdepartment;

public class UserGroup{
	//限定每个登录用户最多建立60个分组
	public static final int GROUP_NUM = 60;
	//每个分组最多3个用户
	public static final int ONE_GROUP_NUM = 3;
	/**
	 * 验证是否能够新建分组
	 * @param owner String 添加用户的ID
	 * @param dbname String 数据库名
	 * @return boolean 是否可以新建分组
	 */
	public static boolean isInsertGroup(String owner, String dbname)
	{
		  Vector result = null;
		  // Starts as true, so a failed query, an empty result or an unparsable owner id all
		  // report that a new group may be created.
		  boolean isCorrect = true;
		  try
		  {
		    result = BasePeer.executeQuery(new StringBuffer(  ).
		                                   append(
		        "select count(wbdepartmentid) from wbdepartment where owner=").
		                                   append(toNumber(owner)).toString(), dbname);
		    if (result.size() > 0)
		    {
		      Record record = (Record) result.get(0);
		      // The single count column is compared with the limit: an owner with 59 groups gets
		      // true and one with 60 gets false.
		      if (record.getValue(1).asInt(0) >= UserGroup.GROUP_NUM)
		      {
		        isCorrect = false;
		      }
		    }
		  }
		  catch (Exception ex)
		  {
		    ex.printStackTrace();
		  }
		  return isCorrect;
	}
	/**
	 * 验证是否能够添加用户
	 * @param groupid String 分组ID
	 * @param owner String 添加用户的ID
	 * @param dbname String 数据库名
	 * @return boolean 是否可以添加用户
	 */
	public static boolean isInsertUser(String groupid,String owner,String dbname){
		  Vector result = null;
		  // Defaults to true, so any exception, including a non-numeric id, allows the add.
		  boolean isCorrect = true;
		  try {
			  // Counts only rows that are in the department and also have wbfirmid equal to owner,
			  // so members belonging to other owners do not count toward this quota.
			  result = BasePeer.executeQuery(new StringBuffer(  ).
			                                   append("select count(wbadminid) from wbadmin where wbdepartmentid=").
			                                   append(toNumber(groupid)).append(" and wbadmin.wbfirmid=").append(toNumber(owner)).toString(), dbname);
			    if (result.size() > 0)
			    {
			      Record record = (Record) result.get(0);
			      if (record.getValue(1).asInt(0) >= UserGroup.ONE_GROUP_NUM)
			      {
			        isCorrect = false;
			      }
			    }
		  }catch (Exception ex)
		  {
		    ex.printStackTrace();
		  }
		  return isCorrect;
	}
	/**
	 * Checks the owner's total wbadmin rows across all departments against GROUP_NUM *
	 * ONE_GROUP_NUM, which is 60 * 3 = 180. It returns false once 180 or more exist and true
	 * otherwise, including when the query fails.
	 */
	public static boolean isInsertAllUser(String groupid,String owner,String dbname){
		  Vector result = null;
		  boolean isCorrect = true;
		  try {
			  result = BasePeer.executeQuery(new StringBuffer(  ).
			                                   append("select count(wbadminid) from wbadmin where wbadmin.wbfirmid=").append(toNumber(owner)).toString(), dbname);
			    if (result.size() > 0)
			    {
			      Record record = (Record) result.get(0);
			      if (record.getValue(1).asInt(0) >= UserGroup.GROUP_NUM*UserGroup.ONE_GROUP_NUM)
			      {
			        isCorrect = false;
			      }
			    }
		  }catch (Exception ex)
		  {
		    ex.printStackTrace();
		  }
		  return isCorrect;
	}

	/**
	 * 获得分组中用户名
	 * @param deptid String 部门ID
	 * @param owner String 用户ID
	 * @param dbname String 数据库名
	 * @return String 用户名（以”，‘区分）
	 */
	public static String getDeptUserName(String deptid, String owner,String dbname) {
		  Vector result = null;
		  StringBuffer sb = new StringBuffer();
		  try
		  {
		    result = BasePeer.executeQuery(new StringBuffer(  ).
		                                   append(
		        "select wbaccount from wbsysuser,wbadmin where wbadmin.wbsysuserid=wbsysuser.wbsysuserid and  wbadmin.wbdepartmentid=").
		                                   append(toNumber(deptid)).append(
		        " and wbadmin.wbfirmid=").append(toNumber(owner)).toString(), dbname);
		    // A null or empty result returns the empty string directly, before the trailing
		    // separator is trimmed.
		    if (result == null || result.size() == 0)
		    {
		      return "";
		    }
		    else
		    {
		      for (int i = 0; i < result.size(); i++)
		      {
		        Record record = (Record) result.get(i);
		        // Each account is followed by a comma and a space, so rows a and b build "a, b, ".
		        sb.append(new StringBuffer(  ).append(record.getValue(
		            "wbaccount"))
		            .append(", ").toString());
		      }
		    }
		  }
		  catch (Exception ex)
		  {
		    ex.printStackTrace();
		  }
		  String over = sb.toString();
		  // Cutting at the last comma drops the final separator, turning "a, b, " into "a, b".
		  return over.substring(0,over.lastIndexOf(","));
	}
	 /**
	   *  获得管理员权限分组名称
	   * @param wbdepartmentid String 用户部门id
	   * @param dbname String 数据库名
	   * @return String 部门名称
	   */
	  public static String getGroupName(String wbdepartmentid,String dbname)
		 {
			  // A null, empty or "0" id returns the all-groups label without running any query.
			  if(null == wbdepartmentid || "".equals(wbdepartmentid) || "0".equals(wbdepartmentid))
			  {
				 return "所有分组";
			  }
			  else{
				 String res  = "";
				 Vector result = null;
				 try
				 {
				  String sql = new StringBuffer("select wbdeptname from wbdepartment where wbdepartmentid=").
							   append(toNumber(wbdepartmentid)).toString();
				  result = BasePeer.executeQuery(sql, dbname);
				  // An id with no matching wbdepartment row gets the same all-groups label as id
				  // 0.
				  if(result.size() == 0)
				  {
					return "所有分组";
				  }
				  else
				  {
						  Record record = (Record) result.get(0);
						  res= record.getValue("wbdeptname").toString();
						  return res;
				  }
				 }
				 catch (Exception ex)
				 {
					// Any failure, including a non-numeric id, returns the empty string instead of
					// a label.
					return "";
				 }
			  }
		 }
	  /**
	     * 返回含有部门取值界面
	     * @param departmentid int 部门ID
	     * @param owner String 用户ID
	     * @param dbname String 数据库名
	     * @param classname String 下拉列表样式类名（前台界面）
	     * @return String 前台输出界面
	     */
	public static String getSelectDepartment(int departmentid, String owner,String dbname, String classname)
	{
	    // Each list element is cast to Wbdepartment, and the list order becomes the option order.
	    List list = DepartmentDao.getDepartmentList(owner, dbname);
	    StringBuffer sb = new StringBuffer();
		// The first option has an empty value, so choosing it submits departmentid as an empty
		// string under the all-groups label.
		sb.append(new StringBuffer(  ).append("<select class='").append(classname).append("\' name='departmentid'>\n").
		          toString()).append("<option value=\'\'>所有分组</option>\n");
	    for (int i = 0; i < list.size(); i++)
	    {
	      Wbdepartment dept = (Wbdepartment) list.get(i);
	      // The option whose id equals departmentid is marked selected. If no id matches, the
	      // browser selects the first, all-groups, option.
	      sb.append("<option value=\'").append(dept.getWbdepartmentid()).append("\' ").
	        append(dept.getWbdepartmentid() == departmentid?"selected>":">").
				  append(StringUtil.escapeForValue(dept.getWbdeptname())).
				  append("</option>\n");
		}
		sb.append("</select>");
		return sb.toString();
	}

	  /**
	   * 改变用户所属分组
	   * @param wbsysuserids String 用户ID
	   * @param departmentid String 部门ID
	   * @param owner String 操作用户
	   * @param dbname String 数据库名
	   * @return boolean 分组已满或更新失败时为false，否则为true
	   */
	  public static boolean updateUserGroup(String wbsysuserids, String departmentid, String owner,String dbname) {
			// The limit check on the target department runs first, and a full group returns false
			// without touching wbadmin.
			if (!UserGroup.isInsertUser(departmentid, owner,dbname)) {
				return false;
			}
			try {
			  // wbsysuserids is a comma-separated list that toNumberList normalises into the IN
			  // clause, so a single statement moves every listed user.
			  String sql = new StringBuffer("update wbadmin set wbdepartmentid=").
						   append(toNumber(departmentid)).append(" where wbsysuserid in(").append(toNumberList(wbsysuserids)).
						   append(")").toString();
			  BasePeer.executeStatement(sql, dbname);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				// A failed statement or an unparsable id returns false after the stack trace is
				// printed.
				return false;
			}
			return true;
	}

	/**
	 * Runs the same update as updateUserGroup, but it is gated by the owner-wide total from
	 * isInsertAllUser instead of the per-group count.
	 */
	public static boolean updateAllUserGroup(String wbsysuserids, String departmentid, String owner,String dbname) {
		if (!UserGroup.isInsertAllUser(departmentid, owner,dbname)) {
			return false;
		}
		try {
		  String sql = new StringBuffer("update wbadmin set wbdepartmentid=").
					   append(toNumber(departmentid)).append(" where wbsysuserid in(").append(toNumberList(wbsysuserids)).
					   append(")").toString();
		  BasePeer.executeStatement(sql, dbname);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Trims the text, parses it as a long and prints it back, so " 0042 " becomes "42". Null
	 * throws NullPointerException and non-numeric text throws NumberFormatException.
	 */
	private static String toNumber(String value) {
		return String.valueOf(Long.parseLong(value.trim()));
	}

	/**
	 * Splits on commas, normalises each part and rejoins the parts without spaces, so "1, 2,3"
	 * becomes "1,2,3". An empty inner part, as in "1,,2", throws NumberFormatException.
	 */
	private static String toNumberList(String values) {
		String[] parts = values.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(toNumber(parts[i]));
		}
		return sb.toString();
	}
}
