/*
 * Static wbstylehis access in which each call gets a new adapter for the named database. Reads,
 * inserts and single deletes go through the adapter, while deleteByViewId removes all history rows
 * of one view with a single SQL statement.
 */
package calrilin.vsb.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbstylehis;

public class WbstylehisDAO {
	
	private static Adapter getAdapter(String dbName){
		return AdapterFactory.createAdapter(dbName);
	}
	
	public static Wbstylehis getById(int wbstylehisid, String dbName){
		return (Wbstylehis)getAdapter(dbName).getById(Wbstylehis.class, wbstylehisid);
	}
	
	public static int insert(Wbstylehis wbstylehis, String dbName){
		return getAdapter(dbName).insert(wbstylehis);
	}
	
	public static void deleteById(int wbstylehisid, String dbName){
		// Only the id is set before the entity is handed to deleteById.
		Wbstylehis wbstylehis = new Wbstylehis();
		wbstylehis.setWbstylehisid(wbstylehisid);
		getAdapter(dbName).deleteById(wbstylehis);
	}
	
	public static void deleteByViewId(int viewId, String dbName){
		getAdapter(dbName).executeStatement(new StringBuffer().append("delete from wbstylehis where wbviewid=").append(viewId).toString());
	}
}
