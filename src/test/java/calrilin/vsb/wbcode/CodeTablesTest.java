/*
 * Adds a code type and one child code through the WbcodeMAG save page with request parameters. Two
 * bad saves, a repeated code and an order of 0, must be refused. The check goes through the
 * WbcodeDAO, and then deleting the type must also remove its child. One Message collects the
 * messages of all calls.
 */
package calrilin.vsb.wbcode;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.frame.util.Message;
import calrilin.vsb.VsbTests;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbcodeDAO;
import calrilin.vsb.entity.Wbcode;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.wbcode.manager.WbcodeMAG;

/** Code tables: the code pages add a type and its codes, refuse a repeated code, delete with children. */
public class CodeTablesTest extends AppTestBase {

    @Test
    public void codesAreAddedCheckedAndDeletedWithTheirChildren() throws Exception {
        String owner = VsbTests.site();
        VsbSys sys = new VsbSys();
        sys.cmsLogin(owner);
        // nanoTime gives a type code unique to this run, so repeated-code checks only see its own
        // codes.
        String type = "t" + System.nanoTime();
        Message msg = new Message();
        // wbcodetype "codetype" saves a new type whose code is the type name itself.
        assertTrue(WbcodeMAG.save(VsbTests.request("wbcodetype", "codetype", "wbcode", type, "wbcodename", "学历",
                "wborder", "1"), sys, msg));
        // The child names the type in wbcodetype and its parent in wbfcode.
        assertTrue(WbcodeMAG.save(VsbTests.request("wbcodetype", type, "wbcode", type + "-1", "wbfcode", type,
                "wbcodename", "本科", "wborder", "1"), sys, msg));
        assertFalse("a repeated code is refused", WbcodeMAG.save(VsbTests.request("wbcodetype", type, "wbcode",
                type + "-1", "wbcodename", "again", "wborder", "2"), sys, msg));
        assertFalse("order 0 is refused", WbcodeMAG.save(VsbTests.request("wbcodetype", type, "wbcode",
                type + "-2", "wbcodename", "x", "wborder", "0"), sys, msg));

        WbcodeDAO codes = DAOFactory.getWbcodeDAO(owner);
        // Only the first child was accepted, so the type holds exactly one code.
        List one = codes.getOneType(type);
        assertEquals(1, one.size());
        assertEquals("本科", ((Wbcode) one.get(0)).getWbcodename());
        assertTrue(codes.hasChild(type));

        Wbcode parent = codes.getWbcode(type);
        // Delete takes the database id, not the code string, and removes the parent together with
        // its child.
        assertTrue(WbcodeMAG.delete(VsbTests.request("wbcodeid", String.valueOf(parent.getWbcodeid())), sys, msg));
        assertFalse(codes.hasObj(type));
        assertFalse(codes.hasObj(type + "-1"));
    }
}
