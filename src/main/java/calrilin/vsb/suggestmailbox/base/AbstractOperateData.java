/*
 * Gives entity business classes one front for data work: each operate method hands its call to one
 * of four plug-in objects (basic CRUD, page display, field validation, ordering), which a subclass
 * or caller sets through the setters. A plug-in must be set before its operate method is called,
 * because each field starts as null. operateFindById also needs setFindId first.
 */
package calrilin.vsb.suggestmailbox.base;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.IDisplay;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.dao.iaction.IOrder;
import calrilin.vsb.suggestmailbox.dao.iaction.IValidate;

/**
 * 
 * 抽象基类
 *
 */
public abstract class AbstractOperateData{

	/**
	 * Serves insert, delete, update and both find calls. Each of the other three plug-ins serves
	 * one method only.
	 */
	IOperateBase iOperateBase;

	IDisplay iDisplay;

	IValidate iValidate;

	IOrder iOrder;

	// 用于按id查找
	int findId = 0;


	/** 针对entity的数据的插入 * */
	public boolean operateInsert() {

		return iOperateBase.insertData();
	}

	/** 针对entity的数据的删除 * */
	public boolean operateDelete() {

		return iOperateBase.deleteData();
	}

	/** 针对entity的数据的修改 * */
	public boolean operateUpdate() {

		return iOperateBase.updateData();
	}

	/** 针对entity的数据的id查找 * */
	public Object operateFindById() {

		// Reads findId at call time, so setFindId must come first. If it is never set, the lookup
		// uses id 0.
		return iOperateBase.findById(this.findId);
	}

	/** 针对entity的数据的全部查找 * */
	public List operateFindAll() {

		List list = iOperateBase.findAll();

		return list;
	}

	/** 对于插入修改js的的显示 * */
	public String operateDisplay() {

		String display = iDisplay.displayOnPage();

		return display;
	}

	/** 对于插入修改js的的验证 * */
	public String operateValidate() {

		String validate = iValidate.validateOnField();

		return validate;
	}

	/** 排序 * */
	public List operateOrder() {

		List list = iOrder.orderObject();

		return list;
	}

	public void setFindId(int findId) {

		this.findId = findId;
	}

	public void setIOperateBase(IOperateBase operateBase) {

		this.iOperateBase = operateBase;
	}

	public void setIDisplay(IDisplay display) {

		this.iDisplay = display;
	}

	public void setIValidate(IValidate validate) {

		this.iValidate = validate;
	}

	public void setIOrder(IOrder order) {

		this.iOrder = order;
	}

}
