/*
 * Prepares every vsb module test class. Once per run it stores the test site's id in OWNER and
 * points the media root at a new temporary folder. Before each class it deletes that site's rows
 * from all module tables. It also builds page requests: plain ones with parameters and a session
 * map, and multipart uploads carrying one file. Both kinds go through the private request method
 * to AppTestBase's fakeRequest. Helpers also make a back-end user, a local SMTP server and blank
 * JPEG pictures.
 */
package calrilin.vsb.member;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.subethamail.wiser.Wiser;

import calrilin.AppTestBase;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbResources;

/**
 * Start of the vsb module tests: the program (AppTestBase), the test site (whose rows in the
 * module tables are removed before each test class), pages' requests and an SMTP server on 127.0.0.1.
 */
public abstract class ModuleTestBase extends AppTestBase {
    /** the test site: the one site the site-count limit allows (SiteTestBase) */
    public static String OWNER;

    /** the module tables that hold rows of OWNER */
    static final String[] TABLES = { "wbbusdept", "wbbusinfo", "wbbustype", "wbbustypedept", "wbbustypeview", "wbcodeuser", "wbcoldefinition", "wbdepttypeflow", "wbcustomconfig", "wbdocumentlibrary", "wbfileshare", "wbfilesharelog", "wbfileshareowner", "wbfsownerlog", "wbfspermission", "wbfsview", "wbinterview", "wbspeaker", "wbwords", "wblmbdept", "wblmbfieldcontent", "wblmbfieldinfo", "wblmbinfotype", "wblmbuser", "wbmediacommend", "wbmediafile", "wbmediamusic", "wbmediareview", "wbmediaspecial", "wbmediawatermark", "wbdldlink", "wbdownloadmedia", "wbmembergroup", "wbmembergroupuser", "wbmemberkind", "wbmemberlicence", "wbmemberlog", "wbmembermessage", "wbmemberproperty", "wbmemberquestion", "wbmemberrank", "wbmemberreg", "wbmemberregfiled", "wbmemberregitem", "wbmemberscoredetail", "wbmemberscoretype", "wbfilter", "wbmessage", "wbmessageproperty", "wbmessagetype", "wbmessagetypeuser", "wbmessagetypeview", "wbaskprice", "wbcomment", "wbproduct", "wbproductreveal", "wbnewssign", "wbsign", "wbtreesign", "wbsmbdept", "wbsmbfieldcontent", "wbsmbfieldinfo", "wbsmbinfotype", "wbsmbuser", "wbanswer", "wbotheranswer", "wbpersoninfo", "wbquestion", "wbmediapic", "wbmediavideo", "wbmediatempclick", "wbmediatotalclick", "wbdlview" };

    /**
     * Marks the one-time set-up as done; it is read and written only under the class lock.
     */
    private static boolean ready = false;

    @BeforeClass
    public static void startSite() throws Exception {
        // The lock makes the one-time part run only once even if classes start together.
        synchronized (ModuleTestBase.class) {
            if (!ready) {
                OWNER = SiteTestBase.siteId();
                // The media files go to a new temporary folder, so files from earlier runs never
                // mix with these. The root keeps a trailing separator.
                java.io.File files = java.nio.file.Files.createTempDirectory("modules").toFile();
                VsbResources.set("mediafile.root", files.getPath() + java.io.File.separator);
                ready = true;
            }
            // each module test class starts with no rows of the site in the module tables, whatever ran before it
            for (int i = 0; i < TABLES.length; i++)
                sqlUpdate("vsb", "delete from " + TABLES[i] + " where owner=?", OWNER);
        }
    }

    /** A back-end user (wbsysuser) of this site; returns its id. */
    public static int sysuser(String account) throws Exception {
        // Removes any earlier user with the same account first, so the call can be repeated
        // without making duplicates. insertRow returns the new id as a string.
        sqlUpdate("vsb", "delete from wbsysuser where wbaccount=?", account);
        return Integer.parseInt(insertRow("vsb", "wbsysuser", "wbaccount", account, "wbname", account, "owner", Integer.parseInt(OWNER)));
    }

    /** An SMTP server on 127.0.0.1 at a free port, which the program's mail setting points at. */
    public static Wiser startSmtp() throws Exception {
        // Binding port 0 lets the system pick a free port. The socket is closed so Wiser can bind
        // that port next.
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Wiser wiser = new Wiser(port);
        wiser.getServer().setBindAddress(InetAddress.getByName("127.0.0.1"));
        wiser.start();
        // Points the program's mail port at this server. Callers must stop the server that is
        // returned.
        VsbResources.set("mail.smtp.port", String.valueOf(port));
        return wiser;
    }

    /** a blank JPEG picture of that size */
    public static byte[] jpg(int width, int height) throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black, so the JPEG is a black picture.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        return jpg.toByteArray();
    }

    /**
     * Takes pairs of name and value. An odd count makes kv[i + 1] run past the end and throw, and
     * a repeated name keeps its last value.
     */
    public static HashMap<String, String> params(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A page's request with these parameters and session attributes. */
    public static HttpServletRequest request(final Map<String, String> params, final Map<String, Object> session) {
        return request(params, session, null, null);
    }

    /** A multipart/form-data POST of these fields and one file (field name, file name, content). */
    public static HttpServletRequest upload(Map<String, String> fields, Map<String, Object> session, String fileField,
            String fileName, byte[] data) throws Exception {
        // The field pairs are flattened in map order for the multipart body, and the same map is
        // also passed on as the request parameters.
        String b = "----vsbmodulesboundary";
        String[] kv = new String[2 * fields.size()];
        int i = 0;
        for (Map.Entry<String, String> e : fields.entrySet()) {
            kv[i++] = e.getKey();
            kv[i++] = e.getValue();
        }
        return request(fields, session, "multipart/form-data; boundary=" + b,
                multipartBody(b, kv, new String[] { fileField, fileName }, data));
    }

    /** the page's request; a value with commas gives several values */
    private static HttpServletRequest request(Map<String, String> params, Map<String, Object> session, String contentType,
            byte[] body) {
        Map<String, String[]> p = new HashMap<String, String[]>();
        for (Map.Entry<String, String> e : params.entrySet())
            p.put(e.getKey(), e.getValue().split(","));
        return fakeRequest(p, session, new HashMap<String, Object>(), "", contentType, body);
    }
}
