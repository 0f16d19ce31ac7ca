package calrilin.vsb.media.download.database.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.vsb.media.download.database.DBManager;

public class DldfileDispDAO {
										
	private DBManager dbManager;		
	public DldfileDispDAO(){}
	public DldfileDispDAO(String dbName)throws Exception{
		dbManager = new DBManager(dbName);
	}
	/**
	 * Returns the rows mapped to valueClass, or null when the query throws, so callers must check
	 * for null before using the list.
	 */
	public List findbyId(Class valueClass,String sql,Object[] parameters){
		List rows = new ArrayList();
		  try {
			  rows = dbManager.find(valueClass,sql, parameters);
		    } catch (Exception ex) {
		      ex.printStackTrace();
		      return null;
		    }
		  
		    return rows;
	}
	
}
