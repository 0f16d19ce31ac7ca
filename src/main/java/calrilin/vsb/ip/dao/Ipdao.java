/*
 * Reads and writes IP limit rows (wbiplimit) and IP rule rows (wbiprule) in the vsb database. One
 * shared Adapter handles entity lookups and saves, and the same database name is passed to
 * BasePeer for raw statements. String ids from callers go through toNumber or checkNumbers, which
 * parse each one as a long before it is joined into SQL text. Deleting rules first runs a query
 * and deletes only when no limit row holds one of the rule ids in wbtype.
 */
package calrilin.vsb.ip.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.Value;
import calrilin.core.frame.util.Message;
import calrilin.vsb.entity.Wbiplimit;
import calrilin.vsb.entity.Wbiprule;

public class Ipdao {
    private static String databaseName = "vsb";
    /**
     * Built once when the class loads and shared by every find and save call; it is bound to the
     * same database name that the BasePeer calls pass.
     */
    private static Adapter adapter = new Adapter(databaseName);

    public static List getIpList(String wbtype) {
        // Rows with id 0 are left out; a wbtype that is not a whole number makes toNumber throw
        // NumberFormatException out of this method.
        List list = adapter.find(Wbiplimit.class,
                         " select * from Wbiplimit where wbiplimitid <> 0 and wbtype=" + toNumber(wbtype),
                         null);
        return list;
    }

    public static void save(Value value) {
        adapter.save(value);
    }

    public static void deleteIplimit(String[] limitids) {
        String limitidarr = StringUtil.arrayToString(limitids);
        String sql = "select wbtype from wbiplimit where wbiplimitid in(" +limitidarr +")";
        try {
            // A non-numeric id throws here before the delete runs; the catch below only prints it,
            // so nothing is deleted and the caller gets no signal.
            checkNumbers(limitids);
            sql =
                    "delete from wbiplimit where wbiplimitid in(" + limitidarr +
                    ")";
            BasePeer.executeStatement(sql , databaseName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static Message deleteIprule(String[] limitids) {
    String limitidarr = StringUtil.arrayToString(limitids);
    Message msg = new Message();
    // a rule can only be deleted while no IP range refers to it through wbtype
    String sql = "select wbtype from wbiplimit where wbtype in(" +limitidarr +")";
    try{
        checkNumbers(limitids);
        Vector vec = BasePeer.executeQuery(sql ,databaseName);
          // An empty result means no limit row still refers to a selected rule. Otherwise the
          // delete is skipped and msg carries a Chinese text asking the user to remove the IP
          // ranges first. A failed parse or query leaves msg empty, as on success.
          if(vec.size() == 0 ){
              sql =
                "delete from wbiprule where wbipruleid in(" + limitidarr +
                ")";
              BasePeer.executeStatement(sql , databaseName);
          }else{
              msg.add("选择的规则下还有IP段，请先删除IP段，再来删除规则！");
          }
      }catch (Exception ex) {
          ex.printStackTrace();
      }
    return msg;
    }

    public static Value getIplimit(int wbiplimitid) {
        List list = adapter.find(Wbiplimit.class,
                         "select * from wbiplimit where wbiplimitid=" +
                         wbiplimitid, null);
        // No match yields a fresh Wbiplimit instead of null, so callers can use the result without
        // a null check.
        if (list.size() == 0) {
            return new Wbiplimit();
        } else
            return (Value) list.get(0);
    }

    public static Value getIprule(String wbipruleid) {
        List list = adapter.find(Wbiprule.class,
                     "select * from Wbiprule where wbipruleid=" + toNumber(wbipruleid), null);
        if (list.size() == 0) {
            return new Wbiplimit();
        } else
            return (Value) list.get(0);
    }

    public static List getIpruleList(String owner) {
        return adapter.find(Wbiprule.class,
                            "select * from Wbiprule where owner=" + toNumber(owner), null);
    }

    /**
     * Trims, parses and re-renders the long, so " 042 " becomes "42". Null becomes the SQL word
     * null, and a test such as owner=null matches no rows.
     */
    private static String toNumber(String value) {
        if (value == null) {
            return "null";
        }
        return String.valueOf(Long.parseLong(value.trim()));
    }

    /**
     * Runs only for the exception it may throw; the parsed values are dropped, and a null entry
     * fails in trim with NullPointerException.
     */
    private static void checkNumbers(String[] values) {
        for (int i = 0; i < values.length; i++) {
            Long.parseLong(values[i].trim());
        }
    }

}
