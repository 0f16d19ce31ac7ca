/*
 * Carries one record's values as a mutable object built on AbstractValue, with one package-private
 * field, getter and setter per column and no logic between them. Defaults are "" for strings, 0
 * for ints and the creation time for wbsenddate. String getters map a stored null to "", except
 * getWbip, which returns whatever was set. Because validate always returns true and reset does
 * nothing, no state is checked or cleared here.
 */
package calrilin.vsb.product.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 *
 * Value bean for objects in the Wbcomment table.
 * This class represents a single instance of a record in the table.
 */
public class Wbcomment extends AbstractValue{

	String wbcontent  = "";
	/**
	 * Set to the time this object is constructed, including through the primary-key constructor;
	 * setWbsenddate(null) stores null, and getWbsenddate then returns it unchanged.
	 */
	Date wbsenddate  = new Date();
	int owner  = 0;
	int wbcommentid  = 0;
	String wbtitle  = "";
	String wbperson  = "";
	String wbinfo5  = "";
	String wbinfo4  = "";
	String wbinfo3  = "";
	String wbinfo2  = "";
	String wbinfo1  = "";
	int wbiscryptonym  = 0;
	int wbproductid  = 0;
	int wbstate  = 0;
	String wbip  = "";

	/**
	 * Constructor.
	 */
	public Wbcomment(){
	}

	/**
	 * Constructor using primary key
	 */
	public Wbcomment( int wbcommentid	){
		// Only the key is assigned; the other fields keep their declared defaults.
		this.wbcommentid = wbcommentid;
	}

	
	public String getWbcontent(){
		if (wbcontent == null) return "";
		return wbcontent;
	}
	public void setWbcontent( String wbcontent ){
		this.wbcontent = wbcontent;
	}
	
	public Date getWbsenddate(){
		return wbsenddate;
	}
	public void setWbsenddate( Date wbsenddate ){
		this.wbsenddate = wbsenddate;
	}
	
	public int getOwner(){
		return owner;
	}
	public void setOwner( int owner ){
		this.owner = owner;
	}
	
	public int getWbcommentid(){
		return wbcommentid;
	}
	public void setWbcommentid( int wbcommentid ){
		this.wbcommentid = wbcommentid;
	}
	
	public String getWbtitle(){
		if (wbtitle == null) return "";
		return wbtitle;
	}
	public void setWbtitle( String wbtitle ){
		this.wbtitle = wbtitle;
	}
	
	public String getWbperson(){
		if (wbperson == null) return "";
		return wbperson;
	}
	public void setWbperson( String wbperson ){
		this.wbperson = wbperson;
	}
	
	public String getWbinfo5(){
		if (wbinfo5 == null) return "";
		return wbinfo5;
	}
	public void setWbinfo5( String wbinfo5 ){
		this.wbinfo5 = wbinfo5;
	}
	
	public String getWbinfo4(){
		if (wbinfo4 == null) return "";
		return wbinfo4;
	}
	public void setWbinfo4( String wbinfo4 ){
		this.wbinfo4 = wbinfo4;
	}
	
	public String getWbinfo3(){
		if (wbinfo3 == null) return "";
		return wbinfo3;
	}
	public void setWbinfo3( String wbinfo3 ){
		this.wbinfo3 = wbinfo3;
	}
	
	public String getWbinfo2(){
		if (wbinfo2 == null) return "";
		return wbinfo2;
	}
	public void setWbinfo2( String wbinfo2 ){
		this.wbinfo2 = wbinfo2;
	}
	
	public String getWbinfo1(){
		if (wbinfo1 == null) return "";
		return wbinfo1;
	}
	public void setWbinfo1( String wbinfo1 ){
		this.wbinfo1 = wbinfo1;
	}
	
	public int getWbiscryptonym(){
		return wbiscryptonym;
	}
	public void setWbiscryptonym( int wbiscryptonym ){
		this.wbiscryptonym = wbiscryptonym;
	}
	
	public int getWbproductid(){
		return wbproductid;
	}
	public void setWbproductid( int wbproductid ){
		this.wbproductid = wbproductid;
	}
	
	public int getWbstate(){
		return wbstate;
	}
	public void setWbstate( int wbstate ){
		this.wbstate = wbstate;
	}
	
	public String getWbip(){
		// Unlike the other string getters in this class, this one makes no null substitution, so a
		// null passed to setWbip is returned as null.
		return wbip;
	}
	public void setWbip( String wbip ){
		this.wbip = wbip;
	}
	
	/**
	 * Returns true for any field values and leaves msg untouched.
	 */
	public boolean validate( Message msg ){
		return true;
	}
	public void reset(){
	}
}
