package calrilin.vsb.fileshare.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Value object for a log entry. Strings default to empty, owner and the id to zero, and wbdate to
 * the construction time.
 */
public class Wbfilesharelog extends AbstractValue {

    public Wbfilesharelog() {}

    /**
     * Sets only wbfilesharelogid; the rest keep their defaults.
     */
    public Wbfilesharelog(int wbfilesharelogid){
    	this.wbfilesharelogid = wbfilesharelogid;
    }

	/**
	 * @return the wbcontent
	 */
	public String getWbcontent() {
		return wbcontent;
	}

	/**
	 * @param wbcontent the wbcontent to set
	 */
	public void setWbcontent(String wbcontent) {
		this.wbcontent = wbcontent;
	}

	/**
	 * @return the owner
	 */
	public int getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}

	/**
	 * @return the wbip
	 */
	public String getWbip() {
		return wbip;
	}

	/**
	 * @param wbip the wbip to set
	 */
	public void setWbip(String wbip) {
		this.wbip = wbip;
	}

	/**
	 * @return the wbdate
	 */
	public Date getWbdate() {
		// Hands out the stored Date rather than a copy, so outside changes show up here.
		return wbdate;
	}

	/**
	 * @param wbdate the wbdate to set
	 */
	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}

	/**
	 * @return the wbtype
	 */
	public String getWbtype() {
		return wbtype;
	}

	/**
	 * @param wbtype the wbtype to set
	 */
	public void setWbtype(String wbtype) {
		this.wbtype = wbtype;
	}

	/**
	 * @return the wbtable
	 */
	public String getWbtable() {
		return wbtable;
	}

	/**
	 * @param wbtable the wbtable to set
	 */
	public void setWbtable(String wbtable) {
		this.wbtable = wbtable;
	}

	/**
	 * @return the wbfilesharelogid
	 */
	public int getWbfilesharelogid() {
		return wbfilesharelogid;
	}

	/**
	 * @param wbfilesharelogid the wbfilesharelogid to set
	 */
	public void setWbfilesharelogid(int wbfilesharelogid) {
		this.wbfilesharelogid = wbfilesharelogid;
	}

    /**
     * Always passes; msg is not used.
     */
    public boolean validate(Message msg){
    	return true; // do validation if you have to
    }
    
    /**
     * No-op: fields are not cleared or restored.
     */
    public void reset(){
    	
    }

	String wbcontent="";
	int owner=0;
	String wbip="";
	Date wbdate=new Date();
	/**
	 * wbtype is a String here, unlike the int wbtype of Wbfileshare.
	 */
	String wbtype="";
	String wbtable="";
	int wbfilesharelogid=0;

}
