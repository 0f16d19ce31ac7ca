/*
 * Binds a Wbsmbinfotype to a WbsmbinfotypeDao, which serves as the CRUD plug-in for the inherited
 * operate methods.
 */
package calrilin.vsb.suggestmailbox.business;

import calrilin.vsb.suggestmailbox.base.AbstractOperateData;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbinfotypeDao;
import calrilin.vsb.suggestmailbox.po.Wbsmbinfotype;

/**
 * 
 * 信箱信息类型业务逻辑
 * 
 */
public class WbsmbinfotypeBusiness extends AbstractOperateData {

	Wbsmbinfotype wbsmbinfotype = null;

	public WbsmbinfotypeBusiness() {

		// Runs while wbsmbinfotype is still null, so the DAO starts with a null entity. Call init
		// again after setWbsmbinfotype to hand it the entity.
		this.init();
	}

	public void init() {

		IOperateBase operateBase = new WbsmbinfotypeDao();
		operateBase.setObj(this.wbsmbinfotype);
		this.setIOperateBase(operateBase);
	}

	public void setWbsmbinfotype(Wbsmbinfotype wbsmbinfotype) {

		this.wbsmbinfotype = wbsmbinfotype;
	}

	public Wbsmbinfotype getWbsmbinfotype() {

		return wbsmbinfotype;
	}

	public static void main(String[] args) {

	}

}
