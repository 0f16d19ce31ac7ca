package calrilin.vsb.template.site;

import java.util.Vector;

import calrilin.core.cache.Cache;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

/**
 * 对恢复时的id进行cache，以提高速度。
 */
public class RestoreCache
{
  protected Cache cache = null;
  
  public RestoreCache(Cache cache)
  {    
    this.cache = cache;
  }
  
  /**
   * Looks up the new id under the key "owner:wbfield:oldId", e.g. "12:wbnews.wbnewsid:42",
   * querying wbtwins on a miss. Only hits are cached, so an absent id queries the database every
   * time. owner and oldId must be integer strings.
   */
  public TwinsInfo get(String owner,String wbfield,String oldId,String dbName) throws Exception
  {
    String key = new StringBuffer(owner).append(":").append(wbfield).append(":").append(oldId).toString();
    TwinsInfo twinsInfo = (TwinsInfo)cache.get(key);
    if( twinsInfo == null )
    {
      Criteria c = new Criteria(dbName);
      c.addSelectColumn("wbtwins.wbnewid");
      c.add("wbtwins.owner",Integer.parseInt(owner),"=");
      c.add("wbtwins.wbfield",(Object)wbfield,"=");
      c.add("wbtwins.wboldid",Integer.parseInt(oldId),"=");
      Vector records = BasePeer.doSelect(c);
      if( records.size() > 0 )
      {
        Record record = (Record)records.elementAt(0);
        twinsInfo = new TwinsInfo(owner,wbfield,oldId,record.getValue(1).asString());
        cache.add(key,twinsInfo);
      }
      else
        twinsInfo = null;
    }
    
    return twinsInfo;
  }
  
  public void remove(String owner,String wbfield,String oldId)
  {
    // Must build the key exactly as get does, or the entry is not removed.
    String key = new StringBuffer(owner).append(":").append(wbfield).append(":").append(oldId).toString();
    cache.remove(key);
  }
  
  /**
   * Returns the number of cache hits.
   */
  public long getCacheHits()
  {
    return cache.getCacheHits();
  }

  /**
   * Returns the number of cache misses.
   */
  public long getCacheMisses()
  {
    return cache.getCacheMisses();
  }

  /**
   * Returns the number of elements currently in cache.
   */
  public int getSize()
  {
    return cache.getSize();
  }

  /**
   * Sets the maximum number of elements the cache can hold.
   */
  public void setMaxSize(int maxSize)
  {
    cache.setMaxSize(maxSize);
  }

  /**
   * Returns the maximum number of elements the cache can hold.
   */
  public int getMaxSize()
  {
    return cache.getMaxSize(); 
  }

  /**
   * Returns number of elements in cache.
   */
  public int getNumElements()
  {
    return cache.getNumElements();
  }
  
  public void clear()
  {
    cache.clear();
  }
}
