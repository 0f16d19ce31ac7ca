package calrilin.vsb.media.download.database.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.vsb.media.download.database.DBManager;

public class DldsoftDispDAO {
	private DBManager dbManager;
	
	public DldsoftDispDAO(){}
	public DldsoftDispDAO(String templatepath)throws Exception{
		dbManager = new DBManager(templatepath);
	}
	/**
	 * Returns null when the query throws, otherwise whatever find returns for valueClass. Check for
	 * null before using the list.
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
