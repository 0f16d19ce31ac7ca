/*
 * Holds one online registration request as a plain value object: the unit's contact person and
 * contact details, the requested site name, type and IP, five spare text fields, a record id and
 * the request time. Every string starts empty rather than null, and the date starts at the moment
 * of construction, so a new instance can be read without null checks.
 */
package calrilin.vsb.service.onlineregister.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbonlineregister extends AbstractValue{

	String wbunitpersonalname="";//单位联系人
	/**
	 * Defaults to the time the object is created, not the time the record is stored.
	 */
	Date wbregisterdate=new Date();//申请时间
	String wbsitetype="";//网站类别
	String wbsiteip="";//网站ip
	String wbunitpersonalcontact="";//单位联系方式
	String wbsitename="";//网站名称
	String wbinfo5="";
	String wbinfo4="";
	String wbinfo3="";
	String wbinfo2="";
	String wbinfo1="";
	/**
	 * Stays 0 until it is set by the one-argument constructor or by the setter.
	 */
	int wbonlineregisterid=0;
	public Wbonlineregister(){
	}
	public Wbonlineregister(int wbonlineregisterid){
		this.wbonlineregisterid=wbonlineregisterid;
	}
	public String getWbunitpersonalname(){ return wbunitpersonalname;}
	public void setWbunitpersonalname(String wbunitpersonalname){ this.wbunitpersonalname=wbunitpersonalname;}
	public Date getWbregisterdate(){ return wbregisterdate;}
	public void setWbregisterdate(Date wbregisterdate){ this.wbregisterdate=wbregisterdate;}
	public String getWbsitetype(){ return wbsitetype;}
	public void setWbsitetype(String wbsitetype){ this.wbsitetype=wbsitetype;}
	public String getWbsiteip(){ return wbsiteip;}
	public void setWbsiteip(String wbsiteip){ this.wbsiteip=wbsiteip;}
	public String getWbunitpersonalcontact(){ return wbunitpersonalcontact;}
	public void setWbunitpersonalcontact(String wbunitpersonalcontact){ this.wbunitpersonalcontact=wbunitpersonalcontact;}
	public String getWbsitename(){ return wbsitename;}
	public void setWbsitename(String wbsitename){ this.wbsitename=wbsitename;}
	public String getWbinfo5(){ return wbinfo5;}
	public void setWbinfo5(String wbinfo5){ this.wbinfo5=wbinfo5;}
	public String getWbinfo4(){ return wbinfo4;}
	public void setWbinfo4(String wbinfo4){ this.wbinfo4=wbinfo4;}
	public String getWbinfo3(){ return wbinfo3;}
	public void setWbinfo3(String wbinfo3){ this.wbinfo3=wbinfo3;}
	public String getWbinfo2(){ return wbinfo2;}
	public void setWbinfo2(String wbinfo2){ this.wbinfo2=wbinfo2;}
	public String getWbinfo1(){ return wbinfo1;}
	public void setWbinfo1(String wbinfo1){ this.wbinfo1=wbinfo1;}
	public int getWbonlineregisterid(){ return wbonlineregisterid;}
	public void setWbonlineregisterid(int wbonlineregisterid){ this.wbonlineregisterid=wbonlineregisterid;}
	/**
	 * Returns true for every instance: no field is checked and msg is not touched.
	 */
	public boolean validate(Message msg){
		return true;
	}
	/**
	 * Leaves all fields as they are and does not restore the starting defaults.
	 */
	public void reset(){
	}
}
