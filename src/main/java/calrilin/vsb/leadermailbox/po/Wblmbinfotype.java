package calrilin.vsb.leadermailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Letter type record: name, remark and order for one kind of letter. Strings start empty and ints
 * at 0.
 */
public class Wblmbinfotype extends AbstractValue{

	int wblmbinfotypeid = 0;

	int owner = 0;

	String wbinfotypename = ""; //信件类型名称

	String wbremark = ""; //说明

	int wborder = 0; //排序号

	/**
	 * Accepts every combination of values; an empty type name passes.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

	/**
	 * 获取拥有者ID(Owner)
	 * @return int
	 */
	public int getOwner(){
	return owner;
	}
	/**
	 * 获取信件类型名称(Wbinfotypename)
	 * @return String
	 */
	public String getWbinfotypename(){
	return wbinfotypename;
	}
	/**
	 * 获取ID(Wblmbinfotypeid)
	 * @return int
	 */
	public int getWblmbinfotypeid(){
	return wblmbinfotypeid;
	}
	/**
	 * 获取排序号(Wborder)
	 * @return int
	 */
	public int getWborder(){
	return wborder;
	}
	/**
	 * 获取说明(Wbremark)
	 * @return String
	 */
	public String getWbremark(){
	return wbremark;
	}
	/**
	 * 设置拥有者ID(owner)
	 * @param owner int
	 */
	public void setOwner(int owner){
	this.owner = owner;
	}
	/**
	 * 设置信件类型名称(wbinfotypename)
	 * @param wbinfotypename String
	 */
	public void setWbinfotypename(String wbinfotypename){
	this.wbinfotypename = wbinfotypename;
	}
	/**
	 * 设置ID(wblmbinfotypeid)
	 * @param wblmbinfotypeid int
	 */
	public void setWblmbinfotypeid(int wblmbinfotypeid){
	this.wblmbinfotypeid = wblmbinfotypeid;
	}
	/**
	 * 设置排序号(wborder)
	 * @param wborder int
	 */
	public void setWborder(int wborder){
	this.wborder = wborder;
	}
	/**
	 * 设置说明(wbremark)
	 * @param wbremark String
	 */
	public void setWbremark(String wbremark){
	this.wbremark = wbremark;
	}
}
