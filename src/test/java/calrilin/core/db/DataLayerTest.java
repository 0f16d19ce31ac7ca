/*
 * Runs Criteria and BasePeer against the wbjobentry table of the default database, and checks the
 * results with the raw SQL helpers of AppTestBase. Every row written has a task beginning with
 * TASK and is deleted after each test by a LIKE match. Covered are inserts keyed from id_table,
 * select with conditions and ordering, update and delete by primary key, value binding, a refused
 * update without a key, an unknown database name, BaseList paging and a ConnectionPool waiter
 * woken by a release.
 */
package calrilin.core.db;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import calrilin.AppTestBase;
import calrilin.core.db.pool.ConnectionPool;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

/** Criteria/BasePeer on the framework table wbjobentry (keys from id_table) and db/BaseList paging. */
public class DataLayerTest extends AppTestBase {
    static final String TASK = "test.DataLayerTest";

    @After
    public void cleanUp() throws Exception {
        // The LIKE pattern also removes the numbered tasks of the paging test and the task with a
        // quote in it.
        sqlUpdate("default", "delete from wbjobentry where task like ?", TASK + "%");
    }

    /**
     * Inserts one row with the given task and hour; doInsert returns the new key, which the tests
     * parse as a number.
     */
    private Object insert(String task, int hour) throws Exception {
        Criteria c = new Criteria("default");
        c.add("wbjobentry.task", task);
        c.add("wbjobentry.hour", hour);
        return BasePeer.doInsert(c);
    }

    @Test
    public void insertSelectUpdateDeleteWithKeysFromIdTable() throws Exception {
        // Reads the next key before inserting, so the two inserts must take next and next + 1, for
        // example 41 then 42.
        long next = BasePeer.getOneValue("select next_id from id_table where table_name='wbjobentry'", "default").asLong();
        Object key = insert(TASK, 3);
        assertEquals(next, Long.parseLong(key.toString()));
        Object key2 = insert(TASK, 4);
        assertEquals(next + 1, Long.parseLong(key2.toString()));

        Criteria sel = new Criteria("default");
        sel.addSelectColumn("wbjobentry.jobid");
        sel.addSelectColumn("wbjobentry.hour");
        sel.add("wbjobentry.task", TASK);
        // Both rows match hour >= 3, and ordering by jobid descending puts the later insert first,
        // so row 0 has hour 4.
        sel.add("wbjobentry.hour", 3, ">=");
        sel.addOrderByColumn("wbjobentry.jobid desc");
        Vector rows = BasePeer.doSelect(sel);
        assertEquals(2, rows.size());
        assertEquals(4, ((Record) rows.elementAt(0)).getValue("hour").asInt());

        Criteria upd = new Criteria("default");
        // The jobid condition selects the row to update, and the hour condition supplies the new
        // value.
        upd.add("wbjobentry.jobid", Integer.parseInt(key.toString()));
        upd.add("wbjobentry.hour", 7);
        BasePeer.doUpdate(upd);
        assertEquals(7, sqlValue("default", "select hour from wbjobentry where jobid=?", key).asInt());
        // the other row is untouched
        assertEquals(4, sqlValue("default", "select hour from wbjobentry where jobid=?", key2).asInt());

        Criteria del = new Criteria("default");
        del.add("wbjobentry.jobid", Integer.parseInt(key.toString()));
        BasePeer.doDelete(del);
        // sqlValue returns null when no row is found, so the deleted key gives null while key2
        // still exists.
        assertNull(sqlValue("default", "select hour from wbjobentry where jobid=?", key));
        assertNotNull(sqlValue("default", "select hour from wbjobentry where jobid=?", key2));
    }

    @Test
    public void valuesArePassedAsParameters() throws Exception {
        // A task holding a quote and an always-true clause: pasted into the SQL it would match
        // both rows, but bound as a value it matches exactly one, with the text intact.
        String task = TASK + "' or '1'='1";
        insert(task, 1);
        insert(TASK, 2);
        Criteria sel = new Criteria("default");
        sel.add("wbjobentry.task", task);
        Vector rows = BasePeer.doSelect(sel);
        assertEquals(1, rows.size());
        assertEquals(task, ((Record) rows.elementAt(0)).getValue("task").asString());
    }

    @Test
    public void updateWithoutPrimaryKeyIsRefused() throws Exception {
        insert(TASK, 1);
        // Without jobid, doUpdate must throw an exception whose message names the primary key, and
        // the stored hour stays 1.
        Criteria upd = new Criteria("default");
        upd.add("wbjobentry.hour", 9);
        try {
            BasePeer.doUpdate(upd);
            fail("an update without key would change every row");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("primary key"));
        }
        assertEquals(1, sqlValue("default", "select hour from wbjobentry where task=?", TASK).asInt());
    }

    @Test
    public void unknownDatabaseNameFails() {
        try {
            BasePeer.executeQuery("select 1", "nosuchdb");
            fail();
        } catch (Exception e) {
            // The message must name the database that could not be found.
            assertTrue(e.getMessage().contains("nosuchdb"));
        }
    }

    @Test
    public void baseListPagesTheQuery() throws Exception {
        // Five rows, TASK0 to TASK4, with hours 0 to 4.
        for (int i = 0; i < 5; i++)
            insert(TASK + i, i);
        BaseList list = new BaseList();
        list.setDbName("default");
        // Page 2 with two rows a page: getRowCount counts all 5 matches, size holds the 2 rows of
        // this page and getNowRow gives 2.
        list.InitList(request("2"), "select task, hour from wbjobentry where task like 'test.DataLayerTest%'", 2);
        assertEquals(5, list.getRowCount());
        assertEquals(2, list.size());
        assertEquals(2, list.getNowRow());
        // ordered by the first field, descending: page 2 holds the third and fourth rows
        assertEquals(TASK + "2", list.getValue(0, 0));
        // In descending order the rows are TASK4, TASK3, TASK2, TASK1, TASK0, so row 1 of page 2
        // is TASK1, whose hour comes back as the text "1".
        assertEquals("1", list.getValue(1, "hour"));
    }

    /** a request for the given page (NOWPAGE, 1-based) with its own session */
    static MockHttpServletRequest request(String nowPage) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/system/list.jsp");
        request.addParameter("NOWPAGE", nowPage);
        return request;
    }

    @Test
    public void baseListOfNoRowsStartsAtTheFirstRow() throws Exception {
        BaseList list = new BaseList();
        list.setDbName("default");
        // With no matching rows, page 1 holds nothing and getNowRow is 0, not 1.
        list.InitList(request("1"), "select task, hour from wbjobentry where task like 'test.DataLayerTest%'", 2);
        assertEquals(0, list.getRowCount());
        assertEquals(0, list.size());
        assertEquals(0, list.getNowRow());
    }

    @Test
    public void releasedExpiredConnectionWakesAWaiter() throws Exception {
        // The pool is opened with the same driver, URL and account as the default database; trim
        // drops blanks around the driver and URL.
        String driver = CalrilinResources.getString("database.default.driver", "").trim();
        String url = CalrilinResources.getString("database.default.url", "").trim();
        String user = CalrilinResources.getString("database.default.username", "");
        String password = CalrilinResources.getString("database.default.password", "");
        // one connection at most, expired after 50 ms
        final ConnectionPool pool = new ConnectionPool(1, 50);
        final DBConnection held = pool.getConnection(driver, url, user, password);
        // Waiting 100 ms takes the held connection past its 50 ms expiry.
        Thread.sleep(100);
        // The helper thread returns the held connection after 300 ms, while the main thread waits
        // in getConnection because the single slot is taken.
        new Thread(() -> {
            try { Thread.sleep(300); pool.releaseConnection(held); } catch (Exception e) { }
        }).start();
        long start = System.currentTimeMillis();
        DBConnection next = pool.getConnection(driver, url, user, password);
        // The 5 second bound fails the test if releasing the expired connection does not wake the
        // waiting call.
        assertTrue(System.currentTimeMillis() - start < 5000);
        pool.releaseConnection(next);
        pool.shutdown();
    }
}
