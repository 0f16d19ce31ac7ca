/*
 * Static front for page info lookups backed by one shared TppCache. It turns lookup failures into
 * empty PageInfo objects instead of exceptions and maps full request URLs under "/_webprj/" to
 * site URIs.
 */
package calrilin.vsb.site.page;

import calrilin.core.cache.Cache;
import calrilin.vsb.sys.VsbResources;

public class TppManager {
  private static TppCache tppCache = new TppCache(new Cache(512 * 1024, 1000 * 21600));

  /**
   * Every failure, including a null uri, is caught and yields an empty PageInfo, so callers never
   * get null.
   */
  public static PageInfo getPageInfo(String owner, String uri) {
    PageInfo pageInfo = null;
    try {
      // A URI with a dot that does not end in ".jsp", such as "/a/b.css", gets an empty PageInfo
      // without touching the cache. ".jsp" pages (any case) and dotless paths are looked up.
      if (!uri.toLowerCase().endsWith(".jsp") && uri.indexOf(".") >= 0) {
        pageInfo = new PageInfo();
      }
      else {
        pageInfo = tppCache.get(owner, uri);
      }
    }
    catch (PageNotFoundException e) {
      pageInfo = new PageInfo();
    }
    catch (Exception e) {
      e.printStackTrace();
      pageInfo = new PageInfo();
    }
    return pageInfo;
  }

  public static PageInfo getPageInfo(String owner, String ownerName, String uri) {
    PageInfo pageInfo = null;
    try {
      if (!uri.toLowerCase().endsWith(".jsp") && uri.indexOf(".") >= 0) {
        pageInfo = new PageInfo();
      }
      else {
        pageInfo = tppCache.get(owner, ownerName, uri);
      }
    }
    catch (PageNotFoundException e) {
      e.printStackTrace();
      // For the configured default content URI, a missing page yields a general "TPP_GENERAL"
      // PageInfo instead of an empty one.
      if (uri.equalsIgnoreCase(VsbResources.getString("site.defaultcontent"))) {
        pageInfo = new PageInfo("TPP_GENERAL", "", "", "", "");
      }
      else {
        pageInfo = new PageInfo();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      pageInfo = new PageInfo();
    }
    return pageInfo;
  }

  public static PageInfo getPageInfoFromUrl(String owner, String url) {
    String link = extractLink(url);
    // Returns null when the URL has no "/_webprj/" segment.
    if (link == null) {
      return null;
    }
    return getPageInfo(owner, link);
  }

  /**
   * Evicts the entry so the next lookup rebuilds the PageInfo.
   */
  public static void remove(String owner, String uri) {
    tppCache.remove(owner, uri);
  }

  public static void clear() {
    tppCache.clear();
  }

  private static String extractLink(String url) {
    int pos = url.indexOf("/_webprj/");
    if (pos == -1) {
      return null;
    }
    String link = url.substring(pos + 8);
    pos = link.indexOf('?');
    if (pos != -1) {
      link = link.substring(0, pos);
    }
    return link;
  }

  public static void main(String[] args) {

  }
}
