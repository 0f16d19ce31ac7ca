/*
 * Checks a site's IP rules. The rule pages go through IpRequestcmd: processIprule saves or deletes
 * a named rule, and processRequest adds an address range or a pattern under a rule id.
 * IpLimit.getInstance then gives the object that checks an address against a rule.
 */
package calrilin.vsb.ip;

import static org.junit.Assert.*;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.frame.util.Message;
import calrilin.vsb.VsbTests;
import calrilin.vsb.entity.Wbiprule;
import calrilin.vsb.ip.dao.Ipdao;

/** IP rules of a site: the rule pages save ranges and patterns, pages are then checked against them. */
public class IpLimitTest extends AppTestBase {

    @Test
    public void addressesAreCheckedAgainstRangesAndPatterns() throws Exception {
        String owner = VsbTests.site();
        // The nanoTime suffix makes the name unique, so the scan below finds this run's rule.
        String name = "intranet " + System.nanoTime();
        new IpRequestcmd(VsbTests.request("type", "save", "wbrulename", name), owner).processIprule();
        int rule = 0;
        List rules = Ipdao.getIpruleList(owner);
        for (int i = 0; i < rules.size(); i++)
            if (((Wbiprule) rules.get(i)).getWbrulename().equals(name))
                rule = ((Wbiprule) rules.get(i)).getWbipruleid();
        assertTrue(rule > 0);
        // A range is written as "first-last".
        new IpRequestcmd(VsbTests.request("type", "save", "wbtype", String.valueOf(rule), "wbip",
                "192.168.1.10-192.168.1.20"), owner).processRequest();
        // In a pattern "*" stands for any value of that part.
        new IpRequestcmd(VsbTests.request("type", "save", "wbtype", String.valueOf(rule), "wbip",
                "10.*.*.5"), owner).processRequest();

        IpLimit limit = IpLimit.getInstance(owner);
        assertTrue(limit.checkIp("192.168.1.15", rule));
        // .21 lies just past the end of the range.
        assertFalse(limit.checkIp("192.168.1.21", rule));
        // A different third part, 2 instead of 1, puts the address outside the range.
        assertFalse(limit.checkIp("192.168.2.15", rule));
        assertTrue(limit.checkIp("10.200.3.5", rule));
        // The last part 6 does not match the fixed 5.
        assertFalse(limit.checkIp("10.200.3.6", rule));
        assertFalse("an IPv6 address is in no IPv4 range", limit.checkIp("0:0:0:0:0:0:0:1", rule));
        assertTrue("force.allow.ip always passes", limit.checkIp("127.0.0.1", rule));
        assertTrue("rule 0 is any address", limit.checkIp("8.8.4.4", 0));

        // a rule that still has ranges is not deleted
        HttpServletRequest delete = VsbTests.request("type", "delete", "wbipruleid", String.valueOf(rule));
        new IpRequestcmd(delete, owner).processIprule();
        // A refused delete leaves a non-empty Message in the request's "MESSAGE" attribute.
        assertFalse(((Message) delete.getAttribute("MESSAGE")).isEmpty());
        // A fresh instance is read after the refused delete.
        assertFalse(IpLimit.getInstance(owner).checkIp("192.168.2.15", rule));
    }
}
