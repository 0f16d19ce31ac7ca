/*
 * Runs direct SQL against wblmbuser and wbsysuser with no held record: each method builds its
 * statement from int arguments and sends it through the adapter that getAdapter returns for the
 * owner's string form.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.po.Wblmbuser;

public class WblmbuserDao {
     public WblmbuserDao()
     {
    	 
     }
     //单人删除
	public boolean  deleteByWbsysuserid(int wblmbuserid,int owner){
		try {
			
			// Deletes the row with this id only if it also belongs to owner; any exception is
			// printed and reported as false.
			String sql = "delete from wblmbuser where wblmbuserid="+wblmbuserid +" and owner="+owner;
			CommonUseMethod.getAdapter(owner+"").executeStatement(sql);
			return true;
		
		}catch(Exception  ex){
			ex.printStackTrace();
			return false;
		}
		
	}
	// 多人员删除
	public boolean deleteByWblmbdeptid(int wblmbdeptid,int owner)
	{
		try
		{
		       // Removes every row of the given group for that owner in one statement.
		       String sql = "delete from wblmbuser where wblmbdeptid="+wblmbdeptid +" and owner="+owner;
		       CommonUseMethod.getAdapter(owner+"").executeStatement(sql);
		       return true;
		}catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
	}

	public Wbsysuser selectWbaccount(int wbsysuserid,int owner) {
		// Only the sysuser id filters this query, and owner just picks the adapter; an unknown id
		// leaves the list empty, so get(0) throws.
		String wsql = "select wbaccount,wbname from wbsysuser where wbsysuserid="+wbsysuserid;
		Object[] obj =  new Object[0];
		List wbyearlst = CommonUseMethod.getAdapter(owner+"").find(Wbsysuser.class, wsql,obj );
		Wbsysuser wbsysuser = (Wbsysuser)wbyearlst.get(0);
		return wbsysuser;
	}
	
	
	/**
	 * 受邀用户表中查找当前登录ID
	 * @param wbsysuserid
	 * @param owner
	 * @return
	 */
	public int opinionLmbuser(int wbsysuserid,int owner) {
		String wsql = "select wblmbuserid from wblmbuser where owner="+owner+" and wbsysuserid="+wbsysuserid;
		Object[] obj =  new Object[0];
		List wbyearlst = CommonUseMethod.getAdapter(owner+"").find(Wblmbuser.class, wsql,obj );
		// -1 means not found; the first matching id replaces it only when the list is non-empty.
		int wblmbuserid=-1;
		if(wbyearlst.size()>0){
		Wblmbuser wblmbuser = (Wblmbuser)wbyearlst.get(0);
		wblmbuserid =wblmbuser.getWblmbuserid();
		}
		return wblmbuserid;
	}
	/**
	 *受邀用户表中
	 * @param wblmbdeptid
	 * @param owner
	 * @return
	 */

	public List getUserListByType(int wblmbdeptid,int owner){
		String wsql = "select wblmbuserid,owner,wblmbdeptid,wbaccount,wbsysuserid,wblmbusertype,wbname,standby01,standby02,standby03 from wblmbuser where owner="+owner+" and wblmbdeptid="+wblmbdeptid;
		Object[] obj =  new Object[0];
		List wlst = CommonUseMethod.getAdapter(owner+"").find(Wblmbuser.class, wsql,obj );
		return wlst;
	}

}
