/*
 * Static front for restoring id pairs ("twins"). It holds one shared RestoreCache for lookups,
 * removal and clearing. getTwinsInfo reads through the cache and returns null if the lookup
 * throws. add writes straight to the wbtwins table and does not touch the cache: it updates the
 * new id of an existing owner/field/old-id row, or inserts a new row.
 */
package calrilin.vsb.template.site;

import java.util.Vector;

import calrilin.core.cache.Cache;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

public class RestoreCacheManager {
    
    /**
     * One cache instance is shared by every caller in the process, because the field and all
     * methods are static.
     */
    private static RestoreCache restoreCache = new RestoreCache(new Cache(16*1024,21600000));
    
    public RestoreCacheManager() {
    }
  
    /**
     * Lookup failures are printed and swallowed, so a null result can mean either "not found" or
     * "lookup failed".
     */
    public static TwinsInfo getTwinsInfo(String owner,String wbfield,String oldId,String dbName) {
        TwinsInfo twinsInfo = null;
        try{
            twinsInfo = restoreCache.get(owner,wbfield,oldId,dbName);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return twinsInfo;
    }
    
    public static void remove(String owner,String wbfield,String oldId) {
        restoreCache.remove(owner,wbfield,oldId);
    }
    
    /**
     * owner, oldId and newId must parse as integers; otherwise the NumberFormatException is
     * printed and nothing is written.
     */
    public static void add(String owner,String wbfield,String oldId,String newId,String dbName) {
        try {
            Criteria c = new Criteria(dbName);
            c.addSelectColumn("wbtwins.wbnewid");
            c.add("wbtwins.owner",Integer.parseInt(owner),"=");
            c.add("wbtwins.wbfield",(Object)wbfield,"=");
            c.add("wbtwins.wboldid", Integer.parseInt(oldId) ,"=");
            // Checks whether a wbtwins row already exists for this owner, field and old id, so the
            // same pair is never inserted twice by this method.
            Vector rs = BasePeer.doSelect(c);
            if(rs.size() > 0) {
                Criteria updateCriteria = new Criteria(dbName);
                updateCriteria.add("wbtwins.wbnewid",Integer.parseInt(newId));
                // The select criteria c is reused as the row filter, so only the matching rows get
                // the new wbnewid.
                BasePeer.doUpdate(c,updateCriteria);
            }else {
                // The same criteria object is reused for the insert, with all four columns added
                // as plain values.
                c.add("wbtwins.owner",Integer.parseInt(owner));
                c.add("wbtwins.wbfield",wbfield);
                c.add("wbtwins.wboldid",Integer.parseInt(oldId));
                c.add("wbtwins.wbnewid",Integer.parseInt(newId));
                BasePeer.doInsert(c);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void clear() {
        restoreCache.clear();
    }
}
