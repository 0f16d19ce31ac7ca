/*
 * Drives the Frame servlet directly with Spring mock request and response objects and compares the
 * whole HTML it writes. The helper get builds a GET to /frame from name and value pairs, calls
 * doGet and returns the body as text. Each test then fixes one layout: a menu above a working
 * frame, or list and detail stacked as rows.
 */
package calrilin.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import calrilin.AppTestBase;

/** The Frame servlet: a GET with frame parameters answers with the frameset of getFrames. */
public class FrameTest extends AppTestBase {

    /** the frameset answered to a GET with these parameters (name, value pairs) */
    private static String get(String... kv) throws Exception {
        // Parameters come in pairs, so kv must have an even length; an odd count throws
        // ArrayIndexOutOfBoundsException on kv[i + 1].
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/frame");
        for (int i = 0; i < kv.length; i += 2)
            request.addParameter(kv[i], kv[i + 1]);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // doGet is called on a fresh servlet that was never given init, so the frameset is built
        // from the request parameters alone.
        new Frame().doGet(request, response);
        return response.getContentAsString();
    }

    @Test
    public void menuListDetailGivesMenuAboveWorkingFrame() throws Exception {
        // With a menu, the list and detail URLs are URL-encoded into the query of working2.jsp and
        // joined by an escaped &amp;; a notice of one blank adds no frame of its own.
        assertEquals("<html><FRAMESET border=0 rows=\"25,*\" frameBorder=0 frameSpacing=0>"
                + "<FRAME marginHeight=0 marginWidth=0 name=menu scrolling=no src=\"/m.jsp\"  scrolling=no>"
                + "<FRAME marginHeight=0 marginWidth=0 name=working src=\"/system/_frame/working2.jsp?list=%2Fl.jsp%3Fa%3D1&amp;detail=%2Fd.jsp\" scrolling=no >"
                + "</FRAMESET></html>", get("menu", "/m.jsp", "list", "/l.jsp?a=1", "detail", "/d.jsp", "notice", " "));
    }

    @Test
    public void listAndDetailWithoutMenuAreRowsAndForeignSchemesAreBlanked() throws Exception {
        // Without a menu the two frames split 60% and the rest; the local list path is kept, while
        // the detail with a javascript: scheme comes out as about:blank.
        assertEquals("<html><FRAMESET border=0 rows=\"60%,*\" frameBorder=0 frameSpacing=0>"
                + "<FRAME marginHeight=0 marginWidth=0 name=list  src=\"/l.jsp\" style=\"border-style: solid; border-color: #336699\">"
                + "<FRAME marginHeight=0 marginWidth=0 name=detail  src=\"about:blank\" style=\"border-style: solid; border-color: #336699\">"
                + "</FRAMESET></html>", get("list", "/l.jsp", "detail", "javascript:alert(1)"));
    }
}
