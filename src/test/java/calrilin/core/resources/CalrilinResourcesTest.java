/*
 * Checks that CalrilinResources writes settings into default/calrilin.ini under the conf root and
 * keeps its in-memory copy in step, and that list values expand ${appPath}. The save test keeps
 * the ini's bytes and writes them back in a finally block, so the shared file is restored even
 * when an assertion fails. The list test changes memory only and clears its key afterwards.
 */
package calrilin.core.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.config.ConfigService;
import calrilin.core.config.Configurations;
import calrilin.core.config.ExtendedProperties;

/** The settings job: CalrilinResources.save writes keys back to default/calrilin.ini (GBK). */
public class CalrilinResourcesTest extends AppTestBase {

    private static final String KEY = "test.resources.key";

    /**
     * Reads the ini again from disk, apart from CalrilinResources, so the assertions see what a
     * save actually wrote.
     */
    private static Configurations reload(File ini) throws Exception {
        return new Configurations(new ExtendedProperties(ini.getAbsolutePath()));
    }

    @Test
    public void saveWritesKeyBackAndReloadReadsIt() throws Exception {
        File ini = new File(CONF_ROOT, "default" + File.separator + "calrilin.ini");
        byte[] original = Files.readAllBytes(ini.toPath());
        try {
            // a new key is appended, a changed one rewritten in place; both in memory too
            Hashtable ht = new Hashtable();
            ht.put(KEY, "first");
            // Saving the same key twice covers both the first write and the rewrite of an existing
            // entry; the second value has non-ASCII characters, which tests the file's encoding.
            CalrilinResources.save(ht);
            ht.put(KEY, "\u4e2d\u6587 second");
            CalrilinResources.save(ht);
            assertEquals("\u4e2d\u6587 second", CalrilinResources.getString(KEY));
            assertEquals("\u4e2d\u6587 second", reload(ini).getString(KEY));
            // A key the test never touched must read the same from memory and from the reloaded
            // file, so a save leaves other settings alone.
            assertEquals(CalrilinResources.getString("services.state"), reload(ini).getString("services.state"));

            Hashtable del = new Hashtable();
            del.put(KEY, "");
            CalrilinResources.delete(del);
            assertNull(CalrilinResources.getString(KEY));
            assertNull(reload(ini).getString(KEY));
        } finally {
            Files.write(ini.toPath(), original);
            // Also deletes temp.in0 in the same directory, so no side file from the saves is left
            // behind.
            new File(ini.getParentFile(), "temp.in0").delete();
        }
    }

    @Test
    public void listValuesComeBackWithAppPathExpanded() {
        String key = "test.resources.list";
        CalrilinResources.set(key, "${appPath}/a");
        try {
            // The element comes back with ${appPath} replaced: with an app path of /app,
            // "${appPath}/a" prints as "[/app/a]".
            assertEquals("[" + ConfigService.get().getAppPath() + "/a]", CalrilinResources.getVector(key).toString());
        } finally {
            CalrilinResources.getConfig().clearKey(key);
        }
    }
}
