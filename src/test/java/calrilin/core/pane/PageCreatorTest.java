/*
 * Builds a minimal pane context in a temporary folder, with an application.xml, one template and
 * two page.xml files. A single Script instance then writes a.jsp and b.jsp into the app folder.
 * Only page a declares the request param pageA, so b.jsp must not contain it, which catches state
 * kept from one create call to the next. AppContext is reset before the build and after each test,
 * so a cached context cannot leak between tests.
 */
package calrilin.core.pane;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import calrilin.AppTestBase;

/** Pane pages: the page creator writes each page's JSP from its page.xml and template. */
public class PageCreatorTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void resetContext() {
        AppContext.resetInstance();
    }

    private void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void pageParamsDoNotCarryOverToTheNextPage() throws Exception {
        File ctx = tmp.newFolder("pane"), app = tmp.newFolder("app");
        write(new File(ctx, "application.xml"), "<application><language>UTF-8</language></application>");
        write(new File(ctx, "templates/default/t.html"), "<html><head><title>T</title></head><body>x</body></html>");
        // Each page folder is named after its JSP path, so /a.jsp reads pages/a.jsp/page.xml.
        write(new File(ctx, "pages/a.jsp/page.xml"), "<page><template>t.html</template><param name=\"pageA\" type=\"request\">a</param></page>");
        write(new File(ctx, "pages/b.jsp/page.xml"), "<page><template>t.html</template></page>");
        AppContext.resetInstance();
        Script script = new Script(app.getPath(), ctx.getPath());
        script.create("/a.jsp");
        script.create("/b.jsp");
        assertTrue(new String(Files.readAllBytes(new File(app, "a.jsp").toPath()), "UTF-8").contains("\"pageA\""));
        assertFalse(new String(Files.readAllBytes(new File(app, "b.jsp").toPath()), "UTF-8").contains("\"pageA\""));
    }
}
