/*
 * Carries one custom element type: its id, name, description and type name. validate always
 * returns true and reset leaves every field as it is.
 */
package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 *自定义元素类型
 *
 */
public class Wbelement extends AbstractValue{

	public Wbelement(){
		
	}
	
	public boolean validate(Message msg) {
		return true;
	}
	
	/**
	 * Sets only the id. The name, description and type name keep their empty-string defaults.
	 */
	public Wbelement (int id){
		wbelementid = id;
	}

	/**
	 * The fields are package-private, so classes in this package can read or write them without
	 * going through the setters.
	 */
	int wbelementid = 0;
	String wbelementname = "";
	String wbelementdesc = "";
	String wbtypename = ""; //类型名称

	public int getWbelementid() {
		return wbelementid;
	}

	public String getWbelementname() {
		return wbelementname;
	}

	public String getWbtypename() {
		return wbtypename;
	}

	public void setWbelementid(int wbelementid) {
		this.wbelementid = wbelementid;
	}

	public void setWbelementname(String wbelementname) {
		this.wbelementname = wbelementname;
	}

	public void setWbtypename(String wbtypename) {
		this.wbtypename = wbtypename;
	}

	public String getWbelementdesc() {
		return wbelementdesc;
	}

	public void setWbelementdesc(String wbelementdesc) {
		this.wbelementdesc = wbelementdesc;
	}

	public void reset() {
		
	}

}
