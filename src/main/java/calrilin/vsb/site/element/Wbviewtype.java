package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbviewtype extends AbstractValue{
	int wbviewtypeid;
	String wbviewtypename;
	String wbviewtypedesc;
	String wbelementname;

	public void setWbviewtypeid(int i) {
		wbviewtypeid = i;
	}

	public void setWbviewtypename(String string) {
		wbviewtypename = string;
	}

	public void setWbviewtypedesc(String string) {
		wbviewtypedesc = string;
	}

	public void setWbelementname(String string) {
		wbelementname = string;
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
