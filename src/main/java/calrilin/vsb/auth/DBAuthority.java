/*
 * Reads and writes rows of the wbauthority table in the vsb database map, each holding a user, a
 * node, a node type, a type code and permitted and forbidden values. Inserts and reads go through
 * Criteria, while update and delete build SQL text that isNumericId guards. Failures are printed
 * and never thrown: add then returns "0", and the reads return null.
 */
package calrilin.vsb.auth;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

public class DBAuthority {
    static String dbMap = "vsb";
    static String dbName = "wbauthority";
    /**
     * Column names are indexed 0 to 6; update relies on the permitted and forbidden columns
     * sitting at 5 and 6.
     */
    static String[] cloumn = {"wbauthorityid", "wbuserid", "wbnode",
                             "wbnodetype", "wbtype",
                             "wbpermittedauth", "wbforbiddenauth"};

    public static String add(String wbuserid, String wbnode, String wbnodeType ,
                        int type, int wbpermittedauth, int wbforbiddenauth)  {
        // Returns the key produced by doInsert as text, or "0" when the insert fails.
        String result = "0";
          Criteria criteria = new Criteria(dbMap);
          criteria.add(dbName + "." + cloumn[1],wbuserid);
          criteria.add(dbName + "." + cloumn[2],wbnode);
          criteria.add(dbName + "." + cloumn[3],wbnodeType);
          criteria.add(dbName + "." + cloumn[4],type);
          criteria.add(dbName + "." + cloumn[5],wbpermittedauth);
          criteria.add(dbName + "." + cloumn[6],wbforbiddenauth);

        try{
        	result = BasePeer.doInsert(criteria).toString();
        }
        catch (Exception e){
          e.printStackTrace();
        }
         return result;
    }

    // type 0 updates the permitted column, type 1 the forbidden one.
    public static void update(String authorityID, int  autority ,int  type){

        // Type values above 1 are treated as 0, so that cloumn[5+type] stays on column 5 or 6.
        if (type > 1)  type = 0;

        // A value of 0 removes the whole row instead of storing 0, even when only one of the two
        // columns is being set.
        if (autority == 0) {
          delete(authorityID);
          return;
        }

        if (!isNumericId(authorityID)) return;

        // For example, update("42", 3, 1) runs: update wbauthority set wbforbiddenauth= 3 where
        // wbauthorityid = 42.
        String sql = "update " + dbName + " set " + cloumn[5+type] +"= "+
            autority +
            " where " + cloumn[0] + " = " + authorityID;

        try {
           BasePeer.executeStatement(sql , dbMap);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    public static void delete(String authorityID){

       if (!isNumericId(authorityID)) return;

       String sql = "delete from  " + dbName + " where " + cloumn[0] + " = " +
                    authorityID;
       try {
           BasePeer.executeStatement(sql , dbMap);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }

    // The id is placed into the SQL text, so only plain integers are accepted.
    private static boolean isNumericId(String authorityID) {
        // Accepts an optional minus sign followed by digits, so "42" and "-7" pass while null and
        // "12a" are rejected.
        return authorityID != null && authorityID.matches("-?\\d+");
    }

    public static Vector readAuthority(String wbuserid,String wbnode,String wbnodeType,int type) {
      Vector vector = null;
      Criteria criteria = new Criteria(dbMap);
      criteria.add(dbName + "." + cloumn[1],(Object)wbuserid,"=");
      criteria.add(dbName + "." + cloumn[2],(Object)wbnode,"=");
      criteria.add(dbName + "." + cloumn[3],(Object)wbnodeType,"=");
      criteria.add(dbName + "." + cloumn[4],type,"=");
      criteria.addSelectColumn(dbName + "." + cloumn[5]);
      criteria.addSelectColumn(dbName+ "." +cloumn[6]);

     try {
       vector = BasePeer.doSelect(criteria);
     } catch (Exception e) {
       e.printStackTrace();
     }

     return vector;

    }

    /**
     * For every user with a row on this node, node type and type, returns the user id followed by
     * the permitted and forbidden values in select order; returns null if the query fails.
     */
    public static Vector   readAuthority(String wbnode,String wbnodeType,int type) {
    Vector vector = null;
    Criteria criteria = new Criteria(dbMap);
    criteria.add(dbName + "." + cloumn[2],(Object)wbnode,"=");
    criteria.add(dbName + "." + cloumn[3],(Object)wbnodeType,"=");
    criteria.add(dbName + "." + cloumn[4],type,"=");
    criteria.addSelectColumn(dbName + "." + cloumn[1]);
    criteria.addSelectColumn(dbName + "." + cloumn[5]);
    criteria.addSelectColumn(dbName+ "." +cloumn[6]);

    try {
     vector = BasePeer.doSelect(criteria);
    } catch (Exception e) {
     e.printStackTrace();
    }

    return vector;

   }


}
