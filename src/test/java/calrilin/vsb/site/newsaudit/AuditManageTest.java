package calrilin.vsb.site.newsaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.newsaudit.manage.AuditManage;

/** Department audit of news: a note's auditors, the audit state and the appended notes. */
public class AuditManageTest extends AppTestBase {

    @Test
    public void passingClearsTheAuditorsInTheOwnersOwnDatabase() throws Exception {
        String db = TEST_DB + "_audit", firm = "4244";
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
             Statement st = c.createStatement()) {
            st.execute("drop database if exists " + db);
            st.execute("create database " + db);
            for (String t : new String[] { "wbnews", "wbauditnote", "wbauditnoteauditor" })
                st.execute("create table " + db + "." + t + " like " + TEST_DB + "." + t);
            st.execute("insert into " + db + ".wbnews (wbnewsid, owner, wbauditing) values (2, " + firm + ", 0)");
            st.execute("insert into " + db + ".wbauditnote (wbauditnoteid, owner, wbkeyvalue, wbnote) values (1, " + firm + ", 2, 'sent;')");
            st.execute("insert into " + db + ".wbauditnoteauditor (wbauditnoteauditorid, owner, wbauditnoteid, wbaudituserid) values (1, " + firm + ", 1, 7)");
        }
        for (String key : new String[] { "driver", "username", "password", "map", "db" })
            CalrilinResources.set("database.audit." + key, CalrilinResources.getString("database.vsb." + key, ""));
        CalrilinResources.set("database.audit.url", "jdbc:mariadb://127.0.0.1:3306/" + db);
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
