/*
 * Finds an owner's articles whose wbkeyword contains the given keyword and returns rows of [link,
 * title]. Links come from the tree id and article id via NewsContentUrl and WebPublish.modeLink
 * for the mode and page, unless the article has its own wblinkurl, which then replaces the link.
 */
package calrilin.wbst.com.news;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.news.NewsContentUrl;

public class KeywordNews {
  public static Vector getKeywordNews(String keyword,String owner,String dbname,
      int max,int mode,String pageUrl) {

    // Single quotes become double quotes, so a quote in the keyword does not close the LIKE string
    // literal.
    keyword = StringUtil.replace(keyword, "'", "\"");
    StringBuffer sql = new StringBuffer();
    sql.append("select wbnewsid,wbtitle,wbtreeid,wblinkurl from wbnews ");
    sql.append(" where owner=").append(Integer.parseInt(owner)).
    append(" and wbkeyword like '%").append(keyword).append("%' ");

    try {
      Vector v = BasePeer.executeQuery(sql.toString(), 0, max, dbname, false);
      // No match and any exception both return null rather than an empty Vector, so callers must
      // check for null.
      if (v.size() == 0) {
        return null;
      }
      String id, title,wbtreeid,link;
      String wblinkurl;
      Vector res = new Vector();
      for (int i = 0; i < v.size() && i < max; i++) {
        Record r = (Record) v.get(i);
        id = r.getValue(1).asString();
        title = r.getValue(2).asString();
        wbtreeid = r.getValue(3).asString();
        // asString("") maps a missing link to "", which the check below treats as having no
        // external link.
        wblinkurl = r.getValue(4).asString("");
        
        // rewrite the url
        link = Manager.getInstance().getNewsContentPage(owner, wbtreeid);
        link = NewsContentUrl.getUrl(owner, Integer.parseInt(wbtreeid),
        		Integer.parseInt(id));
        link = WebPublish.modeLink(link, pageUrl, mode, owner);
        if(!"".equals(wblinkurl)){
        	link=wblinkurl;
        }
        
        Vector row = new Vector();
        row.add(link);
        row.add(title);
			 res.add(row);
      }
      
      return res;

    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public static void main(String args[]) {
    String s= "20.0";
    
    
    if(s!=null && !"".equals(s)){
    	int index=s.indexOf(".");
    	// Keeps at most two decimals. "20.456" has index 2 and length 6 ≥ 5, so it becomes
    	// "20.45". "20.0" has length 4 < 5, so it stays as it is.
    	if(s.length()>=index+3){
    		s=s.substring(0,index+3);
    	}
    }
	  System.out.println(s);
  }
}
