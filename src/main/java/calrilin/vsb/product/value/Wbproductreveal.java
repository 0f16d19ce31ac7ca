/*
 * Carries one record's values as a mutable object built on AbstractValue, made only of int fields
 * and one Date, each with a plain getter and setter. Ints start at 0 and wbdate at the time of
 * construction. No getter substitutes a value, so a null passed to setWbdate is returned as null.
 * validate always returns true and reset does nothing.
 */
package calrilin.vsb.product.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 *
 * Value bean for objects in the Wbproductreveal table.
 * This class represents a single instance of a record in the table.
 */
public class Wbproductreveal extends AbstractValue{

	int owner  = 0;
	Date wbdate  = new Date();
	int wbproductrevealid  = 0;
	int wbtype  = 0;
	int wborder  = 0;
	int wbproductid  = 0;

	/**
	 * Constructor.
	 */
	public Wbproductreveal(){
	}

	/**
	 * Constructor using primary key
	 */
	public Wbproductreveal( int wbproductrevealid	){
		// Only the key is assigned; wborder, wbtype and the other fields keep their defaults.
		this.wbproductrevealid = wbproductrevealid;
	}

	
	public int getOwner(){
		return owner;
	}
	public void setOwner( int owner ){
		this.owner = owner;
	}
	
	public Date getWbdate(){
		return wbdate;
	}
	public void setWbdate( Date wbdate ){
		this.wbdate = wbdate;
	}
	
	public int getWbproductrevealid(){
		return wbproductrevealid;
	}
	public void setWbproductrevealid( int wbproductrevealid ){
		this.wbproductrevealid = wbproductrevealid;
	}
	
	public int getWbtype(){
		return wbtype;
	}
	public void setWbtype( int wbtype ){
		this.wbtype = wbtype;
	}
	
	public int getWborder(){
		return wborder;
	}
	public void setWborder( int wborder ){
		this.wborder = wborder;
	}
	
	public int getWbproductid(){
		return wbproductid;
	}
	public void setWbproductid( int wbproductid ){
		this.wbproductid = wbproductid;
	}
	
	public boolean validate( Message msg ){
		return true;
	}
	public void reset(){
	}
}
