/*
 * Looks up wbpageview rows, either by page name within an owner or by id, through a new Adapter
 * for the named database on each call.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbpageview;

public class WbpageviewDAO {
  private static Adapter adapter(String dbName) {
    return AdapterFactory.createAdapter(dbName);
  }
  // Doubles single quotes so the value stays inside its SQL string literal
  private static String quote(String value) {
    return value == null ? null : value.replace("'", "''");
  }
  /**
   * The page name is quoted into a SQL literal and owner is parsed to an int, so a non-numeric
   * owner throws before the query runs; no ordering is requested.
   */
  public static List find(String wbpagename, String owner, String dbName) {
    return adapter(dbName).find(Wbpageview.class,
    "select * from wbpageview where wbpagename='" + quote(wbpagename) + "' and owner="
    + Integer.parseInt(owner), null);
  }
  public static Wbpageview getById(int wbpageviewid, String dbName) {
    return (Wbpageview) adapter(dbName).getById(Wbpageview.class, wbpageviewid);
  }
}
