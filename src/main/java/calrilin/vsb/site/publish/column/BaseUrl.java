/*
 * Rewrites internal page links for publishing according to a mode. init binds the owner, the mode
 * and the owner's site context. getChangedUrl dispatches on the mode: modes 1, 2 and 5 build a
 * dynamic URL; mode 10 keeps the absolute link with its query for interactive pages and otherwise
 * asks the subclass for a static URL; any other mode gives null. Static helpers move media and
 * project paths under a given owner.
 */
package calrilin.vsb.site.publish.column;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.core.StringUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;

public class BaseUrl implements UrlInterface{
    /**
     * Chosen in init and used by getChangedUrl to pick the rewriting rule.
     */
    protected int mode = 0;
    protected String owner = null;
    protected String ownerName = null;
    protected String pageUrl = null;
    protected String baseUrl = null;
    protected SiteContext siteContext = null;

    public BaseUrl() {
    }
    public void init(String owner, int mode) {
        this.owner = owner;
        this.mode = mode;
        // Needed by getDynamicUrl, so init must run before getChangedUrl.
        this.siteContext = Firm.getInstance().getSiteContext(owner);
    }

    static public String changeMediaOwnerPath(String url, SiteContext sc) {
        return changeMediaOwnerPath(url, sc.getOwnerName());
    }
    static public String changeMediaOwnerPath(String url, String ownerName) {

        // "/_mediafile/" has 12 characters. For example, "/_mediafile/siteA/img/a.gif" with owner
        // name "own" gives siteName "siteA" and the result "/_mediafile/own/img/a.gif". Site names
        // egov and park, names starting with "_", and paths with no further slash are returned
        // unchanged.
        if (url.startsWith("/_mediafile/")) {
            String path = url.substring(12);
            int position = path.indexOf("/");
            if (position >= 0) {
                String siteName = path.substring(0, position);
                if (!siteName.equals("egov") && !siteName.equals("park") && !siteName.startsWith("_")) {
                    url = "/_mediafile/" + ownerName + path.substring(position);
                }
            }
        }
        return url;
    }

    static public String changeSiteOwnerPath(String url, String owner) {
        SiteContext sc = Firm.getInstance().getSiteContext(owner);
        int position = url.indexOf("/_webprj/");
        if (position > 0) {
            url = sc.getSystemOwnerRoot() + url.substring(position);
        } else {
            url = changeMediaOwnerPath(url, sc);
        }
        return url;
    }

    /**
     *
     * @param vsbUrl <a href="">xxx</a>中的url
     * @param mode 发布模式
     * @return 变换后的URL
     */
    public String getDynamicUrl(VsbUrl vsbUrl, int mode) {
        // Non-system hrefs are prefixed with the owner's system project path; system hrefs are
        // moved under the owner.
        String url = null;
        if (!vsbUrl.isSystemUrl()) {
            url = siteContext.getSystemWebprj() + vsbUrl.getHref();
        } else {
            url =  changeSiteOwnerPath(vsbUrl.getHref(), owner);
        }

        // Mode 2 keeps the URL as built; other modes replace the file name with a sys_e_ version,
        // e.g. index.jsp becomes sys_e_index.jsp.
        if (mode == 2) {
            return url;
        }
        //sys_e_主要是用于首页做的规则
        return StringUtil.replace(url, vsbUrl.getFileName(), "sys_e_" + vsbUrl.getFileName());
    }

    static public String getQueryValue(Hashtable query, String key) {
        if (query == null) {
            return null;
        }
        // Query values are stored as String arrays; only the first one is returned, and a missing
        // or empty array gives null.
        String[] values = (String[]) query.get(key);
        if (values == null || values.length == 0) {
            return null;
        }
        return values[0];
    }

    /**
     * Default used when a subclass does not override it.
     */
    public String getTitle(String owner, String dbName, Hashtable query) {
        return "未定义标题";
    }

    /**
     * Base default is an empty string; GeneralUrl and InteractUrl override it.
     */
    public String getStaticUrl(VsbUrl vsbUrl) {
        return "";
    }

    public ArrayList getCurPos(String owner, String dbName, Hashtable query) {
        return null;
    }
    /**
     * tppType is read only in mode 10, where it must not be null because equals is called on it.
     */
    public String getChangedUrl(VsbUrl vsbUrl, String tppType) {
        String url = null;
        switch (mode) {
            case 1:
            case 2:
            case 5:
                url = getDynamicUrl(vsbUrl,mode);
                break;
            case 10:
                if (tppType.equals("TPP_INTERACT")) {
                    url = vsbUrl.getAbsoluteLinkWithQuery();
                } else {
                    url = getStaticUrl(vsbUrl);
                }
                break;
            // Any other mode leaves url null.
            default:
                break;
        }

        return url;
    }
}
