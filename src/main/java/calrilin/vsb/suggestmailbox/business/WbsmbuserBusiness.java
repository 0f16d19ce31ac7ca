/*
 * Static helpers for mailbox users. getWbsysuserid indexes a list of Wbsmbuser by system user id.
 * setWbsysuserid uses that index to insert only ids not yet present, filling the account and name
 * from the system user record. The other methods pass straight to WbsmbuserDao, turning String
 * arguments into int where needed.
 */
package calrilin.vsb.suggestmailbox.business;

import java.util.Hashtable;
import java.util.List;

import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbuserDao;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbuserLeaderDao;
import calrilin.vsb.suggestmailbox.po.Wbsmbuser;

/**
 * 
 * 投诉举报普通用户业务逻辑类
 *
 */
public class WbsmbuserBusiness {

	/**
	 * 从List对象中拿到wbsysuserid
	 * 
	 * @param list
	 * @return
	 */
	static public Hashtable getWbsysuserid(List list) {

		// Maps system user id to mailbox user id, both as strings. If two entries share a system
		// user id, the later one overwrites the earlier.
		Hashtable hashtable = new Hashtable();

		for (int i = 0; i < list.size(); i++) {

			Wbsmbuser wbsmbuser = (Wbsmbuser) list.get(i);
			String wbsmbuserid = String.valueOf(wbsmbuser.getWbsmbuserid());
			String wbsysuserid = String.valueOf(wbsmbuser.getWbsysuserid());

			hashtable.put(wbsysuserid, wbsmbuserid);
		}

		return hashtable;
	}

	/**
	 * 插入新的Wbsmbuser工程主管管理人员 数组，直接是插入新的，不处理旧的
	 * 
	 * @param list
	 * @param wbsysuserids
	 * @param owner
	 * @param wbsmbusertype
	 * @param wbsmbdeptid
	 * @return boolean
	 */
	static public boolean setWbsysuserid(List list, String[] wbsysuserids,
			int owner, int wbsmbusertype, int wbsmbdeptid) {

		Hashtable hashtable = getWbsysuserid(list);

		WbsmbuserLeaderDao wbsmbuserLeaderDao = new WbsmbuserLeaderDao();

		boolean flag = false;

		for (int i = 0; wbsysuserids != null && i < wbsysuserids.length; i++) {

			// An id already in the list is found here and skipped. Existing users not named in
			// wbsysuserids are left untouched.
			String id = (String) hashtable.remove(wbsysuserids[i]);

			if (id == null) {
				// 新增的

				Wbsmbuser wbsmbuser = new Wbsmbuser();
				wbsmbuser.setOwner(owner);
				// A non-numeric id makes Integer.parseInt throw NumberFormatException, which ends
				// the loop part way with earlier inserts already done.
				wbsmbuser.setWbsysuserid(Integer.parseInt(wbsysuserids[i]));

				WbsmbuserDao getwbaccountdao = new WbsmbuserDao();

				Wbsysuser wbsysusertemp = getwbaccountdao.selectWbaccount(
						Integer.parseInt(wbsysuserids[i]), owner);

				String wbaccount = wbsysusertemp.getWbaccount();
				String wbname = wbsysusertemp.getWbname();
				wbsmbuser.setWbaccount(wbaccount);

				wbsmbuser.setWbsmbusertype(wbsmbusertype);
				wbsmbuser.setWbsmbdeptid(wbsmbdeptid);
				wbsmbuser.setWbname(wbname);

				wbsmbuserLeaderDao.setObj(wbsmbuser);
				// flag keeps only the last insert's result. It stays false for null or empty
				// wbsysuserids, or when every id is already present.
				flag = wbsmbuserLeaderDao.insertData();
			}
		}

		return flag;
	}

	/**
	 * 删除配置管理人员字段设置的所有关联管理人员
	 * 
	 * @param wbsmbdeptid
	 * @param owner
	 * @return
	 */
	public static boolean deleteDeptByWbsmbdeptid(int wbsmbdeptid, int owner) {

		WbsmbuserDao wbsmbuserDao = new WbsmbuserDao();
		return wbsmbuserDao.deleteByWbsmbdeptid(wbsmbdeptid, owner);
	}

	/**
	 * 意见箱中辩护用户是否为普通用户,
	 * 返回0代表不是，返回1代表是
	 * 
	 * @param wbsysuserid
	 * @param owner
	 * @return
	 */
	public static int opinionLmbuser(int wbsysuserid, int owner) {

		WbsmbuserDao wbsmbuserDao = new WbsmbuserDao();

		return wbsmbuserDao.opinionLmbuser(wbsysuserid, owner);

	}

	/**
	 * 根据user类型得到相关的LeaderList
	 * 
	 * @param wbsmbusertype
	 * @param owner
	 *            所有者标示
	 * @return
	 */
	public static List getUserListByType(String wbsmbusertype, String owner) {

		WbsmbuserDao wbsmbuserDao = new WbsmbuserDao();

		// Both strings must parse as integers, or NumberFormatException is thrown before the DAO
		// is reached.
		return wbsmbuserDao.getUserListByType(Integer.parseInt(wbsmbusertype),
				Integer.parseInt(owner));

	}
}
