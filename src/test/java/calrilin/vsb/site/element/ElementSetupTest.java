package calrilin.vsb.site.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import calrilin.core.db.BasePeer;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbResources;

/**
 * Page design: an element zip uploaded on the element page and set up, as ElementSetup's page
 * calls it (upload, getElementList, setup, deleteZip).
 */
public class ElementSetupTest extends SiteTestBase {
    /** "files" go to the web root, so this lands in its gitignored temp */
    static final String FILE = "WEB-INF/temp/elementtest/readme.txt";

    static byte[] zip(String... nameText) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < nameText.length; i += 2) {
                z.putNextEntry(new ZipEntry(nameText[i]));
                z.write(nameText[i + 1].getBytes("UTF-8"));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static int count(String sql) throws Exception {
        return BasePeer.getOneValue(sql, "vsb").asInt();
    }

    @Test
    public void uploadAndSetUpAnElement() throws Exception {
        String table = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><database version=\"1.0\"><table name=\"elementtestnote\">"
                + "<column name=\"noteid\" type=\"INTEGER\" primaryKey=\"true\" autoIncrement=\"true\" null=\"false\"/>"
                + "<column name=\"notetext\" type=\"VARCHAR\" size=\"64\"/></table></database>";
        byte[] element = zip(
                "setup.xml", "<setup><application name=\"elementtest\" type=\"free\"><name>Element test</name>"
                        + "<version>1.0</version></application></setup>",
                "elements/elementtest.xml", "<database type=\"elementtest\" name=\"elementtest\">test element</database>",
                "elements/elementtest/list.xml", "<viewtype name=\"List\" ename=\"elementtestlist\">elementtest</viewtype>",
                "elements/elementtest/elementtestlist/list.xml", "<component><wbactionlayout>"
                        + "<wbactionclass>calrilin.test.ElementTestAction</wbactionclass>"
                        + "<wblayouturl>/_element/elementtest/list.jsp</wblayouturl></wbactionlayout></component>",
                "actions/list.xml", "<action><wbactionclass>calrilin.test.ElementTestAction</wbactionclass>"
                        + "<wbactionname>Test list</wbactionname><wbtype>1</wbtype></action>",
                "layouts/list.xml", "<layout><wblayouturl>/_element/elementtest/list.jsp</wblayouturl>"
                        + "<wblayoutname>Test layout</wblayoutname><wborder>2</wborder></layout>",
                "files/" + FILE, "installed",
                "database/elementtestnote.xml", table,
                "db/elementtestnote.xml", table,
                "dbdata/elementtestnote.xml", "<data version=\"1.0\"><table name=\"elementtestnote\">"
                        + "<col name=\"notetext\">first note</col></table></data>");

        // the "db" folder goes to webberconf.path, which is the shipped conf root: point it at the test's
        String shipped = VsbResources.getConfig().getString("webberconf.path");
        VsbResources.getConfig().setString("webberconf.path", CONF_ROOT);
        File file = new File(WEB_ROOT, FILE);
        try {
            ElementSetup setup = new ElementSetup();
            assertTrue(setup.upload(multipart("elementtest.zip", element)));
            assertTrue(new File(setup.getBasePath(), "elementtest.xml").exists());
            boolean listed = false;
            for (Object app : setup.getElementList())
                listed |= "elementtest".equals(((Hashtable) app).get("appname"));
            assertTrue(listed);

            setup.setup("elementtest.zip");
            assertEquals(1, count("select count(*) from wbelement where wbelementname='elementtest' and wbtypename='elementtest'"));
            assertEquals(1, count("select count(*) from wbviewtype where wbviewtypename='elementtestlist' and wbelementname='elementtest'"));
            assertEquals(1, count("select count(*) from wbaction where wbactionclass='calrilin.test.ElementTestAction' and wbtype=1"));
            assertEquals(1, count("select count(*) from wblayout where wblayouturl='/_element/elementtest/list.jsp' and wborder=2"));
            assertEquals(1, count("select count(*) from wbactionlayout where wbactionclass='calrilin.test.ElementTestAction'"
                    + " and wblayouturl='/_element/elementtest/list.jsp' and wbviewname='elementtestlist'"));
            assertEquals(1, count("select count(*) from elementtestnote where notetext='first note'"));
            assertTrue(new File(CONF_ROOT, "vsb/db/elementtestnote.xml").exists());
            assertTrue(file.exists());

            setup.deleteZip("elementtest.zip");
            assertFalse(new File(setup.getBasePath(), "elementtest.zip").exists());

            // a zip without setup.xml is refused and removed
            assertFalse(setup.upload(multipart("nosetup.zip", zip("actions/list.xml", "<action/>"))));
            assertFalse(new File(setup.getBasePath(), "nosetup.zip").exists());
        } finally {
            VsbResources.getConfig().setString("webberconf.path", shipped);
            file.delete();
            file.getParentFile().delete();
        }
    }
}
