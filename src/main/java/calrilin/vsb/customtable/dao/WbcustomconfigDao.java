/*
 * Loads one owner's column configuration for a custom table, and creates that configuration the
 * first time it is asked for. Each static method gets a fresh Adapter for the named database. The
 * two getByTableName lookups query Wbcustomconfig. When no row matches, they seed a new record
 * from the Wbcustomtable entry that WbcustomtableDao returns, persist it through save, and hand it
 * back.
 */
package calrilin.vsb.customtable.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.customtable.value.Wbcustomconfig;
import calrilin.vsb.customtable.value.Wbcustomtable;

public class WbcustomconfigDao
{
  public WbcustomconfigDao()
  {
  }

	public static void main(String args[])
	{
		new WbcustomconfigDao();

	}

  public static Adapter getAdapter(String dbName){
    return AdapterFactory.createAdapter(dbName);
  }

  /**
   * Any exception the adapter throws is turned into false, so callers learn of a failure only
   * through the boolean.
   */
  public static boolean save(Wbcustomconfig value,String dbName){
    try{
            getAdapter(dbName).save(value);
    }catch (Exception ex){
        return false;
    }
    return true;
  }

  public static Wbcustomconfig getByTableName(String tablename,String owner,String dbName){ 
      String sql = "select * from Wbcustomconfig where wbtablename=? and owner=?" ;
      Object[] o = new Object[2];
      o[0] = tablename;
      // owner must be numeric text, or new Integer throws NumberFormatException before any query
      // runs.
      o[1] = new Integer(owner);
      List list = getAdapter(dbName).find(Wbcustomconfig.class, sql,o);
      // When several rows match, the first one in the adapter's result order is returned.
      if(list.size()>0){
        return (Wbcustomconfig)list.get(0);
      }else{
      
        // WbcustomtableDao returns a blank Wbcustomtable for an unknown table, so the seeded
        // config then carries its default empty strings.
        Wbcustomtable w = WbcustomtableDao.getByTableName(tablename,dbName);
        Wbcustomconfig value = new Wbcustomconfig();
        value.setWbtablename(w.getWbtablename());
        value.setWballfield(w.getWballfield());
        value.setOwner(Integer.parseInt(owner));
        save(value,dbName);
        return value;
      
      }    
  }

  /**
   * Same lookup-or-create flow, narrowed by wbtype and wbviewid, which are also copied into a new
   * record so that the next call with the same four keys finds it.
   */
  public static Wbcustomconfig getByTableName(String tablename,int wbviewid,int wbtype,String owner,String dbName){
      String sql = "select * from Wbcustomconfig where wbtablename=? and owner=? and wbtype=? and wbviewid=?" ;
      Object[] o = new Object[4];
      o[0] = tablename;
      o[1] = new Integer(owner);
      o[2] = new Integer(wbtype);
      o[3] = new Integer(wbviewid);      
      List list = getAdapter(dbName).find(Wbcustomconfig.class, sql,o);
      if(list.size()>0){
        return (Wbcustomconfig)list.get(0);
      }else{
        Wbcustomtable w = WbcustomtableDao.getByTableName(tablename,dbName);
        Wbcustomconfig value = new Wbcustomconfig();
        value.setWbtablename(w.getWbtablename());
        value.setWballfield(w.getWballfield());
        value.setOwner(Integer.parseInt(owner));
        value.setWbtype(wbtype);
        value.setWbviewid(wbviewid);
        save(value,dbName);
        return value;
    }  
}

}
