/*
 * Checks the online counter, the page counter and the column counter on one preview page. number()
 * pulls the digits out of a span of the given class. After one simulated visit to the counter
 * endpoint, today's count shown on the page must be exactly one higher.
 */
package calrilin.wbst.com.onlinecounter;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import calrilin.wbst.com.WbstTestBase;

/** Job 3: online counter (session listener), visits recorded by the page counter, column counter. */
public class CounterPageTest extends WbstTestBase {

    static int number(String html, String cls) {
        // Takes the first span of that class with only digits inside it; the assert fails the test
        // with the page text when none is found.
        Matcher m = Pattern.compile("<span class=\"" + cls + "\">(\\d+)</span>").matcher(html);
        assertTrue(html, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void countersShowSessionsAndRecordedVisits() throws Exception {
        // The remainder below 1000 keeps the name at one letter plus at most three digits.
        String name = "c" + System.nanoTime() % 1000; // the column counter cuts long names
        int column = addColumn(name, 0, "news");
        String url = page("counter.jsp", 2,
                addView("calrilin.wbst.com.util.CounterAction", "/system/_component/jsq/counter.jsp", null),
                addView("calrilin.wbst.com.onlinecounter.ColumnAction", "/system/_component/onlinecounter/column.jsp", null));
        String html = preview(url);
        // The page counter view must emit its script, which requests datainput.jsp with this
        // site's owner.
        assertTrue(html, html.contains("_vsb_jsq") && html.contains("/system/resource/code/datainput.jsp?owner=" + owner));
        // The preview request itself opens a session, so at least one visitor is online.
        assertTrue(html, number(html, "online") >= 1);
        int today = number(html, "today");
        // The column counter table must hold a row with the column's name followed by a numeric
        // cell.
        assertTrue(html, html.matches("(?s).*<table class=\"columncounter\">.*" + name + "</td><td>\\d+</td>.*"));

        // what the page counter script requests for a visit of the index page
        get("/system/resource/code/datainput.jsp?owner=" + owner + "&pagename=/index.jsp&pageurl=x&treeid=" + column);
        // The recorded visit must raise today's count by exactly one.
        assertTrue(number(preview(url), "today") == today + 1);
    }
}
