/*
 * Carries one record's values as a mutable object built on AbstractValue: each column is a
 * package-private field with a plain getter and setter. Its int key wbproductid has the same field
 * name that Wbaskprice, Wbcomment and Wbproductreveal also store. Strings default to "", Dates to
 * the time of construction, and ints to 0, except wbisrelease, which starts at 1. Every string
 * getter maps a stored null to "", while the Date getters return the stored reference, null
 * included. validate always returns true and reset does nothing.
 */
package calrilin.vsb.product.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 *
 * Value bean for objects in the Wbproduct table.
 * This class represents a single instance of a record in the table.
 */
public class Wbproduct extends AbstractValue{

	int wbamcommend  = 0;
	String wbinfo5  = "";
	String wbinfo4  = "";
	String wbinfo3  = "";
	int wbtreeid  = 0;
	String wbinfo2  = "";
	String wbinfo1  = "";
	String wbintro  = "";
	int wbproductid  = 0;
	String wbmedia  = "";
	Date wbedittime  = new Date();
	/**
	 * This is the only int field with a non-zero default, so a bean created by either constructor
	 * reads 1 here unless setWbisrelease changes it.
	 */
	int wbisrelease  = 1;
	String wbdownload  = "";
	String wbdesc  = "";
	Date wbcreatetime  = new Date();
	int wbbrowsenums  = 0;
	String wbimage  = "";
	int owner  = 0;
	String wbname  = "";
	int wbprice  = 0;
	/**
	 * This is a separate int from the String field wbdownload; its getter and setter sit at the
	 * end of the class, and like the other ints it starts at 0.
	 */
	int wbdownloads = 0;

	/**
	 * Constructor.
	 */
	public Wbproduct(){
	}

	/**
	 * Constructor using primary key
	 */
	public Wbproduct( int wbproductid	){
		// Sets the key only, so wbisrelease stays at 1, the Dates stay at construction time and
		// the rest keep their empty or zero defaults.
		this.wbproductid = wbproductid;
	}

	
	public int getWbamcommend(){
		return wbamcommend;
	}
	public void setWbamcommend( int wbamcommend ){
		this.wbamcommend = wbamcommend;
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
	
	public int getWbtreeid(){
		return wbtreeid;
	}
	public void setWbtreeid( int wbtreeid ){
		this.wbtreeid = wbtreeid;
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
	
	public String getWbintro(){
		if (wbintro == null) return "";
		return wbintro;
	}
	public void setWbintro( String wbintro ){
		this.wbintro = wbintro;
	}
	
	public int getWbproductid(){
		return wbproductid;
	}
	public void setWbproductid( int wbproductid ){
		this.wbproductid = wbproductid;
	}
	
	public String getWbmedia(){
		if (wbmedia == null) return "";
		return wbmedia;
	}
	public void setWbmedia( String wbmedia ){
		this.wbmedia = wbmedia;
	}
	
	public Date getWbedittime(){
		// Returns the same Date object held in the field, so a caller that mutates it also changes
		// this bean's edit time.
		return wbedittime;
	}
	public void setWbedittime( Date wbedittime ){
		this.wbedittime = wbedittime;
	}
	
	public int getWbisrelease(){
		return wbisrelease;
	}
	public void setWbisrelease( int wbisrelease ){
		this.wbisrelease = wbisrelease;
	}
	
	public String getWbdownload(){
		if (wbdownload == null) return "";
		return wbdownload;
	}
	public void setWbdownload( String wbdownload ){
		this.wbdownload = wbdownload;
	}
	
	public String getWbdesc(){
		if (wbdesc == null) return "";
		return wbdesc;
	}
	public void setWbdesc( String wbdesc ){
		this.wbdesc = wbdesc;
	}
	
	public Date getWbcreatetime(){
		return wbcreatetime;
	}
	public void setWbcreatetime( Date wbcreatetime ){
		this.wbcreatetime = wbcreatetime;
	}
	
	public int getWbbrowsenums(){
		return wbbrowsenums;
	}
	public void setWbbrowsenums( int wbbrowsenums ){
		this.wbbrowsenums = wbbrowsenums;
	}
	
	public String getWbimage(){
		if (wbimage == null) return "";
		return wbimage;
	}
	public void setWbimage( String wbimage ){
		this.wbimage = wbimage;
	}
	
	public int getOwner(){
		return owner;
	}
	public void setOwner( int owner ){
		this.owner = owner;
	}
	
	public String getWbname(){
		if (wbname == null) return "";
		return wbname;
	}
	public void setWbname( String wbname ){
		this.wbname = wbname;
	}
	
	public int getWbprice(){
		return wbprice;
	}
	public void setWbprice( int wbprice ){
		this.wbprice = wbprice;
	}
	/**
	 * Reports success for any state without reading fields or writing to msg.
	 */
	public boolean validate( Message msg ){
		return true;
	}
	public void reset(){
	}
	public int getWbdownloads() {
		return wbdownloads;
	}
	public void setWbdownloads(int wbdownloads) {
		this.wbdownloads = wbdownloads;
	}
}
