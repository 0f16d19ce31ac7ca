/*
 * Integration tests for the media library that run the media, album, watermark, review,
 * recommendation and download classes against the vsb database and the owner's media folders. Each
 * test then checks the outcome with SQL through sqlRows and by reading files at paths built by
 * MediaPath. The album helper creates an album row, and the upload helper posts a multipart file
 * form through MediaFile.savamediafile and returns the newest matching wbmediafile row.
 * Record.getValue counts columns from 1: in the upload helper's query, column 1 is the file id and
 * column 4 is the spell letter.
 */
package calrilin.vsb.media;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.media.download.DownloadManager;
import calrilin.vsb.media.download.business.impl.DldsoftBusiness;
import calrilin.vsb.media.download.business.impl.DldsoftDispBusiness;
import calrilin.vsb.media.download.vo.DldsoftVo;
import calrilin.vsb.media.db.value.Wbmediacommend;
import calrilin.vsb.media.db.value.Wbmediareview;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.mediacommend.MediaCommend;
import calrilin.vsb.media.mediareview.MediaReview;
import calrilin.vsb.media.mediafile.MediaFile;
import calrilin.vsb.media.mediaspecial.MediaSpecial;
import calrilin.vsb.media.util.MediaPath;
import calrilin.vsb.media.util.TransactImage;
import calrilin.vsb.media.water.WaterMark;
import calrilin.vsb.VsbTests;
import calrilin.vsb.member.ModuleTestBase;

/**
 * Media library: a picture upload (thumbnail made), a watermark drawn on an uploaded picture, an MP3 upload (its tags read),
 * a video upload, albums, reviews, recommendations, the play-count totals job, the download centre.
 */
public class MediaTest extends ModuleTestBase {

    /**
     * Creates an album that has only an owner and a name, and asserts that MediaSpecial.save
     * succeeds. The new id is read back from the same value object after the save, and later
     * uploads use it as the parent album.
     */
    private static int album(String name) {
        Wbmediaspecial special = new Wbmediaspecial();
        special.setOwner(Integer.parseInt(OWNER));
        special.setWbname(name);
        MediaSpecial ms = new MediaSpecial(OWNER);
        assertTrue(ms.save(special));
        return special.getWbmediaspecialid();
    }

    /**
     * Sends the upload form that savamediafile reads and returns the single row for it, with
     * columns id, file url, image url and spell letter. Each upload is named "song " plus its
     * type, so the lookup finds the entry by album and name.
     */
    private static Record upload(String type, int album, String fileName, byte[] data, String... extra) throws Exception {
        java.util.Map<String, String> fields = params("type", type, "id", String.valueOf(album), "name", "song " + type,
                "wbisrelease", "1", "wbweight", "0", "wborder", "0", "wbfirst", "0");
        // The extra pairs go in after the defaults, so they win. Edit calls pass "id" with the
        // file id, which replaces the album id in the request while the query below still filters
        // on the album.
        fields.putAll(params(extra));
        HttpServletRequest req = upload(fields, new HashMap<String, Object>(), "fileurl", fileName, data);
        MediaFile mf = new MediaFile(OWNER);
        mf.setRequest(req);
        mf.savamediafile();
        Vector v = sqlRows("vsb", "select wbmediafileid, wbfileurl, wbimageurl, wbspellfirst from wbmediafile where owner=?"
                + " and wbmediaspecialid=? and wbname=? order by wbmediafileid desc", OWNER, album, "song " + type);
        // Exactly one row must match. An edit that inserted a new row instead of updating the old
        // one would make this fail.
        assertEquals(1, v.size());
        return (Record) v.get(0);
    }

    @Test
    public void uploadPictureMakesThumbnail() throws Exception {
        int album = album("风景");
        Record r = upload("image", album, "a.jpg", jpg(640, 480));
        // Column 4 holds the first letter of the name "song image", stored in upper case as S.
        assertEquals("S", r.getValue(4).asString());
        MediaPath path = new MediaPath(Integer.parseInt(OWNER));
        // Column 2 holds the stored address; only its file name is kept, and MediaPath rebuilds
        // the local path from it.
        String name = new File(r.getValue(2).asString()).getName();
        assertTrue(new File(path.getImagePath(name)).isFile());
        File thumb = new File(path.getImagePrePath(name));
        assertTrue(thumb.getPath(), thumb.isFile());
        // A 640-pixel-wide upload yields a thumbnail 160 pixels wide.
        assertEquals(160, ImageIO.read(thumb).getWidth());
        // The picture detail row uses the same id as the media file row (column 1 of the upload
        // result).
        Vector pic = sqlRows("vsb", "select wbwidth from wbmediapic where wbmediapicid=?", r.getValue(1).asInt());
        assertEquals(640, ((Record) pic.get(0)).getValue(1).asInt());
    }

    @Test
    public void playCountTotalsJobRunsFromThePlan() throws Exception {
        int album = album("Hits");
        // The loop runs twice, for days = 1 and then days = 10 (1 + 9); the next value, 19, ends
        // it. Each row stores as many clicks as its age in days.
        for (int days = 1; days <= 10; days += 9)
            insertRow("vsb", "wbmediatempclick", "owner", Integer.parseInt(OWNER), "wbmediaspecialid", album, "wbmediafileid", 0,
                    "wbmediamount", days, "wbmediaaddtime", new java.util.Date(System.currentTimeMillis() - days * 86400000L));
        // The totals row starts empty; the job fills in its week and month columns.
        insertRow("vsb", "wbmediatotalclick", "owner", Integer.parseInt(OWNER), "wbmediaspecialid", album, "wbmediafileid", 0);

        // Starts plan job "6" at once for this owner, and the job runs in the background.
        VsbTests.planNow(OWNER, "6", "owner=" + OWNER);
        String sql = "select wbmeidaweek, wbmediamonth from wbmediatotalclick where wbmediaspecialid=?";
        // Polls up to 100 times at 200 ms intervals, so about 20 s, until the month total (column
        // 2) is no longer 0.
        for (int i = 0; i < 100 && ((Record) sqlRows("vsb", sql, album).get(0)).getValue(2).asInt(0) == 0; i++)
            Thread.sleep(200);
        Record r = (Record) sqlRows("vsb", sql, album).get(0);
        // Only the row that is 1 day old falls within 7 days, so the week total is 1. Both rows
        // fall within 30 days, so the month total is 1 + 10 = 11.
        assertEquals("clicks of the last 7 days", 1, r.getValue(1).asInt());
        assertEquals("clicks of the last 30 days", 11, r.getValue(2).asInt());
    }

    @Test
    public void downloadCentreAddsSoftwareWithFiles() throws Exception {
        DldsoftVo soft = new DldsoftVo();
        soft.setOwner(OWNER);
        soft.setWbtreeid(7);
        soft.setWbname("vm-tool");
        soft.setWbdesc("a tool");
        soft.setWbupdatedate(new java.util.Date());
        soft.setWbdeveloper("calrilin");
        soft.setWbappflatroof("win");
        // addDownload writes the software as a wbmediafile row and its extra details as a
        // wbdldmediafiles row under the same id; the next three queries check both.
        DldsoftBusiness business = new DldsoftBusiness(OWNER);
        assertTrue(business.addDownload(soft));
        Record row = (Record) sqlRows("vsb", "select wbmediafileid from wbmediafile where owner=? and wbname='vm-tool'", OWNER).get(0);
        int softid = row.getValue(1).asInt();
        Vector extra = sqlRows("vsb", "select wbdeveloper, wbtreeid from wbdldmediafiles where wbdldmediafilesid=?", softid);
        assertEquals("calrilin", ((Record) extra.get(0)).getValue(1).asString());

        // A file of the software is a separate wbmediafile entry whose album id is the software's
        // id.
        DldsoftVo file = new DldsoftVo();
        file.setOwner(OWNER);
        file.setWbname("vm-tool-1.0.zip");
        file.setWbmediaspecialid(softid);
        file.setWbfileurl("/_mediafile/tool.zip");
        file.setWbfilesize(12);
        assertTrue(business.addDownloadfile(file));
        int fileid = ((Record) sqlRows("vsb", "select wbmediafileid from wbmediafile where wbmediaspecialid=?"
                + " and wbname='vm-tool-1.0.zip'", softid)
                .get(0)).getValue(1).asInt();
        // findbyId reads the entry back by its file id, with the address and size given above.
        DldsoftVo fetched = new DldsoftDispBusiness(OWNER).findbyId(fileid);
        assertEquals("/_mediafile/tool.zip", fetched.getWbfileurl());
        assertEquals(12, fetched.getWbfilesize());
    }

    @Test
    public void uploadMp3ReadsItsTags() throws Exception {
        int album = album("Songs");
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        // Builds 40 frames of 417 bytes each, with four header bytes at the start of each frame
        // and zeros for the rest. The reader is expected to report 128 kbps from these headers.
        for (int i = 0; i < 40; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x00;
            mp3.write(frame);
        }
        // A 128-byte trailer that starts with "TAG" and has the title at offset 3, the artist at
        // 33 and the year at 93. Its last byte is a genre index, 13, which the assertion below
        // expects to be read as "Pop".
        byte[] tag = new byte[128];
        System.arraycopy("TAG".getBytes(), 0, tag, 0, 3);
        System.arraycopy("Blue Moon".getBytes(), 0, tag, 3, 9);
        System.arraycopy("Jane Doe".getBytes(), 0, tag, 33, 8);
        System.arraycopy("1999".getBytes(), 0, tag, 93, 4);
        tag[127] = 13;
        mp3.write(tag);
        Record r = upload("music", album, "b.mp3", mp3.toByteArray());
        // The music detail row uses the same id as the media file row.
        Vector v = sqlRows("vsb", "select wbartist, wbtitle, wbbitrange, wbgenre from wbmediamusic where wbmediamusicid=?",
                r.getValue(1).asInt());
        Record m = (Record) v.get(0);
        assertEquals("Jane Doe", m.getValue(1).asString());
        assertEquals("Blue Moon", m.getValue(2).asString());
        assertEquals("128 kbps", m.getValue(3).asString());
        assertEquals("Pop", m.getValue(4).asString());

        // an edit that sends no new file keeps the tags and writes the lyric
        upload("music", album, "", new byte[0], "e", "edit", "id", r.getValue(1).asString(), "wblyric", "la la");
        m = (Record) sqlRows("vsb", "select wbartist, wblyric from wbmediamusic where wbmediamusicid=?",
                r.getValue(1).asInt()).get(0);
        assertEquals("Jane Doe", m.getValue(1).asString());
        assertEquals("la la", m.getValue(2).asString());
    }

    @Test
    public void watermarkIsDrawnOnUploadedPicture() throws Exception {
        // A 40x20 logo, filled entirely white, is encoded as PNG and sent as the watermark file.
        BufferedImage logo = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = logo.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 40, 20);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(logo, "png", png);
        WaterMark wm = new WaterMark(OWNER);
        // The place value "3" is expected to put the mark at the bottom right, as the pixel checks
        // below require.
        wm.setRequest(upload(params("wbcontent", "logo", "wbplace", "3", "wbfirst", "1"), new HashMap<String, Object>(),
                "waterfile", "logo.png", png.toByteArray()));
        assertTrue(wm.saveWaterMark());
        int mark = wm.getValue().getWbmediawatermarkid();
        // getFileName, applied to the stored content, gives back the mark's name "logo".
        assertEquals("logo", wm.getFileName(new WaterMark(OWNER).getMediaWaterMark(mark).getWbcontent()));

        // Passing the mark's id in wbwatermark makes the picture upload draw that mark on the
        // stored image.
        Record r = upload("image", album("Marked"), "w.jpg", jpg(640, 480), "wbwatermark", String.valueOf(mark));
        BufferedImage img = ImageIO.read(new File(new MediaPath(Integer.parseInt(OWNER))
                .getImagePath(new File(r.getValue(2).asString()).getName())));
        // Masking with 0xff keeps the blue channel of the pixel. The loose thresholds (above 200,
        // below 50) allow for JPEG loss on a white mark over the black source picture.
        assertTrue("bottom right is the white mark", (img.getRGB(630, 470) & 0xff) > 200);
        assertTrue("top left stays black", (img.getRGB(10, 10) & 0xff) < 50);
    }

    @Test
    public void uploadAndReplaceVideo() throws Exception {
        int album = album("Films");
        // 3000 zero bytes named .avi are enough to count as a video upload.
        Record r = upload("video", album, "clip.avi", new byte[3000]);
        int id = r.getValue(1).asInt();
        String url = r.getValue(2).asString();
        // The stored address points into the videofileoriginal folder and keeps the .avi
        // extension.
        assertTrue(url, url.contains("videofileoriginal") && url.endsWith(".avi"));
        MediaPath path = new MediaPath(Integer.parseInt(OWNER));
        File first = new File(path.getVideoPath(new File(url).getName()));
        assertEquals(3000, first.length());
        Record f = (Record) sqlRows("vsb", "select wbfiletype, wbfilesize from wbmediafile where wbmediafileid=?", id).get(0);
        assertEquals(2, f.getValue(1).asInt());
        assertEquals(2, f.getValue(2).asInt());
        // A video upload also creates exactly one wbmediavideo row for the file.
        assertEquals(1, sqlRows("vsb", "select owner from wbmediavideo where wbmediafileid=?", id).size());

        // the edit page sends a new file for the same entry: it replaces the old one where its address points
        Record edited = upload("video", album, "new.avi", new byte[5000], "e", "edit", "id", String.valueOf(id),
                "wbfileneturl", "");
        // The edit keeps the entry's id, and the old file on disk is removed in favour of the new
        // 5000-byte one.
        assertEquals(id, edited.getValue(1).asInt());
        assertFalse(first.exists());
        assertEquals(5000, new File(path.getVideoPath(new File(edited.getValue(2).asString()).getName())).length());
    }

    @Test
    public void fileOfAnotherTypeIsNotTakenIntoTheMediaFolder() throws Exception {
        // Sends a .jsp file through the video upload form.
        int album = album("Pages");
        HttpServletRequest req = upload(params("type", "video", "id", String.valueOf(album), "name", "page",
                "wbisrelease", "1", "wbweight", "0", "wborder", "0", "wbfirst", "0"), new HashMap<String, Object>(),
                "fileurl", "page.jsp", "<%= 1 %>".getBytes());
        MediaFile mf = new MediaFile(OWNER);
        mf.setRequest(req);
        mf.savamediafile();
        // The file is rejected: no entry is stored for the album.
        assertEquals(0, sqlRows("vsb", "select wbmediafileid from wbmediafile where wbmediaspecialid=?", album).size());
        MediaPath path = new MediaPath(Integer.parseInt(OWNER));
        // Neither the video folder nor the temp folder may hold a leftover .jsp file.
        for (String dir : new String[] { path.getVideoPath(), path.getTemp() })
            assertEquals(dir, 0, new File(dir).list((d, n) -> n.endsWith(".jsp")).length);
    }

    @Test
    public void albumWithCoverIsSavedReadAndDeleted() throws Exception {
        MediaSpecial ms = new MediaSpecial(OWNER);
        // The album form carries its tree id in "id" (5, checked below), a Chinese name, director
        // and player fields, and the cover picture in the wbimageurl field.
        ms.setRequest(upload(params("type", "video", "id", "5", "wbname", "纪录片", "wbdesc", "nature", "wbweight", "0",
                "wbfirst", "0", "wblanguage", "en", "director", "Ann Lee", "player", ""), new HashMap<String, Object>(),
                "wbimageurl", "cover.jpg", jpg(640, 480)));
        ms.savamediaspecial();
        int album = ms.getValue().getWbmediaspecialid();
        Record a = (Record) sqlRows("vsb", "select wbimageurl, wbspellfirst, wbtreeid from wbmediaspecial where wbmediaspecialid=?",
                album).get(0);
        // The spell letter of the Chinese name 纪录片 is stored as J.
        assertEquals("J", a.getValue(2).asString());
        assertEquals(5, a.getValue(3).asInt());
        MediaPath path = new MediaPath(Integer.parseInt(OWNER));
        // The stored cover address resolves to a file whose width is 160 after a 640-pixel upload.
        File cover = new File(path.getdelSpecialPath(a.getValue(1).asString()));
        assertEquals(160, ImageIO.read(cover).getWidth());
        assertEquals("Ann Lee", ms.getDirector(String.valueOf(album)));
        assertEquals("an empty player field reads back empty", "", ms.getPlayer(String.valueOf(album)));

        // Uploads a clip into the album so that the delete below must also remove the clip's file.
        File clip = new File(path.getVideoPath(new File(upload("video", album, "in.avi", new byte[10]).getValue(2).asString()).getName()));
        assertTrue(clip.isFile());
        // Deleting the album removes its cover file, its clips' files, their rows and the album
        // row itself.
        assertTrue(new MediaSpecial(OWNER).delete(album));
        assertFalse(cover.exists() || clip.exists());
        assertEquals(0, sqlRows("vsb", "select wbmediafileid from wbmediafile where wbmediaspecialid=?", album).size()
                + sqlRows("vsb", "select wbmediaspecialid from wbmediaspecial where wbmediaspecialid=?", album).size());

        // Two albums share class 77 so that deleteClass has more than one album to remove.
        for (String name : new String[] { "A", "B" }) {
            Wbmediaspecial special = new Wbmediaspecial();
            special.setOwner(Integer.parseInt(OWNER));
            special.setWbname(name);
            special.setWbtreeid(77);
            assertTrue(new MediaSpecial(OWNER).save(special));
        }
        assertTrue(new MediaSpecial(OWNER).deleteClass("77"));
        assertEquals("deleting the class deletes each of its albums", 0,
                sqlRows("vsb", "select wbmediaspecialid from wbmediaspecial where wbtreeid=77").size());
    }

    @Test
    public void reviewIsPassedAndGoesWithItsFile() throws Exception {
        int file = upload("video", album("Reviewed"), "r.avi", new byte[10]).getValue(1).asInt();
        Wbmediareview review = new Wbmediareview();
        review.setOwner(Integer.parseInt(OWNER));
        review.setWbmediafileid(file);
        review.setWbusername("visitor");
        review.setWbmeidareviewcontent("nice");
        // A visitor's review is saved with state 0, which the next query treats as waiting.
        assertTrue(new MediaReview().save(review));

        String waiting = "select * from wbmediareview where wbmeidareviewstate=0";
        MediaReview admin = new MediaReview();
        // getMediaReview runs the given SQL and returns one review, or null when nothing matches
        // (checked below).
        Wbmediareview got = admin.getMediaReview(waiting);
        assertEquals("nice", got.getWbmeidareviewcontent());
        // Setting state 1 and updating the review passes it, so it no longer matches the waiting
        // query.
        got.setWbmeidareviewstate(1);
        admin.update(got);
        assertNull("no review waits any more", new MediaReview().getMediaReview(waiting));
        Wbmediareview spam = new Wbmediareview();
        spam.setOwner(Integer.parseInt(OWNER));
        spam.setWbmediafileid(file);
        spam.setWbmeidareviewcontent("spam");
        assertTrue(new MediaReview().save(spam));
        // delete takes the id it is given, even though this MediaReview object last handled the
        // passed review.
        assertTrue(admin.delete(spam.getWbmediareviewid()));
        Vector left = sqlRows("vsb", "select wbmeidareviewcontent from wbmediareview where wbmediafileid=?", file);
        assertEquals("the given review goes, not the one the admin passed", 1, left.size());
        assertEquals("nice", ((Record) left.get(0)).getValue(1).asString());

        // Deleting the file also deletes all of its reviews.
        assertTrue(new MediaFile(OWNER).delete(file));
        assertEquals(0, sqlRows("vsb", "select wbmediareviewid from wbmediareview where wbmediafileid=?", file).size());
    }

    @Test
    public void recommendationsAreShownAndGoWithFileAndAlbum() throws Exception {
        int album = album("Recommended");
        int file = upload("video", album, "c.avi", new byte[10]).getValue(1).asInt();
        Wbmediacommend weekly = new Wbmediacommend();
        weekly.setOwner(Integer.parseInt(OWNER));
        weekly.setWbmediafileid(file);
        // A file recommendation with type 1 is labelled 周推荐; an album recommendation saved without
        // a type is labelled 总推荐.
        weekly.setWbmediacommendtype(1);
        assertTrue(new MediaCommend().save(weekly));
        Wbmediacommend overall = new Wbmediacommend();
        overall.setOwner(Integer.parseInt(OWNER));
        overall.setWbmediaspecialid(album);
        assertTrue(new MediaCommend().save(overall));
        TransactImage labels = new TransactImage();
        assertEquals("已加入 周推荐", labels.getfilecondition(String.valueOf(file)));
        assertEquals("已加入 总推荐", labels.getspecialcondition(String.valueOf(album)));

        // Deleting the file or the album also removes its recommendation, so its label goes back
        // to empty.
        assertTrue(new MediaFile(OWNER).delete(file));
        assertEquals("", labels.getfilecondition(String.valueOf(file)));
        assertTrue(new MediaSpecial(OWNER).delete(album));
        assertEquals("", labels.getspecialcondition(String.valueOf(album)));
    }

    @Test
    public void newDownloadColumnGetsItsTemplatePage() throws Exception {
        DownloadManager dm = new DownloadManager(Manager.getInstance().getTreeManager(OWNER), null);
        // System.nanoTime makes the column's English name unique, so repeated runs don't clash on
        // it.
        dm.addTreeNode(request(params("owner", OWNER, "wbname", "downloads", "wbename", "dl" + System.nanoTime(), "wbapptype", "download",
                "treetemp", "/dl/list.jsp"), new HashMap<String, Object>()), true);
        // A page id above 0 shows that the template page was created and linked to the new column.
        assertTrue(dm.getColumn().getDbtree().getWbtreepageid() > 0);
    }
}
