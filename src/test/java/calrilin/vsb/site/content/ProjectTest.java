package calrilin.vsb.site.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Base64;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.site.page.PageInfo;
import calrilin.vsb.sys.VsbSys;

/** Page design: a folder and a page of the site's workspace, the page's template and info. */
public class ProjectTest extends SiteTestBase {

    Project run(VsbSys sys, MockHttpServletRequest req) {
        Project p = new Project();
        p.init(new MockPageContext(new MockServletContext(), req), sys);
        p.doAction();
        return p;
    }

    @Test
    public void folderAndPage() throws Exception {
        VsbSys sys = login();
        String dir = "d" + System.currentTimeMillis();
        sys.setSitePosition("FOLD:");
        Project p = run(sys, request("actiontype", "new_directory", "dir_name", dir, "dir_desc", "栏目"));
        assertFalse(p.getErrorMessage(), p.isError());
        assertTrue(new File(context().getWebprjRoot(), dir).isDirectory());
        p = run(sys, request("actiontype", "new_directory", "dir_name", dir, "dir_desc", "again"));
        assertTrue("a second folder of the same name", p.isError());

        sys.setSitePosition("FOLD:" + dir);
        String tpp = "<html><head><title>list</title></head><body><a href=\"/" + dir + "/a.htm\">a</a></body></html>";
        MockHttpServletRequest req = multipart(null, null, "actiontype", "new_page", "TPPNAME", "list", "FILEDESC",
                "列表", "TPPTYPE", "TPP_GENERAL", "templatecontent",
                Base64.getEncoder().encodeToString(tpp.getBytes("GBK")));
        req.setQueryString("SAVE=YES");
        req.addParameter("actiontype", "new_page");
        p = run(sys, req);
        assertFalse(p.getErrorMessage(), p.isError());
        File jsp = new File(context().getWebprjRoot(), dir + "/list.jsp");
        assertTrue(jsp.isFile());
        assertTrue(BaseFileSystem.readFile(jsp.getPath()).indexOf("list") != -1);
        File tppFile = new File(context().getWebinfoRoot(), dir + "/list.jsp/_jsp.tpp");
        assertTrue(tppFile.isFile());

        PageInfo info = new PageInfo(owner, dir + "/list.jsp");
        assertEquals("TPP_GENERAL", info.getTppType());
        assertEquals(tppFile.getCanonicalPath(), new File(info.getTppPath()).getCanonicalPath());
    }

    @Test
    public void cutPageKeepsItsViews() throws Exception {
        VsbSys sys = login();
        String from = "c" + System.currentTimeMillis(), to = from + "b";
        new File(context().getWebprjRoot(), from).mkdirs();
        new File(context().getWebprjRoot(), to).mkdirs();
        BaseFileSystem.writeFile(new File(context().getWebprjRoot(), from + "/p.jsp").getPath(), "p");
        String view = insertRow(sys.getDbName(), "wbpageview", "owner", Integer.valueOf(owner), "wbpagename", "/" + from + "/p.jsp", "wbviewid", 1);

        sys.setSitePosition("FOLD:" + to);
        Project p = run(sys, request("actiontype", "clipboard_paste", "clipboard_action", "clipboard_cut",
                "clipboard_path", from + "|p.jsp", "clipboard_file", "p.jsp"));
        assertFalse(p.getErrorMessage(), p.isError());
        assertTrue(new File(context().getWebprjRoot(), to + "/p.jsp").isFile());
        assertEquals("/" + to + "/p.jsp", sqlValue(sys.getDbName(), "select wbpagename from wbpageview where wbpageviewid=?", view).asString());
    }
}
