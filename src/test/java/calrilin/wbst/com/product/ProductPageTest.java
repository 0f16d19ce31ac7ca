/*
 * Checks the product views of one column. A product row is inserted directly, then a page with
 * list, detail and comment views is previewed with that column and product id. The test checks the
 * rendered cells, the browse count, search by a partial name, the search result page and its
 * static url. Finally it posts a comment without a person and one with a person. Only the second
 * is saved, and it is stored unaudited and left out of the list.
 */
package calrilin.wbst.com.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.vsb.site.publish.product.ProductSearchUrl;
import calrilin.wbst.com.WbstTestBase;

/** Job 5: products of a column, product search, detail and a visitor's comment. */
public class ProductPageTest extends WbstTestBase {

    @Test
    public void listSearchDetailAndComment() throws Exception {
        String name = "wbstprod" + System.nanoTime();
        int column = addColumn("wbst products", 0, "product");
        // insert returns the new row's id as a String; the browse count starts at 0 so one detail
        // view should make it 1.
        String id = insert("wbproduct", "owner", Integer.valueOf(owner), "wbtreeid", column, "wbname", name, "wbdesc", "desc of "
                + name, "wbprice", 12, "wbbrowsenums", 0, "wbcreatetime", new Date());
        String url = page("products.jsp", 2,
                addView("calrilin.wbst.com.product.ProductListAction", "/system/_component/product/list.jsp", null),
                addView("calrilin.wbst.com.product.ProductParticularAction", "/system/_component/product/detail.jsp", null),
                addView("calrilin.wbst.com.product.RemarkOnAction", "/system/_component/product/comment.jsp", null));
        // views[1] to views[3] are the list, detail and comment views, in the order given to page.
        String[] views = preview(url + "?wbtreeid=" + column + "&wbproductid=" + id).split("#begineditable");
        assertTrue(views[1], views[1].contains("<td class=\"wbname\">" + name + "</td><td class=\"wbprice\">12</td>"));
        assertTrue(views[2], views[2].contains("desc of " + name));
        // Rendering the detail once raised wbbrowsenums from 0 to 1.
        assertEquals(1, sqlValue(dbName, "select wbbrowsenums from wbproduct where wbproductid=?", id).asInt());
        // The name is cut by its last two characters, so the search only finds the product if it
        // matches on part of the name.
        assertTrue(preview(url + "?wbproductname=" + name.substring(0, name.length() - 2)).contains(name));
        // the search result page as ProductSearchUrl.getUrl links it
        String search = url + "?urltype=product.ProductSearchUrl&wbtreeid=" + column;
        assertTrue(preview(search).contains("<title>产品搜索结果页-"));
        // The expected static path embeds the column id; for column 57 it would be
        // /product//products/searchcontent_57.htm.
        assertEquals("/product//products/searchcontent_" + column + ".htm",
                new ProductSearchUrl().getStaticUrl(new VsbUrl(new LinkPara(owner, url), search, "")));

        // An empty wbperson must give the error marker instead of saving the comment.
        String missing = preview(url + "?wbproductid=" + id + "&wbperson=&wbcontent=nice");
        assertTrue(missing, missing.contains("commenterror"));
        String saved = preview(url + "?wbproductid=" + id + "&wbperson=visitor&wbtitle=t&wbcontent=nice");
        assertTrue(saved, saved.contains("<span class=\"saved\">"));
        // a new comment waits for the editor's audit before it is listed
        assertFalse(saved, saved.contains("<td class=\"wbperson\">visitor</td>"));
        // The saved comment row carries state -1.
        assertEquals(-1, sqlValue(dbName, "select wbstate from wbcomment where wbproductid=?", id).asInt());
    }
}
