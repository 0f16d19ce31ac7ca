package calrilin.vsb.fileshare.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;

/**
 * Log value object. The ids and owner default to zero, the account strings to empty, and wbdate to
 * the construction time. Unlike its siblings, it has no constructor taking an id.
 */
public class Wbfsownerlog extends AbstractValue {

    public Wbfsownerlog(){}
    
    public static void main(String[] args){
    	new Wbfsownerlog();
    	
    }

	/**
	 * @return the owner
	 */
	public int getOwner() {
		return owner;
	}

	/**
	 * @return the wbdate
	 */
	public Date getWbdate() {
		// Returns the Date held by this object, so mutating the result alters the log entry.
		return wbdate;
	}

	/**
	 * @return the wbfileshareid
	 */
	public int getWbfileshareid() {
		return wbfileshareid;
	}

	/**
	 * @return the wbfsownerlogid
	 */
	public int getWbfsownerlogid() {
		return wbfsownerlogid;
	}

	/**
	 * @return the wbowneraccount
	 */
	public String getWbowneraccount() {
		return wbowneraccount;
	}

	/**
	 * @return the wbowneruserid
	 */
	public int getWbowneruserid() {
		return wbowneruserid;
	}

	/**
	 * @return the wbsysuseraccount
	 */
	public String getWbsysuseraccount() {
		return wbsysuseraccount;
	}

	/**
	 * @return the wbsysuserid
	 */
	public int getWbsysuserid() {
		return wbsysuserid;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}

	/**
	 * @param wbdate the wbdate to set
	 */
	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}

	/**
	 * @param wbfileshareid the wbfileshareid to set
	 */
	public void setWbfileshareid(int wbfileshareid) {
		this.wbfileshareid = wbfileshareid;
	}

	/**
	 * @param wbfsownerlogid the wbfsownerlogid to set
	 */
	public void setWbfsownerlogid(int wbfsownerlogid) {
		this.wbfsownerlogid = wbfsownerlogid;
	}

	/**
	 * @param wbowneraccount the wbowneraccount to set
	 */
	public void setWbowneraccount(String wbowneraccount) {
		this.wbowneraccount = wbowneraccount;
	}

	/**
	 * @param wbowneruserid the wbowneruserid to set
	 */
	public void setWbowneruserid(int wbowneruserid) {
		this.wbowneruserid = wbowneruserid;
	}

	/**
	 * @param wbsysuseraccount the wbsysuseraccount to set
	 */
	public void setWbsysuseraccount(String wbsysuseraccount) {
		this.wbsysuseraccount = wbsysuseraccount;
	}

	/**
	 * @param wbsysuserid the wbsysuserid to set
	 */
	public void setWbsysuserid(int wbsysuserid) {
		this.wbsysuserid = wbsysuserid;
	}

	int wbfsownerlogid=0;
	int wbfileshareid=0;
	int wbsysuserid=0;
	int wbowneruserid=0;
	/**
	 * Account names are stored as strings alongside the numeric user ids. Nothing here keeps the
	 * two in step.
	 */
	String wbsysuseraccount="";
	String wbowneraccount="";
	int owner=0;
	Date wbdate=new Date();

}
