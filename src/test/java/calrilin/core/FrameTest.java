package calrilin.core;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import calrilin.AppTestBase;

/** The Frame servlet: a GET with frame parameters answers with the frameset of getFrames. */
public class FrameTest extends AppTestBase {

    private static String get(final Map params) throws Exception {
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
                getLoader(), new Class[] { HttpServletRequest.class },
                (proxy, m, args) -> m.getName().equals("getParameter") ? params.get(args[0]) : null);
        final StringWriter out = new StringWriter();
        final PrintWriter writer = new PrintWriter(out);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
                getLoader(), new Class[] { HttpServletResponse.class },
                (proxy, m, args) -> m.getName().equals("getWriter") ? writer : null);
        new Frame().doGet(request, response);
        writer.flush();
        return out.toString();
    }

    private static ClassLoader getLoader() {
        return FrameTest.class.getClassLoader();
    }

    @Test
    public void menuListDetailGivesMenuAboveWorkingFrame() throws Exception {
        Map params = new HashMap();
        params.put("menu", "/m.jsp");
        params.put("list", "/l.jsp?a=1");
        params.put("detail", "/d.jsp");
        params.put("notice", " ");
        assertEquals("<html><FRAMESET border=0 rows=\"25,*\" frameBorder=0 frameSpacing=0>"
                + "<FRAME marginHeight=0 marginWidth=0 name=menu scrolling=no src=\"/m.jsp\"  scrolling=no>"
                + "<FRAME marginHeight=0 marginWidth=0 name=working src=\"/system/_frame/working2.jsp?list=%2Fl.jsp%3Fa%3D1&amp;detail=%2Fd.jsp\" scrolling=no >"
                + "</FRAMESET></html>", get(params));
    }

    @Test
    public void listAndDetailWithoutMenuAreRowsAndForeignSchemesAreBlanked() throws Exception {
        Map params = new HashMap();
        params.put("list", "/l.jsp");
        params.put("detail", "javascript:alert(1)");
        assertEquals("<html><FRAMESET border=0 rows=\"60%,*\" frameBorder=0 frameSpacing=0>"
                + "<FRAME marginHeight=0 marginWidth=0 name=list  src=\"/l.jsp\" style=\"border-style: solid; border-color: #336699\">"
                + "<FRAME marginHeight=0 marginWidth=0 name=detail  src=\"about:blank\" style=\"border-style: solid; border-color: #336699\">"
                + "</FRAMESET></html>", get(params));
    }
}
