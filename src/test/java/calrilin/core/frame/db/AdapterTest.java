/*
 * Exercises the Adapter DAO that AdapterFactory gives for "default", using the Wbjobentry value
 * class on the wbjobentry table. One test takes a row through insert, getById, find, update and
 * deleteById. Others check reflective invocation, a value that ends in a backslash, and a
 * duplicate insert. Rows carry TASK, so cleanUp removes them after each test.
 */
package calrilin.core.frame.db;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import calrilin.AppTestBase;

/** The DAO base on a value class of wbjobentry: insert, getById, find, update, delete. */
public class AdapterTest extends AppTestBase {
    static final String TASK = "test.AdapterTest";

    @After
    public void cleanUp() throws Exception {
        sqlUpdate("default", "delete from wbjobentry where task=?", TASK);
    }

    @Test
    public void insertGetFindUpdateDelete() {
        Adapter dao = AdapterFactory.createAdapter("default");
        Wbjobentry v = new Wbjobentry();
        v.setTask(TASK);
        v.setHour(5);
        int id = dao.insert(v);
        assertTrue(id > 0);
        // insert both returns the new key and writes it into the value's jobid.
        assertEquals(id, v.getJobid());

        Wbjobentry got = (Wbjobentry) dao.getById(Wbjobentry.class, id);
        assertEquals(TASK, got.getTask());
        assertEquals(5, got.getHour());

        // find binds the Object[] to the ? marks in order and turns each result row into a new
        // Wbjobentry.
        List found = dao.find(Wbjobentry.class, "select * from wbjobentry where task=? and hour=?",
                new Object[] { TASK, Integer.valueOf(5) });
        assertEquals(1, found.size());

        got.setHour(8);
        dao.update(got);
        // The row is read again rather than checked on got, so the assertion sees what update
        // actually stored.
        assertEquals(8, ((Wbjobentry) dao.find(Wbjobentry.class, "select * from wbjobentry where jobid=?",
                new Object[] { Integer.valueOf(id) }).get(0)).getHour());

        dao.deleteById(got);
        assertEquals(0, dao.find(Wbjobentry.class, "select * from wbjobentry where jobid=?",
                new Object[] { Integer.valueOf(id) }).size());
    }

    @Test
    public void invokeCallsAMethodWithItsArguments() {
        Wbjobentry v = new Wbjobentry();
        calrilin.core.frame.util.ObjectHelper.invoke(v, "setHour", new Object[] { Integer.valueOf(7) });
        assertEquals(7, v.getHour());
    }

    @Test
    public void aValueEndingInABackslashIsFoundAndDeleted() throws Exception {
        Adapter dao = AdapterFactory.createAdapter("default");
        // The Java literal is C:\jobs\ with a trailing backslash, which the find and the delete
        // must both match exactly.
        String path = "C:\\jobs\\";
        Wbjobentry v = new Wbjobentry();
        v.setTask(path);
        dao.insert(v);
        try {
            assertEquals(1, dao.find(Wbjobentry.class, "select * from wbjobentry where task=?",
                    new Object[] { path }).size());
            dao.executeStatement("delete from wbjobentry where task=?", new Object[] { path });
            // The check uses sqlRows rather than the DAO, so the delete is confirmed by a separate
            // path.
            assertEquals(0, sqlRows("default", "select * from wbjobentry where task=?", path).size());
        } finally {
            // This row's task is not TASK, so cleanUp would miss it. It is removed here even if an
            // assertion failed.
            sqlUpdate("default", "delete from wbjobentry where task=?", path);
        }
    }

    @Test
    public void aFailedInsertIsReported() {
        Adapter dao = AdapterFactory.createAdapter("default");
        Wbjobentry v = new Wbjobentry();
        v.setTask(TASK);
        v.setHour(5);
        dao.insert(v);
        try {
            // The second call reuses v, whose jobid the first insert already set, so the key
            // collides and insert(v, true) must throw a RuntimeException.
            dao.insert(v, true);
            fail("a second row with the same key was reported stored");
        } catch (RuntimeException expected) {
        }
    }
}
