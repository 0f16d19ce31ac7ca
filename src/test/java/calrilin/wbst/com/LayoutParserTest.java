/*
 * Reads layouts over HTTP from the running site on port, registers them in wblayout and actions in
 * wbaction under a fresh element id. It then lets LayoutParser or ActionParser write the fitting
 * action/layout pairs into wbactionlayout. Rows for the same URL or class are deleted before
 * insert, so each run starts with one row apiece. A missing layout or action class must raise an
 * error naming it.
 */
package calrilin.wbst.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import calrilin.core.db.BasePeer;

/** Job 8: the editor reads a layout from the running site and records which actions fit it. */
public class LayoutParserTest extends WbstTestBase {
    /**
     * Two actions used as candidates: only NEWS is expected to fit the news list layout, only
     * COUNTER the counter layout.
     */
    static final String NEWS = "calrilin.wbst.com.news.LatestNews";
    static final String COUNTER = "calrilin.wbst.com.util.CounterAction";

    /** registers a layout of element <elementId> as the editor does after reading it */
    static LayoutParser register(String layoutUrl, int elementId) throws Exception {
        // initLayoutParser fetches the layout URL and reads its name, input parameters and type.
        LayoutParser parser = new LayoutParser();
        parser.initLayoutParser(null, "http://127.0.0.1:" + port + layoutUrl);
        sqlUpdate("vsb", "delete from wblayout where wblayouturl=?", layoutUrl);
        insertRow("vsb", "wblayout", "wblayouturl", layoutUrl, "wblayoutname", parser.getName(), "wbinpara", parser.getInpara(),
                "wbelementid", elementId, "wbtype", parser.getIntType());
        return parser;
    }

    /**
     * wbeditable is stored as 0.
     */
    static void addAction(String actionClass, int elementId) throws Exception {
        sqlUpdate("vsb", "delete from wbaction where wbactionclass=?", actionClass);
        insertRow("vsb", "wbaction", "wbactionclass", actionClass, "wbelementid", elementId, "wbeditable", 0);
    }

    /**
     * The column name is put into the SQL text as given, so only the fixed column names below are
     * passed.
     */
    static Vector pairs(String column, String value) throws Exception {
        return sqlRows("vsb", "select wbactionclass, wblayouturl from wbactionlayout where " + column + "=?", value);
    }

    @Test
    public void layoutParserWritesTheActionsThatFitTheLayout() throws Exception {
        // The clock places the element id in 900000..989999 so rows of earlier runs do not match
        // it.
        int element = 900000 + (int) (System.currentTimeMillis() % 90000);
        addAction(NEWS, element);
        addAction(COUNTER, element);
        LayoutParser parser = register("/system/_component/news/list.jsp", element);
        assertEquals("newslist", parser.getName());
        assertEquals("wbnewsid,wbtitle,wbdate", parser.getInpara());

        // Both actions share the element, but only NEWS is written for the list layout.
        parser.matchAction("/system/_component/news/list.jsp", String.valueOf(element));
        Vector rs = pairs("wblayouturl", "/system/_component/news/list.jsp");
        assertEquals(1, rs.size());
        assertEquals(NEWS, BasePeer.getValue(rs, 0, 0).asString());
    }

    @Test
    public void actionParserWritesTheLayoutsThatTheActionFits() throws Exception {
        // The +1 keeps this test's element id apart from the other test's when they run in the
        // same millisecond.
        int element = 900000 + (int) (System.currentTimeMillis() % 90000) + 1;
        register("/system/_component/jsq/counter.jsp", element);
        register("/system/_component/anno/list.jsp", element);
        ActionParser parser = new ActionParser();
        parser.initActionParser(COUNTER);
        // Of the two registered layouts, only counter.jsp is written for COUNTER.
        parser.matchLayout(COUNTER, String.valueOf(element));
        Vector rs = pairs("wbactionclass", COUNTER);
        assertEquals(1, rs.size());
        assertEquals("/system/_component/jsq/counter.jsp", BasePeer.getValue(rs, 0, 1).asString());
    }

    @Test
    public void unknownLayoutOrActionIsReported() throws Exception {
        try {
            new LayoutParser().initLayoutParser(null, "http://127.0.0.1:" + port + "/system/_component/nosuch.jsp");
            fail("a missing layout must be reported");
        } catch (Exception e) {
            // The error message must name the missing layout URL.
            assertTrue(e.getMessage(), e.getMessage().contains("nosuch.jsp"));
        }
        try {
            new ActionParser().initActionParser("calrilin.wbst.com.NoSuchAction");
            fail("a missing action class must be reported");
        } catch (Exception e) {
            // The error message must name the missing class.
            assertTrue(e.getMessage(), e.getMessage().contains("calrilin.wbst.com.NoSuchAction"));
        }
    }
}
