/*
 * Holds one publish-state record as a plain value: a column id, an application type, an owner, two
 * media ids, a state code and the record's own id. Each field is read and written through a getter
 * and setter pair with no checks, and defaults to 0, or to an empty string for the type.
 */
package calrilin.vsb.site.publish.statemanage.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbpublishstate extends AbstractValue {

	public Wbpublishstate() {
	} 
	
	/**
	 * Sets only the record id; every other field keeps its default of 0 or an empty string.
	 */
	public Wbpublishstate(int wbpublishstateid) {
	    this.wbpublishstateid = wbpublishstateid;
	}
	
	/**
	 * 栏目ID
	 */
	int wbtreeid = 0;
	public int getWbtreeid() {
		return this.wbtreeid;
	}
	public void setWbtreeid(int value) {
		this.wbtreeid = value;
	}

	/**
	 * 程序类型
	 */
	String wbapptype = "";
	public String getWbapptype() {
		return this.wbapptype;
	}
	public void setWbapptype(String value) {
		this.wbapptype = value;
	}

	/**
	 * 所有者
	 */
	int owner = 0;
	public int getOwner() {
		return this.owner;
	}
	public void setOwner(int value) {
		this.owner = value;
	}

	/**
	 * 扩展媒体ID
	 */
	int wbmediaspecialid = 0;
	public int getWbmediaspecialid() {
		return this.wbmediaspecialid;
	}
	public void setWbmediaspecialid(int value) {
		this.wbmediaspecialid = value;
	}

	/**
	 * 媒体ID
	 */
	int wbmediafileid = 0;
	public int getWbmediafileid() {
		return this.wbmediafileid;
	}
	public void setWbmediafileid(int value) {
		this.wbmediafileid = value;
	}

	/**
	 * 状态
	 */
	int wbstate = 0;
	public int getWbstate() {
		return this.wbstate;
	}
	public void setWbstate(int value) {
		this.wbstate = value;
	}

	/**
	 * 栏目状态记录ID
	 */
	int wbpublishstateid = 0;
	public int getWbpublishstateid() {
		return this.wbpublishstateid;
	}
	public void setWbpublishstateid(int value) {
		this.wbpublishstateid = value;
	}

	/**
	 * Accepts every instance and leaves msg untouched.
	 */
	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {
	}

}
