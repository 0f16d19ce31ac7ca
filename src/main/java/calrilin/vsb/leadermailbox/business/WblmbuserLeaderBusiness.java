/*
 * Connects a Wblmbuser to the inherited operate methods through a WblmbuserLeaderDao, the same DAO
 * type that setWbsysuserid uses for inserts.
 */
package calrilin.vsb.leadermailbox.business;

import calrilin.vsb.leadermailbox.base.AbstractOperateData;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.dao.impl.WblmbuserLeaderDao;
import calrilin.vsb.leadermailbox.po.Wblmbuser;

public class WblmbuserLeaderBusiness extends AbstractOperateData{
	Wblmbuser wblmbuser=null;

	public void init(){
		IOperateBase operateBase=new WblmbuserLeaderDao();
		// The DAO gets the field's value at the moment init runs, so setWblmbuser must be called
		// first.
		operateBase.setObj(wblmbuser);
		this.setIOperateBase(operateBase);
	}

	public Wblmbuser getWblmbuser() {
		return wblmbuser;
	}

	public void setWblmbuser(Wblmbuser wblmbuser) {
		this.wblmbuser = wblmbuser;
	}
	public static void main(String args[]){
		WblmbuserLeaderBusiness wblmbuserleaderbusiness=new WblmbuserLeaderBusiness();
		wblmbuserleaderbusiness.operateFindAll();
	}
}
