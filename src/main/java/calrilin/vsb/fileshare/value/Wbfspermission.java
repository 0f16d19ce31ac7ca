package calrilin.vsb.fileshare.value;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Permission value object. All six int fields default to zero, and it is cacheable through
 * getSize.
 */
public class Wbfspermission extends AbstractValue implements Cacheable{

    public Wbfspermission() {}

    /**
     * Sets only wbfspermissionid; wbfileshareid, wbgroupid, wballow, wbdeny and owner stay zero.
     */
    public Wbfspermission(int wbfspermissionid){
    	this.wbfspermissionid = wbfspermissionid;
    }

    /**
     * Always true; msg is ignored.
     */
    public boolean validate(Message msg){
    	return true; // do validation if you have to
    }

	/**
	 * @return the wballow
	 */
	public int getWballow() {
		return wballow;
	}

	/**
	 * @return the wbdeny
	 */
	public int getWbdeny() {
		return wbdeny;
	}

	/**
	 * @return the wbfileshareid
	 */
	public int getWbfileshareid() {
		return wbfileshareid;
	}

	/**
	 * @return the wbfspermissionid
	 */
	public int getWbfspermissionid() {
		return wbfspermissionid;
	}

	/**
	 * @return the wbgroupid
	 */
	public int getWbgroupid() {
		return wbgroupid;
	}

	/**
	 * @return the owner
	 */
	public int getOwner() {
		return owner;
	}

	/**
	 * @param wballow the wballow to set
	 */
	public void setWballow(int wballow) {
		this.wballow = wballow;
	}

	/**
	 * @param wbdeny the wbdeny to set
	 */
	public void setWbdeny(int wbdeny) {
		this.wbdeny = wbdeny;
	}

	/**
	 * @param wbfileshareid the wbfileshareid to set
	 */
	public void setWbfileshareid(int wbfileshareid) {
		this.wbfileshareid = wbfileshareid;
	}

	/**
	 * @param wbfspermissionid the wbfspermissionid to set
	 */
	public void setWbfspermissionid(int wbfspermissionid) {
		this.wbfspermissionid = wbfspermissionid;
	}

	/**
	 * @param wbgroupid the wbgroupid to set
	 */
	public void setWbgroupid(int wbgroupid) {
		this.wbgroupid = wbgroupid;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}

	int wbfspermissionid=0;
	int wbfileshareid=0;
	int wbgroupid=0;
	int wballow=0;
	int wbdeny=0;
	int owner=0;
	/**
	 * The estimate is sizeOfObject() plus five times sizeOfInt(). It is a fixed sum, so it does
	 * not follow the field list on its own.
	 */
	@Override
	public int getSize() {
		int size=0;
		size+=CacheSizes.sizeOfObject();
		size+=CacheSizes.sizeOfInt()*5;
		return size;
	}

}
