/*
 * Sends three entries to a preview page holding one custom form view and checks the form's rules.
 * An entry with a non-numeric var2 and an entry without var1 must both come back with formerror. A
 * full entry must show the saved marker and leave its row in wbcustom.
 */
package calrilin.wbst.com.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import calrilin.wbst.com.WbstTestBase;

/** Job 7: a custom form on a site page keeps the visitor's entry and checks its rules. */
public class CustomFormTest extends WbstTestBase {

    @Test
    public void formEntryIsCheckedAndKept() throws Exception {
        String view = addView("calrilin.wbst.com.custom.CustomAction", "/system/_component/custom/form.jsp", null);
        // customsave=1 is kept on every request, so each preview below is a submission.
        String url = page("form.jsp", 2, view) + "?customsave=1";
        String value = "entry" + System.nanoTime();
        // var1 is present but var2 is not a number, so the entry is refused.
        assertTrue(preview(url + "&var1=" + value + "&var2=abc").contains("formerror"));
        // var2 is valid but var1 is missing, so the entry is refused again.
        assertTrue(preview(url + "&var2=12").contains("formerror"));
        assertTrue(preview(url + "&var1=" + value + "&var2=12").contains("<span class=\"saved\">"));
        // The nanoTime value makes var1 unique, so exactly the row from the third request is
        // found.
        assertEquals("12", sqlValue(dbName, "select wbvar2 from wbcustom where wbviewid=? and wbvar1=?", view, value).asString());
    }
}
