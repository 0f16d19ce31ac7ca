/*
 * Builds a fresh DefaultTreeModel from the Loader's tables and installs it in the tree, with one
 * level of table nodes and one of column nodes. MyNodeValue is the user object of those nodes and
 * tells MainFrame which Table or Column a node stands for.
 */
package calrilin.core.frame.tools.xml;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import calrilin.core.frame.tools.xml.d.Column;
import calrilin.core.frame.tools.xml.d.Table;

/**
 * The editor's tree: the database name at the root, a node per table and under it a node per
 * column, each holding a MyNodeValue.
 */
public class TreeUtil
{
    public static void fill(JTree tree, Loader loader)
    {
        // The root holds only the database name, not a MyNodeValue, which is how MainFrame tells
        // it apart from table and column nodes.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(loader.getDbName());
        Table[] tables = loader.tables();
        for (int i = 0; i < tables.length; i++)
        {
            DefaultMutableTreeNode table = new DefaultMutableTreeNode(new MyNodeValue(tables[i], null));
            Column[] columns = tables[i].getColumns();
            for (int j = 0; j < columns.length; j++)
            {
                table.add(new DefaultMutableTreeNode(new MyNodeValue(tables[i], columns[j])));
            }
            root.add(table);
        }
        // setModel replaces any earlier tree, so calling fill again shows the Loader's current
        // tables.
        tree.setModel(new DefaultTreeModel(root));
    }

    /**
     * A table node has no column; a column node also knows its table.
     */
    public static class MyNodeValue
    {
        private Table table;
        private Column column;

        public MyNodeValue(Table table, Column column)
        {
            this.table = table;
            this.column = column;
        }

        public boolean isTableNode()
        {
            // column is the only marker: a value built with a null column is always treated as a
            // table node.
            return column == null;
        }

        public Table getTable()
        {
            return table;
        }

        public Column getColumn()
        {
            return column;
        }

        /** the table's or the column's name, shown in the tree and put in the name field */
        public String toString()
        {
            return isTableNode() ? table.getName() : column.getName();
        }
    }
}
