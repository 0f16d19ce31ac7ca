/*
 * Resolves the title, breadcrumb and static file path of a product detail page from its query
 * parameters, and builds the dynamic URL that RunPublish hands to the page publisher. getUrl
 * writes urltype, wbtreeid and wbproductid into that URL, and the instance methods later read the
 * same parameters back from the query.
 */
package calrilin.vsb.site.publish.product;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.vsb.column.Manager;
import calrilin.vsb.product.manage.ProductManage;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;

public class ProductParticularUrl
    extends BaseUrl {
    /**
     * A null query, or a missing or empty wbproductid, gives the fixed placeholder title;
     * otherwise the title is the product name loaded through ProductManage for the site owner.
     */
    public String getTitle(String owner, String dbName, Hashtable query) {
        if (query == null) {
            return "未定义标题";
        }
        String wbproductid = getQueryValue(query, "wbproductid");
        if (wbproductid == null || wbproductid.equals("")) {
            return "未定义标题";
        }
        ProductManage pm = new ProductManage(owner);
        return pm.getProductValue(wbproductid).getWbname();
    }

    public ArrayList getCurPos(String owner, String dbName, Hashtable query) {
        ArrayList ret = new ArrayList();
        String wbproductid = getQueryValue(query, "wbproductid");
        String wbtreeid = getQueryValue(query, "wbtreeid");
        // Both ids must be present and non-empty for the single breadcrumb entry to be added;
        // otherwise the list comes back empty.
        if (wbproductid == null || wbproductid.equals("") || wbtreeid == null ||
            wbtreeid.equals("")) {
            return ret;
        }
        ret.add(new CurPos("内容页", ""));
        return ret;
    }

    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbproductid = vsbUrl.getQueryValue("wbproductid");
        // The path must contain .jsp: the extension is dropped and the rest is nested under
        // /product, so path /cp/detail.jsp with wbproductid 12 gives
        // /product/cp/detail/productcontent_12.htm.
        int pos = vsbUrl.getPath().lastIndexOf(".jsp");
        StringBuffer ret = new StringBuffer("/product")
            .append(vsbUrl.getPath().substring(0, pos))
            .append("/productcontent_")
            .append(wbproductid)
            .append(".htm");
        return ret.toString();
    }

    public static String getUrl(String owner, String treeId, String wbproductid) {
        Manager manager = Manager.getInstance();
        String urlPath = manager.getTemplatePage(owner, treeId, "productdetail");
        StringBuffer ret = new StringBuffer();
        // With template /cp/detail.jsp, tree 3 and product 7 the result is
        // /cp/detail.jsp?urltype=product.ProductParticularUrl&wbtreeid=3&wbproductid=7; with no
        // template it starts at the question mark.
        if (urlPath != null && !urlPath.equals("")) {
            ret.append(urlPath);
        }
        ret.append("?urltype=product.ProductParticularUrl")
            .append("&wbtreeid=").append(treeId)
            .append("&wbproductid=").append(wbproductid);
        return ret.toString();
    }
}
