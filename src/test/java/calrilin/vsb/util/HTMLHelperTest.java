package calrilin.vsb.util;

import static org.junit.Assert.*;

import org.junit.Test;

import calrilin.AppTestBase;

/** HTMLHelper builds a select list from a query of values and their texts. */
public class HTMLHelperTest extends AppTestBase {

    @Test
    public void optionsShowTheTextColumn() {
        String sql = "select 'a', 'Alpha' union select 'b', 'Beta'";
        assertEquals("<select class='c'   name='kind'><option value='a' >Alpha</option><option value='b'  selected>Beta</option></select>",
                HTMLHelper.toHTMLSelect(sql, "vsb", "b", "kind", "c"));
        assertTrue(HTMLHelper.toHTMLSelect(sql, "vsb", "b", "kind", "c", "go()").contains("<option value='a' >Alpha</option>"));
    }
}
