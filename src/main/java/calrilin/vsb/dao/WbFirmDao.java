/*
 * Reads firm data from the wbfirm table in "vsb". The static lookup of a firm's wbipruleid runs
 * raw SQL through BasePeer. The instance listing uses an adapter created once in the constructor.
 * Each of these returns a default value or list rather than throwing for the cases it handles
 * itself.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;

public class WbFirmDao {

	/**
	 * Created once per instance and used by getAllWbfirm.
	 */
	private Adapter adapter = null;

	public WbFirmDao() {
		adapter = createAdapter("vsb");
	}
	
	/**
	 * Returns 0 when owner is not numeric, when no row matches, or when anything throws. Otherwise
	 * returns the value at index 1 of the first record, with 0 as the asInt fallback.
	 */
	public static int getWbipruleid(String owner){
		// owner goes into the SQL unquoted, so only numeric ids are allowed
		if(owner==null||!owner.trim().matches("-?\\d+"))return 0;
		String sql = "select wbipruleid from wbfirm where wbfirmid="+owner;
		try
		{
			Vector v=BasePeer.executeQuery(sql, "vsb");
			if(v.size()==0)return 0;
			else{
				Record r=(Record)v.get(0);
				return r.getValue(1).asInt(0);
			}
		}
		catch(Exception ex)
		{
			return 0;
		}	
	}

	public List getAllWbfirm(){
		   List list = new ArrayList();
		      // Selects only id and account into Wbfirm entities and skips firm id 0. The empty
		      // ArrayList is replaced by whatever find returns.
		      String sql = "select wbfirmid,wbaccount from wbfirm where wbfirmid != 0";
		      Object obj[] = new Object[0];
		      list = adapter.find(wbfirmClass==null?(wbfirmClass=classForName("calrilin.vsb.entity.Wbfirm")):wbfirmClass, sql,obj);
		      return list;
		}
	
    private static Adapter createAdapter(String dbName){
    	return AdapterFactory.createAdapter(dbName);
    }

	  /**
	   * Filled on first use by classForName.
	   */
	  static Class wbfirmClass;
	  static Class classForName(String className) {
	    try {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	  }
}
