/*
 * Holds one sitemap URL entry and renders it as a url element with loc, lastmod, changefreq and
 * priority child nodes, each on its own line. The location text goes through Util.filterChar
 * before it is wrapped.
 */
package calrilin.vsb.index.sitemap;

import java.util.Date;

import calrilin.vsb.index.Util;

public class SitemapURLData
{
  /**
   * Lists the change-frequency words the format allows; the constructor does not check changefreq
   * against this list.
   */
  public static String[] changereqeq_array={"always","hourly","daily","weekly","monthly","yearly","never"};
  private String loc="";
  private Date lastmod=null;
  private String changefreq="";
  private String priority="";
  public SitemapURLData(String loc, Date lastmod,
                        String changefreq,
                        String priority)
  {
    this.loc = loc;
    this.lastmod = lastmod;
    this.changefreq = changefreq;
    this.priority = priority;
  }

  public String getSitemapURLString()
  {
    StringBuffer sb=new StringBuffer();
    sb.append("<url>").append("\n");

    sb.append(Util.getXMLNodeByName("loc",Util.filterChar(loc))).append("\n");
    sb.append(Util.getXMLNodeByName("lastmod",Util.getW3CDateTime(lastmod))).append("\n");
    sb.append(Util.getXMLNodeByName("changefreq",changefreq)).append("\n");
    sb.append(Util.getXMLNodeByName("priority",priority)).append("\n");
    sb.append("</url>").append("\n");
    return sb.toString();
  }

}
