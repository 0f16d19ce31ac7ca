/*
 * Carries one record's values as a mutable object built on AbstractValue: each column is a
 * package-private field with a getter and setter, and nothing is computed or checked between them.
 * Strings start as "", ints as 0 and both Date fields as the moment the object is created, so a
 * fresh instance holds no null until a setter stores one. Most string getters turn a stored null
 * back into "", but getWbcontent and getWbip return the field as stored. Since validate always
 * returns true and reset does nothing, callers must do any checking themselves.
 */
package calrilin.vsb.product.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 *
 * Value bean for objects in the Wbaskprice table.
 * This class represents a single instance of a record in the table.
 */
public class Wbaskprice extends AbstractValue{

	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * directly and skip the null handling in the getters.
	 */
	String wbcontent  = "";
	String wbinfo5  = "";
	String wbinfo4  = "";
	String wbinfo3  = "";
	String wbcontact  = "";
	String wbinfo2  = "";
	String wbzip  = "";
	String wbtitle  = "";
	String wbinfo1  = "";
	int wbproductid  = 0;
	/**
	 * Each new instance gets the current time here, and the primary-key constructor does not
	 * change it, so a bean built with only an id still has non-null edit and create times.
	 */
	Date wbedittime  = new Date();
	String wbmsn  = "";
	int wbstate  = 0;
	String wbcommunicate  = "";
	String wbemail  = "";
	Date wbcreatetime  = new Date();
	int wbaskpriceid  = 0;
	int owner  = 0;
	String wbname  = "";
	String wbip  = "";

	/**
	 * Constructor.
	 */
	public Wbaskprice(){
	}

	/**
	 * Constructor using primary key
	 */
	public Wbaskprice( int wbaskpriceid	){
		// Only the key is set; every other column keeps the defaults declared above.
		this.wbaskpriceid = wbaskpriceid;
	}

	
	public String getWbcontent(){
		// There is no null check here, so after setWbcontent(null) this returns null, while
		// getWbtitle would return "" in the same case.
		return wbcontent;
	}
	public void setWbcontent( String wbcontent ){
		this.wbcontent = wbcontent;
	}
	
	public String getWbinfo5(){
		// A null stored by setWbinfo5 comes back as "", so callers of this getter never see null
		// even though the setter stores null as given.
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
	
	public String getWbcontact(){
		if (wbcontact == null) return "";
		return wbcontact;
	}
	public void setWbcontact( String wbcontact ){
		this.wbcontact = wbcontact;
	}
	
	public String getWbinfo2(){
		if (wbinfo2 == null) return "";
		return wbinfo2;
	}
	public void setWbinfo2( String wbinfo2 ){
		this.wbinfo2 = wbinfo2;
	}
	
	public String getWbzip(){
		if (wbzip == null) return "";
		return wbzip;
	}
	public void setWbzip( String wbzip ){
		this.wbzip = wbzip;
	}
	
	public String getWbtitle(){
		if (wbtitle == null) return "";
		return wbtitle;
	}
	public void setWbtitle( String wbtitle ){
		this.wbtitle = wbtitle;
	}
	
	public String getWbinfo1(){
		if (wbinfo1 == null) return "";
		return wbinfo1;
	}
	public void setWbinfo1( String wbinfo1 ){
		this.wbinfo1 = wbinfo1;
	}
	
	public int getWbproductid(){
		return wbproductid;
	}
	public void setWbproductid( int wbproductid ){
		this.wbproductid = wbproductid;
	}
	
	public Date getWbedittime(){
		return wbedittime;
	}
	public void setWbedittime( Date wbedittime ){
		this.wbedittime = wbedittime;
	}
	
	public String getWbmsn(){
		if (wbmsn == null) return "";
		return wbmsn;
	}
	public void setWbmsn( String wbmsn ){
		this.wbmsn = wbmsn;
	}
	
	public int getWbstate(){
		return wbstate;
	}
	public void setWbstate( int wbstate ){
		this.wbstate = wbstate;
	}
	
	public String getWbcommunicate(){
		if (wbcommunicate == null) return "";
		return wbcommunicate;
	}
	public void setWbcommunicate( String wbcommunicate ){
		this.wbcommunicate = wbcommunicate;
	}
	
	public String getWbemail(){
		if (wbemail == null) return "";
		return wbemail;
	}
	public void setWbemail( String wbemail ){
		this.wbemail = wbemail;
	}
	
	public Date getWbcreatetime(){
		return wbcreatetime;
	}
	public void setWbcreatetime( Date wbcreatetime ){
		this.wbcreatetime = wbcreatetime;
	}
	
	public int getWbaskpriceid(){
		return wbaskpriceid;
	}
	public void setWbaskpriceid( int wbaskpriceid ){
		this.wbaskpriceid = wbaskpriceid;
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

	public String getWbip() {
		return wbip;
	}
	public void setWbip(String wbip) {
		this.wbip = wbip;
	}
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}
	/**
	 * Accepts every state: it returns true without reading any field or writing to msg.
	 */
	public boolean validate( Message msg ){
		return true;
	}
	public void reset(){
	}
}
