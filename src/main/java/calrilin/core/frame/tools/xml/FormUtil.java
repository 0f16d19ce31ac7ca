/*
 * Moves values between the editor widgets of MainFrame and the Column and Table model objects.
 * fillForm clears the widgets, then shows either a column's attributes or only a table's
 * description. isValidate checks the entered name and, for VARCHAR columns, the size. getForm
 * builds a new Column from the widgets. All of them read and write the same MainFrame getters, so
 * a widget handled in one usually needs matching handling in the others.
 */
package calrilin.core.frame.tools.xml;

import javax.swing.JComboBox;

import calrilin.core.frame.tools.xml.d.Column;
import calrilin.core.frame.tools.xml.d.Table;
import calrilin.core.frame.util.StringHelper;

public class FormUtil
{
    public static void fillForm(MainFrame whereAreThey,
                                TreeUtil.MyNodeValue value)
    {
        // Clearing first means that fields a table node does not set, and foreign-key combos with
        // no matching item, show empty values rather than those of the previously shown node.
        clearForm(whereAreThey);

        whereAreThey.getTxtName().setText(value.toString());

        if (!value.isTableNode())
        {
            Column c = value.getColumn();
            JComboBox cb = null;

            cb = whereAreThey.getCbForeignKeyTable();
            // Selects the first item equal to the column's foreign-key table. With no match, the
            // selection stays null as clearForm left it.
            for (int i = 0; i < cb.getItemCount(); i++)
            {
                if (cb.getItemAt(i).equals(c.getForeignKeyTable()))
                {
                    cb.setSelectedIndex(i);
                    break;
                }
            }

            cb = whereAreThey.getCbForeignKeyColumn();
            for (int i = 0; i < cb.getItemCount(); i++)
            {
                if (cb.getItemAt(i).equals(c.getForeignKeyColumn()))
                {
                    cb.setSelectedIndex(i);
                    break;
                }
            }

            // clearForm does not reset the type combo, so when no item equals the column's type it
            // keeps the previous selection.
            cb = whereAreThey.getCbType();
            for (int i = 0; i < cb.getItemCount(); i++)
            {
                if (cb.getItemAt(i).equals(c.getType()))
                {
                    cb.setSelectedIndex(i);
                    break;
                }
            }

            whereAreThey.getCkAutoIncrement().setSelected(c.
                isAutoIncrementable());
            whereAreThey.getCkIndex().setSelected(c.isIndex());
            whereAreThey.getCkNullable().setSelected(c.isNullable());
            whereAreThey.getCkPk().setSelected(c.isPrimaryKey());
            whereAreThey.getCkUnique().setSelected(c.isUniqual());
            whereAreThey.getTxtDefault().setText(c.getDefaultValue());
            // A size of 0 is shown as an empty field, and getForm mirrors this by storing only
            // positive sizes.
            whereAreThey.getTxtSize().setText(0 == c.getSize() ? "" :
                                              new StringBuffer().append("").
                                              append(c.getSize()).toString());
            whereAreThey.getTxtDescription().setText(c.getDescription());
        }
        else
        {
            // For a table node, only the name and description are filled.
            Table t = value.getTable();
            whereAreThey.getTxtDescription().setText(t.getDescription());
        }
    }

    public static void clearForm(MainFrame whereAreThey)
    {
        whereAreThey.getTxtName().setText("");
        whereAreThey.getCkAutoIncrement().setSelected(false);
        whereAreThey.getCkIndex().setSelected(false);
        whereAreThey.getCkNullable().setSelected(false);
        whereAreThey.getCkPk().setSelected(false);
        whereAreThey.getCkUnique().setSelected(false);
        whereAreThey.getTxtDefault().setText("");
        whereAreThey.getTxtSize().setText("");
        whereAreThey.getCbForeignKeyTable().setSelectedItem(null);
        whereAreThey.getCbForeignKeyColumn().setSelectedItem(null);
        whereAreThey.getTxtDescription().setText("");
    }

    public static boolean isValidate(MainFrame whereAreThey, boolean isColumn)
    {
        String msg = "";
        // The name is required for tables and columns alike. Failures are reported only on
        // standard error.
        if (StringHelper.isEmpty(whereAreThey.getTxtName().getText()))
        {
            System.err.println("Please specify Item Name");
            return false;
        }

        if (!isColumn)
        {
            return true;
        }

        if ("VARCHAR".equals(String.valueOf(whereAreThey.getCbType().
                                            getSelectedItem())))
        {
            int size = StringHelper.parseInt(whereAreThey.getTxtSize().
                getText());
            // VARCHAR sizes must lie in 0 to 255 inclusive, so 300 or -1 fail while 255 passes.
            // Other types skip this check.
            if (size < 0 || size > 255)
            {
                System.err.println("Please specify Item Size");
                return false;
            }
        }

        return true;
    }

    public static Column getForm(Table table, MainFrame whereAreThey)
    {
        // Always a new Column tied to the given table; no existing column is modified.
        Column c = new Column(table, "");
        c.setName(whereAreThey.getTxtName().getText());

        c.setAutoIncrementable(whereAreThey.getCkAutoIncrement().isSelected());
        c.setIndex(whereAreThey.getCkIndex().isSelected());
        c.setNullable(whereAreThey.getCkNullable().isSelected());
        c.setPrimaryKey(whereAreThey.getCkPk().isSelected());
        c.setUniqual(whereAreThey.getCkUnique().isSelected());

        c.setDefaultValue(whereAreThey.getTxtDefault().getText());
        c.setType(String.valueOf(whereAreThey.getCbType().getSelectedItem()));
        int size = StringHelper.parseInt(whereAreThey.getTxtSize().getText());
        // A size of zero or less leaves the size as the constructor set it.
        if (size > 0)
        {
            c.setSize(size);
        }

        Object selected = null;

        selected = whereAreThey.getCbForeignKeyTable().getSelectedItem();
        // An empty selection becomes an empty string rather than null; the same holds for the
        // column combo below.
        c.setForeignKeyTable(selected == null ? "" : String.valueOf(selected));

        selected = whereAreThey.getCbForeignKeyColumn().getSelectedItem();
        c.setForeignKeyColumn(selected == null ? "" : String.valueOf(selected));

        c.setDescription(whereAreThey.getTxtDescription().getText());

        return c;
    }
}
