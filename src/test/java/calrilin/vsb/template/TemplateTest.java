/*
 * Exports the test site as a template package and imports it into a second owner, OTHER, checking
 * the files that arrive in that owner's folder. A second test exports a single page as a public
 * template and installs it under a new name and title. Pages are stored as folders holding a
 * _jsp.inf and a _jsp.tpp file. Names built from the current time keep each run's folders apart.
 */
package calrilin.vsb.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

/** A site exported as a template package and imported into another owner's folder and data. */
public class TemplateTest extends SiteTestBase {
    /**
     * The firm id and account name that the imported template is given to.
     */
    static final String OTHER = "9802", OTHER_NAME = "vsbtpl";

    @Test
    public void exportAndImportTemplate() throws Exception {
        VsbSys sys = login();
        String dir = "t" + System.currentTimeMillis();
        // mkdirs makes home.jsp itself a folder, which then holds the page's _jsp.inf and
        // _jsp.tpp.
        new File(context().getWebinfoRoot(), dir + "/home.jsp").mkdirs();
        BaseFileSystem.writeFile(context().getWebinfoRoot() + "/" + dir + "/home.jsp/_jsp.inf", "attribute=TPP_GENERAL\n");
        BaseFileSystem.writeFile(context().getWebinfoRoot() + "/" + dir + "/home.jsp/_jsp.tpp", "<html><body>home</body></html>");
        File attach = new File(context().getWebprjRoot(), "_attach/" + dir + ".txt");
        attach.getParentFile().mkdirs();
        // A file under _attach, so the test can check that attachments do not travel with the
        // template.
        BaseFileSystem.writeFile(attach.getPath(), "an attachment stays out of the template");

        String zip = new SiteExport(owner, sys.getOwnerName(), "vsb").exportSiteTemplate();
        assertTrue(zip, new File(zip).isFile());
        String name = "tpl" + dir;
        File library = new File(StringUtil.fixPath(VsbResources.getString("template.basepath")) + "vsbseries", name + ".zip");
        library.getParentFile().mkdirs();
        // The import reads templates from the template base path under the "vsbseries" group, so
        // the exported zip is copied there as name.zip.
        assertTrue(BaseFileSystem.copyFile(new File(zip), library));

        // The target firm row is created only once. Reloading the firms lets the import find the
        // new owner.
        if (sqlValue("vsb", "select wbfirmid from wbfirm where wbfirmid=?", OTHER) == null) {
            insertRow("vsb", "wbfirm", "wbfirmid", Integer.parseInt(OTHER), "wbaccount", OTHER_NAME, "wbname",
                    "template target", "wbdbname", "vsb", "wbstate", 1);
            Firm.getInstance().initFirms();
        }
        TemplateImport ti = new TemplateImport("vsbseries", name, "vsb", OTHER, OTHER_NAME, sys.getUserID(), true);
        ti.importData(true);
        String target = StringUtil.fixPath(VsbResources.getString("context.realpath")) + "_owners/" + OTHER_NAME;
        assertTrue(new File(target, "_webinfo/" + dir + "/home.jsp/_jsp.tpp").isFile());
        assertTrue(new File(target, "template.xml").isFile());
        // The attachment written above must not appear in the target owner's _webprj folder.
        assertFalse(new File(target, "_webprj/_attach/" + dir + ".txt").exists());
    }

    @Test
    public void pageTemplateIsInstalledWithItsNewTitle() throws Exception {
        String dir = "p" + System.currentTimeMillis(), webinfo = context().getWebinfoRoot() + "/" + dir;
        new File(webinfo, "page.jsp").mkdirs();
        BaseFileSystem.writeFile(webinfo + "/page.jsp/_jsp.tpp", "<html><head><title>old</title></head><body>page</body></html>");
        insertRow("vsb", "wbview", "owner", Integer.parseInt(owner), "wbviewname", "v"); // the exported view table has columns
        String library = Files.createTempDirectory("tpl").toString();
        new PublicTemplateExport(owner, "vsb", context().getOwnerName() + "/" + dir + "/page.jsp", library, "one", "One", "").export();
        // Installs the exported "one" template as copy.jsp in the same folder, with "copy" as its
        // new title.
        new PublicTemplateImport("vsb", owner, "").createFromTemplate(library + "/one/template.zip", dir + "/", "copy.jsp", "copy");
        String tpp = BaseFileSystem.readFile(webinfo + "/copy.jsp/_jsp.tpp");
        // The old title is replaced by the new one in the installed page.
        assertTrue(tpp, tpp.contains("<title>copy</title>"));
    }
}
