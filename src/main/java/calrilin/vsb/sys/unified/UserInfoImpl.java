/*
 * Builds a user's view from their account: the department-user rows, an admin flag and the system
 * user record are loaded once when the object is built. Department and rank codes are read from
 * the same rows in the same order, so index i of each code array and of each name array describes
 * one membership. Names are resolved through the DAOs on each call and are not cached.
 */
package calrilin.vsb.sys.unified;

import java.util.List;

import calrilin.vsb.dao.WbdeptDAO;
import calrilin.vsb.dao.WbdeptuserDAO;
import calrilin.vsb.dao.WbrankDAO;
import calrilin.vsb.dao.WbsysuserDAO;
import calrilin.vsb.entity.Wbdept;
import calrilin.vsb.entity.Wbdeptuser;
import calrilin.vsb.entity.Wbrank;
import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.sys.UserInfo;

public class UserInfoImpl implements UserInfo {
    List deptuser = null;
    String dbName = "vsb";
    boolean cmsadmin = false;
    private Wbsysuser wbsysuser = new Wbsysuser();

    public UserInfoImpl(String account) {
        iniWithDeptUser(account);
    }

    /**
     * The admin flag is true exactly when getCmsadminDeptInfo returns at least one row for the
     * account.
     */
    public void iniWithDeptUser(String account) {
        deptuser = WbdeptuserDAO.getSubDeptInfo(account, dbName);
        List list = WbdeptuserDAO.getCmsadminDeptInfo(account, dbName);
        if(list != null && list.size()>0)
            cmsadmin = true;
        else
            cmsadmin = false;
        this.wbsysuser = WbsysuserDAO.getByAccount(account, dbName);
    }

    public String[] getDeptCode() {
        if (deptuser == null)
            return null;
        String[] code = new String[deptuser.size()];
        Wbdeptuser du = null;
        for (int i = 0; i < deptuser.size(); i++) {
            du = (Wbdeptuser) deptuser.get(i);
            code[i] = du.getWbdeptcode();
        }
        return code;
    }

    public String[] getRankCode() {
        if (deptuser == null)
            return null;
        String[] rankCode = new String[deptuser.size()];
        Wbdeptuser du = null;
        for (int i = 0; i < deptuser.size(); i++) {
            du = (Wbdeptuser) deptuser.get(i);
            rankCode[i] = du.getWbrankcode();
        }
        return rankCode;
    }

    /**
     * Codes ["ROOT", "", "D1"] give ["ROOT", null, name of D1]. ROOT is not looked up, and an
     * empty or unknown code leaves a null slot. A null row list gives an empty array here, whereas
     * getDeptCode gives null.
     */
    public String[] getDeptName() {
        if (getDeptCode() == null)
            return new String[0];
        String[] dc = getDeptCode();
        String[] dn = new String[dc.length];
        Wbdept wb = null;
        for (int i = 0; i < dc.length; i++) {
            if(!"".equals(dc[i])){
                if("ROOT".equals(dc[i]))
                    dn[i] = "ROOT";
                else{
                    wb = WbdeptDAO.getByDeptcode(dc[i], dbName);
                    if (wb != null)
                        dn[i] = wb.getWbdeptname();
                }
            }
        }
        return dn;
    }

    /**
     * Keeps the same positions as getDeptName: an empty or unknown rank code leaves null in its
     * slot.
     */
    public String[] getRankName() {
        if (getRankCode() == null)
            return new String[0];
        String[] rc = getRankCode();
        String[] rn = new String[rc.length];
        Wbrank wb = null;
        for (int i = 0; i < rc.length; i++) {
            if(!"".equals(rc[i])){
                wb = WbrankDAO.getByRankcode(rc[i], dbName);
                if(wb != null)
                    rn[i] = wb.getWbrankname();
            }
        }
        return rn;
    }

    public Wbsysuser getSysuser() {
        return wbsysuser;
    }

    public boolean isCmsadmin() {
        return cmsadmin;
    }
    /**
     * Replaces the record loaded from the account; the department rows and the admin flag stay as
     * they were loaded.
     */
    public void setSysuser(Wbsysuser sysuser){
        wbsysuser = sysuser;
    }

	public boolean isSupperGovinfoAdmin() {
		return false;
	}
}
