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

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.mediafile.MediaFile;
import calrilin.vsb.media.mediaspecial.MediaSpecial;
import calrilin.vsb.media.util.MediaPath;
import calrilin.vsb.member.ModuleTestBase;

/** Media library: an album, a picture upload (thumbnail made) and an MP3 upload (its tags read). */
public class MediaTest extends ModuleTestBase {

    private static int album(String name) {
        Wbmediaspecial special = new Wbmediaspecial();
        special.setOwner(Integer.parseInt(OWNER));
        special.setWbname(name);
        MediaSpecial ms = new MediaSpecial(OWNER);
        assertTrue(ms.save(special));
        return special.getWbmediaspecialid();
    }

    private static Record upload(String type, int album, String fileName, byte[] data) throws Exception {
        HttpServletRequest req = upload(params("type", type, "id", String.valueOf(album), "name", "song " + type,
                "wbisrelease", "1", "wbweight", "0", "wborder", "0", "wbfirst", "0"), new HashMap<String, Object>(),
                "fileurl", fileName, data);
        MediaFile mf = new MediaFile(OWNER);
        mf.setRequest(req);
        mf.savamediafile();
        Vector v = BasePeer.executeQuery("select wbmediafileid, wbfileurl, wbimageurl, wbspellfirst from wbmediafile where owner="
                + OWNER + " and wbmediaspecialid=" + album + " order by wbmediafileid desc", "vsb");
        assertEquals(1, v.size());
        return (Record) v.get(0);
    }

    @Test
    public void uploadPictureMakesThumbnail() throws Exception {
        int album = album("风景");
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", jpg);
        Record r = upload("image", album, "a.jpg", jpg.toByteArray());
        assertEquals("S", r.getValue(4).asString());
        MediaPath path = new MediaPath(Integer.parseInt(OWNER));
        String name = new File(r.getValue(2).asString()).getName();
        assertTrue(new File(path.getImagePath(name)).isFile());
        File thumb = new File(path.getImagePrePath(name));
        assertTrue(thumb.getPath(), thumb.isFile());
        assertEquals(160, ImageIO.read(thumb).getWidth());
        Vector pic = BasePeer.executeQuery("select wbwidth from wbmediapic where wbmediapicid=" + r.getValue(1).asInt(), "vsb");
        assertEquals(640, ((Record) pic.get(0)).getValue(1).asInt());
    }

    @Test
    public void uploadMp3ReadsItsTags() throws Exception {
        int album = album("Songs");
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        for (int i = 0; i < 40; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x00;
            mp3.write(frame);
        }
        byte[] tag = new byte[128];
        System.arraycopy("TAG".getBytes(), 0, tag, 0, 3);
        System.arraycopy("Blue Moon".getBytes(), 0, tag, 3, 9);
        System.arraycopy("Jane Doe".getBytes(), 0, tag, 33, 8);
        System.arraycopy("1999".getBytes(), 0, tag, 93, 4);
        tag[127] = 13;
        mp3.write(tag);
        Record r = upload("music", album, "b.mp3", mp3.toByteArray());
        Vector v = BasePeer.executeQuery("select wbartist, wbtitle, wbbitrange, wbgenre from wbmediamusic where wbmediamusicid="
                + r.getValue(1).asInt(), "vsb");
        Record m = (Record) v.get(0);
        assertEquals("Jane Doe", m.getValue(1).asString());
        assertEquals("Blue Moon", m.getValue(2).asString());
        assertEquals("128 kbps", m.getValue(3).asString());
        assertEquals("Pop", m.getValue(4).asString());
    }
}
