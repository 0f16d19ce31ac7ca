/*
 * Provides static lookups and changes for wbpagetag rows; each call names its database and builds
 * a new Adapter for it. Queries are assembled as SQL text. Page and tag names go through quote
 * before being placed in string literals. Owner is parsed to an int, so a non-numeric owner throws
 * NumberFormatException before any SQL runs. Tag lists come ordered by wborder, or by wbtagname
 * when all tags of a page are listed.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbpagetag;

public class WbpagetagDAO  {

  private static Adapter adapter(String dbName) {
    return AdapterFactory.createAdapter(dbName);
  }
  // Doubles single quotes so the value stays inside its SQL string literal
  private static String quote(String value) {
    return value == null ? null : value.replace("'", "''");
  }
  public static Wbpagetag getById(int wbtplviewid, String dbName) {
    return (Wbpagetag) adapter(dbName).getById(Wbpagetag.class, wbtplviewid);
  }
  public static void update(Wbpagetag wbpagetag, String dbName) {
    adapter(dbName).update(wbpagetag);
  }
  public static void insert(Wbpagetag wbpagetag, String dbName) {
    adapter(dbName).insert(wbpagetag);
  }
  public static java.util.List getPageTags(String pageName, String tagName, String owner, String dbName) {
    String sql = "select * from wbpagetag where wbpagename='" + quote(pageName) + "' and wbtagname='" + quote(tagName) + "'"
    + " and owner=" + Integer.parseInt(owner) + " order by wborder asc";
    java.util.List list = adapter(dbName).find(Wbpagetag.class, sql, null);
    return list;
  }
  public static java.util.List getPageAllTags(String pageName, String owner, String dbName) {
    String sql = "select * from wbpagetag where wbpagename='" + quote(pageName) + "' and owner="
    + Integer.parseInt(owner) + " order by wbtagname asc";
    java.util.List list = adapter(dbName).find(Wbpagetag.class, sql, null);
    return list;
  }
  /**
   * Same lookup as the page-and-tag overload, narrowed to a single view id.
   */
  public static java.util.List getPageTags(String pageName, String tagName, int viewId, String owner, String dbName) {
    String sql = "select * from wbpagetag where wbpagename='" + quote(pageName) + "' and wbtagname='" + quote(tagName) + "'"
    + " and wbviewid=" + viewId + " and owner=" + Integer.parseInt(owner) + " order by wborder asc";
    java.util.List list = adapter(dbName).find(Wbpagetag.class, sql, null);
    return list;
  }
  /**
   * Ignores the page name and, unlike the other overloads, passes 0 and 1 as extra window
   * arguments to find.
   */
  public static java.util.List getPageTags(String tagName, String owner, String dbName) {
    String sql = "select * from wbpagetag where wbtagname='" + quote(tagName) + "'" + " and owner=" + Integer.parseInt(owner) + " order by wborder asc";
    java.util.List list = adapter(dbName).find(Wbpagetag.class, sql, null, 0, 1);
    return list;
  }
  /**
   * Removes every tag row of the owner, across all pages and views.
   */
  public static void delete(String owner, String dbName) {
    adapter(dbName).executeStatement("delete from wbpagetag where owner=" + Integer.parseInt(owner));
  }
  public static void deleteById(int pageTagId, String dbName) {
    Wbpagetag pt = new Wbpagetag(pageTagId);
    adapter(dbName).deleteById(pt);
  }
  /**
   * Removes only the owner's rows that match both the page name and the tag name.
   */
  public static void delete(String pageName, String tagName, String owner, String dbName) {
    String sql = "delete from wbpagetag where owner=" + Integer.parseInt(owner) + " and wbpagename='" + quote(pageName) + "'"
    + " and wbtagname='" + quote(tagName) + "'";
    adapter(dbName).executeStatement(sql);
  }
}
