/*
 * Builds a source table in the default database and describes a collection task with a SpiderField
 * of fixed-value markers. It stores the task as a wbreptiletask row and runs the ScheduleDbCollect
 * plan twice. The first run must create one news row per source row in the task's content,
 * carrying the mapped title, body and fixed author. After one more source row is added, the second
 * run must copy only that row, which depends on srcid being the task's unique field.
 */
package calrilin.vsb.dbspider;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.vsb.VsbTests;

/** The database spider copies the rows that its SQL selects from another database into news. */
public class DbSpiderTest extends AppTestBase {

    /**
     * Inserts one row into vsbdata_src in the default database.
     */
    private static void row(int id, String title, String body) throws Exception {
        insertRow("default", "vsbdata_src", "srcid", id, "title", title, "body", body);
    }

    @Test
    public void scheduledDbCollectCopiesEachSourceRowOnce() throws Exception {
        String owner = VsbTests.site();
        // Drops and recreates the table so each run starts with only the rows inserted here.
        BasePeer.executeStatement("drop table if exists vsbdata_src", "default");
        BasePeer.executeStatement("create table vsbdata_src (srcid integer primary key, title varchar(100), body text)", "default");
        row(1, "数据库采集一", "来源库正文一");
        row(2, "db row two", "source body two");

        // Every marker is of type ASSIGN_VALUE with empty start and end text. Its value names the
        // database, the SQL, the unique field, or the source column a news field is read from.
        SpiderField f = new SpiderField("");
        f.putMarker("dbname", "", "", "ASSIGN_VALUE", "default");
        f.putMarker("wbsqltj", "", "", "ASSIGN_VALUE", "select srcid, title, body from vsbdata_src order by srcid");
        f.putMarker("wbuniquefield", "", "", "ASSIGN_VALUE", "srcid");
        f.putMarker("wbtitle", "", "", "ASSIGN_VALUE", "title");
        f.putMarker("wbcontent", "", "", "ASSIGN_VALUE", "body");
        // Author, source, keyword and time get the value db; the test later checks that the second
        // row's author comes out as db.
        for (String assigned : new String[] { "wbauthor", "wbsource", "wbkeyword", "wbtime" })
            f.putMarker(assigned, "", "", "ASSIGN_VALUE", "db");
        f.putMarker("wbsummary", "", "", "ASSIGN_VALUE", "20");
        f.putMarker("wbhasuse", "", "", "ASSIGN_VALUE", "1");
        int content = VsbTests.column(owner, "dbspider")[1];
        // wbtaskpendding 1 and wblistnums -1 are stored as given. insertRow returns the new task
        // id as a string, which the plan parameters and the log query use.
        String task = insertRow("vsb", "wbreptiletask", "owner", Integer.parseInt(owner), "wbsitename", "source db",
                "wbtaskpendding", 1, "wblistnums", -1, "wbcontentid", content, "wbfieldstring", f.toString());
        // The plan parameters are key=value pairs joined by $.
        String paras = "owner=" + owner + "$taskids=" + task;

        VsbTests.runPlan(owner, "calrilin.vsb.task.ScheduleDbCollect", paras);
        Vector rs = sqlRows("vsb", "select wbtitle, wbcontent, wbauthor, wbauditing from wbnews where wbcontentid=?"
                + " order by wbnewsid", content);
        assertEquals(2, rs.size());
        assertEquals("数据库采集一", BasePeer.getValue(rs, 0, 0).asString());
        assertEquals("来源库正文一", BasePeer.getValue(rs, 0, 1).asString());
        assertEquals("db", BasePeer.getValue(rs, 1, 2).asString());
        // News copied by the plan must have wbauditing 1.
        assertEquals(1, BasePeer.getValue(rs, 1, 3).asInt());
        // the task's log rows name the task
        assertTrue(sqlRows("vsb", "select wbreptilelogid from wbreptilelog where wbreptiletaskid=?", task).size() > 1);

        // a second run copies only the new row
        row(3, "db row three", "source body three");
        VsbTests.runPlan(owner, "calrilin.vsb.task.ScheduleDbCollect", paras);
        // The count covers the whole content, so any repeat copy of rows 1 or 2 would push it
        // above 3.
        assertEquals(3, sqlRows("vsb", "select wbnewsid from wbnews where wbcontentid=?", content).size());
        // The table is dropped only when every assertion passes; otherwise the drop at the start
        // of the next run removes it.
        BasePeer.executeStatement("drop table vsbdata_src", "default");
    }
}
