/*
 * A value object that carries an owner id, a system-user id, a layout URL and an action class
 * under its own integer id, with getters and setters only. String fields start empty and int
 * fields start at zero, so its getters never return null unless a setter is given null.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbactionlayoutcollect extends AbstractValue{
	int owner=0;
	String wblayouturl="";
	String wbactionclass="";
	int wbactionlayoutcollectid=0;
	int wbsysuserid=0;

	public Wbactionlayoutcollect(){
		
	}
	
	/**
	 * Seeds only the record's own id, leaving the owner, the user and both strings at their
	 * defaults.
	 */
	public Wbactionlayoutcollect(int acid){
		this.wbactionlayoutcollectid=acid;
	}
	
	public int getOwner(){
		return this.owner;
	}
	
	public void setOwner(int owner){
		this.owner=owner;
	}
	
	
	public String getWblayouturl(){
		return this.wblayouturl;
	}
	
	public void setWblayouturl(String wblayouturl){
		this.wblayouturl=wblayouturl;
	}
	
	
	public String getWbactionclass(){
		return this.wbactionclass;
	}
	
	public void setWbactionclass(String wbactionclass){
		this.wbactionclass=wbactionclass;
	}
	
	
	public int getWbactionlayoutcollectid(){
		return this.wbactionlayoutcollectid;
	}
	
	public void setWbactionlayoutcollectid(int wbactionlayoutcollectid){
		this.wbactionlayoutcollectid=wbactionlayoutcollectid;
	}
	
	
	public int getWbsysuserid(){
		return this.wbsysuserid;
	}
	
	public void setWbsysuserid(int wbsysuserid){
		this.wbsysuserid=wbsysuserid;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
