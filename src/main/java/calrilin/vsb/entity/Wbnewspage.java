/*
 * Holds one page of content: a title and body text, an order value, a news id, an owner and its
 * own id. The class only stores values: setters assign them unchanged, validate accepts any state,
 * and reset leaves the fields as they are.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnewspage extends AbstractValue {
	
	String wbcontent = "";
	int owner = 0;
	String wbtitle = "";
	int wbnewsid = 0;
	int wbnewspageid = 0;
	int wborder = 0;
	
	
	public Wbnewspage() {
		
	}
	/**
	 * Sets only the page id; the title and content stay empty strings and the other ints stay 0.
	 */
	public Wbnewspage(int wbnewspageid) {
		super();
		this.wbnewspageid = wbnewspageid;
	}
	
	public String getWbcontent() {
		return wbcontent;
	}
	public void setWbcontent(String wbcontent) {
		this.wbcontent = wbcontent;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public String getWbtitle() {
		return wbtitle;
	}
	public void setWbtitle(String wbtitle) {
		this.wbtitle = wbtitle;
	}
	public int getWbnewsid() {
		return wbnewsid;
	}
	public void setWbnewsid(int wbnewsid) {
		this.wbnewsid = wbnewsid;
	}
	public int getWbnewspageid() {
		return wbnewspageid;
	}
	public void setWbnewspageid(int wbnewspageid) {
		this.wbnewspageid = wbnewspageid;
	}
	public boolean validate(Message msg) {
		return true;
	}
	public int getWborder() {
		return wborder;
	}
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}
	
	public void reset() {
		
	}

	
	
}
