/*
 * Publishes a sitemap index for one owner. publishXMLFile creates each class named in maps by
 * reflection and lets it write its gzipped sitemap files. writeSiteMapIndexFile then lists the
 * output directory and writes one index entry per .gz file. The owner given to setOwner is passed
 * to each map and drives every config lookup, so it must be set before publishing.
 */
package calrilin.vsb.index.sitemap;

import java.io.File;
import java.util.Date;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.DebugInit;
import calrilin.vsb.index.IndexXMLFile;
import calrilin.vsb.index.Util;

public class SiteMapManager implements IndexXMLFile
{
  String XML_HEADER="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  String SITEMAP_SITEMAPINDEX_NODE_BEGIN="<sitemapindex xmlns=\"http://www.google.com/schemas/sitemap/0.84\">";
  String SITEMAP_SITEMAPINDEX_NODE_END="</sitemapindex>";
  String SITEMAPINDEX_FILENAME="sitemapindex.xml";
  /**
   * Each name must be a SiteMap subclass with a public no-argument constructor.
   */
  String[] maps={"calrilin.vsb.index.sitemap.NewsSiteMap"};
  String owner="-1";

  public void setMaps(String[] maps)
  {
    this.maps=maps;
  }
  public void setOwner(String owner)
  {
    this.owner=owner;
  }
  private void writeSiteMapIndexFile()
  {
    StringBuffer sb=new StringBuffer();
    sb.append(XML_HEADER);
    sb.append(SITEMAP_SITEMAPINDEX_NODE_BEGIN);
    String siteMapIndexFilePath=SiteMapConfig.getInstance(owner).getSiteMapFilePath();
    File f=new File(siteMapIndexFilePath);
    if(!f.exists())
    {
      f.mkdirs();
    }
    File[] filelist=f.listFiles();
    for(int i=0;i<filelist.length;i++)
    {
      // Every .gz file in the directory is listed, including files left from earlier runs or other
      // map types, with its modification time as lastmod.
      if(filelist[i].getName().endsWith(".gz"))
      {
        sb.append("\n<sitemap>\n");
        // The root path is joined to the file name with nothing between them, so any separator has
        // to be part of the stored root.
        sb.append(Util.getXMLNodeByName("loc",SiteMapConfig.getInstance(owner).getSiteMapServerRootPath()+filelist[i].getName()));
        sb.append(Util.getXMLNodeByName("lastmod",Util.getW3CDateTime(new Date(filelist[i].lastModified()))));
        sb.append("\n</sitemap>");
      }
    }
    sb.append(SITEMAP_SITEMAPINDEX_NODE_END);
      try {
        BaseFileSystem.writeFile(siteMapIndexFilePath+SITEMAPINDEX_FILENAME , sb.toString());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
  }
  public String publishXMLFile()
  {
    for(int i=0;i<maps.length;i++)
    {
      try {
        // A ClassCastException, or the RuntimeException thrown by setData, is not caught here;
        // either one stops the loop before the index is written.
        SiteMap sm=(SiteMap)(Class.forName(maps[i]).newInstance());
        sm.setOwner(owner);
        sm.writeSiteMaps();
      } catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      } catch (IllegalAccessException ex) {
        ex.printStackTrace();
      } catch (InstantiationException ex) {
        ex.printStackTrace();
      }
    }
    writeSiteMapIndexFile();
    return "";
  }
  public static void main(String[] args)
  {
    DebugInit.init();
    SiteMapManager sm=new SiteMapManager();
    sm.setOwner("535117038");
    sm.publishXMLFile();
    System.out.println("ok");
  }
}
