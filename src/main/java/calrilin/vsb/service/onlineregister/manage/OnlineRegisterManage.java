/*
 * Service methods for online registration. They delete registrations through OnlineRegisterDao,
 * check whether a user or site account is already taken, read a user's id or stored password, copy
 * contact fields into a site's base component and shorten text for display. Lookups build SQL
 * against the "vsb" database, doubling single quotes before the value is placed in the query.
 */
package calrilin.vsb.service.onlineregister.manage;

import java.util.HashMap;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.security.Crypt;
import calrilin.vsb.service.onlineregister.dao.OnlineRegisterDao;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.List;

public class OnlineRegisterManage {

	public boolean delOnlineRegister(String dbName, String delId) {

		try {
			// The DAO catches its own exceptions and its boolean is discarded, so this returns
			// true whenever the call returns.
			OnlineRegisterDao.del(dbName, delId);
			return true;
		} catch (Exception ex) {
			Log.error("", ex);
			return false;
		}
	}

	public boolean delOnlineRegister(String dbName, String[] delId) {

		try {
			OnlineRegisterDao.del(dbName, delId);
			return true;
		} catch (Exception ex) {
			Log.error("", ex);
			return false;
		}
	}

	/**
	 * Example: subString("abcdef", 3) gives "abc...". A string no longer than size comes back
	 * unchanged, and null or empty gives "".
	 */
	public String subString(String str, int size) {
		if (str == null || str.equals("")) {
			return "";
		}
		if (str.length() > size) {
			str = str.substring(0, size) + "...";
			return str;
		} else {
			return str;
		}

	}

	public boolean isUser(String userName) {
		boolean result = true;
		// Doubling single quotes keeps the account inside the SQL string literal; a null name is
		// concatenated as the text null.
		String safeName = userName == null ? null : StringUtil.replace(userName, "'", "''");
		String sql = "select wbsysuserid from wbsysuser where wbaccount ='"
				+ safeName + "'";
		List list = new List();
		list.executeStatement(sql, "vsb");
		// True means the account is free (no wbsysuser row found); false means at least one row
		// already uses it.
		if (list.Nums > 0)
			result = false;
		else
			result = true;
		return result;

	}

	public boolean isSite(String account) {
		boolean result = true;
		String safeAccount = account == null ? null : StringUtil.replace(account, "'", "''");
		String sql = "select wbaccount from wbfirm where wbaccount='" + safeAccount
				+ "'";
		List list = new List();
		list.executeStatement(sql, "vsb");
		// Same rule as isUser but against wbfirm: true means no firm has this account yet.
		if (list.Nums > 0)
			result = false;
		else
			result = true;
		return result;
	}

	public void addBasecomponent(String owner, HashMap hm) {
		// Updates wbbasecomponent rows whose owner equals the numeric owner. owner must parse as
		// an integer, or this throws before the try block.
		Criteria selcriteria = new Criteria("vsb");
		selcriteria.add("wbbasecomponent.owner", new Integer(owner),
				"=");

		Criteria updatecriteria = new Criteria("vsb");

		// Values come from the map keys title, firmname1, firmaddress, postnumber, mail, phone,
		// fax, qq and msn; a missing key supplies null.
		updatecriteria.add("wbbasecomponent.wbtitle", hm.get("title"));
		updatecriteria.add("wbbasecomponent.wbfirmname", hm.get("firmname1"));
		updatecriteria.add("wbbasecomponent.wbfirmaddress", hm.get("firmaddress"));
		updatecriteria.add("wbbasecomponent.wbpostnumber", hm.get("postnumber"));

		updatecriteria.add("wbbasecomponent.wbmail", hm.get("mail"));
		updatecriteria.add("wbbasecomponent.wbphone", hm.get("phone"));
		updatecriteria.add("wbbasecomponent.wbfax", hm.get("fax"));
		updatecriteria.add("wbbasecomponent.wbqq", hm.get("qq"));
		updatecriteria.add("wbbasecomponent.wbmsn", hm.get("msn"));

		try {
			BasePeer.doUpdate(selcriteria, updatecriteria);
			// The owner's cached site info is reset only after the update returns without an
			// exception.
			refreshSite(owner);
		} catch (Exception e1) {

			e1.printStackTrace();
		}

	}

	private void refreshSite(String owner) {
		Firm.getInstance().getSiteContext(
				String.valueOf(owner)).resetSiteInfo();
	}

	public String getUserid(String username) {
		if (null == username)
			return "";

		String id = "";
		username = StringUtil.replace(username, "'", "''");
		String sql = "select wbsysuserid from wbsysuser where wbaccount ='"
				+ username + "'";
		BaseList bl = new BaseList();
		bl.executeStatement(sql, "vsb");
		// "-1" marks both a missing account and a read failure, while a null username gives "".
		if (bl.Nums > 0) {
			try {
				id = bl.getValue(0, 0);
			} catch (Exception ex) {
				id = "-1";
			}
		} else {
			id = "-1";
		}
		return id;
	}

	/**
	 * 获取密码
	 * 
	 * @param username
	 * @return
	 */
	public String getUserPW(String username) {
		if (null == username)
			return "";

		String pw = "";
		username = StringUtil.replace(username, "'", "''");
		String sql = "select wbpassword from wbsysuser where wbaccount ='"
				+ username + "'";
		BaseList bl = new BaseList();
		bl.executeStatement(sql, "vsb");
		if (bl.Nums > 0) {
			try {
				pw = bl.getValue(0, 0);
				// Values shorter than six characters are returned as stored; longer ones pass
				// through Crypt.decode, and any failure gives "".
				if (pw.length() >= 6) {
					pw = Crypt.decode(pw);
				}
			} catch (Exception ex) {
				pw = "";
			}
		} else {
			pw = "";
		}
		return pw;
	}

	/**
	 * 获取owner的名字即站点名称
	 * 
	 * @param owner
	 * @return
	 */
	public String getNameByOwner(String owner) {
		if (null == owner)
			return "";

		return Firm.getInstance().getOwnerName(owner);
	}

}
