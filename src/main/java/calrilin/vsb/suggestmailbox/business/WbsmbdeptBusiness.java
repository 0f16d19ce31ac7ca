/*
 * Binds a Wbsmbdept to a WbsmbdeptDao, which serves as the CRUD plug-in for the inherited operate
 * methods. Call setWbsmbdept before init, because init hands the DAO whatever entity reference the
 * field holds at that moment.
 */
package calrilin.vsb.suggestmailbox.business;

import calrilin.vsb.suggestmailbox.base.AbstractOperateData;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbdeptDao;
import calrilin.vsb.suggestmailbox.po.Wbsmbdept;

/**
 * 
 * 信箱部门业务逻辑
 * 
 */
public class WbsmbdeptBusiness extends AbstractOperateData {

	Wbsmbdept wbsmbdept = null;

	public void init() {

		IOperateBase operateBase = new WbsmbdeptDao();
		operateBase.setObj(this.wbsmbdept);
		this.setIOperateBase(operateBase);

	}

	public Wbsmbdept getWbsmbdept() {

		return wbsmbdept;
	}

	public void setWbsmbdept(Wbsmbdept wbsmbdept) {

		this.wbsmbdept = wbsmbdept;
	}

	public static void main(String[] args) {

	}

}
