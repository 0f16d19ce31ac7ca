/*
 * Static helpers for user assignments kept as Wblmbuser records. setWbsysuserid compares the
 * system user ids submitted for an owner with those already in the given list. It inserts a record
 * only for ids that are new, filling account and name from WblmbuserDao.selectWbaccount. The other
 * methods pass their arguments straight to a new WblmbuserDao.
 */
package calrilin.vsb.leadermailbox.business;

import java.util.Hashtable;
import java.util.List;

import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.leadermailbox.dao.impl.WblmbuserDao;
import calrilin.vsb.leadermailbox.dao.impl.WblmbuserLeaderDao;
import calrilin.vsb.leadermailbox.po.Wblmbuser;

public class WblmbuserBusiness {
	/**
	 * Maps each system user id to its record id, both as strings. Every element of list must be a
	 * Wblmbuser, and if a system user id repeats, the last record id wins.
	 */
	public static Hashtable getWbsysuserid(List list){
		Hashtable hashtableAccount=new Hashtable();
		
		for(int i=0;i<list.size();i++){
			Wblmbuser wblmbuser=(Wblmbuser)list.get(i);
			String wblmbuserid=String.valueOf(wblmbuser.getWblmbuserid());
			String wbsysuserid=String.valueOf(wblmbuser.getWbsysuserid());
			hashtableAccount.put(wbsysuserid, wblmbuserid);
		}
		return hashtableAccount;
	}
	public static boolean setWbsysuserid(List list,String wbsysuserid[],int owner,int wblmbusertype,int wblmbdeptid){
		Hashtable hashtableWbsysuserid=getWbsysuserid(list);
		WblmbuserLeaderDao wblmbuserLeaderDao=new WblmbuserLeaderDao();
		boolean flag=false;
		for (int i = 0; wbsysuserid!=null&&i < wbsysuserid.length; i++) {
			// Removing the entry instead of reading it makes an id already in the list get
			// skipped; for example, a list holding ids 5 and 7 with input {"7","9"} inserts only
			// 9.
			String tmpUsername = (String) hashtableWbsysuserid.remove(wbsysuserid[i]);
			if (tmpUsername == null) {
				// 不存在，添加
				Wblmbuser wblmbuser=new Wblmbuser();
				wblmbuser.setOwner(owner);
				wblmbuser.setWbsysuserid(Integer.parseInt(wbsysuserid[i]));
				WblmbuserDao getwbaccountdao=new WblmbuserDao();
				Wbsysuser wbsysusertemp=getwbaccountdao.selectWbaccount(Integer.parseInt(wbsysuserid[i]),owner);
				String wbaccount=wbsysusertemp.getWbaccount();
				String wbname=wbsysusertemp.getWbname();
				wblmbuser.setWbaccount(wbaccount);
				wblmbuser.setWblmbusertype(wblmbusertype);
				wblmbuser.setWblmbdeptid(wblmbdeptid);
				wblmbuser.setWbname(wbname);
				wblmbuserLeaderDao.setObj(wblmbuser);
				// flag ends up as the result of the last insert only, so with no new ids or a null
				// array the method returns false.
				flag=wblmbuserLeaderDao.insertData();
			}
		}
		return flag;
	}
	public static boolean deleteDeptByWblmbdeptid(int wblmbusertype,int owner){
		WblmbuserDao wblmbuserDao=new WblmbuserDao();
		return wblmbuserDao.deleteByWblmbdeptid(wblmbusertype,owner);
	}

	public static int opinionLmbuser(int wbsysuserid,int owner){
		WblmbuserDao wblmbuserDao=new WblmbuserDao();
		int wblmbuserid=wblmbuserDao.opinionLmbuser(wbsysuserid, owner);
		return wblmbuserid;
	}

	public static List getUserListByType(String wblmbdeptid,String owner){
		WblmbuserDao wblmbuserDao=new WblmbuserDao();
		// Both strings must parse as integers, or NumberFormatException is thrown before the DAO
		// is reached.
		List wblmbuserList = wblmbuserDao.getUserListByType(Integer.parseInt(wblmbdeptid), Integer.parseInt(owner));
		return wblmbuserList;
	}
    
}
