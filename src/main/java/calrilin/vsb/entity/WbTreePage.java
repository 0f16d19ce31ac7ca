/*
 * Links one tree node to a page, holding an owner, a page type, a timestamp string and a user page
 * URL. The URL accessors treat empty values in a special way, and everything else passes through.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbTreePage extends AbstractValue {
	int wbtreepageid; //页面ID
	
	int owner; //所属
	
	int wbtreeid; //节点ID
	
	String wbtimetag; //时间戳
	
	String wbpageurl; //用户自定义URL页面
	
	String wbpagetype; //页面类型

	public boolean validate(Message error) {
		return true;
	}

	public void reset() {		
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getWbpagetype() {
		return wbpagetype;
	}

	public void setWbpagetype(String wbpagetype) {
		this.wbpagetype = wbpagetype;
	}

	/**
	 * Treats null, an empty string and the text null all as no URL. In those cases it writes null
	 * back into the field and returns null, so a caller can test for null alone.
	 */
	public String getWbpageurl() {
		if(wbpageurl==null||wbpageurl.equals("null")||wbpageurl.equals("")){
			wbpageurl=null;
		}
		return wbpageurl;
	}

	/**
	 * Stores null as an empty string, and getWbpageurl turns that back into null.
	 */
	public void setWbpageurl(String wbpageurl) {
		if(wbpageurl==null){
			wbpageurl="";
		}
		this.wbpageurl = wbpageurl;
	}

	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public int getWbtreepageid() {
		return wbtreepageid;
	}

	public void setWbtreepageid(int wbtreepageid) {
		this.wbtreepageid = wbtreepageid;
	}

	public String getWbtimetag() {
		return wbtimetag;
	}

	public void setWbtimetag(String wbtimetag) {
		this.wbtimetag = wbtimetag;
	}
	
}
