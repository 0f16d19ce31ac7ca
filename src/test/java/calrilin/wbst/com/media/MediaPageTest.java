/*
 * Builds media data straight in the site tables: columns, specials (albums), files and click
 * totals. Each list view is bound to its column through wbviewnav, placed on a page and previewed.
 * The preview is split on "#begineditable", so element 0 is the text before the first region and
 * elements 1 onward are the views in the order passed to page(). Further tests exercise
 * VideoAdapter, the software search, the file library's download counter, and an update that must
 * keep that counter.
 */
package calrilin.wbst.com.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import calrilin.vsb.services.data.Firm;
import calrilin.wbst.com.download.WbfilesImpl;
import calrilin.wbst.com.WbstTestBase;
import calrilin.wbst.com.media.download.DownloadSearchAction;
import calrilin.wbst.com.media.video.VideoAdapter;

/** Job 4: media lists (image, music and video libraries, a special's files), the file library and a file download. */
public class MediaPageTest extends WbstTestBase {

    @Test
    public void mediaListsShowTheFiles() throws Exception {
        String name = "wbstimg" + System.nanoTime();
        // Each kind of library gets its own column of the matching type ("image", "music",
        // "video").
        int column = addColumn("wbst images", 0, "image");
        String special = insert("wbmediaspecial", "owner", Integer.valueOf(owner), "wbtreeid", Integer.valueOf(column),
                "wbname", "wbst special", "wbupdatedate", new Date());
        insert("wbmediafile", "owner", Integer.valueOf(owner), "wbmediaspecialid", Integer.valueOf(special), "wbname", name,
                "wbfileurl", "/img/" + name + ".jpg", "wbupdatedate", new Date());
        String images = addView("calrilin.wbst.com.media.image.ImageTaxis", "/system/_component/media/image/list.jsp",
                "_at__orderkey=wbupdatedate");
        insert("wbviewnav", "owner", Integer.valueOf(owner), "wbviewid", Integer.valueOf(images), "wbtreeid", Integer.valueOf(column));
        // a song of the music library, ranked by its clicks
        int songs = addColumn("wbst music", 0, "music");
        String album = insert("wbmediaspecial", "owner", Integer.valueOf(owner), "wbtreeid", Integer.valueOf(songs),
                "wbname", "wbst album", "wbupdatedate", new Date());
        String song = insert("wbmediafile", "owner", Integer.valueOf(owner), "wbmediaspecialid", Integer.valueOf(album),
                "wbname", "song" + name, "wbfilesize", "3", "wbupdatedate", new Date());
        // The click totals give the song a rank, so it appears in the music list that ranks by
        // clicks.
        insert("wbmediatotalclick", "owner", Integer.valueOf(owner), "wbmediafileid", Integer.valueOf(song),
                "wbmediaspecialid", Integer.valueOf(album), "wbmediatotal", 7, "wbmeidaweek", 1, "wbmediamonth", 2);
        String music = addView("calrilin.wbst.com.media.music.MusicTaxis", "/system/_component/media/music/list.jsp", null);
        insert("wbviewnav", "owner", Integer.valueOf(owner), "wbviewid", Integer.valueOf(music), "wbtreeid", Integer.valueOf(songs));
        // a film of the video library, ranked by its clicks
        int films = addColumn("wbst video", 0, "video");
        String film = insert("wbmediaspecial", "owner", Integer.valueOf(owner), "wbtreeid", Integer.valueOf(films),
                "wbname", "film" + name, "wbupdatedate", new Date());
        // A file id of 0 counts the clicks for the whole film special, not for any one file.
        insert("wbmediatotalclick", "owner", Integer.valueOf(owner), "wbmediaspecialid", Integer.valueOf(film), "wbmediafileid", 0,
                "wbmediatotal", 3, "wbmeidaweek", 1, "wbmediamonth", 2);
        String video = addView("calrilin.wbst.com.media.video.VideoClassList",
                "/system/_component/media/video/videoclasslist.jsp", "_at__orderkey=wbmediatotal");
        insert("wbviewnav", "owner", Integer.valueOf(owner), "wbviewid", Integer.valueOf(video), "wbtreeid", Integer.valueOf(films));
        // The regions follow the order of the views given here: images, the download list, music,
        // video.
        String url = page("media.jsp", 2, images,
                addView("calrilin.wbst.com.media.download.DownloadFileAction", "/system/_component/media/download/list.jsp", null),
                music, video);
        // The wbspecialid parameter makes the download list, region 2, show the files of that
        // special.
        String[] views = preview(url + "?wbspecialid=" + special).split("#begineditable");
        assertTrue(views[1], views[1].contains("<td class=\"wbname\">" + name + "</td>"));
        assertTrue(views[2], views[2].contains("<td class=\"wbfileurl\">/img/" + name + ".jpg</td>"));
        assertTrue(views[3], views[3].contains("<td class=\"wbname\">song" + name + "</td>"));
        assertTrue(views[4], views[4].contains("<td class=\"wbname\">film" + name + "</td>"));
    }

    @Test
    public void videoAdapterStepsBackAndGivesTheDefaultGrade() throws Exception {
        String album = insert("wbmediaspecial", "owner", Integer.valueOf(owner), "wbname", "wbst clips", "wbupdatedate", new Date());
        String[] clips = new String[3];
        for (int i = 0; i < clips.length; i++)
            clips[i] = insert("wbmediafile", "owner", Integer.valueOf(owner), "wbmediaspecialid", Integer.valueOf(album), "wbname", "clip" + i);
        VideoAdapter video = new VideoAdapter(dbName, owner);
        // The three clips are inserted in order. Stepping back from the third returns the second.
        assertEquals(clips[1], video.getFront(album, clips[2]));
        // Asking for the "special" grade gives 3.
        assertEquals(3, video.getWheight(album, "special"));
    }

    @Test
    public void softwareSearchListsOnlyThisSitesSoftware() throws Exception {
        String name = "wbstsoft" + System.nanoTime();
        // The same name is used in this site and in the next owner's site, each as a special with
        // a download media row keyed by its id. The search must return only this site's row.
        for (int site : new int[] { Integer.parseInt(owner), Integer.parseInt(owner) + 1 })
            insert("wbdownloadmedia", "wbdldmediaid", Integer.valueOf(insert("wbmediaspecial", "owner", site, "wbname", name)), "owner", site);
        DownloadSearchAction search = new DownloadSearchAction();
        search.setRequest(fakeRequest(Map.of("wbname", new String[] { name }), new HashMap<String, Object>(),
                new HashMap<String, Object>(), "", null, null));
        search.setOwner(owner);
        search.setDbName(dbName);
        search.defineOutPara();
        search.doAction();
        assertEquals(1, search.getRowCount());
    }

    @Test
    public void fileLibraryListsAndDownloads() throws Exception {
        String alias = "wbst" + System.nanoTime() + ".txt";
        // The file is written under the site's download root using the alias as its path, and
        // removed again in finally.
        File stored = new File(Firm.getInstance().getSiteContext(owner).getDownloadRoot(), alias);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), "file body".getBytes("UTF-8"));
        try {
            String view = addView("calrilin.wbst.com.download.DownLoadAction", "/system/_component/download/list.jsp", null);
            String id = insert("wbfiles", "owner", Integer.valueOf(owner), "wbviewid", Integer.valueOf(view), "wbname", alias,
                    "wbalias", alias, "wbpath", alias, "wbloadtype", 1, "wbtimes", 0, "wbdate", new Date(), "wbweight", 0);
            String url = page("files.jsp", 2, view), html = preview(url);
            assertTrue(html, html.contains("<td class=\"wbalias\">" + alias + "</td>"));
            // the search result page as DownloadSearchUrl.getUrl links it
            assertTrue(preview(url + "?urltype=download.DownloadSearchUrl&wbtreeid=1").contains("<title>下载搜索结果页-"));

            assertEquals("file body", get("/system/_content/download.jsp?owner=" + owner + "&wbfileid=" + id));
            // wbtimes starts at 0, so one download leaves it at 1.
            assertEquals(1, sqlValue(dbName, "select wbtimes from wbfiles where wbfileid=?", id).asInt());
            // An id that is not a number gives the 404 text instead of a file.
            assertTrue(get("/system/_content/download.jsp?owner=" + owner + "&wbfileid=x").contains("404"));
        } finally {
            stored.delete();
        }
    }

    @Test
    public void fileLibraryUpdateKeepsTheDownloadCount() throws Exception {
        String alias = "wbst" + System.nanoTime() + ".txt";
        String id = insert("wbfiles", "owner", Integer.valueOf(owner), "wbviewid", 0, "wbname", alias, "wbalias", alias,
                "wbpath", alias, "wbloadtype", 1, "wbtimes", 5, "wbappraise", 3, "wbdate", new Date(), "wbweight", 0);
        byte[] body = multipartBody("b", new String[] { "wbfileid", id, "wbname", alias }, new String[] { "file", alias },
                "new body".getBytes("UTF-8"));
        try {
            // An anonymous subclass sets the request, owner and database fields in its initializer
            // before doAction runs the update.
            new WbfilesImpl() {{
                request = fakeRequest(new HashMap<String, String[]>(), new HashMap<String, Object>(),
                        new HashMap<String, Object>(), "", "multipart/form-data; boundary=b", body);
                owner = MediaPageTest.owner;
                dbName = MediaPageTest.dbName;
            }}.doAction();
            // The upload replaces the file, but the download count of 5 stays the same.
            assertEquals(5, sqlValue(dbName, "select wbtimes from wbfiles where wbfileid=?", id).asInt());
        } finally {
            // Removes the file written under the alias in the download root.
            new File(Firm.getInstance().getSiteContext(owner).getDownloadRoot(), alias).delete();
        }
    }
}
