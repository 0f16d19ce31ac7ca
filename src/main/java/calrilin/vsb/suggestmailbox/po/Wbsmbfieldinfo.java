/*
 * Configures one form field of the suggestion mailbox: its stored name, displayed title,
 * visibility flag, display type, length, validation type and sort order, each exposed through
 * plain getters and setters.
 */
package calrilin.vsb.suggestmailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

//建议信箱栏目配置表
public class Wbsmbfieldinfo extends AbstractValue{

	int wbsmbfieldinfoid=0;//建议字段ID	
	int owner = 0;
	String wbfieldname="";//字段名称
	String wbtitlename="";//字段显示名称
	/**
	 * Stored as an int, 0 for a newly built field.
	 */
	int wbishow=0;//是否显示
	/**
	 * Int code, 0 by default; this class only stores it.
	 */
	int wbdisptype=0;//显示类型
	/**
	 * Length stays 0 until configured.
	 */
	int wbcollength=0;//字段长度
	/**
	 * If this value reaches the ValidateInfo displayers as getDispwbfieldvalidateid, 0 shows no
	 * hint, 1 a required-field hint, 2 an email hint, and any other number also shows nothing.
	 */
	int wbfieldvalidateid=0;//字段验证类型
	/**
	 * Defaults to 20, while every other record class here starts its order at 0.
	 */
	int wborder=20;//排序
	/**
	 * Spare text columns, empty by default.
	 */
	String standby01="";
	String standby02="";
	String standby03="";
	
	public boolean validate(Message msg) {
		return true;
	}
	public void reset() {
		
	}
	public int getOwner() {
		return owner;
	}
	public String getStandby01() {
		return standby01;
	}
	public String getStandby02() {
		return standby02;
	}
	public String getStandby03() {
		return standby03;
	}
	public int getWbcollength() {
		return wbcollength;
	}
	public int getWbdisptype() {
		return wbdisptype;
	}
	
	public String getWbfieldname() {
		return wbfieldname;
	}
	public int getWbfieldvalidateid() {
		return wbfieldvalidateid;
	}
	public int getWbishow() {
		return wbishow;
	}
	public int getWbsmbfieldinfoid() {
		return wbsmbfieldinfoid;
	}
	public int getWborder() {
		return wborder;
	}
	public String getWbtitlename() {
		return wbtitlename;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public void setStandby01(String standby01) {
		this.standby01 = standby01;
	}
	public void setStandby02(String standby02) {
		this.standby02 = standby02;
	}
	public void setStandby03(String standby03) {
		this.standby03 = standby03;
	}
	public void setWbcollength(int wbcollength) {
		this.wbcollength = wbcollength;
	}
	public void setWbdisptype(int wbdisptype) {
		this.wbdisptype = wbdisptype;
	}
	
	
	public void setWbfieldname(String wbfieldname) {
		this.wbfieldname = wbfieldname;
	}
	public void setWbfieldvalidateid(int wbfieldvalidateid) {
		this.wbfieldvalidateid = wbfieldvalidateid;
	}
	public void setWbishow(int wbishow) {
		this.wbishow = wbishow;
	}
	public void setWbsmbfieldinfoid(int wbsmbfieldinfoid) {
		this.wbsmbfieldinfoid = wbsmbfieldinfoid;
	}
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}
	public void setWbtitlename(String wbtitlename) {
		this.wbtitlename = wbtitlename;
	}
	
}
