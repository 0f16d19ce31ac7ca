/*
 * Business layer for mailbox field definitions. init wires a WbsmbfieldinfoDao as the CRUD plug-in
 * and a WbsmbFieldOrderDao as the ordering plug-in, and both receive the current Wbsmbfieldinfo,
 * so setWbsmbfieldinfo must come before init. The duplicate-name and isshow lookups bypass these
 * plug-ins and create a fresh DAO on each call.
 */
package calrilin.vsb.suggestmailbox.business;

import calrilin.core.GenerateUniqueId;
import calrilin.vsb.suggestmailbox.base.AbstractOperateData;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.dao.iaction.IOrder;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbFieldOrderDao;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbfieldinfoDao;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldinfo;

/**
 * 
 * 信箱字段信息的类型表的业务逻辑，主要是字段名称
 * 
 */
public class WbsmbfieldinfoBusiness extends AbstractOperateData {

	Wbsmbfieldinfo wbsmbfieldinfo = null;

	public void init() {

		// 基本逻辑
		IOperateBase operateBase = new WbsmbfieldinfoDao();
		// Both plug-ins get the same entity reference, so operateInsert, operateUpdate and
		// operateOrder all act on one object.
		operateBase.setObj(this.wbsmbfieldinfo);
		this.setIOperateBase(operateBase);

		// 排序逻辑
		IOrder orderfield = new WbsmbFieldOrderDao();
		orderfield.setObj(this.wbsmbfieldinfo);
		this.setIOrder(orderfield);
	}

	public Wbsmbfieldinfo getWbsmbfieldinfo() {

		return wbsmbfieldinfo;
	}

	public void setWbsmbfieldinfo(Wbsmbfieldinfo wbsmbfieldinfo) {

		this.wbsmbfieldinfo = wbsmbfieldinfo;
	}

	/**
	 * 判断字段是否存在相同的
	 * 
	 * @param name		字段名称
	 * @param owner	拥有者
	 * @return
	 */
	public String wbfieldnameRepeat(String name, String owner) {

		// Passes name and owner straight through and returns the DAO's id string unchanged.
		WbsmbfieldinfoDao wbsmbfieldinfoDao = new WbsmbfieldinfoDao();
		String wbsmbfieldinfoid = wbsmbfieldinfoDao.wbfieldnameRepeat(name,
				owner);

		return wbsmbfieldinfoid;
	}
	
	/**
	 * 根据isshow查出字段
	 * 
	 * @param owner
	 * @return
	 */
	public Wbsmbfieldinfo findIsShow(String owner){
		
		WbsmbfieldinfoDao wbsmbfieldinfoDao = new WbsmbfieldinfoDao();
		Wbsmbfieldinfo wbsmbfieldinfo = wbsmbfieldinfoDao.findIsShow(owner);
		
		return wbsmbfieldinfo;
	}

	public static void main(String[] args) {

		// Only prints one generated identifier.
		System.out.println(GenerateUniqueId.getIdentifier());
	}

}
