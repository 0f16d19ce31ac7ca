/*
 * Loads one Wbcustom record by numeric id through the adapter inherited from DaoFactory; a null or
 * empty id yields null.
 */
package calrilin.wbst.com.custom.dao;

import calrilin.wbst.com.custom.value.Wbcustom;

public class CustomDao extends DaoFactory {
	public CustomDao(String owner) {
		super(owner) ;		
	}
	
	public Wbcustom getValue(String customid){
		if(null==customid||customid.equals("")) return null;
		return (Wbcustom)adapter.getById(Wbcustom.class, Integer.parseInt(customid)) ;
	}
}
