/*
 * Checks that a wbvirhost row sets the site's domain and publish settings once the site context is
 * reloaded. It also checks that Mod_evasive reads and rewrites a mod_evasive.conf in a folder
 * given by apacheconf.path. Both tests change shared state (the test site's virtual host, the
 * config path) and restore it in finally.
 */
package calrilin.vsb.tree;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.apache.Mod_evasive;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.sys.VsbResources;

/** A site's virtual host (wbvirhost) and publish folder, and the Apache mod_evasive settings file. */
public class VirtualHostTest extends AppTestBase {

    @Test
    public void siteTakesItsVirtualHostAndPublishPath() throws Exception {
        String owner = VsbTests.site();
        // the shared test site's own virtual host is set aside and given back afterwards
        sqlUpdate("vsb", "update wbvirhost set owner=-owner where owner=?", owner);
        try {
            replaceVirtualHost(owner);
        } finally {
            // The inserted row is deleted before the negated rows are moved back. Otherwise both
            // would carry the owner id.
            sqlUpdate("vsb", "delete from wbvirhost where owner=?", owner);
            // owner=-? selects the rows negated above, and negating again gives back the original
            // owner.
            sqlUpdate("vsb", "update wbvirhost set owner=-owner where owner=-?", owner);
            // Reloads the cached site context so later tests see the original virtual host.
            Firm.getInstance().initSiteContext(owner);
        }
    }

    private void replaceVirtualHost(String owner) throws Exception {
        insertRow("vsb", "wbvirhost", "owner", Integer.parseInt(owner), "wbdomain", "www.vsbdatatest.example",
                "wbpublishmanner", 1, "wbpublishmode", SiteContext.PUBLISH_STATIC);
        // The context is cached, so it must be reloaded after the insert before the new values
        // show.
        Firm.getInstance().initSiteContext(owner);
        SiteContext site = Firm.getInstance().getSiteContext(owner);
        assertEquals("www.vsbdatatest.example", site.getDomainName());
        assertEquals(1, site.getPublishManner());
        assertEquals(SiteContext.PUBLISH_STATIC, site.getPublishMode());
        assertTrue(DomainManage.getDomainPublishPath(VsbTests.SITE).endsWith(File.separator + VsbTests.SITE));
    }

    @Test
    public void modEvasiveSettingsAreReadAndWritten() throws Exception {
        File dir = Files.createTempDirectory("apacheconf").toFile();
        assertFalse(new Mod_evasive().isValid() && new File(dir, "mod_evasive.conf").exists());
        // The LoadModule line is commented out with '#', which isEnable reports as disabled. Lines
        // end in CRLF.
        Files.write(new File(dir, "mod_evasive.conf").toPath(), ("#LoadModule evasive20_module modules/mod_evasive20.so\r\n"
                + "<IfModule mod_evasive20.c>\r\n  DOSPageCount 2\r\n  DOSBlockingPeriod 10\r\n</IfModule>\r\n").getBytes("UTF-8"));
        String old = VsbResources.getString("apacheconf.path");
        // Mod_evasive reads its file from apacheconf.path, so pointing it at the temp folder keeps
        // real settings untouched.
        VsbResources.set("apacheconf.path", dir.getPath());
        try {
            Mod_evasive m = new Mod_evasive();
            assertTrue(m.isValid());
            assertFalse(m.isEnable());
            assertEquals("2", m.getValue("DOSPageCount"));
            m.setEnable(true);
            m.setValue("DOSPageCount", "5");
            // Fresh instances re-read the file, so these asserts show the changes were written to
            // disk. The untouched DOSBlockingPeriod is kept.
            assertTrue(new Mod_evasive().isEnable());
            assertEquals("5", new Mod_evasive().getValue("DOSPageCount"));
            assertEquals("10", new Mod_evasive().getValue("DOSBlockingPeriod"));
        } finally {
            // An empty string is stored when no path was configured before.
            VsbResources.set("apacheconf.path", old == null ? "" : old);
        }
    }
}
