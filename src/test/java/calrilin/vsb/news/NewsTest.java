package calrilin.vsb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import org.junit.Test;

import calrilin.core.db.BasePeer;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.NewsmoodDao;
import calrilin.vsb.entity.WbdynamicMood;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewsmood;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbSys;

/** Articles: save with an attachment and publish, status, recycle bin, delete; mood votes. */
public class NewsTest extends SiteTestBase {

    int status(int id) throws Exception {
        return BasePeer.getOneValue("select wbauditing from wbnews where wbnewsid=" + id, "vsb").asInt();
    }

    @Test
    public void articleLifeCycle() throws Exception {
        VsbSys sys = login();
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        int tree = tm.addTreeNode(request("owner", owner, "wbname", "文章", "wbename", "n" + System.currentTimeMillis(),
                "wbapptype", "news", "wbtreefid", "0"));
        News news = new News(sys);
        Wbnews n = news.save(multipart("report.txt", "attached".getBytes("UTF-8"), "wbtitle", "Hello", "wbcontent",
                "<p>body</p>", "wbtreeid", String.valueOf(tree), "doaction", "publish", "hostname", "127.0.0.1",
                "portnumber", "8080", "filename", "report.txt"));
        int id = n.getWbnewsid();
        assertTrue(id > 0);
        assertEquals(1, status(id));
        Wbnews saved = DAOFactory.getWbnewsDAO(owner).find(id);
        assertEquals("Hello", saved.getWbtitle());
        String attach = saved.getWbattach();
        assertTrue(attach, attach.endsWith(":report.txt"));
        String stored = attach.substring(0, attach.indexOf(':'));
        File file = new File(context().getWebprjRoot() + "/_attach/" + stored);
        assertTrue(file.getPath(), file.isFile());

        NewsManage.setNewsStatus(String.valueOf(id), 0, owner, "vsb");
        assertEquals(0, status(id));
        NewsManage.intoRecycle(String.valueOf(id), "127.0.0.1", "8080", owner, "vsb");
        assertEquals(10, status(id));
        NewsManage.restoreNews(String.valueOf(id), "127.0.0.1", "8080", owner, "vsb");
        assertEquals(-3, status(id));

        Wbnewsmood mood = new Wbnewsmood();
        mood.setOwner(Integer.parseInt(owner));
        mood.setWbname("happy");
        mood.setWbdate(new Date());
        NewsmoodDao.saveMood(mood);
        int moodid = BasePeer.getOneValue("select max(wbnewsmoodid) from wbnewsmood where owner=" + owner, "vsb").asInt();
        NewsMoodDwr dwr = new NewsMoodDwr();
        dwr(request());
        assertEquals(-2, dwr.saveMoodVote(id, 0, Integer.parseInt(owner), false, 1));
        assertEquals(0, dwr.saveMoodVote(id, moodid, Integer.parseInt(owner), true, 1));
        assertEquals(-3, dwr.saveMoodVote(id, moodid, Integer.parseInt(owner), true, 1));
        WbdynamicMood[] moods = dwr.getMood(Integer.parseInt(owner), id, 100);
        assertEquals("happy", moods[0].getName());
        assertEquals("1", moods[0].getSize());

        NewsManage.deltetNewsById(String.valueOf(id), owner, sys.getOwnerName());
        assertNull(BasePeer.getOneValue("select wbnewsid from wbnews where wbnewsid=" + id, "vsb"));
        assertTrue(!file.exists());
        tm.delTree(String.valueOf(tree));
    }
}
