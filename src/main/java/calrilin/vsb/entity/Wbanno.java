/*
 * A value object for a titled text item. It holds content, title, keyword and language strings;
 * tree, content and view ids; size, show-times, version and weight counters; the hasuse and
 * auditing ints; and owner and system-user ids. Every field is read and written only through its
 * getter and setter. The class adds no logic beyond the validate and reset hooks required by
 * AbstractValue.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbanno extends AbstractValue{
	int wbhasuse=0;
	String wbcontent="";
	int wbtreeid=0;
	int wbcontentid=0;
	String wblanguage="";
	String wbtitle="";
	int wbinfosize=0;
	int wbshowtimes=0;
	int wbviewid=0;
	int wbannoid=0;
	int wbversion=0;
	int wbsysuserid=0;
	int wbauditing=0;
	/**
	 * Defaults to the instant the object is constructed, not to null, so a new instance carries a
	 * creation-time date even if setWbdate is never called.
	 */
	Date wbdate=new Date();
	int owner=0;
	String wbkeyword="";
	int wbweight=0;

	public Wbanno(){
		
	}
	
	/**
	 * Seeds only the anno id; the date is still stamped at construction.
	 */
	public Wbanno(int wbannoid){
		this.wbannoid=wbannoid;
	}
	
	public int getWbhasuse(){
		return this.wbhasuse;
	}
	
	public void setWbhasuse(int wbhasuse){
		this.wbhasuse=wbhasuse;
	}
	
	
	public String getWbcontent(){
		return this.wbcontent;
	}
	
	public void setWbcontent(String wbcontent){
		this.wbcontent=wbcontent;
	}
	
	
	public int getWbtreeid(){
		return this.wbtreeid;
	}
	
	public void setWbtreeid(int wbtreeid){
		this.wbtreeid=wbtreeid;
	}
	
	
	public int getWbcontentid(){
		return this.wbcontentid;
	}
	
	public void setWbcontentid(int wbcontentid){
		this.wbcontentid=wbcontentid;
	}
	
	
	public String getWblanguage(){
		return this.wblanguage;
	}
	
	public void setWblanguage(String wblanguage){
		this.wblanguage=wblanguage;
	}
	
	
	public String getWbtitle(){
		return this.wbtitle;
	}
	
	public void setWbtitle(String wbtitle){
		this.wbtitle=wbtitle;
	}
	
	
	public int getWbinfosize(){
		return this.wbinfosize;
	}
	
	public void setWbinfosize(int wbinfosize){
		this.wbinfosize=wbinfosize;
	}
	
	
	public int getWbshowtimes(){
		return this.wbshowtimes;
	}
	
	public void setWbshowtimes(int wbshowtimes){
		this.wbshowtimes=wbshowtimes;
	}
	
	
	public int getWbviewid(){
		return this.wbviewid;
	}
	
	public void setWbviewid(int wbviewid){
		this.wbviewid=wbviewid;
	}
	
	
	public int getWbannoid(){
		return this.wbannoid;
	}
	
	public void setWbannoid(int wbannoid){
		this.wbannoid=wbannoid;
	}
	
	
	public int getWbversion(){
		return this.wbversion;
	}
	
	public void setWbversion(int wbversion){
		this.wbversion=wbversion;
	}
	
	
	public int getWbsysuserid(){
		return this.wbsysuserid;
	}
	
	public void setWbsysuserid(int wbsysuserid){
		this.wbsysuserid=wbsysuserid;
	}
	
	
	public int getWbauditing(){
		return this.wbauditing;
	}
	
	public void setWbauditing(int wbauditing){
		this.wbauditing=wbauditing;
	}
	
	
	public Date getWbdate(){
		return this.wbdate;
	}
	
	/**
	 * The Date reference is stored as passed, so later changes the caller makes to that same Date
	 * object also show through getWbdate.
	 */
	public void setWbdate(Date wbdate){
		this.wbdate=wbdate;
	}
	
	
	public int getOwner(){
		return this.owner;
	}
	
	public void setOwner(int owner){
		this.owner=owner;
	}
	
	
	public String getWbkeyword(){
		return this.wbkeyword;
	}
	
	public void setWbkeyword(String wbkeyword){
		this.wbkeyword=wbkeyword;
	}
	
	
	public int getWbweight(){
		return this.wbweight;
	}
	
	public void setWbweight(int wbweight){
		this.wbweight=wbweight;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
