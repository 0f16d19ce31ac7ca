/*
 * Looks up a custom table's master definition by name in the given database, and saves such
 * definitions; each call goes through a newly created Adapter.
 */
package calrilin.vsb.customtable.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.customtable.value.Wbcustomtable;

public class WbcustomtableDao
{
  public WbcustomtableDao(){
  }

  public static void main(String[] args)
  {

  }

  public static Adapter getAdapter(String dbName){
    return AdapterFactory.createAdapter(dbName);
  }

  /**
   * Any adapter exception is swallowed and reported as false.
   */
  public static boolean save(Wbcustomtable value,String dbName){
    try{
            getAdapter(dbName).save(value);
    }catch (Exception ex){
        return false;
    }
    return true;
  }

  public static Wbcustomtable getByTableName(String tablename,String dbName){ 
        String sql = "select * from Wbcustomtable where wbtablename=?" ;
        Object[] o = new Object[1];
        o[0] = tablename;

        List list = getAdapter(dbName).find(Wbcustomtable.class, sql,o);
          if(list.size()>0){
            return (Wbcustomtable)list.get(0);
          }else{
            // A lookup with no match yields a new blank Wbcustomtable, never null, so callers can
            // read its fields without a null check.
            return new Wbcustomtable();
        }
  }

}
