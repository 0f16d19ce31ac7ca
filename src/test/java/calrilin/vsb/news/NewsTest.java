/*
 * Runs the news module as the logged-in administrator of the shared test site. The life-cycle test
 * creates a column and saves a published article with an attachment and an image from a
 * short-lived local HTTP server. It then checks the copied image, the stored attachment, that an
 * edit keeps attachments, the status through offline, recycle bin and restore, mood votes, and
 * that deletion removes both the row and the file. Shorter tests cover attachment deletion with no
 * list, uploading a picture again under the same name, and moods of a news item with no votes.
 */
package calrilin.vsb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Date;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.NewsmoodDao;
import calrilin.vsb.entity.WbdynamicMood;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewsmood;
import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.site.select.SelectImgeUpload;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbSys;

/** Articles: save with an attachment and a remote image, publish, status, recycle bin, delete; mood votes. */
public class NewsTest extends SiteTestBase {

    /**
     * Reads wbauditing straight from the database, which is the column the status calls below
     * change.
     */
    int status(int id) throws Exception {
        return sqlValue("vsb", "select wbauditing from wbnews where wbnewsid=?", id).asInt();
    }

    @Test
    public void articleLifeCycle() throws Exception {
        VsbSys sys = login();
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        // The clock makes wbename unique, so repeated runs do not clash; the int returned is the
        // new column's id.
        int tree = tm.addTreeNode(request("owner", owner, "wbname", "文章", "wbename", "n" + System.currentTimeMillis(),
                "wbapptype", "news", "wbtreefid", "0"));
        // Port 0 lets the system choose a free port, which is read back below to build the image
        // URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/pic.gif", ex -> {
            // The declared length, 3, matches the three bytes of "GIF" written next.
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("GIF".getBytes());
            ex.close();
        });
        images.start();
        String remote = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic.gif";
        News news = new News(sys);
        Wbnews n;
        try {
            // The img tag points at the local server, so the save must fetch the image while the
            // server runs; the finally block stops the server as soon as the save returns.
            n = news.save(multipart("report.txt", "attached".getBytes("UTF-8"), "wbtitle", "Hello", "wbcontent",
                    "<p>body<img src=\"" + remote + "\"></p>", "wbtreeid", String.valueOf(tree), "doaction", "publish",
                    "hostname", "127.0.0.1", "portnumber", "8080", "filename", "report.txt"));
        } finally {
            images.stop(0);
        }
        int id = n.getWbnewsid();
        assertTrue(id > 0);
        assertEquals(1, status(id));
        Wbnews saved = DAOFactory.getWbnewsDAO(owner).find(id);
        assertEquals("Hello", saved.getWbtitle());
        // The saved content must point at a local copy under the site's web path plus the
        // article's relative path; the file name after that prefix, up to the closing quote, is
        // then checked on disk.
        String local = context().getSystemWebprj() + saved.getWbrelativepath() + "/";
        assertTrue(saved.getWbcontent(), saved.getWbcontent().indexOf("src=\"" + local) != -1);
        String copy = saved.getWbcontent().substring(saved.getWbcontent().indexOf(local) + local.length()).split("\"")[0];
        assertTrue(new File(context().getWebprjRoot() + saved.getWbrelativepath(), copy).isFile());
        String attach = saved.getWbattach();
        // wbattach holds "stored path:original name", so the text before the first colon finds the
        // file under _attach.
        assertTrue(attach, attach.endsWith(":report.txt"));
        String stored = attach.substring(0, attach.indexOf(':'));
        File file = new File(context().getWebprjRoot() + "/_attach/" + stored);
        assertTrue(file.getPath(), file.isFile());
        // The edit sends the existing wbattach and an empty file part, and the stored attachment
        // string must come back unchanged.
        new News(sys).save(multipart("", new byte[0], "wbnewsid", String.valueOf(id), "wbattach", attach, "wbtitle", "Hello",
                "wbtreeid", String.valueOf(tree), "doaction", "publish", "filename", ""));
        assertEquals("an edit with an empty file row keeps the attachments", attach,
                DAOFactory.getWbnewsDAO(owner).find(id).getWbattach());

        // Status codes along the way: 0 after setNewsStatus, 10 in the recycle bin, and -3 after
        // restore rather than the earlier 0.
        NewsManage.setNewsStatus(String.valueOf(id), 0, owner, "vsb");
        assertEquals(0, status(id));
        NewsManage.intoRecycle(String.valueOf(id), "127.0.0.1", "8080", owner, "vsb");
        assertEquals(10, status(id));
        NewsManage.restoreNews(String.valueOf(id), "127.0.0.1", "8080", owner, "vsb");
        assertEquals(-3, status(id));

        Wbnewsmood mood = new Wbnewsmood();
        mood.setOwner(Integer.parseInt(owner));
        String happy = "happy" + id;
        mood.setWbname(happy);
        mood.setWbdate(new Date());
        NewsmoodDao.saveMood(mood);
        // The new mood's id is the highest mood id of this owner, read right after saving it.
        int moodid = sqlValue("vsb", "select max(wbnewsmoodid) from wbnewsmood where owner=?", owner).asInt();
        NewsMoodDwr dwr = new NewsMoodDwr();
        dwr(request());
        // Mood id 0 gives -2; the first real vote gives 0, and a second vote through the same DWR
        // request gives -3.
        assertEquals(-2, dwr.saveMoodVote(id, 0, Integer.parseInt(owner), false, 1));
        assertEquals(0, dwr.saveMoodVote(id, moodid, Integer.parseInt(owner), true, 1));
        assertEquals(-3, dwr.saveMoodVote(id, moodid, Integer.parseInt(owner), true, 1));
        WbdynamicMood[] moods = dwr.getMood(Integer.parseInt(owner), id, 100);
        WbdynamicMood mine = null;
        for (int i = 0; i < moods.length; i++)
            if (moods[i].getName().equals(happy))
                mine = moods[i];
        // getSize returns a string, which is "1" after the single vote.
        assertEquals("1", mine.getSize());
        assertTrue(mine.isIstop());
        NewsmoodDao.delNewsmoodById(moodid);

        // Deleting the article removes its row and its attachment file; the column goes last,
        // after the article is gone.
        NewsManage.deltetNewsById(String.valueOf(id), owner, sys.getOwnerName());
        assertNull(sqlValue("vsb", "select wbnewsid from wbnews where wbnewsid=?", id));
        assertTrue(!file.exists());
        tm.delTree(String.valueOf(tree));
    }

    @Test
    public void withoutADeletionListEveryAttachmentIsKept() {
        // With a null deletion list, the attachment string comes back unchanged.
        assertEquals("2020/01/01/a.vsb:a.pdf", new SaveAttach().delAttach("1", null, "2020/01/01/a.vsb:a.pdf", owner, "vsb"));
    }

    @Test
    public void pictureUploadedAgainUnderItsNameIsKept() throws Exception {
        login();
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtitle("picture");
        n.setWbpicurl("");
        DAOFactory.getWbnewsDAO(owner).insert(n);
        // The same file name, a.jpg, is uploaded twice; after the second upload, the file that
        // wbpicurl names must still be on disk.
        for (int i = 0; i < 2; i++) {
            SelectImgeUpload upload = new SelectImgeUpload();
            upload.initialize(owner, context().getOwnerName());
            upload.setPath("images");
            upload.setSfType("image");
            upload.upload(multipart("a.jpg", ModuleTestBase.jpg(40, 30), "filename", "a.jpg"), n.getWbnewsid(), "vsb");
        }
        String picurl = sqlValue("vsb", "select wbpicurl from wbnews where wbnewsid=?", n.getWbnewsid()).asString();
        assertTrue(picurl, picurl.endsWith("/a.jpg"));
        assertTrue("the same name uploaded again is kept", new File(context().getWebprjRoot() + picurl).isFile());
    }

    @Test
    public void moodsOfANewsWithoutVotesAreShown() throws Exception {
        Wbnewsmood mood = new Wbnewsmood();
        mood.setOwner(Integer.parseInt(owner));
        String calm = "calm" + System.currentTimeMillis();
        mood.setWbname(calm);
        mood.setWbdate(new Date());
        NewsmoodDao.saveMood(mood);
        int moodid = sqlValue("vsb", "select max(wbnewsmoodid) from wbnewsmood where owner=?", owner).asInt();
        // Integer.MAX_VALUE stands for a news id with no votes; the null check in the loop lets
        // the assertion, not an exception, report a null array.
        WbdynamicMood[] moods = new NewsMoodDwr().getMood(Integer.parseInt(owner), Integer.MAX_VALUE, 100);
        WbdynamicMood mine = null;
        for (int i = 0; moods != null && i < moods.length; i++)
            if (moods[i].getName().equals(calm))
                mine = moods[i];
        assertNotNull("an unvoted mood is listed", mine);
        // A mood with no votes shows a size of "0".
        assertEquals("0", mine.getSize());
        NewsmoodDao.delNewsmoodById(moodid);
    }
}
