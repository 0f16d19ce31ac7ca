/*
 * Holds four int fields that all default to 0: its own id, an owner, a news id and a type id,
 * stored as plain values with no check that they refer to anything. validate accepts any state and
 * reset changes nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnewsc extends AbstractValue {

	int wbnewscid = 0;
	int owner = 0;
	int wbnewsid = 0;
	int wbnewsctypeid = 0;

	

	
    public boolean validate(Message message) {
        return true;
    }	
    

    public void reset() {
		
	}
	

	public int getOwner() {
		return owner;
	}

	public int getWbnewscid() {
		return wbnewscid;
	}

	public int getWbnewsctypeid() {
		return wbnewsctypeid;
	}

	public int getWbnewsid() {
		return wbnewsid;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbnewscid(int wbnewscid) {
		this.wbnewscid = wbnewscid;
	}

	public void setWbnewsctypeid(int wbnewsctypeid) {
		this.wbnewsctypeid = wbnewsctypeid;
	}

	public void setWbnewsid(int wbnewsid) {
		this.wbnewsid = wbnewsid;
	}

	
}
