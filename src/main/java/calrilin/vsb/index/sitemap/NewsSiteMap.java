/*
 * Turns one owner's news rows into sitemap entries. setData reads each news id and date in date
 * order and wraps each pair with the owner's change frequency and priority. SiteMap.writeSiteMaps
 * calls it after setOwner.
 */
package calrilin.vsb.index.sitemap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.DebugInit;
import calrilin.vsb.index.Util;

public class NewsSiteMap extends SiteMap
{
  public NewsSiteMap()
  {
    siteMapType="_news";
  }
  public List setData()
  {
    // This must run before the loop, because each entry takes its priority when it is constructed.
    setPriority("1");
    List data=new ArrayList();
    try {
      // owner is numeric; parsing it keeps the query free of injected SQL
      String sql="select wbnewsid,wbdate from wbnews where owner="+Long.parseLong(owner)+" order by wbdate";
      Vector v=BasePeer.executeQuery(sql,"vsb");
      String freq=SiteMapConfig.getInstance(owner).getChangeFrequency();
      for(int i=0;i<v.size();i++){
        Record r=(Record)v.get(i);
        String id=r.getValue(1).asString();
        Date d=r.getValue(2).asDate();
        SitemapURLData sd=new SitemapURLData(Util.filterChar("http://www.news.example/system/news.jsp?category="+id),d,freq,priority);
        data.add(sd);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // A failed query or a non-numeric owner stops the whole run; no partial list is returned.
      throw new RuntimeException(ex);
    }
    return data;
  }
  public static void main(String[] args)
  {
    DebugInit.init();
  }

}
