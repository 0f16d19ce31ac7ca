/*
 * Adds an application type to the system library, has the test site pick it through its settings
 * form, then clears the form and deletes the type. After each step it checks what the site manager
 * reports for that type name.
 */
package calrilin.vsb.application;

import static org.junit.Assert.*;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.siteApp.SiteAppTypeManager;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.entity.Wbapplicationtype;

/** Application types of the system library, and the ones a site chooses on its settings page. */
public class AppTypesTest extends AppTestBase {

    @Test
    public void siteChoosesAndDropsLibraryTypes() throws Exception {
        String owner = VsbTests.site();
        // The nanoTime suffix gives the type a new name on each run.
        String name = "vd" + System.nanoTime();
        Wbapplicationtype t = new Wbapplicationtype();
        t.setWbapptype(name);
        t.setWbcnname("测试应用");
        AppTypeManager library = AppTypeManager.getInstance();
        library.buliderAppType(t);
        assertTrue(t.getWbapptypeid() > 0);

        SiteAppTypeManager site = new SiteAppTypeManager(owner);
        // Posting apptype with the type's name is how the settings form selects it.
        site.saveSiteAppTypes(VsbTests.request("apptype", name));
        assertNotNull(site.getSiteAppType(name));
        assertEquals(t.getWbapptypeid(), site.getAppTypeID(name));
        assertEquals("测试应用", site.getAppTypeCnName(name));

        // An empty form deselects every type; this one is not a default, so the lookup gives null
        // and the id -1.
        site.saveSiteAppTypes(VsbTests.request());
        assertNull("a type that is not a default is dropped", site.getSiteAppType(name));
        assertEquals(-1, site.getAppTypeID(name));

        // Once deleted from the library, the type name lookup must throw TypeNotFoundException.
        library.delAppType(name);
        try {
            library.getAppType(name);
            fail();
        } catch (TypeNotFoundException expected) {
        }
    }
}
