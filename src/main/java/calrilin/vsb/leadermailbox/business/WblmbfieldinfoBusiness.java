/*
 * Runs field-definition data through AbstractOperateData. init wraps the current Wblmbfieldinfo in
 * two DAOs, one for basic persistence and one for ordering, so both act on the same object. The
 * name-repeat check and the visible-field lookup bypass that wiring, and each uses a fresh
 * WblmbfieldinfoDao. main shows how display and validation strategies are plugged in through
 * setIDisplay and setIValidate before the matching operate calls.
 */
package calrilin.vsb.leadermailbox.business;

import calrilin.vsb.leadermailbox.base.AbstractOperateData;
import calrilin.vsb.leadermailbox.dao.iaction.IDisplay;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.dao.iaction.IOrder;
import calrilin.vsb.leadermailbox.dao.iaction.IValidate;
import calrilin.vsb.leadermailbox.dao.impl.WblmbFieldOrderDao;
import calrilin.vsb.leadermailbox.dao.impl.WblmbfieldinfoDao;
import calrilin.vsb.leadermailbox.po.Wblmbfieldinfo;
import calrilin.vsb.leadermailbox.util.LmbTextareaDisplay;
import calrilin.vsb.leadermailbox.util.validate.NullValidate;
import calrilin.vsb.leadermailbox.vo.DispContainerVo;
import calrilin.vsb.leadermailbox.vo.ValidateContainerVo;

public class WblmbfieldinfoBusiness extends AbstractOperateData{
	Wblmbfieldinfo wblmbfieldinfo=null;

	public void init(){
		IOperateBase operateBase=new WblmbfieldinfoDao();
		operateBase.setObj(wblmbfieldinfo);
		this.setIOperateBase(operateBase);
		// The order DAO gets the same object as the base DAO, so setWblmbfieldinfo must come
		// before init for both to see it.
		IOrder orderfield=new WblmbFieldOrderDao();
		orderfield.setObj(wblmbfieldinfo);
		this.setIOrder(orderfield);
	}
	
	public Wblmbfieldinfo getWblmbfieldinfo() {
		return wblmbfieldinfo;
	}

	public void setWblmbfieldinfo(Wblmbfieldinfo wblmbfieldinfo) {
		this.wblmbfieldinfo = wblmbfieldinfo;
	}

	/**
	 * Returns whatever id string the DAO finds for a field with this name under this owner; it
	 * shares no state with the DAOs set up by init.
	 */
	public String wbfieldnameRepeat(String wbfieldname,String owner){
		WblmbfieldinfoDao wblmbfieldinfoDao=new WblmbfieldinfoDao();
		String wblmbfieldinfoid=wblmbfieldinfoDao.wbfieldnameRepeat(wbfieldname, owner);
		return wblmbfieldinfoid;
		
	}
	
	/**
	 * The local variable shadows the field, so the found record is only returned and the field is
	 * not changed.
	 */
	public Wblmbfieldinfo findIsShow(String owner){
		WblmbfieldinfoDao wblmbfieldinfoDao=new WblmbfieldinfoDao();
		Wblmbfieldinfo wblmbfieldinfo=wblmbfieldinfoDao.findIsShow(owner);
		return wblmbfieldinfo;
	}
	
	public static void main(String args[]){
		WblmbfieldinfoBusiness wblmbfieldinfobusiness=new WblmbfieldinfoBusiness();
		
		DispContainerVo dispContainerVo=new DispContainerVo();
		IDisplay wbdisplaytype=new LmbTextareaDisplay();
		wbdisplaytype.setObj(dispContainerVo);
		wblmbfieldinfobusiness.setIDisplay(wbdisplaytype);
		wblmbfieldinfobusiness.operateOrder();
		
		IValidate nullValidate=new NullValidate();
		ValidateContainerVo validateContainerVo=new ValidateContainerVo();
		validateContainerVo.setWbfieldname("username");
		validateContainerVo.setWbtitlename("发件人");
		nullValidate.setObj(validateContainerVo);
		wblmbfieldinfobusiness.setIValidate(nullValidate);
		wblmbfieldinfobusiness.operateFindAll();
		wblmbfieldinfobusiness.operateUpdate();
		System.out.println(wblmbfieldinfobusiness.operateDisplay());
		System.out.println(wblmbfieldinfobusiness.operateValidate());
	}

}
