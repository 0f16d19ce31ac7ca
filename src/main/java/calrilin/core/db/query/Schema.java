/*
 * Holds one Column per result column, built from the metadata in order, and maps 1-based positions
 * and case-insensitive names to them; Record uses index to resolve field names.
 */
package calrilin.core.db.query;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The columns of a result, numbered from 1.
 */
public class Schema {
    private Column[] columns;

    Schema(ResultSetMetaData md) throws SQLException {
        columns = new Column[md.getColumnCount()];
        for (int i = 0; i < columns.length; i++)
            columns[i] = new Column(md, i + 1);
    }

    public int numberOfColumns() {
        return columns.length;
    }

    /** the column at index (1-based) */
    public Column column(int index) throws DataSetException {
        if (index < 1 || index > columns.length)
            throw new DataSetException("Column number " + index + " is out of range (1.." + columns.length + ")");
        return columns[index - 1];
    }

    /** the column of that name (case ignored), or null */
    public Column getColumn(String name) {
        int i = index(name);
        return i < 0 ? null : columns[i - 1];
    }

    /** the 1-based index of the column of that name (case ignored; a "table." prefix is dropped), or -1 */
    int index(String name) {
        // An exact case-insensitive match on the full name is tried first, so a column whose label
        // itself contains a dot is still found.
        for (int i = 0; i < columns.length; i++)
            if (columns[i].name().equalsIgnoreCase(name))
                return i + 1;
        // Otherwise only the part after the last dot is searched, so "u.Name" finds a column NAME;
        // that part has no dot, so the recursion goes at most one level deep.
        int dot = name.lastIndexOf('.');
        if (dot >= 0)
            return index(name.substring(dot + 1));
        return -1;
    }
}
