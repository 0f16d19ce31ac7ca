/*
 * Builds dynamic links to article content pages and maps them back to static paths. The static
 * builders append urltype=news.NewsContentUrl, an article key (wbnewsid or wbuuid) and the column
 * to either the column's configured content page or the site's default content page. getStaticUrl
 * takes such a link apart and turns it into an /info/news/...htm path, so the publisher can write
 * the page as a static file. Protected columns keep their dynamic link in getStaticUrl, and
 * getNewsUrl sends them to the site's redirect page instead. getTitle reads the article title
 * through WbnewsDAO, and getCurPos supplies a one-entry breadcrumb.
 */
package calrilin.vsb.site.publish.news;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.core.Log;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.news.cache.NewsCache;
import calrilin.vsb.news.cache.NewsInfo;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;

/**
 * 文章内容链接
 * 如果栏目需要保护则不生成静态文件
 */
public class NewsContentUrl extends BaseUrl {
    /**
     * 通过wbnewsid和wbtreeid计算静态路径 -- 用于将动态URL转化为静态URL
     *
     * return  /info/news/...{wbnewsid}[_{wbpagenum}].htm
     */
    public String getStaticUrl(VsbUrl vsbUrl) {
        //取得wbnewsid, wbpagenum和wbuuid
        String wbnewsid = vsbUrl.getQueryValue("wbnewsid");
        String wbpagenum = vsbUrl.getQueryValue("wbpagenum");
        String wbtreeid = vsbUrl.getQueryValue("wbtreeid");
        String wbuuid = vsbUrl.getQueryValue("wbuuid");

        //没有wbtreeid时通过column参数得到栏目, 并取得栏目内容页面urlPath.
        String urlPath = vsbUrl.getPath();
        // With no wbtreeid, as in links from getNewsUrlWithUuid, the column comes from its
        // "column" position value. The path then switches from the request's own path to the
        // column's content page, or to the site default page. When wbtreeid is present, the URL's
        // own path is kept.
        if ((wbtreeid == null) || wbtreeid.equals("")) {
            String position = vsbUrl.getQueryValue("column");
            wbtreeid = Manager.getInstance().getTreeManager(owner).getTreeId(position);
            //得到用户在后台配置的栏目内容页面
            urlPath = Manager.getInstance().getNewsContentPage(owner, wbtreeid);
            if (urlPath == null || urlPath.equals("")) {
                urlPath = Firm.getInstance().getSiteContext(owner).getDefaultContentPage();
            }
        }

        Column column = Manager.getInstance().getTreeManager(owner).getColumn(wbtreeid);
        // An unknown column yields the fixed nocolumn page rather than a static path.
        if (column == null) {
            Log.warn(new StringBuffer("找不到文章链接的栏目ID, wbnewsid=").append(wbnewsid).append(" wbtreeid:").append(wbtreeid).toString());
            return "/system/resource/code/nocolumn.jsp";
        }

        //如果栏目需要保护则不生成静态文件
        if (column.needProtected()) {
            // The full link with its query is returned, so the article stays dynamic and no .htm
            // path is produced.
            return vsbUrl.getAbsoluteLinkWithQuery();
        }

        //已提供wbuuid则通过它获得wbnewsid
        if ((wbnewsid == null || wbnewsid.equals("")) && (wbuuid != null && !wbuuid.equals(""))) {
            NewsInfo newsInfo = NewsCache.getNewsInfo(owner, wbuuid);
            if (newsInfo != null) {
                wbnewsid = newsInfo.getWbNewsId();
            }
        }
        // Everything before the last ".jsp" becomes the directory part of the static path; a path
        // without ".jsp" gives an empty result.
        int pos = urlPath.lastIndexOf(".jsp");
        if (pos == -1) {
            return "";
        }
        // A missing, empty or "0" page number adds no suffix; any other value becomes "_" plus the
        // number, so page 2 gives "_2".
        if ((wbpagenum == null) || (wbpagenum.equals("")) || wbpagenum.equals("0")) {
            wbpagenum = "";
        } else {
            wbpagenum = new StringBuffer("_").append(wbpagenum).toString();
        }
        // Example: urlPath "/content.jsp", wbnewsid 123 and wbpagenum 2 give
        // "/info/news/content/123_2.htm".
        StringBuffer ret = new StringBuffer("/info/news").append(urlPath.substring(0, pos)).append("/").append(wbnewsid).append(wbpagenum).append(".htm");
        return ret.toString();
    }

    /**
     * wbnewsid is preferred over wbuuid. The title stays "未定义标题" when the query is null or carries
     * neither key, and Integer.parseInt throws on a non-numeric wbnewsid.
     */
    public String getTitle(String owner, String dbName, Hashtable query) {
        if (query == null) {
            return "未定义标题";
        }
        String newsid = getQueryValue(query, "wbnewsid");
        String title = "未定义标题";
        if (newsid != null && !newsid.equals("")) {
            WbnewsDAO newsDAO = new WbnewsDAO(dbName);
            title = newsDAO.getTitle(Integer.parseInt(newsid));
        } else {
            String uuid = getQueryValue(query, "wbuuid");
            if (uuid != null && !uuid.equals("")) {
                WbnewsDAO newsDAO = new WbnewsDAO(dbName);
                title = newsDAO.getTitle(owner, uuid);
            }
        }
        return title;
    }

    /**
     * Always returns a single "正文" entry with an empty link, whatever the arguments.
     */
    public ArrayList getCurPos(String owner, String dbName, Hashtable query) {
        ArrayList ret = new ArrayList();
        CurPos curPos = new CurPos("正文", "");
        ret.add(curPos);
        return ret;
    }

    public static String getUrl(String owner, int treeid, int newsid) {
        return getUrl(owner, String.valueOf(treeid), "wbnewsid", String.valueOf(newsid));
    }

    public static String getUrl(String owner, String treeid, String uuid) {
        return getUrl(owner, treeid, "wbuuid", uuid);
    }

    /** The column's content page, or the site's default one, showing the item idName=id. */
    private static String getUrl(String owner, String treeid, String idName, String id) {
        //得到用户在后台配置的栏目内容页面
        String urlPath = Manager.getInstance().getNewsContentPage(owner, treeid);
        StringBuffer ret = new StringBuffer();
        // A configured content page gets only urltype, the id and wbtreeid. The default page
        // additionally gets owner and ownername from Firm.
        if (urlPath != null && !urlPath.equals("")) {
            ret.append(urlPath)
                    .append("?urltype=news.NewsContentUrl")
                    .append("&").append(idName).append("=")
                    .append(id)
                    .append("&wbtreeid=")
                    .append(treeid);
        } else {
            ret.append(Firm.getInstance().getSiteContext(owner).getDefaultContentPage())
                    .append("?owner=")
                    .append(owner)
                    .append("&ownername=")
                    .append(Firm.getInstance().getOwnerName(owner))
                    .append("&urltype=news.NewsContentUrl")
                    .append("&").append(idName).append("=")
                    .append(id)
                    .append("&wbtreeid=")
                    .append(treeid);
        }
        return ret.toString();
    }

    /**
     * The column is identified by its position with ename rather than its tree id, and no wbtreeid
     * is added. getStaticUrl later resolves the column from that "column" value. An unknown column
     * gives an empty string.
     */
    public static String getNewsUrlWithUuid(String owner, String treeid, String uuid) {
        Column column = Manager.getInstance().getColumn(owner, treeid);
        if (column == null) {
            return "";
        }
        StringBuffer ret = new StringBuffer("/system/linknews.jsp")
                .append("?urltype=news.NewsContentUrl&column=")
                .append(column.getPositionWithEname())
                .append("&wbuuid=")
                .append(uuid);

        return ret.toString();
    }

    /**
     * Same as getUrl with wbnewsid, but it reads the gov content page. Only the default-page
     * fallback adds "&type=govnews".
     */
    public static String getGovUrl(String owner, int treeid, int newsid) {
        //得到用户在后台配置的栏目内容页面
        String urlPath = Manager.getInstance().getGovNewsContentPage(owner, String.valueOf(treeid));
        StringBuffer ret = new StringBuffer();
        if (urlPath != null && !urlPath.equals("")) {
            ret.append(urlPath)
                    .append("?urltype=news.NewsContentUrl")
                    .append("&wbnewsid=")
                    .append(newsid)
                    .append("&wbtreeid=")
                    .append(treeid);
        } else {
            ret.append(Firm.getInstance().getSiteContext(owner).getDefaultContentPage())
                    .append("?owner=")
                    .append(owner)
                    .append("&ownername=")
                    .append(Firm.getInstance().getOwnerName(owner))
                    .append("&urltype=news.NewsContentUrl")
                    .append("&wbnewsid=")
                    .append(newsid)
                    .append("&wbtreeid=")
                    .append(treeid)
                    .append("&type=govnews");
        }
        return ret.toString();
    }

    /**
     * Builds the link for one extra body page, so the caller passes the article's own urlPath.
     * Both the page number and the wbnewspageid travel in the query.
     */
    public static String getNewsUrl(String owner, String urlPath, int treeid, int newsid, int pagenum, int wbnewspageid) {

        //如果文章所属栏目有保护则不生成新的文章页面，返回重定向URL
        if (Manager.getInstance().getTreeManager(owner).getColumn(String.valueOf(treeid)).isProtect()) {
            System.out.println("没有访问文章内容" + newsid + " 的权限.");
            // A protected column's article returns the redirect page instead of a content link, so
            // its pages are published under that URL.
            return Firm.getInstance().getSiteContext(owner).getRedirectPage();
        }

        StringBuffer ret = new StringBuffer(urlPath);
        ret.append("?urltype=news.NewsContentUrl")
                .append("&wbnewsid=")
                .append(newsid)
                .append("&wbtreeid=")
                .append(treeid)
                .append("&wbpagenum=")
                .append(pagenum)
                .append("&wbnewspageid=")
                .append(wbnewspageid);
        return ret.toString();
    }
}
