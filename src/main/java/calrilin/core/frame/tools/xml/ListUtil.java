/*
 * Fills Swing combo boxes from a Loader, either with all table names or with one table's column
 * names. Each fill replaces the existing items.
 */
package calrilin.core.frame.tools.xml;

import javax.swing.JComboBox;

import calrilin.core.frame.tools.xml.d.Column;
import calrilin.core.frame.tools.xml.d.Table;

public class ListUtil
{
    public static void fillComboBoxWithTableNames(JComboBox target, Loader loader)
    {
        target.removeAllItems();

        Table[] tables = loader.tables();
        for (int i = 0; i < tables.length; i++)
        {
            target.addItem(tables[i].getName());
        }
    }

    public static void fillComboBoxWithColumnNames( JComboBox target, String tableName, Loader loader )
    {
        // A null loader returns before removeAllItems, so the combo keeps its old items. The
        // table-name fill has no such check.
        if( loader == null )
        {
            return;
        }

        target.removeAllItems();

        Table t = loader.getTable( tableName );
        Column[] c = t.getColumns();

        for (int i = 0; i < c.length; i++)
        {
            target.addItem(c[i].getName());
        }
    }
}
