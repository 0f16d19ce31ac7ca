/*
 * Checks that the navigation views render a two-level column tree, and that an image navigation
 * maps a style name to that style's content. The first test places four views on one page and
 * reads each view's part of the preview. The second test shows that a config value containing a
 * line break still lets the page render. The third test saves two element styles and looks one of
 * them up by name. The nanoTime suffix gives each run its own column names to search for in the
 * html.
 */
package calrilin.wbst.com.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import calrilin.vsb.util.style.ElementStyle;
import calrilin.wbst.com.ImageNavigation;
import calrilin.wbst.com.WbstTestBase;

/** Job 2: navigation menus (list and tree), current position and site map of the columns. */
public class NavPageTest extends WbstTestBase {

    @Test
    public void menuPositionAndSiteMapShowTheColumns() throws Exception {
        String top = "wbsttop" + System.nanoTime(), sub = "wbstsub" + System.nanoTime();
        int topId = addColumn(top, 0, "news");
        // The second column has topId as its parent, so the page opened on subId has top as its
        // ancestor.
        int subId = addColumn(sub, topId, "news");
        String url = page("nav.jsp", 2,
                addView("calrilin.wbst.com.nav.MenuAction", "/system/_component/sitenav/vnav.jsp", null),
                addView("calrilin.wbst.com.util.SitelinkAction", "/system/_component/sitenav/curposition.jsp", null),
                addView("calrilin.wbst.com.util.SitelinkAction", "/system/_component/sitenav/map.jsp", null),
                addView("calrilin.wbst.com.nav.MenuAction", "/system/_component/sitenav/treevnav.jsp", null));
        // Splitting on the marker leaves the text before the first view at index 0, so views[1] to
        // views[4] are the four views in the order they were passed to page.
        String[] views = preview(url + "?wbtreeid=" + subId).split("#begineditable");
        assertTrue(views[1], views[1].contains(top));
        // The current position must name top before sub; (?s) lets the dots match across line
        // breaks in the html.
        assertTrue(views[2], views[2].matches("(?s).*" + top + ".*" + sub + ".*"));
        assertTrue(views[3], views[3].contains(top) && views[3].contains(sub));
        // The tree menu is recognised by its WebFXTree script call, not only by the column names.
        assertTrue(views[4], views[4].contains("new WebFXTree(") && views[4].contains(top) && views[4].contains(sub));
    }

    @Test
    public void configWithALineBreakKeepsThePage() throws Exception {
        String top = "wbstcfg" + System.nanoTime();
        addColumn(top, 0, "news");
        // The config value contains a CR LF pair; the test only requires that the page still
        // renders the column name.
        String url = page("navcfg.jsp", 2, addView("calrilin.wbst.com.nav.MenuAction",
                "/system/_component/sitenav/vnav.jsp", "_cf__note=first\r\nsecond"));
        String html = preview(url);
        assertTrue(html, html.contains(top));
    }

    @Test
    public void styleNameTurnsIntoThatStylesContent() throws Exception {
        ElementStyle styles = new ElementStyle();
        styles.setOwner(Integer.parseInt(owner));
        // Two styles are saved under the names 8 and 4, so looking up 4 must return its own
        // content and not the other style's.
        styles.doSave("8", "background-color:#fff");
        styles.doSave("4", "font-weight:bold");
        ImageNavigation nav = new ImageNavigation();
        nav.init(new MockHttpServletRequest(), owner, dbName, "nav1");
        assertEquals("font-weight:bold", nav.convertClassToContent("4"));
    }
}
