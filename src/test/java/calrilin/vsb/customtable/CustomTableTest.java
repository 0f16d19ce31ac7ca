/*
 * Checks that a table's stored column list, kept per table name in the "vsb" database, drives
 * which columns a site shows and under what names. AppConfig holds the site-wide choice, and
 * ElementConfig holds a separate choice per element id and config type. Both tests first make sure
 * a "vmproduct" row exists and then reuse it across runs. The stored list is entries of the form
 * "field;name;flag" joined by "|".
 */
package calrilin.vsb.customtable;

import static org.junit.Assert.*;

import org.junit.Test;

import calrilin.vsb.customtable.dao.WbcustomtableDao;
import calrilin.vsb.customtable.value.Wbcustomtable;
import calrilin.vsb.member.ModuleTestBase;

/** Custom table settings: a site's shown columns and their names, per table and per element. */
public class CustomTableTest extends ModuleTestBase {
    @Test
    public void chooseShownColumnsAndNames() throws Exception {
        // A row whose table name reads back as empty is treated as absent, so the row is saved
        // only when missing, and both tests work in any order.
        if (WbcustomtableDao.getByTableName("vmproduct", "vsb").getWbtablename().equals("")) {
            Wbcustomtable table = new Wbcustomtable();
            table.setWbtablename("vmproduct");
            table.setWballfield("wbname;名称;1|wbprice;价格;1");
            assertTrue(WbcustomtableDao.save(table, "vsb"));
        }
        // The stored list "wbname;名称;1|wbprice;价格;1" has two "|"-separated entries, so getAllField
        // gives 2.
        AppConfig app = new AppConfig("vmproduct", OWNER);
        assertEquals(2, app.getAllField().size());
        // The choice is persisted, not just held in the object: a new AppConfig built on the next
        // line sees wbname as the only shown column, renamed, with wbprice hidden.
        app.setAllowField(new String[][] { { "wbname", "产品名", "1" } });
        AppConfig again = new AppConfig("vmproduct", OWNER);
        assertTrue(again.isShow("wbname"));
        assertFalse(again.isShow("wbprice"));
        assertEquals("产品名", again.getShowName("wbname"));

        // Element 21 takes its choice as one "field;name;flag" string rather than the array form
        // used by AppConfig.
        ElementConfig element = new ElementConfig("vmproduct", 21, OWNER);
        element.setAllowField("wbprice;售价;1");
        assertTrue(new ElementConfig("vmproduct", 21, OWNER).isShow("wbprice"));
        // Writing an element's choice must leave the site-wide choice from the first part as it
        // was.
        assertFalse("the site-wide setting is untouched", new AppConfig("vmproduct", OWNER).isShow("wbprice"));
    }

    @Test
    public void anElementConfigOfAnotherTypeKeepsItsOwnColumns() throws Exception {
        if (WbcustomtableDao.getByTableName("vmproduct", "vsb").getWbtablename().equals("")) {
            Wbcustomtable table = new Wbcustomtable();
            table.setWbtablename("vmproduct");
            table.setWballfield("wbname;名称;1|wbprice;价格;1");
            assertTrue(WbcustomtableDao.save(table, "vsb"));
        }
        // Element 22 is used so this test's settings do not mix with element 21 of the other test.
        ElementConfig typed = new ElementConfig("vmproduct", 22, OWNER);
        // The config type has to be set before setAllowField, because the choice is stored under
        // that type.
        typed.setConfigType(2);
        typed.setAllowField("wbname;名称;1");
        // A fresh ElementConfig without setConfigType reads a different setting, which the message
        // names type 1, so the type-2 choice is not seen there.
        assertFalse("the type-1 setting is untouched", new ElementConfig("vmproduct", 22, OWNER).isShow("wbname"));
        ElementConfig again = new ElementConfig("vmproduct", 22, OWNER);
        again.setConfigType(2);
        assertTrue(again.isShow("wbname"));
    }
}
