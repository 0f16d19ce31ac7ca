package calrilin.core.frame.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import calrilin.AppTestBase;
import calrilin.core.frame.tools.code.ValueClass;
import calrilin.core.frame.tools.code.ValueGenerator;
import calrilin.core.frame.tools.code.generator.HtmlCodeGenerator;
import calrilin.core.frame.tools.code.generator.JavaCodeGenerator;
import calrilin.core.frame.tools.code.generator.ListGenerator;

/** The code generator: the form page, the list page and the value class of a table of a database map. */
public class CodeGeneratorTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
    }

    /** as GeneratorFrame's Load and Create Files do */
    @Test
    public void generatorFrameWritesPagesAndClassOfEachTable() throws Exception {
        List classes = ValueClass.load(CONF_ROOT, "gen.pkg", "vsb", null);
        ValueClass wbtree = null;
        for (Object o : classes)
            if (((ValueClass) o).getClassName().equals("Wbtree"))
                wbtree = (ValueClass) o;
        String out = tmp.getRoot().getPath();
        wbtree.setCg(new HtmlCodeGenerator(out));
        wbtree.createFile();
        wbtree.setCg(new ListGenerator(out));
        wbtree.createFile();
        wbtree.setCg(new JavaCodeGenerator(out));
        wbtree.createFile();

        assertTrue(read("wbtree.jsp").contains("<input type='text' name='wbname' maxlength='255'  value=''>"));
        assertTrue(read("wbtree.jsp").contains("form[\"wborder\"].value"));
        assertTrue(read("wbtrees.jsp").contains("<td>wbname</td>"));
        String java = read("Wbtree.java");
        assertTrue(java.contains("package gen.pkg;"));
        assertTrue(java.contains("    int wbtreeid = 0;"));
        assertTrue(java.contains("    String wbname = \"\";"));
        assertTrue(java.contains("public void setWbname( String wbname )"));
    }

    @Test
    public void valueGeneratorWritesAClassPerTable() throws Exception {
        ValueGenerator.main(new String[] { CONF_ROOT, "gen.pkg", "vsb", tmp.getRoot().getPath() });
        String java = read("Wbtree.java");
        assertTrue(java.contains("public Wbtree( int wbtreeid )"));
        assertTrue(java.contains("private String wbdesc = \"\";"));
        assertTrue(new File(tmp.getRoot(), "Wbnews.java").exists());
    }
}
