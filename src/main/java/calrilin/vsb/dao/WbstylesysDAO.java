/*
 * Static get, insert, update and delete-by-id for wbstylesys rows, each call building a new
 * adapter from the database name, so no connection is held between calls.
 */
package calrilin.vsb.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbstylesys;

public class WbstylesysDAO {
	
	private static Adapter getAdapter(String dbName){
		return AdapterFactory.createAdapter(dbName);
	}
	
	public static Wbstylesys getById(int wbstylesysid, String dbName){
		return (Wbstylesys)getAdapter(dbName).getById(Wbstylesys.class, wbstylesysid);
	}
	
	public static int insert(Wbstylesys wbstylesys, String dbName){
		return getAdapter(dbName).insert(wbstylesys);
	}
	
	public static void update(Wbstylesys wbstylesys, String dbName){
		getAdapter(dbName).update(wbstylesys);
	}
	
	public static void deleteById(int wbstylesysid, String dbName){
		// The entity carries just the id that deleteById uses to pick the row.
		Wbstylesys wbstylesys = new Wbstylesys();
		wbstylesys.setWbstylesysid(wbstylesysid);
		getAdapter(dbName).deleteById(wbstylesys);
	}
	
}
