package calrilin.vsb.leadermailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Definition of one form field: control name, shown caption, visibility flag, display type,
 * length, validation id and order. Setters store values unchecked, including null for the strings.
 */
public class Wblmbfieldinfo extends AbstractValue{

	int wblmbfieldinfoid = 0;

	int owner = 0;

	String wbfieldname = ""; //控件名称

	String wbtitlename = ""; //显示标题

	/**
	 * Visibility is an int flag, 0 by default, not a boolean.
	 */
	int wbishow = 0; //前台是否显示

	int wbdisptype = 0; //显示类型

	/**
	 * Length defaults to 0 when the definition never sets it.
	 */
	int wbcollength = 0; //字段长度

	/**
	 * Validation id is an int code, 0 by default.
	 */
	int wbfieldvalidateid = 0; //验证ID

	/**
	 * Order starts at 20, not 0 as in the other records, so a field built without an explicit
	 * order gets 20.
	 */
	int wborder = 20; //顺序号

	String standby01 = ""; //备用字段1

	String standby02 = ""; //备用字段2

	String standby03 = ""; //备用字段3

	/**
	 * Accepts every combination of values; nothing here checks name, length or order.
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
	 * 获取备用字段1(Standby01)
	 * @return String
	 */
	public String getStandby01(){
	return standby01;
	}
	/**
	 * 获取备用字段2(Standby02)
	 * @return String
	 */
	public String getStandby02(){
	return standby02;
	}
	/**
	 * 获取备用字段3(Standby03)
	 * @return String
	 */
	public String getStandby03(){
	return standby03;
	}
	/**
	 * 获取字段长度(Wbcollength)
	 * @return int
	 */
	public int getWbcollength(){
	return wbcollength;
	}
	/**
	 * 获取显示类型(Wbdisptype)
	 * @return int
	 */
	public int getWbdisptype(){
	return wbdisptype;
	}
	/**
	 * 获取控件名称(Wbfieldname)
	 * @return String
	 */
	public String getWbfieldname(){
	return wbfieldname;
	}
	/**
	 * 获取验证ID(Wbfieldvalidateid)
	 * @return int
	 */
	public int getWbfieldvalidateid(){
	return wbfieldvalidateid;
	}
	/**
	 * 获取前台是否显示(Wbishow)
	 * @return int
	 */
	public int getWbishow(){
	return wbishow;
	}
	/**
	 * 获取ID(Wblmbfieldinfoid)
	 * @return int
	 */
	public int getWblmbfieldinfoid(){
	return wblmbfieldinfoid;
	}
	/**
	 * 获取顺序号(Wborder)
	 * @return int
	 */
	public int getWborder(){
	return wborder;
	}
	/**
	 * 获取显示标题(Wbtitlename)
	 * @return String
	 */
	public String getWbtitlename(){
	return wbtitlename;
	}
	/**
	 * 设置拥有者ID(owner)
	 * @param owner int
	 */
	public void setOwner(int owner){
	this.owner = owner;
	}
	/**
	 * 设置备用字段1(standby01)
	 * @param standby01 String
	 */
	public void setStandby01(String standby01){
	this.standby01 = standby01;
	}
	/**
	 * 设置备用字段2(standby02)
	 * @param standby02 String
	 */
	public void setStandby02(String standby02){
	this.standby02 = standby02;
	}
	/**
	 * 设置备用字段3(standby03)
	 * @param standby03 String
	 */
	public void setStandby03(String standby03){
	this.standby03 = standby03;
	}
	/**
	 * 设置字段长度(wbcollength)
	 * @param wbcollength int
	 */
	public void setWbcollength(int wbcollength){
	this.wbcollength = wbcollength;
	}
	/**
	 * 设置显示类型(wbdisptype)
	 * @param wbdisptype int
	 */
	public void setWbdisptype(int wbdisptype){
	this.wbdisptype = wbdisptype;
	}
	/**
	 * 设置控件名称(wbfieldname)
	 * @param wbfieldname String
	 */
	public void setWbfieldname(String wbfieldname){
	this.wbfieldname = wbfieldname;
	}
	/**
	 * 设置验证ID(wbfieldvalidateid)
	 * @param wbfieldvalidateid int
	 */
	public void setWbfieldvalidateid(int wbfieldvalidateid){
	this.wbfieldvalidateid = wbfieldvalidateid;
	}
	/**
	 * 设置前台是否显示(wbishow)
	 * @param wbishow int
	 */
	public void setWbishow(int wbishow){
	this.wbishow = wbishow;
	}
	/**
	 * 设置ID(wblmbfieldinfoid)
	 * @param wblmbfieldinfoid int
	 */
	public void setWblmbfieldinfoid(int wblmbfieldinfoid){
	this.wblmbfieldinfoid = wblmbfieldinfoid;
	}
	/**
	 * 设置顺序号(wborder)
	 * @param wborder int
	 */
	public void setWborder(int wborder){
	this.wborder = wborder;
	}
	/**
	 * 设置显示标题(wbtitlename)
	 * @param wbtitlename String
	 */
	public void setWbtitlename(String wbtitlename){
	this.wbtitlename = wbtitlename;
	}
}
