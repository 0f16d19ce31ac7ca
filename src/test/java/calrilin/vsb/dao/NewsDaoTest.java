/*
 * Checks the news and source DAOs from DAOFactory against a site that VsbTests provides, plus one
 * failure path of the image DAO. Each record is inserted, read, changed or looked up, and deleted
 * in one pass, so a passing run leaves no rows behind.
 */
package calrilin.vsb.dao;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbsource;

/** The news family of DAOs reads and writes its tables in the site's database. */
public class NewsDaoTest extends AppTestBase {

    @Test
    public void newsAndSourcesAreStoredReadAndDeleted() throws Exception {
        String owner = VsbTests.site();
        WbnewsDAO news = DAOFactory.getWbnewsDAO(owner);
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtitle("DAO test 新闻");
        n.setWbcontent("<p>body</p>");
        // insert returns true and writes the new wbnewsid into the same entity, which update then
        // relies on.
        assertTrue(news.insert(n));
        int id = n.getWbnewsid();
        assertTrue(id > 0);
        assertEquals("DAO test 新闻", news.getTitle(id));
        n.setWbtitle("changed");
        assertTrue(news.update(n));
        assertEquals("changed", news.find(id).getWbtitle());
        assertTrue(news.del(id));
        // After del, findById gives null for the removed id.
        assertNull(news.findById(id));

        WbsourceDAO sources = DAOFactory.getWbsourceDAO(owner);
        String name = "新华社" + System.nanoTime();
        Wbsource s = new Wbsource();
        s.setOwner(Integer.parseInt(owner));
        s.setWbdesc(name);
        assertTrue(sources.insert(s));
        // find with a name, the database name and the owner tells whether a source with that
        // description exists. The nanoTime suffix keeps rows from earlier runs from matching.
        assertTrue(sources.find(name, "vsb", owner));
        List all = sources.find(owner);
        assertFalse(all.isEmpty());
        assertTrue(sources.del(s.getWbsourceid()));
        assertFalse(sources.find(name, "vsb", owner));
    }

    @Test
    public void anImageLookupThatFailsGivesNoImage() {
        // without an adapter the query throws: that is no record
        assertNull(new WbimageDAO("1", null).findById(1, 1));
    }
}
