/*
 * A value object that describes an audit resource by strings: status key, title key, main key,
 * type, view tool, edit tool and an explain text, all under an integer id. Every string field
 * starts empty rather than null. The class has no behaviour beyond accessors and the AbstractValue
 * hooks.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauditresource extends AbstractValue{
	String wbstatuskey="";
	String wbviewtool="";
	String wbtitlekey="";
	/**
	 * Unlike the int type fields on the flow and authority records, this type is a String, so
	 * comparisons need equals rather than ==.
	 */
	String wbtype="";
	String wbedittool="";
	String wbmainkey="";
	int wbauditresourceid=0;
	String wbexplain="";

	public Wbauditresource(){
		
	}
	
	/**
	 * Sets only the id; all string fields remain empty.
	 */
	public Wbauditresource(int wbauditresourceid){
		this.wbauditresourceid=wbauditresourceid;
	}
	
	public String getWbstatuskey(){
		return this.wbstatuskey;
	}
	
	public void setWbstatuskey(String wbstatuskey){
		this.wbstatuskey=wbstatuskey;
	}
	
	
	public String getWbviewtool(){
		return this.wbviewtool;
	}
	
	public void setWbviewtool(String wbviewtool){
		this.wbviewtool=wbviewtool;
	}
	
	
	public String getWbtitlekey(){
		return this.wbtitlekey;
	}
	
	public void setWbtitlekey(String wbtitlekey){
		this.wbtitlekey=wbtitlekey;
	}
	
	
	public String getWbtype(){
		return this.wbtype;
	}
	
	public void setWbtype(String wbtype){
		this.wbtype=wbtype;
	}
	
	
	public String getWbedittool(){
		return this.wbedittool;
	}
	
	public void setWbedittool(String wbedittool){
		this.wbedittool=wbedittool;
	}
	
	
	public String getWbmainkey(){
		return this.wbmainkey;
	}
	
	public void setWbmainkey(String wbmainkey){
		this.wbmainkey=wbmainkey;
	}
	
	
	public int getWbauditresourceid(){
		return this.wbauditresourceid;
	}
	
	public void setWbauditresourceid(int wbauditresourceid){
		this.wbauditresourceid=wbauditresourceid;
	}
	
	
	public String getWbexplain(){
		return this.wbexplain;
	}
	
	public void setWbexplain(String wbexplain){
		this.wbexplain=wbexplain;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
