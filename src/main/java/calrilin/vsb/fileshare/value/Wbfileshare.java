package calrilin.vsb.fileshare.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Value object for one file share record. Every field starts non-null: strings are empty, ints are
 * zero, and dates hold the construction time. A getter returns null only if a setter was given
 * null.
 */
public class Wbfileshare extends AbstractValue {

    public Wbfileshare() {}

    /**
     * Sets only wbfileshareid; every other field keeps its default.
     */
    public Wbfileshare(int wbfileshareid){
    	this.wbfileshareid = wbfileshareid;
    }

	/**
	 * @return the wbfilepath
	 */
	public String getWbfilepath() {
		return wbfilepath;
	}

	/**
	 * @param wbfilepath the wbfilepath to set
	 */
	public void setWbfilepath(String wbfilepath) {
		this.wbfilepath = wbfilepath;
	}

	/**
	 * @return the wbfiletype
	 */
	public String getWbfiletype() {
		return wbfiletype;
	}

	/**
	 * @param wbfiletype the wbfiletype to set
	 */
	public void setWbfiletype(String wbfiletype) {
		this.wbfiletype = wbfiletype;
	}

	/**
	 * @return the wborder
	 */
	public int getWborder() {
		return wborder;
	}

	/**
	 * @param wborder the wborder to set
	 */
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	/**
	 * @return the wbfilesize
	 */
	public String getWbfilesize() {
		return wbfilesize;
	}

	/**
	 * @param wbfilesize the wbfilesize to set
	 */
	public void setWbfilesize(String wbfilesize) {
		this.wbfilesize = wbfilesize;
	}

	/**
	 * @return the wbfid
	 */
	public int getWbfid() {
		return wbfid;
	}

	/**
	 * @param wbfid the wbfid to set
	 */
	public void setWbfid(int wbfid) {
		this.wbfid = wbfid;
	}

	/**
	 * @return the wbishidden
	 */
	public int getWbishidden() {
		return wbishidden;
	}

	/**
	 * @param wbishidden the wbishidden to set
	 */
	public void setWbishidden(int wbishidden) {
		this.wbishidden = wbishidden;
	}

	/**
	 * @return the wbtype
	 */
	public int getWbtype() {
		return wbtype;
	}

	/**
	 * @param wbtype the wbtype to set
	 */
	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	/**
	 * @return the wbeddate
	 */
	public Date getWbeddate() {
		// Returns the stored Date itself, not a copy, so changing it from outside also changes
		// this object.
		return wbeddate;
	}

	/**
	 * @param wbeddate the wbeddate to set
	 */
	public void setWbeddate(Date wbeddate) {
		this.wbeddate = wbeddate;
	}

	/**
	 * @return the wbsysuserid
	 */
	public int getWbsysuserid() {
		return wbsysuserid;
	}

	/**
	 * @param wbsysuserid the wbsysuserid to set
	 */
	public void setWbsysuserid(int wbsysuserid) {
		this.wbsysuserid = wbsysuserid;
	}

	/**
	 * @return the wbdesc
	 */
	public String getWbdesc() {
		return wbdesc;
	}

	/**
	 * @param wbdesc the wbdesc to set
	 */
	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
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
	 * @return the wbname
	 */
	public String getWbname() {
		return wbname;
	}

	/**
	 * @param wbname the wbname to set
	 */
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	/**
	 * @return the wbdlsize
	 */
	public int getWbdlsize() {
		return wbdlsize;
	}

	/**
	 * @param wbdlsize the wbdlsize to set
	 */
	public void setWbdlsize(int wbdlsize) {
		this.wbdlsize = wbdlsize;
	}

	/**
	 * @return the wbfileshareid
	 */
	public int getWbfileshareid() {
		return wbfileshareid;
	}

	/**
	 * @param wbfileshareid the wbfileshareid to set
	 */
	public void setWbfileshareid(int wbfileshareid) {
		this.wbfileshareid = wbfileshareid;
	}

	/**
	 * @return the wbupdate
	 */
	public Date getWbupdate() {
		return wbupdate;
	}

	/**
	 * @param wbupdate the wbupdate to set
	 */
	public void setWbupdate(Date wbupdate) {
		this.wbupdate = wbupdate;
	}

    /**
     * Accepts every state; msg is never read or written.
     */
    public boolean validate(Message msg){
    	return true; // do validation if you have to
    }
    
    /**
     * Does nothing, so fields keep their current values.
     */
    public void reset(){
    	
    }

    String wbfilepath="";
    String wbfiletype="";
    int wborder=0;
    /**
     * wbfilesize is held as text, while wbdlsize below is an int.
     */
    String wbfilesize="";
    int wbfid=0;
    int wbishidden=0;
    int wbtype=0;
    /**
     * Each instance takes the time of its own construction, so two fresh objects can differ by a
     * few milliseconds.
     */
    Date wbeddate=new Date();
    int wbsysuserid=0;
    String wbdesc="";
    int owner=0;
    String wbname="";
    int wbdlsize=0;
    int wbfileshareid=0;
    Date wbupdate=new Date();

}
