/*
 * Holds a Wbsmbfieldinfo on top of AbstractOperateData. It wires no plug-ins itself, so the
 * inherited operate methods work only after a caller supplies them through the setters.
 */
package calrilin.vsb.suggestmailbox.business;

import calrilin.vsb.suggestmailbox.base.AbstractOperateData;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldinfo;

/**
 * 
 * 投诉管理人员业务逻辑
 *
 */
public class WbsmbManagerListBusiness extends AbstractOperateData {

	Wbsmbfieldinfo wbsmbfieldinfo = null;

	public Wbsmbfieldinfo getWbsmbfieldinfo() {

		return wbsmbfieldinfo;
	}

	public void setWbsmbfieldinfo(Wbsmbfieldinfo wbsmbfieldinfo) {

		this.wbsmbfieldinfo = wbsmbfieldinfo;
	}

	public static void main(String[] args) {

	}

}
