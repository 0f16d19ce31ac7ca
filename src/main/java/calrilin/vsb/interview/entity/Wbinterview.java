/*
 * Holds one interview record for the persistence layer behind AbstractValue. InterviewDWR reads
 * its three state fields to decide whether visitor and member posts are accepted, and it edits
 * wbimage when an image is removed. validate accepts every instance and reset leaves the fields
 * unchanged, so no checks happen at this level.
 */
package calrilin.vsb.interview.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbinterview extends AbstractValue {
	int wbinterviewid = 0;
	int owner = 0;
	int wbauthor = 0;
	/**
	 * Both dates default to the time the object is created, not to a stored value.
	 */
	Date wbstartdate = new Date();
	Date wbenddate = new Date();
	/**
	 * Image names joined by ';'; delImages only removes an entry that a ';' follows.
	 */
	String wbimage = "";
	String wbvideo = "";
	String wbdescription = "";
	String wbtopic = "";
	/**
	 * addWords refuses types 1 and 2 when this is 0 and wbnostartstate is 0, or when this is 2 and
	 * wbstartstate is 0.
	 */
	int wbinterviewstate = 0;
	int wbnostartstate = 0;
	int wbstartstate = 0;
	public int getWbnostartstate() {
		return wbnostartstate;
	}
	public void setWbnostartstate(int wbnostartstate) {
		this.wbnostartstate = wbnostartstate;
	}
	public int getWbstartstate() {
		return wbstartstate;
	}
	public void setWbstartstate(int wbstartstate) {
		this.wbstartstate = wbstartstate;
	}
	public void setWbinterviewid(int wbinterviewid) {
		this.wbinterviewid = wbinterviewid;
	}
	public int getWbinterviewid() {
		return wbinterviewid;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getOwner() {
		return owner;
	}
	public void setWbauthor(int wbauthor) {
		this.wbauthor = wbauthor;
	}
	public int getWbauthor() {
		return wbauthor;
	}
	public void setWbstartdate(Date wbstartdate) {
		this.wbstartdate = wbstartdate;
	}
	public Date getWbstartdate() {
		return wbstartdate;
	}
	public void setWbenddate(Date wbenddate) {
		this.wbenddate = wbenddate;
	}
	public Date getWbenddate() {
		return wbenddate;
	}
	public void setWbimage(String wbimage) {
		this.wbimage = wbimage;
	}
	public String getWbimage() {
		return wbimage;
	}
	public void setWbvideo(String wbvideo) {
		this.wbvideo = wbvideo;
	}
	public String getWbvideo() {
		return wbvideo;
	}
	public String getWbdescription() {
		return wbdescription;
	}
	public void setWbdescription(String wbdescription) {
		this.wbdescription = wbdescription;
	}
	public void setWbtopic(String wbtopic) {
		this.wbtopic = wbtopic;
	}
	public String getWbtopic() {
		return wbtopic;
	}
	public void setWbinterviewstate(int wbinterviewstate) {
		this.wbinterviewstate = wbinterviewstate;
	}
	public int getWbinterviewstate() {
		return wbinterviewstate;
	}

	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
		;
	}
}
