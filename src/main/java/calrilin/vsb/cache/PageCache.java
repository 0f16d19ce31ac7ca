/*
 * Builds the JSP fragments that wrap a page in an OSCache block for one owner. The header declares
 * the cache tag library and calls SiteCache.checkRefresh so a pending refresh flushes the owner's
 * group before the page renders. Begin and end tags share one condition, so both appear or neither
 * does.
 */
package calrilin.vsb.cache;

public class PageCache extends SiteCache {

    public PageCache(String ownerName) {
        // The inherited constructor has already read the base time and the enable flag; here only
        // the owner is set, which is used as the cache group name.
        setOwnerName(ownerName);
    }

    public String getCacheTaglib(){
        return new StringBuffer().append("<%@ taglib uri=\"oscache\" prefix=\"cache\" \r\n")
                .append("%>")
                .append("<%")
                .append("calrilin.vsb.cache.SiteCache")
                .append(".checkRefresh(pageContext.getServletContext(),\"")
                .append(ownerName)
                .append("\"); \r\n")
                .append("%>")
                .toString();
    }

    /**
     * 得到缓存的开始标签
     * @return String
     */
    public String getCacheBeginTag(){
        // Example: owner "news" with base time 600 gives <cache:cache groups="news" time="600">.
        if(cacheEnable && cacheBaseTime!=0){
            StringBuffer str=new StringBuffer();
            str.append("<cache:cache groups=\"")
            .append(ownerName)
            .append("\" time=\"")
            .append(cacheBaseTime)
            .append("\">");
            return str.toString();
        }
        else{
            return "";
        }
    }

    /**
     * 得到缓存的结束标签
     * @return String
     */
    public String getCacheEndTag(){
        if(cacheEnable && cacheBaseTime!=0)
            return "</cache:cache>";
        else return "";
    }
    public static void main(String[] args) {
    }
}
