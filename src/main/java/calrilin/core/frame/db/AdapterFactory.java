/*
 * Keeps one Adapter per database name in a static map and creates it on first request; every
 * method is synchronized on the class, so concurrent callers share one instance.
 */
package calrilin.core.frame.db;

import java.util.HashMap;

public class AdapterFactory {
  private static HashMap adapters = new HashMap();
  private AdapterFactory() {
  }


  public static synchronized Adapter adapter(String dbMap, String dbName, boolean cached) {
    // Adapters are keyed by dbName, and a new one gets its map name from the database.<dbName>.map
    // resource.
    Adapter dao = (Adapter)adapters.get(dbName);
    if(dao == null){
      dao = new Adapter(dbName);
      adapters.put(dbName, dao);
    }
    return dao;
  }


  public static synchronized Adapter createAdapter(String dbName, boolean cached) {
    Adapter dao = (Adapter)adapters.get(dbName);
    if(dao == null){
      dao = new Adapter(dbName);
      adapters.put(dbName, dao);
    }
    return dao;
  }

  public static synchronized Adapter createAdapter(String dbName) {
    return createAdapter(dbName,  true);
  }



}
