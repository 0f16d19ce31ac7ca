/*
 * Checks file-resource rights through BackgroundAuthorityManager, which works with the authority
 * class registered under a type name. The first test sets a right for one user id and reads it
 * back three ways: through the manager, through a freshly initialised FileResAuthority, and as a
 * file on disk. It then checks that AuthorityCache refuses a second entry for the same node. The
 * second test shows that the plain ResAuthority type yields no group right.
 */
package calrilin.core.auth.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import calrilin.AppTestBase;
import calrilin.core.authorization.Exception.resNodeAlreadyExistsException;
import calrilin.core.cache.Cache;

/**
 * File-resource rights as vsb/authorization/FileResAuthManager uses them: the resource class is
 * registered by name, a right on a file node is stored in "<node>.info/resAuthority.txt" and read
 * back.
 */
public class FileResAuthorityTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rightOnFileNodeIsStoredAndChecked() throws Exception {
        BackgroundAuthorityManager am = BackgroundAuthorityManager.getInstance();
        // Registers the class by name; every later call names the type, not the class.
        am.addType("testFileRes", FileResAuthority.class.getName());
        // Separators become '/' so the node path has one form on every platform; the node is a
        // file name under a temporary folder.
        String node = tmp.newFolder("site").getAbsolutePath().replace(File.separatorChar, '/') + "/index.htm";
        // The .info folder is made before any right is set, since the rights file is written
        // inside it.
        new File(node + ".info").mkdirs();

        // Right 5 for user 987654; 5 holds the bit 4, so userhasAuthority with 4 is true, while
        // the neighbouring id 987655 gets 0.
        am.setUserAuthority("testFileRes", node, 987654L, 5L);
        assertEquals(5L, am.getUserAuthority("testFileRes", node, 987654L));
        assertTrue(am.userhasAuthority("testFileRes", node, 987654L, 4L));
        assertEquals(0L, am.getUserAuthority("testFileRes", node, 987655L));
        assertTrue(new File(node + ".info/resAuthority.txt").isFile());

        // a fresh load reads the right back from the file
        FileResAuthority loaded = new FileResAuthority();
        loaded.init(node);
        assertEquals(5L, loaded.getAuthority(987654L, false));

        // A cache limited to a size of 100000 and a lifetime of 60000 ms, keyed by node path.
        AuthorityCache cache = new AuthorityCache(new Cache(100000, 60000), FileResAuthority.class.getName());
        cache.add(node, loaded);
        try {
            cache.add(node, loaded);
            fail("a resource node was added twice");
        } catch (resNodeAlreadyExistsException e) {
        }
    }

    @Test
    public void groupWithoutRightsOnTheNodeGetsNone() throws Exception {
        BackgroundAuthorityManager am = BackgroundAuthorityManager.getInstance();
        // the plain resource class: no stored rights and no parent
        am.addType("testPlainRes", ResAuthority.class.getName());
        // The plain class has no stored rights and no parent to inherit from, so the group right
        // is 0.
        assertEquals(0L, am.getGroupAuthority("testPlainRes", "page1", 987656L, 0L));
    }
}
