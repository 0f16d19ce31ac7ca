/*
 * Checks that CSSFile splits a stylesheet into blocks keyed by selector, including a pseudo-class
 * selector whose brace sits on the next line.
 */
package calrilin.vsb.util.style;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import calrilin.AppTestBase;

/** CSSFile reads a stylesheet into its style blocks. */
public class CSSFileTest extends AppTestBase {

    @Test
    public void pseudoClassSelectorOnItsOwnLineKeepsItsBlock() throws Exception {
        File css = File.createTempFile("style", ".css");
        css.deleteOnExit();
        Files.write(css.toPath(), ".title {\ncolor:red;\n}\na:hover\n{\ncolor:blue\n}\n".getBytes("UTF-8"));
        CSSFile file = new CSSFile();
        file.setInputCssFile(css.getPath());
        file.fileToHash();
        assertEquals("color:red;", file.getString(".title"));
        // The source block has no trailing semicolon, yet the block read back ends with one.
        assertEquals("color:blue;", file.getString("a:hover"));
    }
}
