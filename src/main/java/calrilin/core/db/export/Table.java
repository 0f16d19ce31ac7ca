/*
 * Describes one exported table: a target name for the output, a source name for the query, and its
 * Field mappings in addCol order, which is the order Export selects and writes them. getCols
 * returns the stored vector itself, so changes through it affect the table; getCol returns null
 * for an index at or past the end.
 */
package calrilin.core.db.export;

import java.util.Vector;

public class Table
{
    private String tableTarget = "";
    private String tableSrc = "";
    private Vector cols = new Vector();

    public Table(String tableTarget, String tableSrc)
    {
        this.tableTarget = tableTarget;
        this.tableSrc = tableSrc;
    }

    public void addCol(String colTarget, String colSrc, String colDefault)
    {
        Field col = new Field(colTarget, colSrc, colDefault);
        cols.addElement(col);
    }

    public Field getCol(int i)
    {
        if(i < cols.size())
            return (Field) cols.elementAt(i);
        else
            return null;
    }

    public Vector getCols()
    {
        return cols;
    }

    public void setTableTarget(String value)
    {
        this.tableTarget = value;
    }

    public void setTableSrc(String value)
    {
        this.tableSrc = value;
    }

    public String getTableTarget()
    {
        return tableTarget;
    }

    public String getTableSrc()
    {
        return tableSrc;
    }
}
