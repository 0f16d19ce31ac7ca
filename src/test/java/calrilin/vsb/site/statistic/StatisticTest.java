package calrilin.vsb.site.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;


import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.site.statistic.column.PageCounterCache;
import calrilin.vsb.site.statistic.news.ShowTimesCache;
import calrilin.vsb.site.statistic.news.ShowTimesException;

/** Visit statistics: visits recorded by the counter page, counted by day, IP, referrer and browser. */
public class StatisticTest extends SiteTestBase {

    int count(String sql, Object... params) throws Exception {
        return sqlValue("vsb", sql, params).asInt(0);
    }

    void visit(String ip, String refer) {
        MockHttpServletRequest req = request("owner", owner, "pageurl", "/index.htm", "refer", refer, "size", "1024x768",
                "color", "24");
        req.setRemoteAddr(ip);
        req.addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        new StatisticData().init(req);
    }

    @Test
    public void recordAndCount() throws Exception {
        int o = Integer.parseInt(owner);
        String host = "r" + System.currentTimeMillis() + ".example";
        String refer = "http://" + host + "/page.htm";
        int day = PageCounterCache.getPageCounter(o, -1, "DATE_COUNTER");
        int total = PageCounterCache.getPageCounter(o, -1, "TOTAL_COUNTER");
        visit("10.0.0.1", refer);
        int ipDay = PageCounterCache.getPageCounter(o, -1, "IP_DAY");
        visit("10.0.0.1", refer);
        visit("10.0.0.2", refer);
        assertEquals(day + 3, PageCounterCache.getPageCounter(o, -1, "DATE_COUNTER"));
        assertEquals(total + 3, PageCounterCache.getPageCounter(o, -1, "TOTAL_COUNTER"));
        assertEquals("a repeated IP counts once a day", ipDay + 1, PageCounterCache.getPageCounter(o, -1, "IP_DAY"));

        Statistic statistic = new Statistic();
        statistic.init(owner);
        statistic.doAction();
        assertEquals(0, count("select count(*) from wbstatdata where owner=? and wbflag='0'", owner));
        assertEquals(3, count("select sum(wbcount) from wbrefergross where owner=? and wbrefer=?", owner, host));
        assertEquals(1, count("select count(*) from wbbrowsergross where owner=? and wbscreen='1024x768' and wbcount>=3", owner));
    }

    @Test
    public void aCounterThatCannotBeLoadedIsAShowTimesError() throws Exception {
        String first = insertRow("vsb", "wbnews", "owner", owner, "wbtitle", "first", "wbshowtimes", 3);
        String ref = insertRow("vsb", "wbnews", "owner", owner, "wbtitle", "ref", "wbrefnewsid", first);
        String refOfRef = insertRow("vsb", "wbnews", "owner", owner, "wbtitle", "ref of ref", "wbrefnewsid", ref);
        try {
            ShowTimesCache.getShowTimes(owner, Integer.parseInt(refOfRef));
            fail("no counter, no error");
        } catch (ShowTimesException e) {
        }
    }

    @Test
    public void newsOfAnOwnerWithItsOwnDatabaseAreCountedThere() throws Exception {
        String firm = "4243";
        ownDatabase("stat", "wbnews", "wbsysuser", "wbfirmuser", "wbdepartment");
        sqlUpdate("stat", "insert into wbsysuser (wbsysuserid, wbname) values (7, 'writer')");
        sqlUpdate("stat", "insert into wbdepartment (wbdepartmentid, wbdeptname) values (3, 'desk')");
        sqlUpdate("stat", "insert into wbfirmuser (wbfirmuserid, wbuserid, wbfirmid, wbdepartmentid) values (1, 7, ?, 3)", firm);
        sqlUpdate("stat", "insert into wbnews (wbnewsid, owner, wbsysuserid, wbauditing) values (1, ?, 7, 1), (2, ?, 7, 0)", firm, firm);
        sqlUpdate("vsb", "insert into wbfirm (wbfirmid, wbaccount, wbdbname, wbstate) values (?, 'statsite', 'stat', 1)", firm);
        Firm.getInstance().refreshFirm(firm, false);
        try {
            NewsStatistic ns = NewsStatistic.getInstance();
            ns.init(firm);
            NewsStatistic.StatisticNum desk = (NewsStatistic.StatisticNum) ns.getDeptMap().get("desk");
            assertEquals(2, desk.getTotlenews());
            assertEquals(1, desk.getAuditnews());
        } finally {
            sqlUpdate("vsb", "delete from wbfirm where wbfirmid=?", firm);
            Firm.getInstance().refreshFirm(firm, false);
        }
    }
}
