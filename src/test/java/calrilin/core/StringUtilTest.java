/*
 * Pins StringUtil's charset repair, splitting, integer parsing and relative-link building to
 * literal inputs and exact expected outputs.
 */
package calrilin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import calrilin.core.resources.CalrilinResources;

/** The most used rules of StringUtil where a slip gives wrong text. */
public class StringUtilTest {

    @Test
    public void toLocalDecodesLatin1ReadTextOnlyOnce() throws Exception {
        String zh = "\u4e2d\u6587";
        // Encodes the text in the local charset and reads those bytes back as ISO-8859-1, giving
        // the garbled form toLocal has to repair.
        String asRead = new String(zh.getBytes(CalrilinResources.getLocal()), "ISO-8859-1");
        assertEquals(zh, StringUtil.toLocal(asRead));
        // Already decoded text and plain Latin-1 text come back unchanged, so a second toLocal
        // call does no harm; null gives the empty string.
        assertEquals(zh, StringUtil.toLocal(zh));
        assertEquals("caf\u00e9", StringUtil.toLocal("caf\u00e9"));
        assertEquals("", StringUtil.toLocal(null));
    }

    @Test
    public void splittingAndRelativeLinks() {
        // Empty fields between separators are kept, but a trailing separator adds no empty last
        // element.
        assertArrayEquals(new String[] { "a", "", "b" }, StringUtil.stringToArray("a||b|", '|'));
        assertNull(StringUtil.stringToArray(null, '|'));
        assertEquals(-1, StringUtil.parseInt("x1"));
        // From /a/b/index.htm, the target /a/c/d.gif is one level up and then into c, and its
        // query string is kept; a base ending in a slash counts as its own folder.
        assertEquals("../c/d.gif?x=1", StringUtil.getRelateiveURL("/a/b/index.htm", "", "/a/c/d.gif?x=1"));
        assertEquals("d.gif", StringUtil.getRelateiveURL("/a/", "", "/a/d.gif"));
    }
}
