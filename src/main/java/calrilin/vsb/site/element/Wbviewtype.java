/*
 * Holds a view type's id, name and description, and the name of the element it carries. There is
 * no explicit constructor, and validate and reset do nothing.
 */
package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbviewtype extends AbstractValue{
	/**
	 * No field has an initializer, so the strings are null and the id is 0 until the setters run.
	 */
	int wbviewtypeid;
	String wbviewtypename;
	String wbviewtypedesc;
	String wbelementname;

	public void setWbviewtypeid(int wbviewtypeid) {
		this.wbviewtypeid = wbviewtypeid;
	}

	public void setWbviewtypename(String wbviewtypename) {
		this.wbviewtypename = wbviewtypename;
	}

	public void setWbviewtypedesc(String wbviewtypedesc) {
		this.wbviewtypedesc = wbviewtypedesc;
	}

	public void setWbelementname(String wbelementname) {
		this.wbelementname = wbelementname;
	}
	

	public int getWbviewtypeid() {
		return wbviewtypeid;
	}

	public String getWbviewtypename() {
		return wbviewtypename;
	}

	public String getWbviewtypedesc() {
		return wbviewtypedesc;
	}

	public String getWbelementname() {
		return wbelementname;
	}

	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
		
	}
	
	
	
}
