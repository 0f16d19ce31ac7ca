/*
 * A value object for one code entry. It holds code, fcode, code type, reference type, name and
 * description strings, an integer order and its own id, all exposed through getters and setters.
 * Strings start empty and ints start at zero.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcode extends AbstractValue{
	int wbcodeid=0;
	String wbreftype="";
	/**
	 * A plain int that defaults to zero, so entries never given an order all compare equal on it.
	 */
	int wborder=0;
	String wbcodetype="";
	String wbcodename="";
	String wbcodedesc="";
	/**
	 * Stored separately from wbcode; the class keeps no link between the two values.
	 */
	String wbfcode="";
	String wbcode="";

	public Wbcode(){
		
	}
	
	/**
	 * Sets only the id; every string field keeps its empty default.
	 */
	public Wbcode(int wbcodeid){
		this.wbcodeid=wbcodeid;
	}
	
	public int getWbcodeid(){
		return this.wbcodeid;
	}
	
	public void setWbcodeid(int wbcodeid){
		this.wbcodeid=wbcodeid;
	}
	
	
	public String getWbreftype(){
		return this.wbreftype;
	}
	
	public void setWbreftype(String wbreftype){
		this.wbreftype=wbreftype;
	}
	
	
	public int getWborder(){
		return this.wborder;
	}
	
	public void setWborder(int wborder){
		this.wborder=wborder;
	}
	
	
	public String getWbcodetype(){
		return this.wbcodetype;
	}
	
	public void setWbcodetype(String wbcodetype){
		this.wbcodetype=wbcodetype;
	}
	
	
	public String getWbcodename(){
		return this.wbcodename;
	}
	
	public void setWbcodename(String wbcodename){
		this.wbcodename=wbcodename;
	}
	
	
	public String getWbcodedesc(){
		return this.wbcodedesc;
	}
	
	public void setWbcodedesc(String wbcodedesc){
		this.wbcodedesc=wbcodedesc;
	}
	
	
	public String getWbfcode(){
		return this.wbfcode;
	}
	
	public void setWbfcode(String wbfcode){
		this.wbfcode=wbfcode;
	}
	
	
	public String getWbcode(){
		return this.wbcode;
	}
	
	public void setWbcode(String wbcode){
		this.wbcode=wbcode;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
