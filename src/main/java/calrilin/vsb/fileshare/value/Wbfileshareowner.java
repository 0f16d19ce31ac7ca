package calrilin.vsb.fileshare.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Value object with five int fields, all defaulting to zero. It declares no reset method of its
 * own.
 */
public class Wbfileshareowner extends AbstractValue {

    public Wbfileshareowner() {}

    /**
     * Sets only wbfileshareownerid; wbfileshareid, wbowneruserid, wbinheritpermission and owner
     * stay zero.
     */
    public Wbfileshareowner(int wbfileshareownerid){
    	this.wbfileshareownerid = wbfileshareownerid;
    }

    /**
     * Always true; msg is ignored.
     */
    public boolean validate(Message msg){
    	return true; // do validation if you have to
    }

	/**
	 * @return the wbfileshareid
	 */
	public int getWbfileshareid() {
		return wbfileshareid;
	}

	/**
	 * @return the wbfileshareownerid
	 */
	public int getWbfileshareownerid() {
		return wbfileshareownerid;
	}

	/**
	 * @return the wbinheritpermission
	 */
	public int getWbinheritpermission() {
		return wbinheritpermission;
	}

	/**
	 * @return the wbowneruserid
	 */
	public int getWbowneruserid() {
		return wbowneruserid;
	}

	/**
	 * @return the owner
	 */
	public int getOwner() {
		return owner;
	}

	/**
	 * @param wbfileshareid the wbfileshareid to set
	 */
	public void setWbfileshareid(int wbfileshareid) {
		this.wbfileshareid = wbfileshareid;
	}

	/**
	 * @param wbfileshareownerid the wbfileshareownerid to set
	 */
	public void setWbfileshareownerid(int wbfileshareownerid) {
		this.wbfileshareownerid = wbfileshareownerid;
	}

	/**
	 * @param wbinheritpermission the wbinheritpermission to set
	 */
	public void setWbinheritpermission(int wbinheritpermission) {
		this.wbinheritpermission = wbinheritpermission;
	}

	/**
	 * @param wbowneruserid the wbowneruserid to set
	 */
	public void setWbowneruserid(int wbowneruserid) {
		this.wbowneruserid = wbowneruserid;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}

	int wbfileshareid=0;
	int wbowneruserid=0;
	int wbinheritpermission=0;
	int wbfileshareownerid=0;
	int owner=0;

}
