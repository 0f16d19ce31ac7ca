/*
 * Describes the product search results page: a fixed title and breadcrumb, a static file path
 * keyed by tree id, and a dynamic URL built from the owner's productresult template.
 */
package calrilin.vsb.site.publish.product;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;

public class ProductSearchUrl
    extends BaseUrl {
    public String getTitle(String owner, String dbName, Hashtable query) {
        if (query == null) {
            return "未定义标题";
        }
        // The fixed search title is returned only when wbtreeid is present; a null query or an
        // empty tree id gives the placeholder title.
        String wbtreeid = getQueryValue(query, "wbtreeid");
        if (wbtreeid == null || wbtreeid.equals("")) {
            return "未定义标题";
        }
        return "产品搜索结果页";
    }

    public ArrayList getCurPos(String owner, String dbName, Hashtable query) {
        ArrayList ret = new ArrayList();
        ret.add(new CurPos("产品搜索结果页", ""));
        return ret;
    }

    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbtreeid = vsbUrl.getQueryValue("wbtreeid");
        // Path cp/list.jsp with wbtreeid 5 becomes /product/cp/list/searchcontent_5.htm; a path
        // without .jsp makes substring throw.
        int pos = vsbUrl.getPath().lastIndexOf(".jsp");
        StringBuffer ret = new StringBuffer("/product/")
            .append(vsbUrl.getPath().substring(0, pos))
            .append("/searchcontent_")
            .append(wbtreeid)
            .append(".htm");
        return ret.toString();
    }

    public static String getUrl(String owner, String treeId) {
        Manager manager = Manager.getInstance();
        //先从首页上找
        String urlPath = manager.getIndexTemplatePage(owner, "productresult");
        if (urlPath == null) {
            urlPath = manager.getTemplatePage(owner, treeId, "productresult");
            if (urlPath == null) {
                return "";
            }
        }
        StringBuffer ret = new StringBuffer();
        ret.append(urlPath);
        ret.append("?urltype=product.ProductSearchUrl")
            .append("&wbtreeid=").append(treeId);
        return ret.toString();
    }
}
