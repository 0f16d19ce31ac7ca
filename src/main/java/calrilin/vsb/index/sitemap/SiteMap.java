/*
 * Writes the entries a subclass returns from setData into numbered, gzipped urlset files under the
 * owner's configured directory. writeSiteMaps reads the path, calls setData, and splits the list
 * into chunks of the configured max count. Each chunk becomes one file named from the prefix, the
 * type suffix and the chunk index; the file is compressed and the plain copy is deleted. setOwner
 * must be called first, because every config lookup uses owner.
 */
package calrilin.vsb.index.sitemap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.index.Util;

public abstract class SiteMap
{
  String XML_HEADER="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  String SITEMAP_URLSET_NODE_BEGIN="<urlset xmlns=\"http://www.google.com/schemas/sitemap/0.84\">";
  String SITEMAP_URLSET_NODE_END="</urlset>";
  String SITEMAP_FILENAME_PREFIX="Sitemap";
  String siteMapType="";//type suffix of the sitemap file name
  String finalpath="";
  String owner="-1";
  String priority="0.8";

  protected List sitemaps=new ArrayList();

  public String writeSiteMaps()
  {
    finalpath=SiteMapConfig.getInstance(owner).getSiteMapFilePath();
    sitemaps=setData();
    int i=0;
    int max=(SiteMapConfig.getInstance(owner).getMaxCount());
    if(max<=0)
    {
      max=Integer.MAX_VALUE;
    }
    // 25 entries with max 10 gives 3 files. 20 entries also gives 3, and the last holds only the
    // urlset tags. A max count of 0 or less puts all entries in one file.
    int count=sitemaps.size()/max+1;
    for(i=0;i<count;i++)
    {
      // With siteMapType "_news" and a max of 10, chunk 1 covers entries 10 to 19 and ends up as
      // Sitemap_news1.xml.gz.
      writeSiteMapFile(i*max,max,finalpath,SITEMAP_FILENAME_PREFIX+siteMapType+i+".xml");
    }
    return "successfull\uff01";
  }

  private void writeSiteMapFile(int begin,int offset,String filepath,String filename)
  {
    StringBuffer sb=new StringBuffer();
    sb.append(XML_HEADER);
    sb.append(SITEMAP_URLSET_NODE_BEGIN);
    int i=begin;
    for( ;i<begin+offset&&i<sitemaps.size();i++)
    {
      SitemapURLData suld=(SitemapURLData)sitemaps.get(i);
      sb.append(suld.getSitemapURLString());
    }
    sb.append(SITEMAP_URLSET_NODE_END);
    File f=new File(filepath);
    try {
      if(!f.exists())
      {
        f.mkdirs();
      }
      BaseFileSystem.writeFile(filepath+filename , sb.toString());
      Util.compressGzip(filepath+filename,filepath+filename+".gz");
      // Only the .gz copy remains, and SiteMapManager lists exactly those files in the index.
      BaseFileSystem.deleteFile(filepath+filename);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setOwner(String owner)
  {
    this.owner=owner;
  }
  public abstract List setData();

  public void setPriority(String value)
  {
    // The caller's value is used only when the owner's configured priority is "-1"; any other
    // configured value, even an empty one, overrides it.
    if("-1".equals(SiteMapConfig.getInstance(owner).getPriority()))
    {
      priority=value;
    }else priority=SiteMapConfig.getInstance(owner).getPriority();
  }
}
