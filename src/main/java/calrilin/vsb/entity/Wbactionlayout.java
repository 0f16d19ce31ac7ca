/*
 * A value object for the calrilin.core.frame.db layer that pairs a layout URL string with an
 * action class string, and adds an app type, a view name, a contype and an integer order key. Each
 * field has a plain getter and setter, and validate and reset are the hooks that AbstractValue
 * requires.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbactionlayout extends AbstractValue{
	
	public Wbactionlayout(){
		
	}
	
	/**
	 * Parameter order is layout first, then action. Every other field keeps its default of an
	 * empty string or zero, so a record built this way has an order key of 0.
	 */
	public Wbactionlayout(String layout,String action){
		this.wblayouturl=layout;
		this.wbactionclass=action;
	}
	String wbapptype="";
	public String getWbapptype(){
		return this.wbapptype;
	}
	
	public void setWbapptype(String wbapptype){
		this.wbapptype=wbapptype;
	}
	
	String wblayouturl="";
	public String getWblayouturl(){
		return this.wblayouturl;
	}
	
	public void setWblayouturl(String wblayouturl){
		this.wblayouturl=wblayouturl;
	}
	
	String wbactionclass="";
	public String getWbactionclass(){
		return this.wbactionclass;
	}
	
	public void setWbactionclass(String wbactionclass){
		this.wbactionclass=wbactionclass;
	}
	
	String wbviewname="";
	public String getWbviewname(){
		return this.wbviewname;
	}
	
	public void setWbviewname(String wbviewname){
		this.wbviewname=wbviewname;
	}
	
	String wbcontype="";
	public String getWbcontype(){
		return this.wbcontype;
	}
	
	public void setWbcontype(String wbcontype){
		this.wbcontype=wbcontype;
	}
	
	int wborderkey=0;
	public int getWborderkey(){
		return this.wborderkey;
	}
	
	public void setWborderkey(int wborderkey){
		this.wborderkey=wborderkey;
	}
	/**
	 * Accepts every field combination: the message argument is never read and true is returned.
	 */
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
