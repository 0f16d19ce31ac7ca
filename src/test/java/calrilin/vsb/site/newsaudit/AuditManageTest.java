package calrilin.vsb.site.newsaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.newsaudit.manage.AuditManage;

/** Department audit of news: a note's auditors, the audit state and the appended notes. */
public class AuditManageTest extends AppTestBase {

    @Test
    public void passingClearsTheAuditorsInTheOwnersOwnDatabase() throws Exception {
        String firm = "4244";
        ownDatabase("audit", "wbnews", "wbauditnote", "wbauditnoteauditor");
        sqlUpdate("audit", "insert into wbnews (wbnewsid, owner, wbauditing) values (2, ?, 0)", firm);
        sqlUpdate("audit", "insert into wbauditnote (wbauditnoteid, owner, wbkeyvalue, wbnote) values (1, ?, 2, 'sent;')", firm);
        sqlUpdate("audit", "insert into wbauditnoteauditor (wbauditnoteauditorid, owner, wbauditnoteid, wbaudituserid) values (1, ?, 1, 7)", firm);
        sqlUpdate("vsb", "insert into wbfirm (wbfirmid, wbaccount, wbdbname, wbstate) values (?, 'auditsite', 'audit', 1)", firm);
        Firm.getInstance().refreshFirm(firm, false);
        try {
            assertTrue(new AuditManage(firm).passAudit(2, 1, "passed;"));
            assertEquals(0, sqlValue("audit", "select count(*) from wbauditnoteauditor where wbauditnoteid=1").asInt());
            assertEquals("sent;passed;", sqlValue("audit", "select wbnote from wbauditnote where wbauditnoteid=1").asString());
            assertEquals(1, sqlValue("audit", "select wbauditing from wbnews where wbnewsid=2").asInt());
        } finally {
            sqlUpdate("vsb", "delete from wbfirm where wbfirmid=?", firm);
            Firm.getInstance().refreshFirm(firm, false);
        }
    }
}
