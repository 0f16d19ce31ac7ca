/*
 * Saves a news list view's settings as a system style and then saves over that style after the
 * view has changed. The first saveStyle call passes -1, and the new row is found again by its
 * unique name. The view's config and layout are then updated and saved with the found id, and the
 * style row must carry both new values.
 */
package calrilin.wbst.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import calrilin.AppTestBase;

/** A view's style is saved as a system style, and saved again over it after the view changed. */
public class StyleManagerTest extends AppTestBase {

    @Test
    public void savingOverAStyleTakesTheViewsNewStyle() throws Exception {
        String name = "style" + System.nanoTime();
        // insertRow gives the generated key as a string, so it is parsed to pass as an int view
        // id.
        int view = Integer.parseInt(insertRow("vsb", "wbview", "owner", 1, "wbactionclass", "calrilin.wbst.com.news.NewsList",
                "wblayouturl", "/system/_component/news/list.jsp", "wbconfig", "size=5"));
        // With -1 as the style id a style row is created, which the lookup by the nanoTime name
        // then finds.
        StyleManager.saveStyle(view, -1, name, "admin", "vsb");
        int style = sqlValue("vsb", "select wbstylesysid from wbstylesys where wbstylename=?", name).asInt();

        sqlUpdate("vsb", "update wbview set wbconfig='size=9', wblayouturl='/system/_component/news/title.jsp' where wbviewid=?", view);
        // Passing the existing id instead of -1 rewrites that row in place, so the lookup by id
        // sees size=9 and title.jsp.
        StyleManager.saveStyle(view, style, name, "admin", "vsb");
        assertEquals("size=9", sqlValue("vsb", "select wbstylevalue from wbstylesys where wbstylesysid=?", style).asString());
        assertEquals("/system/_component/news/title.jsp",
                sqlValue("vsb", "select wblayouturl from wbstylesys where wbstylesysid=?", style).asString());
    }
}
