/*
 * Creates a news folder under the test site's _webinfo, then sets, checks and removes the rights
 * of user 77 on it through the shared file-rights manager.
 */
package calrilin.vsb;

import static org.junit.Assert.*;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.sys.VsbResources;

/** VsbGlobals wires the file-resource rights manager: rights given on a site folder are read back. */
public class VsbGlobalsTest extends AppTestBase {

    @Test
    public void fileRightsAreStoredPerUser() throws Exception {
        VsbTests.site();
        // rights are kept in resAuthority.txt of a folder of the site's _webinfo
        new java.io.File(VsbResources.getString("context.realpath"), "_owners/" + VsbTests.SITE + "/_webinfo/news").mkdirs();
        String node = VsbTests.SITE + "/news";
        // Level 5 covers 4 but not 2, which fits a bit-flag reading (5 = 4 + 1) and not a minimum
        // level.
        VsbGlobals.fileauthman.setUserAuthority(node, 77, 5);
        assertEquals(5, VsbGlobals.fileauthman.getUserAuthority(node, 77));
        assertTrue(VsbGlobals.fileauthman.userhasAuthority(node, 77, 4));
        assertFalse(VsbGlobals.fileauthman.userhasAuthority(node, 77, 2));
        VsbGlobals.fileauthman.removeUser(node, 77);
        // After removeUser the stored level reads back as 0.
        assertEquals(0, VsbGlobals.fileauthman.getUserAuthority(node, 77));
    }
}
