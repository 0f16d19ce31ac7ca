/*
 * Loads and saves one owner's sitemap settings through the Wbsitemapconfig DAO on the "vsb"
 * database. getInstance queries on every call and copies the stored row into a new object, so
 * nothing is cached between callers. save builds a row from request-style parameters, updates it
 * when an id above zero is given, and otherwise inserts it.
 */
package calrilin.vsb.index.sitemap;

import java.io.File;
import java.util.HashMap;

import calrilin.vsb.DebugInit;
import calrilin.vsb.index.dao.DAOFactory;
import calrilin.vsb.index.value.Wbsitemapconfig;
import calrilin.vsb.util.HashMapUtil;

public class SiteMapConfig
{
  int wbsitemapconfigid=-1;
  String wbfrequency="";
  String wbmaxcount="0";
  String wbpriority="1";
  String wbserverrootpath="";
  String wbfilepath="";
  int owner=-1;

  private SiteMapConfig(Wbsitemapconfig config)
  {
    wbsitemapconfigid=config.getWbsitemapconfigid();
    owner=config.getOwner();
    wbfrequency=config.getWbfrequency();
    wbmaxcount=config.getWbmaxcount();
    wbpriority=config.getWbpriority();
    wbserverrootpath=config.getWbserverrootpath();
    wbfilepath=config.getWbfilepath();
  }

  public static SiteMapConfig getInstance(String owner)
  {
    Wbsitemapconfig config=DAOFactory.getWbsitemapconfigDAO("vsb").findByOwner(owner);
    return new SiteMapConfig(config);
  }

  public int getSitemapconfigID()
  {
    return wbsitemapconfigid;
  }
  public String getChangeFrequency()
  {
    return wbfrequency;
  }
  public String getPriority()
  {
    return wbpriority;
  }
  public int getMaxCount()
  {
    // The stored text is parsed on each call. "0" or any negative value makes SiteMap write all
    // entries into one file, and non-numeric text throws NumberFormatException.
    return new Integer(wbmaxcount).intValue();
  }
  public String getSiteMapServerRootPath()
  {
    return wbserverrootpath;
  }
  public String getSiteMapFilePath(){
    // The platform separator is appended only when neither slash is already present, so callers
    // can join a file name directly; "/data/maps" becomes "/data/maps/" on Unix.
    if(wbfilepath.endsWith("/")||wbfilepath.endsWith("\\"))
    {
      return wbfilepath;
    }else return wbfilepath+File.separator;
  }

  public static void save(HashMap hm)
  {
    int wbsitemapconfigid=HashMapUtil.getParameterInt(hm,"wbsitemapconfigid",-1);
    String wbfrequency=HashMapUtil.getParameterString(hm, "wbfrequency","");
    // These defaults differ from the field defaults. A missing priority is saved as empty rather
    // than "1", and SiteMap.setPriority then uses that empty value because it is not "-1".
    String wbmaxcount=HashMapUtil.getParameterString(hm,"wbmaxcount","0");
    String wbpriority=HashMapUtil.getParameterString(hm,"wbpriority","");
    String wbserverrootpath=HashMapUtil.getParameterString(hm,"wbserverrootpath","");
    String wbfilepath=HashMapUtil.getParameterString(hm,"wbfilepath","");
    int owner=HashMapUtil.getParameterInt(hm,"owner",-1);

    Wbsitemapconfig config=new Wbsitemapconfig();
    config.setOwner(owner);
    config.setWbsitemapconfigid(wbsitemapconfigid);
    config.setWbfrequency(wbfrequency);
    config.setWbmaxcount(wbmaxcount);
    config.setWbpriority(wbpriority);
    config.setWbserverrootpath(wbserverrootpath);
    config.setWbfilepath(wbfilepath);

    if (wbsitemapconfigid > 0) {
      DAOFactory.getWbsitemapconfigDAO("vsb").update(config);
    } else {
      DAOFactory.getWbsitemapconfigDAO("vsb").insert(config);
    }

  }

  public static void main(String[] args)
  {
    HashMap hm = new HashMap();
    hm.put("wbsitemapconfigid", "2");
    hm.put("wbfrequency", "1");
    hm.put("wbmaxcount", "10");
    hm.put("owner", "535117038");
    hm.put("wbserverrootpath", "http://www.portal.example");
    DebugInit.init();

    SiteMapConfig.save(hm);
    
  }
}
