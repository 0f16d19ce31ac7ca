package calrilin.core.frame.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.frame.tools.xml.Loader;
import calrilin.core.frame.tools.xml.TreeUtil;
import calrilin.core.frame.tools.xml.d.Column;
import calrilin.core.frame.tools.xml.d.Table;

/**
 * The table-definition editor's work, as MainFrame's actions call it: open a database into the
 * tree, add a table with two columns, remove one, save to db.xml in the working directory.
 */
public class TableEditorTest extends AppTestBase {
    @Test
    public void editedTablesAreSaved() throws Exception {
        Loader loader = Loader.instance(CONF_ROOT, "vsb");
        JTree tree = new JTree();
        TreeUtil.fill(tree, loader);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals(loader.tables().length, root.getChildCount());
        DefaultMutableTreeNode wbtree = null;
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).toString().equals("wbtree"))
                wbtree = (DefaultMutableTreeNode) root.getChildAt(i);
        TreeUtil.MyNodeValue id = (TreeUtil.MyNodeValue) ((DefaultMutableTreeNode) wbtree.getChildAt(0)).getUserObject();
        assertFalse(id.isTableNode());
        assertEquals("wbtreeid", id.toString());
        assertTrue(id.getColumn().isPrimaryKey());
        assertEquals("INTEGER", id.getColumn().getType());
        assertEquals("LONGVARCHAR", loader.getTable("wbtree").getColumns()[11].getType());

        Table t = new Table("tools_test");
        loader.addTable(t);
        Column a = new Column(t, "a"), b = new Column(t, "b");
        a.setType("INTEGER");
        b.setType("VARCHAR");
        b.setSize(40);
        t.addColumn(a);
        t.addColumn(b);
        loader.removeColumn(a);
        File saved = new File("db.xml");
        try {
            loader.save();
            String xml = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
            assertTrue(xml.contains("<table name=\"tools_test\">\r\n        <column name=\"b\" type=\"VARCHAR\" size=\"40\" />\r\n    </table>"));
            assertTrue(xml.contains("<column name=\"wbdesc\" type=\"LONGVARCHAR\" null=\"true\" />"));
            assertTrue(xml.contains("<column name=\"next_id\" type=\"BIGINT\" null=\"true\" />"));
        } finally {
            saved.delete();
        }
    }
}
