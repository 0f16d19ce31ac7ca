/*
 * Value object for one view type: an id, an internal name, a display description and an element
 * class name, each with a plain getter and setter; validate accepts any values and reset does
 * nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

//VIEW承载差异模式的页面配置
public class Wbviewtype extends AbstractValue{
	String wbviewtypename = "";//'wbviewtypename' 不显示，用于编程差位内容。
	String wbviewtypedesc = "";//'wbviewtypedesc' 显示框
	int wbviewtypeid = 0;//'wbviewtypeid' 唯一键，默认ID
	String wbelementname = "";//'wbelementname' 控制用ELEMENT为CLASS名
	

	public Wbviewtype(){
	}
	/**
	 * Sets only the key; the three strings stay empty.
	 */
	public Wbviewtype(int wbviewtypeid){
		this.wbviewtypeid = wbviewtypeid ;
	}
	public String getWbviewtypename() {
		return wbviewtypename;
	}
	public void setWbviewtypename(String wbviewtypename) {
		this.wbviewtypename = wbviewtypename;
	}
	public String getWbviewtypedesc() {
		return wbviewtypedesc;
	}
	public void setWbviewtypedesc(String wbviewtypedesc) {
		this.wbviewtypedesc = wbviewtypedesc;
	}
	public int getWbviewtypeid() {
		return wbviewtypeid;
	}
	public void setWbviewtypeid(int wbviewtypeid) {
		this.wbviewtypeid = wbviewtypeid;
	}
	public String getWbelementname() {
		return wbelementname;
	}
	public void setWbelementname(String wbelementname) {
		this.wbelementname = wbelementname;
	}
	/**
	 * No field is required; empty names still pass.
	 */
	public boolean validate(Message msg){
		return true;
	}
	
	public void reset(){
	}
	
}
