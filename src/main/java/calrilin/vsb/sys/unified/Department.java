/*
 * Wraps one department row, looked up by code, and lazily loads and caches its sub-departments,
 * users, ranks and parent chain from the DAOs. Each list is fetched on its first call and reused
 * afterwards until initWithDeptCode reloads the department and clears the caches.
 */
package calrilin.vsb.sys.unified;

import java.util.ArrayList;
import java.util.List;

import calrilin.vsb.dao.WbdeptDAO;
import calrilin.vsb.dao.WbdeptrankDAO;
import calrilin.vsb.dao.WbdeptuserDAO;
import calrilin.vsb.entity.Wbdept;

public class Department {
	Wbdept wbdept = null;
	List subDepts = null;
	List deptRanks = null;
	List users = null;
	List fatherDepts = null;
	String dbName = "vsb";

	public Department(String deptCode) {
		initWithDeptCode(deptCode);
	}

	/**
	 * Moving to another code clears every cached list, so no list built for the previous
	 * department is returned.
	 */
	public void initWithDeptCode(String deptCode) {
		wbdept = WbdeptDAO.getByDeptcode(deptCode,dbName);
		clearCache();
	}

	private void clearCache() {
		subDepts = null;
		deptRanks = null;
		users = null;
		fatherDepts = null;
	}

	public List getSubDepts() {
		if (subDepts == null 
				&& wbdept != null 
					&& wbdept.getWbdeptcode() != null)
			subDepts = WbdeptDAO.getSubDept(wbdept.getWbdeptcode(),dbName);
		return subDepts;
	}

	public Wbdept getDeptInfo() {
		return wbdept;
	}

	/**
	 * Expects wbdept to be non-null, since it reads the department code directly.
	 */
	public List getDeptUsers() {
		if (users == null)
			users = WbdeptuserDAO.getDeptUsers(wbdept.getWbdeptcode(),dbName);
		return users;
	}

	public List getFatherDepts()
	{
		if (fatherDepts == null)
		{
			fatherDepts = new  ArrayList();
			// walk up the parent chain until the root department is reached
			Wbdept tempDept = wbdept;
			// For a department A whose parent is B, whose parent is ROOT, the list becomes [B,
			// ROOT]. The ROOT row is added and then ends the loop. Starting from ROOT itself gives
			// an empty list.
			while (tempDept != null && !tempDept.getWbdeptcode().equals("ROOT")) 
			{
				tempDept = WbdeptDAO.getByDeptcode(tempDept.getWbfdeptcode(),dbName);
				fatherDepts.add(tempDept);
			}
		}
		return fatherDepts;
	}

	public List getDeptRanks() {
		if (deptRanks == null)
			deptRanks = WbdeptrankDAO.getDeptRanks(wbdept.getWbdeptcode(),dbName);
		return deptRanks;
	}

}
