/*
 * Converts column ids into the links used to publish, preview and link column pages, and maps a
 * column link to a static .htm path. The getUrl overloads build the dynamic template link that
 * RunPublish renders. getStaticUrl turns such a link into a path under the column's position,
 * using the PAGENUM and totalpage values the link carries. Link-type columns give back their
 * stored link instead of a template link.
 */
package calrilin.vsb.site.publish.tree;

import java.util.Hashtable;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.VsbUrl;

public class TreeTempUrl extends BaseUrl {
    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbtreeid = vsbUrl.getQueryValue("wbtreeid");
        String pageNum = vsbUrl.getQueryValue("PAGENUM");
        String totalPage = vsbUrl.getQueryValue("totalpage");
        if (wbtreeid != null && !wbtreeid.equals("")) {
            Column column = Manager.getInstance().getTreeManager(owner).
                getColumn(wbtreeid);
            if (column == null)
                return "";
            // Protected columns keep their dynamic link, with its query, instead of getting a
            // static path.
            if (column.needProtected()) { //栏目需要保护则退出
               return vsbUrl.getAbsoluteLinkWithQuery();
            }
            // Only links to a .jsp path get a static path; anything else yields an empty string.
            int pos = vsbUrl.getPath().lastIndexOf(".jsp");
            if (pos == -1)
                return "";
            String path = column.getPositionWithEname();
            StringBuffer ret = new StringBuffer().append("/").append(path);
            if((pageNum!=null)&&!pageNum.equals("")) {
                int pn = StringUtil.parseInt(pageNum);
                int tp = StringUtil.parseInt(totalPage);
                // Page 1 maps to the column file itself, and later pages are numbered from the
                // end. With 3 pages at position news/local, page 1 gives /news/local.htm, page 2
                // gives /news/local/2.htm and page 3 gives /news/local/1.htm.
                if(pn>1)
                    ret.append("/").append(tp-pn+1);
            }
            ret.append(".htm");
            return ret.toString();
        }
        return "";
    }

    public String getTitle(String owner, String dbName, Hashtable query) {
        // Without a query or a wbtreeid, the fixed fallback title is returned and no lookup is
        // made.
        if (query == null)
            return "未定义标题";
        String wbtreeid = getQueryValue(query, "wbtreeid");
        if (wbtreeid == null || wbtreeid.equals(""))
            return "未定义标题";
        return Manager.getInstance().getTreeName(owner, wbtreeid);
    }

    /**
     * 获得发布地址
     * <p>
     *
     * @param treeid int
     * @return String
     */
    public static String getUrl(String owner, int treeid,int pageNum,int startNum,int endNum,int totalPage) {
        // An unknown column gives an empty string, and a link column gives its stored link
        // unchanged. Otherwise the paging values follow urltype and wbtreeid, and queryParam
        // carries a URL-encoded copy of just urltype and wbtreeid.
        Column column = Manager.getInstance().getColumn(owner,
            String.valueOf(treeid));
        if (column == null)
            return "";
        String urlPath = column.getLinkUrl();
        if (urlPath == null)
            urlPath = "";
        if (column.getWbapptype().equals("link")) {
            return urlPath;
        }
        StringBuffer ret = new StringBuffer(urlPath);
        ret.append("?urltype=tree.TreeTempUrl").append(
            "&wbtreeid=").append(treeid).append("&PAGENUM=").append(pageNum).append("&startnum=").append(startNum).append("&endnum=")
            .append(endNum).append("&totalpage=").append(totalPage).append("&queryParam=")
            .append(StringUtil.encodeURL("urltype=tree.TreeTempUrl&wbtreeid=" + treeid));
        return ret.toString();
    }

    /**
     * 获得发布地址
     * <p>
     *
     * @param treeid int
     * @return String
     */
    public static String getUrl(String owner, int treeid) {
        // Short form without paging values. A missing column still gives an empty string rather
        // than null.
        Column column = Manager.getInstance().getColumn(owner,
            String.valueOf(treeid));
        if (column == null)
            return "";
        String urlPath = column.getLinkUrl();
        if (urlPath == null)
            urlPath = "";
        if (column.getWbapptype().equals("link")) {
            return urlPath;
        }
        StringBuffer ret = new StringBuffer(urlPath);
        ret.append("?urltype=tree.TreeTempUrl").append(
            "&wbtreeid=").append(treeid);
        return ret.toString();
    }

    /**
     * 获得链接地址
     * <p>
     *
     * @param treeid int
     * @return String
     */
    public static String getLinkUrlWithPosition(String owner, int treeid) {
        Column column = Manager.getInstance().getColumn(owner, String.valueOf(treeid));
        if (column == null)
            return "";
        // The position path is appended without URL encoding.
        return "/system/linkcolumn.jsp?urltype=tree.TreeTempUrl" +
            "&column=" + column.getPositionWithEname();
    }

    public static String getPreviewUrl(String owner, int treeid) {
        Column column = Manager.getInstance().getColumn(owner,
            String.valueOf(treeid));
        if (column == null)
            return "";
        String urlPath = column.getLinkUrl();
        if (urlPath == null)
            urlPath = "";
        if (column.getWbapptype().equals("link")) {
            // A root-relative link, starting with / or \, is placed under the system web project
            // path unless it already targets /system/linkcolumn.jsp. All other links are returned
            // unchanged.
            if (urlPath.startsWith("/") || urlPath.startsWith("\\")) {
                if (!urlPath.startsWith("/system/linkcolumn.jsp"))
                    return Firm.getInstance().getSiteContext(owner).
                        getSystemWebprj() + urlPath;
                else
                    return urlPath;
            }
            else
                return urlPath;
        }
        // Unlike getUrl, a template link here always gets the system web project path in front.
        StringBuffer ret = new StringBuffer(Firm.getInstance().getSiteContext(owner).
                                            getSystemWebprj()).append(urlPath);
        ret.append("?urltype=tree.TreeTempUrl").append(
            "&wbtreeid=").append(treeid);
        return ret.toString();
    }
}
