/*
 * Binds a Wbsmbuser to a WbsmbuserLeaderDao as the CRUD plug-in. WbsmbuserBusiness.setWbsysuserid
 * uses the same DAO for its inserts. Set the user before init, since init hands the DAO the
 * current reference.
 */
package calrilin.vsb.suggestmailbox.business;

import calrilin.vsb.suggestmailbox.base.AbstractOperateData;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbuserLeaderDao;
import calrilin.vsb.suggestmailbox.po.Wbsmbuser;

/**
 * 
 * 投诉管理人员业务逻辑
 *
 */
public class WbsmbuserLeaderBusiness extends AbstractOperateData {

	Wbsmbuser wbsmbuser = null;

	public void init() {

		IOperateBase operateBase = new WbsmbuserLeaderDao();
		operateBase.setObj(this.wbsmbuser);
		this.setIOperateBase(operateBase);
	}

	public Wbsmbuser getWbsmbuser() {

		return wbsmbuser;
	}

	public void setWbsmbuser(Wbsmbuser wbsmbuser) {

		this.wbsmbuser = wbsmbuser;
	}

	public static void main(String[] args) {

	}

}
