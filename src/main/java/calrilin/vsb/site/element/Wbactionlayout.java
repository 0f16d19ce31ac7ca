/*
 * Holds the settings that tie an action class and a view name to a layout URL, along with a layout
 * id, its own id and an order key. It is a plain value object on AbstractValue. validate always
 * accepts and reset does nothing, so any checking and clearing is left to the callers.
 */
package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbactionlayout extends AbstractValue { 
	public Wbactionlayout(){
		
	}
/**
 * Sets only the URL, class and view name. Both ids and the order key stay 0.
 */
public Wbactionlayout(String wblayouturl,String wbactionclass,String wbviewname){
	this.wblayouturl = wblayouturl;
	this.wbactionclass = wbactionclass;
	this.wbviewname = wbviewname;
}
	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {

	}	
	private int wbactionid=0;
	private String wblayouturl="";
	private String wbactionclass="";
	private int    wblayoutid=0;
	/**
	 * Has no initializer, so after the no-arg constructor it is null, unlike the other strings,
	 * which start empty.
	 */
	private String wbviewname;
	private int    wborderkey;

	public int getWbactionid() {
		return wbactionid;
	}

	public String getWblayouturl() {
		return wblayouturl;
	}

	public void setWbactionid(int wbactionid) {
		this.wbactionid = wbactionid;
	}

	public void setWblayouturl(String wblayouturl) {
		this.wblayouturl = wblayouturl;
	}

	public String getWbactionclass() {
		return wbactionclass;
	}

	public void setWbactionclass(String wbactionclass) {
		this.wbactionclass = wbactionclass;
	}

	public int getWblayoutid() {
		return wblayoutid;
	}

	public String getWbviewname() {
		return wbviewname;
	}

	public int getWborderkey() {
		return wborderkey;
	}

	public void setWblayoutid(int wblayoutid) {
		this.wblayoutid = wblayoutid;
	}

	public void setWbviewname(String wbviewname) {
		this.wbviewname = wbviewname;
	}

	public void setWborderkey(int wborderkey) {
		this.wborderkey = wborderkey;
	}

}
