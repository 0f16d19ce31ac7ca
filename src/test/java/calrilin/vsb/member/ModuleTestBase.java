package calrilin.vsb.member;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.subethamail.wiser.Wiser;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbResources;

/**
 * Start of the vsb module tests: the program (AppTestBase), the test site (whose rows in the
 * module tables are removed before each test class), pages' requests and an SMTP server on 127.0.0.1.
 */
public abstract class ModuleTestBase extends AppTestBase {
    /** the test site: the one site the site-count limit allows (vsb-site's SiteTestBase) */
    public static String OWNER;

    /** the module tables that hold rows of OWNER */
    static final String[] TABLES = { "wbbusdept", "wbbusinfo", "wbbustype", "wbbustypedept", "wbbustypeview", "wbcodeuser", "wbcoldefinition", "wbdepttypeflow", "wbcustomconfig", "wbdocumentlibrary", "wbfileshare", "wbfilesharelog", "wbfileshareowner", "wbfsownerlog", "wbfspermission", "wbfsview", "wbinterview", "wbspeaker", "wbwords", "wblmbdept", "wblmbfieldcontent", "wblmbfieldinfo", "wblmbinfotype", "wblmbuser", "wbmediacommend", "wbmediafile", "wbmediamusic", "wbmediareview", "wbmediaspecial", "wbmediawatermark", "wbdldlink", "wbdownloadmedia", "wbmembergroup", "wbmembergroupuser", "wbmemberkind", "wbmemberlicence", "wbmemberlog", "wbmembermessage", "wbmemberproperty", "wbmemberquestion", "wbmemberrank", "wbmemberreg", "wbmemberregfiled", "wbmemberregitem", "wbmemberscoredetail", "wbmemberscoretype", "wbfilter", "wbmessage", "wbmessageproperty", "wbmessagetype", "wbmessagetypeuser", "wbmessagetypeview", "wbaskprice", "wbcomment", "wbproduct", "wbproductreveal", "wbnewssign", "wbsign", "wbtreesign", "wbsmbdept", "wbsmbfieldcontent", "wbsmbfieldinfo", "wbsmbinfotype", "wbsmbuser", "wbanswer", "wbotheranswer", "wbpersoninfo", "wbquestion", "wbmediapic", "wbmediavideo", "wbmediatempclick", "wbmediatotalclick", "wbdlview" };

    private static boolean ready = false;

    @BeforeClass
    public static void startSite() throws Exception {
        synchronized (ModuleTestBase.class) {
            if (!ready) {
                OWNER = SiteTestBase.siteId();
                java.io.File files = java.nio.file.Files.createTempDirectory("vsb-modules").toFile();
                VsbResources.set("mediafile.root", files.getPath() + java.io.File.separator);
                ready = true;
            }
            // each module test class starts with no rows of the site in the module tables, whatever ran before it
            for (int i = 0; i < TABLES.length; i++)
                BasePeer.executeStatement("delete from " + TABLES[i] + " where owner=" + OWNER, "vsb");
        }
    }

    /** A back-end user (wbsysuser) of this site; returns its id. */
    public static int sysuser(String account) throws Exception {
        BasePeer.executeStatement("delete from wbsysuser where wbaccount='" + account + "'", "vsb");
        Criteria c = new Criteria("vsb");
        c.add("wbsysuser.wbaccount", account);
        c.add("wbsysuser.wbname", account);
        c.add("wbsysuser.owner", Integer.parseInt(OWNER));
        return Integer.parseInt(BasePeer.doInsert(c).toString());
    }

    /** An SMTP server on 127.0.0.1 at a free port, which the program's mail setting points at. */
    public static Wiser startSmtp() throws Exception {
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Wiser wiser = new Wiser(port);
        wiser.getServer().setBindAddress(InetAddress.getByName("127.0.0.1"));
        wiser.start();
        VsbResources.set("mail.smtp.port", String.valueOf(port));
        return wiser;
    }

    public static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A page's request with these parameters and session attributes. */
    public static HttpServletRequest request(final Map<String, String> params, final Map<String, Object> session) {
        return request(params, session, null);
    }

    /** A multipart/form-data POST of these fields and one file (field name, file name, content). */
    public static HttpServletRequest upload(Map<String, String> fields, Map<String, Object> session, String fileField,
            String fileName, byte[] data) throws Exception {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        String b = "----vsbmodulesboundary";
        for (Map.Entry<String, String> e : fields.entrySet())
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(data);
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        return request(fields, session, new Object[] { "multipart/form-data; boundary=" + b, body.toByteArray() });
    }

    private static HttpServletRequest request(final Map<String, String> params, final Map<String, Object> session,
            final Object[] multipart) {
        final java.io.ByteArrayInputStream in = multipart == null ? null : new java.io.ByteArrayInputStream((byte[]) multipart[1]);
        final javax.servlet.ServletInputStream sin = in == null ? null : new javax.servlet.ServletInputStream() {
            public int read() { return in.read(); }
            public int read(byte[] buf, int off, int len) { return in.read(buf, off, len); }
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(javax.servlet.ReadListener l) { }
        };
        final Map<String, Object> attrs = new HashMap<String, Object>();
        final HttpSession s = (HttpSession) Proxy.newProxyInstance(ModuleTestBase.class.getClassLoader(),
                new Class[] { HttpSession.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getAttribute": return session.get(args[0]);
                    case "setAttribute": session.put((String) args[0], args[1]); return null;
                    case "removeAttribute": session.remove(args[0]); return null;
                    case "getAttributeNames": return Collections.enumeration(session.keySet());
                    case "getId": return "vsb-modules-test";
                    case "invalidate": session.clear(); return null;
                    default: return null;
                    }
                });
        return (HttpServletRequest) Proxy.newProxyInstance(ModuleTestBase.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getParameter": return multipart == null ? params.get(args[0]) : null;
                    case "getInputStream": return sin;
                    case "getContentType": return multipart == null ? null : multipart[0];
                    case "getCharacterEncoding": return "UTF-8";
                    case "getParameterValues": return params.containsKey(args[0]) ? params.get(args[0]).split(",") : null;
                    case "getParameterNames": return Collections.enumeration(params.keySet());
                    case "getSession": return s;
                    case "getAttribute": return attrs.get(args[0]);
                    case "setAttribute": attrs.put((String) args[0], args[1]); return null;
                    case "getRemoteAddr": return "127.0.0.1";
                    case "getContextPath": return "";
                    case "getContentLength": return multipart == null ? -1 : ((byte[]) multipart[1]).length;
                    case "getMethod": return "POST";
                    case "getServerName": return "127.0.0.1";
                    case "getServerPort": return 8080;
                    default: return null;
                    }
                });
    }
}
