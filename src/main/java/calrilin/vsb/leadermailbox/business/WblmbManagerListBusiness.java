/*
 * Holds one Wblmbfieldinfo for the inherited AbstractOperateData operations; its main calls
 * operateFindAll directly.
 */
package calrilin.vsb.leadermailbox.business;

import calrilin.vsb.leadermailbox.base.AbstractOperateData;
import calrilin.vsb.leadermailbox.po.Wblmbfieldinfo;

public class WblmbManagerListBusiness extends AbstractOperateData{

	/**
	 * Stays null until setWblmbfieldinfo is called, and no method in this class reads it.
	 */
	Wblmbfieldinfo wblmbfieldinfo=null;

	public Wblmbfieldinfo getWblmbfieldinfo() {
		return wblmbfieldinfo;
	}

	public void setWblmbfieldinfo(Wblmbfieldinfo wblmbfieldinfo) {
		this.wblmbfieldinfo = wblmbfieldinfo;
	}
	

	
	public static void main(String args[]){
		WblmbManagerListBusiness wblmbmanagerlistbusiness=new WblmbManagerListBusiness();
		wblmbmanagerlistbusiness.operateFindAll();
	}

}
