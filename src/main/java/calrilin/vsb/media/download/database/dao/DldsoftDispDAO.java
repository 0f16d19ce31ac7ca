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
	 * Returns null when the query throws, otherwise whatever find returns for classname. Check for
	 * null before using the list.
	 */
	public List findbyId(Class classname,String sql,Object[] parameters){
		List findbyId = new ArrayList();
		  try {
			  findbyId = dbManager.find(classname,sql, parameters);
		    } catch (Exception ex) {
		      ex.printStackTrace();
		      return null;
		    }
		  
		    return findbyId;
	}
}
