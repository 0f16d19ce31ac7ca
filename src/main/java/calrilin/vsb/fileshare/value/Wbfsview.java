package calrilin.vsb.fileshare.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Value object with four int fields, all zero by default. wbviewid and wbfsviewid are separate
 * fields.
 */
public class Wbfsview extends AbstractValue {

    public Wbfsview() {}

    /**
     * Sets only wbfsviewid; wbviewid, wbfileshareid and owner stay zero.
     */
    public Wbfsview(int wbfsviewid){
    	this.wbfsviewid = wbfsviewid;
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
	 * @return the wbviewid
	 */
	public int getWbviewid() {
		return wbviewid;
	}

	/**
	 * @param wbviewid the wbviewid to set
	 */
	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}

	/**
	 * @return the wbfsviewid
	 */
	public int getWbfsviewid() {
		return wbfsviewid;
	}

	/**
	 * @param wbfsviewid the wbfsviewid to set
	 */
	public void setWbfsviewid(int wbfsviewid) {
		this.wbfsviewid = wbfsviewid;
	}

    /**
     * Always true; msg is not used.
     */
    public boolean validate(Message msg){
    	return true; // do validation if you have to
    }
    
    /**
     * Does nothing; fields are not cleared.
     */
    public void reset(){
    	
    }

	int owner=0;
	int wbfileshareid=0;
	int wbviewid=0;
	int wbfsviewid=0;

}
