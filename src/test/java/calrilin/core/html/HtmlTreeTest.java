/*
 * Loads a page into HtmlTree with all tags parsed and looks up the form by tag and node type. It
 * then walks the node list to find the script text and count the input tags, and checks that
 * toString rebuilds the page. A second test checks that DownloadService.escapeUrl leaves query
 * bytes that are already percent-encoded as they are.
 */
package calrilin.core.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import calrilin.AppTestBase;

/**
 * The project's HTML parser on a page with a form and scripts, as publishing and the spiders read
 * pages: tags, attributes and script text are found, and the tree writes the page back.
 */
public class HtmlTreeTest extends AppTestBase {

    /**
     * The page mixes quoted and unquoted attribute values, entities, a comment, a script
     * containing a < character and a bare selected attribute, and the round trip must keep every
     * one of them.
     */
    static final String PAGE = "<html><head><title>Test page</title>\n"
            + "<script language=\"javascript\">function check(f){ if (f.q.value < 1) return false; return true; }</script>\n"
            + "</head><body onload=\"init()\">\n"
            + "<form name=\"search\" action=\"/search.jsp\" method=\"post\" onsubmit=\"return check(this)\">\n"
            + "<input type=\"text\" name=\"q\" value=\"a &amp; b\"><select name=\"c\"><option value=\"1\" selected>One</option></select>\n"
            + "<input type=submit value=Go></form>\n<!-- comment --><p>Text &lt;b&gt;</p></body></html>";

    @Test
    public void pageWithFormAndScriptParsesAndWritesBack() {
        HtmlTree tree = new HtmlTree();
        tree.setParseAllTag(true);
        tree.load(new StringBuffer(PAGE));
        HtmlNode form = tree.searchNode("form", HtmlNode.TAG_OPEN_TYPE);
        assertNotNull(form);
        assertEquals("/search.jsp", form.getAttr("action"));
        assertEquals("return check(this)", form.getAttr("onsubmit"));
        assertTrue(EventHandler.isEventHandler("onsubmit"));
        assertEquals("Test page", tree.getTitleString());

        boolean scriptKept = false;
        int inputs = 0;
        for (int i = 0; i < tree.size(); i++) {
            HtmlNode node = tree.getNode(i);
            // Script content is a data node, not a tag, and the < inside it must not start a new
            // tag.
            if (node.getType() == HtmlNode.TAG_DATA_TYPE && node.toString().contains("f.q.value < 1"))
                scriptKept = true;
            if (node.getType() == HtmlNode.TAG_OPEN_TYPE && "input".equalsIgnoreCase(node.getTag()))
                inputs++;
        }
        assertTrue("script text lost", scriptKept);
        // Two inputs: the text field and the submit button. select and option tags are not
        // counted.
        assertEquals(2, inputs);
        // unquoted attribute values come back quoted, everything else as it was
        assertEquals(PAGE.replace("type=submit value=Go", "type=\"submit\" value=\"Go\""), tree.toString());
    }

    @Test
    public void anEncodedQueryValueIsNotEncodedAgain() throws Exception {
        // %e4%b8%ad must stay as it is and not become %25e4%25b8%25ad, which is what encoding each
        // % again would give.
        assertEquals("http://127.0.0.1/list.jsp?q=%e4%b8%ad", DownloadService.escapeUrl("http://127.0.0.1/list.jsp?q=%e4%b8%ad"));
    }
}
