/*
 * Connects a Wblmbdept to the inherited operate methods by wrapping it in a WblmbdeptDao and
 * installing that DAO as the IOperateBase.
 */
package calrilin.vsb.leadermailbox.business;

import calrilin.vsb.leadermailbox.base.AbstractOperateData;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.dao.impl.WblmbdeptDao;
import calrilin.vsb.leadermailbox.po.Wblmbdept;
import calrilin.vsb.site.file.cmsdirectory.CMSContributeTree;

public class WblmbdeptBusiness extends AbstractOperateData{
	Wblmbdept wblmbdept=null;
	public void init(){
		//IOperateBase:数据库操作接口（增删改查）
		//WblmbdeptDao是操作的实现类
		IOperateBase operateBase=new WblmbdeptDao();
		// The DAO receives the reference the field holds at this moment, so setWblmbdept has to
		// run before init; a later setter call leaves the DAO with the old object.
		operateBase.setObj(wblmbdept);
		this.setIOperateBase(operateBase);
	}
	
	public Wblmbdept getWblmbdept() {
		return wblmbdept;
	}
	public void setWblmbdept(Wblmbdept wblmbdept) {
		this.wblmbdept = wblmbdept;
	}

	public static void main(String args[]){
		WblmbdeptBusiness wblmdbusiness=new WblmbdeptBusiness();
		CMSContributeTree cmscontributetree=new CMSContributeTree();
	}

}
