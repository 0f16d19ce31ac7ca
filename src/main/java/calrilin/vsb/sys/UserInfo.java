/*
 * Declares what a user-info implementation supplies: setup from a department-user string,
 * department and rank code and name lists, the system user record, and two administrator checks.
 */
package calrilin.vsb.sys;

import calrilin.vsb.entity.Wbsysuser;

public interface UserInfo {

    // 根据用户的部门和级别初始化用户信息
    public void iniWithDeptUser(String deptUser);

    // 取得部门代码列表
    public String[] getDeptCode();

    // 取得级别代码列表
    public String[] getRankCode();

   // 取得部门名称列表
    public String[] getDeptName();

    // 取得级别名称列表
    public String[] getRankName();

	  public Wbsysuser getSysuser();
    public boolean isCmsadmin();
  	// 对政务公开管理员的判定
  	public boolean isSupperGovinfoAdmin();

 		public void setSysuser(Wbsysuser sysuser);
}
