/*
 * Plain value object for one stored row: four int fields and one String, each read and written
 * through a getter and setter, with the validation and reset hooks of AbstractValue doing nothing.
 */
package calrilin.vsb.media.download.database.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdldlink extends AbstractValue{
	
	int wbdldlinkid;
	int wbdldfilesid;
	int wbtreeid;
	int owner;
 	/**
 	 * With no initialiser this stays null until set, while the int fields start at 0.
 	 */
 	String  wbdldlinkdes;
	
	public Wbdldlink() {
		
	}
	
	public Wbdldlink(int Id) {
		wbdldlinkid = Id;
	}
	/**
	 * Accepts every instance by returning true, and never writes to msg.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{
		
	}
	public int getOwner() {
		return owner;
	}
	
	public void setOwner(int owner) {
		this.owner = owner;
	}
	
	public int getWbdldfilesid() {
		return wbdldfilesid;
	}
	
	public void setWbdldfilesid(int wbdldfilesid) {
		this.wbdldfilesid = wbdldfilesid;
	}
	
	public String getWbdldlinkdes() {
		return wbdldlinkdes;
	}
	
	public void setWbdldlinkdes(String wbdldlinkdes) {
		this.wbdldlinkdes = wbdldlinkdes;
	}
	
	public int getWbdldlinkid() {
		return wbdldlinkid;
	}
	
	public void setWbdldlinkid(int wbdldlinkid) {
		this.wbdldlinkid = wbdldlinkid;
	}
	
	public int getWbtreeid() {
		return wbtreeid;
	}
	
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

}
