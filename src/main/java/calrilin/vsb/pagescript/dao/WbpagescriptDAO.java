/*
 * Offers static access to the wbpagescript table through one Adapter bound to "vsb" and shared by
 * every call. Ids are joined into the SQL text only after isId accepts them. Lookups return the
 * first matching row or a blank Wbpagescript. Deletes return early on an id that is not an
 * integer.
 */
package calrilin.vsb.pagescript.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.Value;
import calrilin.vsb.pagescript.value.Wbpagescript;

public class WbpagescriptDAO {
  private static Adapter adapter = new Adapter("vsb");

  public static void save(Value wbscript) {
    adapter.save(wbscript);
  }

  public static Value getScript(String wbpagescriptid) {
    if (!isId(wbpagescriptid)) {
      return new Wbpagescript();
    }
    // For the id "42" the query text is "select * from wbpagescript where wbpagescriptid=42".
    List list = adapter.find(Wbpagescript.class,
                             "select * from wbpagescript where wbpagescriptid=" +
                             wbpagescriptid, null);
    if (list.size() != 0) {
      return (Value) list.get(0);
    } else {
      return new Wbpagescript();
    }
  }
  public static void deletescript(String wbscriptid) {
    if (!isId(wbscriptid)) {
      return;
    }
    adapter.executeStatement("delete from wbpagescript where wbpagescriptid=" +wbscriptid);
   }
   /**
    * Performs the same lookup as getScript; Pagescript.getscript calls this one.
    */
   public static Value getscript(String wbpagescript) {
   if (!isId(wbpagescript)) {
     return new Wbpagescript();
   }
   List list=adapter.find(Wbpagescript.class,"select * from wbpagescript where wbpagescriptid ="+wbpagescript,null);
    if (list.size() != 0) {
         return (Value) list.get(0);
       } else {
         return new Wbpagescript();
       }
    }

  // Only plain integers may be put into the SQL text
  private static boolean isId(String id) {
    // The whole string must match: "12" and "-3" pass, while "12a", "" and " 12" fail.
    return id != null && id.matches("-?\\d+");
  }
}
