/*
 * Builds a Swing editor over the tables held by Loader.instance(): buttons on top, the tree in the
 * centre and the form on the right. Selecting a node fills the form through FormUtil or clears it.
 * Each action reads the form, changes the Loader's Table and Column objects, and then updates the
 * tree model and the foreign-key combo box to match. node() falls back to the root, and value()
 * gives null for the root, so every action but Add Table does nothing until a table or column is
 * selected.
 */
package calrilin.core.frame.tools.xml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import calrilin.core.frame.tools.xml.d.Column;
import calrilin.core.frame.tools.xml.d.Table;

/**
 * The table-definition editor: Open asks for a conf root and a database (LoaderFrame) and shows
 * its tables and columns in the tree; selecting a node shows it in the form; the form adds a table,
 * adds a column to the selected table, or changes the selected node; Remove drops the selected
 * node; Save writes the tables to db.xml in the working directory (Loader.save).
 */
public class MainFrame extends JFrame
{
    /** the column types of the schema that Loader.save writes */
    static final String[] TYPES = { "INTEGER", "VARCHAR", "DECIMAL", "DOUBLE", "REAL", "NUMERIC",
        "SMALLINT", "BIGINT", "TINYINT", "FLOAT", "LONGVARCHAR", "TIME", "TIMESTAMP", "DATE",
        "VARBINARY", "BLOB", "CLOB" };

    private JTree itemTree = new JTree();
    private JTextField txtName = new JTextField(20);
    private JComboBox cbType = new JComboBox(TYPES);
    private JTextField txtSize = new JTextField();
    private JTextField txtDefault = new JTextField();
    private JTextField txtDescription = new JTextField();
    private JComboBox cbForeignKeyTable = new JComboBox();
    private JComboBox cbForeignKeyColumn = new JComboBox();
    private JCheckBox ckPk = new JCheckBox("primaryKey");
    private JCheckBox ckAutoIncrement = new JCheckBox("autoIncrement");
    private JCheckBox ckNullable = new JCheckBox("null");
    private JCheckBox ckUnique = new JCheckBox("unique");
    private JCheckBox ckIndex = new JCheckBox("index");
    private LoaderFrame loaderFrame = new LoaderFrame();

    public MainFrame()
    {
        super("Table definitions");
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        loaderFrame.setMainFrame(this);

        JPanel buttons = new JPanel();
        buttons.add(button("Open", e -> loaderFrame.setVisible(true)));
        buttons.add(button("Add Table", e -> addTable()));
        buttons.add(button("Add Column", e -> addColumn()));
        buttons.add(button("Change", e -> change()));
        buttons.add(button("Remove", e -> remove()));
        // Save works on the Loader directly, so all changes since the last save are written,
        // whatever is selected.
        buttons.add(button("Save", e -> Loader.instance().save()));

        // A GridLayout with zero rows and two columns adds rows as needed, putting each label to
        // the left of its field; the five check boxes then fill cells two by two.
        JPanel form = new JPanel(new GridLayout(0, 2));
        String[] labels = { "name", "type", "size", "default", "description", "foreignKeyTable", "foreignKeyColumn" };
        java.awt.Component[] fields = { txtName, cbType, txtSize, txtDefault, txtDescription, cbForeignKeyTable, cbForeignKeyColumn };
        for (int i = 0; i < labels.length; i++)
        {
            form.add(new JLabel(labels[i]));
            form.add(fields[i]);
        }
        form.add(ckPk);
        form.add(ckAutoIncrement);
        form.add(ckNullable);
        form.add(ckUnique);
        form.add(ckIndex);
        JPanel east = new JPanel(new BorderLayout());
        east.add(form, BorderLayout.NORTH);

        JScrollPane tree = new JScrollPane(itemTree);
        tree.setPreferredSize(new Dimension(260, 420));
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(tree, BorderLayout.CENTER);
        getContentPane().add(east, BorderLayout.EAST);

        // fill replaces the tree's model. The selection listener belongs to the JTree, so it keeps
        // working if the model is replaced again.
        TreeUtil.fill(itemTree, Loader.instance());
        itemTree.addTreeSelectionListener(e -> {
            // A deselection falls back to the root through node(), which holds no MyNodeValue, so
            // the form is cleared.
            TreeUtil.MyNodeValue v = value(node());
            if (v == null)
                FormUtil.clearForm(this);
            else
                FormUtil.fillForm(this, v);
        });
        cbForeignKeyTable.addActionListener(e -> {
            // getSelectedItem is null when the table list is empty, and then the column list is
            // left as it is.
            if (cbForeignKeyTable.getSelectedItem() != null)
                ListUtil.fillComboBoxWithColumnNames(cbForeignKeyColumn,
                    String.valueOf(cbForeignKeyTable.getSelectedItem()), Loader.instance());
        });
        pack();
    }

    private static JButton button(String text, ActionListener action)
    {
        JButton b = new JButton(text);
        b.addActionListener(action);
        return b;
    }

    private DefaultTreeModel model()
    {
        return (DefaultTreeModel) itemTree.getModel();
    }

    /** the selected node, or the root when none is selected */
    private DefaultMutableTreeNode node()
    {
        Object n = itemTree.getLastSelectedPathComponent();
        return (DefaultMutableTreeNode) (n == null ? model().getRoot() : n);
    }

    private static TreeUtil.MyNodeValue value(DefaultMutableTreeNode n)
    {
        // The root's user object is the database name, so it yields null, which every caller
        // treats as nothing to act on.
        return n.getUserObject() instanceof TreeUtil.MyNodeValue ? (TreeUtil.MyNodeValue) n.getUserObject() : null;
    }

    private void addTable()
    {
        // isValidate gets false when a table is made and true when a column is, matching the check
        // change() makes for each kind of node.
        if (!FormUtil.isValidate(this, false))
            return;
        Table t = new Table(txtName.getText());
        t.setDescription(txtDescription.getText());
        // The table goes into the Loader first so that the refreshed foreign-key list already
        // includes it.
        Loader.instance().addTable(t);
        ListUtil.fillComboBoxWithTableNames(cbForeignKeyTable, Loader.instance());
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model().getRoot();
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(new TreeUtil.MyNodeValue(t, null));
        // insertNodeInto notifies the tree, so the new node shows at once, appended after the last
        // table.
        model().insertNodeInto(n, root, root.getChildCount());
        // the new table is selected, so that the next columns go into it
        itemTree.setSelectionPath(new TreePath(n.getPath()));
        itemTree.scrollPathToVisible(new TreePath(n.getPath()));
    }

    /** adds the form's column to the selected table, or to the table of the selected column */
    private void addColumn()
    {
        DefaultMutableTreeNode n = node();
        TreeUtil.MyNodeValue v = value(n);
        if (v == null || !FormUtil.isValidate(this, true))
            return;
        // With a column node selected, the new column goes under its parent table node; v already
        // holds that table, since column nodes carry it.
        if (!v.isTableNode())
            n = (DefaultMutableTreeNode) n.getParent();
        Column c = FormUtil.getForm(v.getTable(), this);
        v.getTable().addColumn(c);
        model().insertNodeInto(new DefaultMutableTreeNode(new TreeUtil.MyNodeValue(v.getTable(), c)), n, n.getChildCount());
        itemTree.expandPath(new TreePath(n.getPath()));
    }

    /** the selected table takes the form's name and description, the selected column the whole form */
    private void change()
    {
        DefaultMutableTreeNode n = node();
        TreeUtil.MyNodeValue v = value(n);
        if (v == null || !FormUtil.isValidate(this, !v.isTableNode()))
            return;
        Table t = v.getTable();
        if (v.isTableNode())
        {
            t.setName(txtName.getText());
            t.setDescription(txtDescription.getText());
            ListUtil.fillComboBoxWithTableNames(cbForeignKeyTable, Loader.instance());
        }
        else
        {
            // the changed column keeps its place among the table's columns
            Column c = FormUtil.getForm(t, this);
            // cs holds the columns in order. All are removed and added back in that order with the
            // old column swapped for c, so with A, B, C and B changed, the table ends with A, c,
            // C.
            Column[] cs = t.getColumns();
            for (int i = 0; i < cs.length; i++)
                t.removeColumn(cs[i]);
            for (int i = 0; i < cs.length; i++)
                t.addColumn(cs[i] == v.getColumn() ? c : cs[i]);
            // The node gets a new MyNodeValue holding c, since the old one still points at the
            // replaced Column.
            n.setUserObject(v = new TreeUtil.MyNodeValue(t, c));
        }
        // nodeChanged redraws the node under its new name, and the form is refilled from the
        // stored objects so it shows what was kept.
        model().nodeChanged(n);
        FormUtil.fillForm(this, v);
    }

    private void remove()
    {
        DefaultMutableTreeNode n = node();
        TreeUtil.MyNodeValue v = value(n);
        if (v == null)
            return;
        if (v.isTableNode())
        {
            Loader.instance().removeTable(v.getTable());
            ListUtil.fillComboBoxWithTableNames(cbForeignKeyTable, Loader.instance());
        }
        else
            Loader.instance().removeColumn(v.getColumn());
        // The node leaves the model after its object leaves the Loader; removeNodeFromParent
        // notifies the tree, and the form, which showed that node, is cleared.
        model().removeNodeFromParent(n);
        FormUtil.clearForm(this);
    }

    public JTree getItemTree() { return itemTree; }
    public JTextField getTxtName() { return txtName; }
    public JComboBox getCbType() { return cbType; }
    public JTextField getTxtSize() { return txtSize; }
    public JTextField getTxtDefault() { return txtDefault; }
    public JTextField getTxtDescription() { return txtDescription; }
    public JCheckBox getCkPk() { return ckPk; }
    public JCheckBox getCkAutoIncrement() { return ckAutoIncrement; }
    public JCheckBox getCkNullable() { return ckNullable; }
    public JCheckBox getCkUnique() { return ckUnique; }
    public JCheckBox getCkIndex() { return ckIndex; }
    public JComboBox getCbForeignKeyTable() { return cbForeignKeyTable; }
    public JComboBox getCbForeignKeyColumn() { return cbForeignKeyColumn; }

    public static void main(String[] args)
    {
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(() -> new MainFrame().setVisible(true));
    }
}
