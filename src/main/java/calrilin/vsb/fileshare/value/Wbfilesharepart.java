package calrilin.vsb.fileshare.value;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Holds the same int fields as Wbfileshareowner plus wbfid and wbtype, all zero by default. It is
 * cacheable through getSize.
 */
public class Wbfilesharepart extends AbstractValue implements Cacheable{

    public Wbfilesharepart() {}

    /**
     * This constructor sets wbfileshareid; there is no separate id field of its own.
     */
    public Wbfilesharepart(int wbfileshareid){
    	this.wbfileshareid = wbfileshareid;
    }

    /**
     * Always true; msg is ignored.
     */
    public boolean validate(Message msg){
    	return true; // do validation if you have to
    }

	/**
	 * @return the wbfid
	 */
	public int getWbfid() {
		return wbfid;
	}

	/**
	 * @return the wbfileshareid
	 */
	public int getWbfileshareid() {
		return wbfileshareid;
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
	 * @return the wbtype
	 */
	public int getWbtype() {
		return wbtype;
	}

	/**
	 * @param wbfid the wbfid to set
	 */
	public void setWbfid(int wbfid) {
		this.wbfid = wbfid;
	}

	/**
	 * @param wbfileshareid the wbfileshareid to set
	 */
	public void setWbfileshareid(int wbfileshareid) {
		this.wbfileshareid = wbfileshareid;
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

	/**
	 * @param wtype the wtype to set
	 */
	public void setWbtype(int wtype) {
		this.wbtype = wtype;
	}

	int wbfid=0;
	int wbowneruserid=0;
	int wbtype=0;
	int wbinheritpermission=0;
	int wbfileshareid=0;
	int owner=0;
	/**
	 * The estimate is sizeOfObject() plus four times sizeOfInt(). It is fixed by hand, so it only
	 * changes when this sum is edited.
	 */
	@Override
	public int getSize() {
		int size=0;
		size+=CacheSizes.sizeOfObject();
		size+=CacheSizes.sizeOfInt()*4;
		return size;
	}
}
