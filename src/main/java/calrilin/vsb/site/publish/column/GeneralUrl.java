/*
 * Maps a link to its static page by cutting at the last ".jsp" and adding ".htm", e.g.
 * "/a/b.jsp?x=1" becomes "/a/b.htm".
 */
package calrilin.vsb.site.publish.column;

public class GeneralUrl extends BaseUrl
{
  public String getStaticUrl(VsbUrl vsbUrl) {
      // The link must contain ".jsp"; otherwise pos is -1 and substring throws.
      int pos = vsbUrl.getAbsoluteLink().lastIndexOf(".jsp");
      StringBuffer ret = new StringBuffer();
      ret.append(vsbUrl.getAbsoluteLink().substring(0, pos)).append(".htm");
      return ret.toString();
  }
}
