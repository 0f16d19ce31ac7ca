/*
 * Copies every column of the result set's current row into Values at construction, so a Record
 * stays usable after the cursor moves. Fields are found by 1-based position or by name through the
 * shared Schema.
 */
package calrilin.core.db.query;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of a result, its fields numbered from 1 and read when the row is fetched.
 */
public class Record {
    private Schema schema;
    private Value[] values;

    Record(ResultSet rs, Schema schema) throws SQLException {
        this.schema = schema;
        values = new Value[schema.numberOfColumns()];
        for (int i = 0; i < values.length; i++)
            values[i] = new Value(rs.getObject(i + 1));
    }

    public Schema schema() {
        return schema;
    }

    public int size() {
        return values.length;
    }

    /** the field at index (1-based) */
    public Value getValue(int index) throws DataSetException {
        if (index < 1 || index > values.length)
            throw new DataSetException("Field number " + index + " is out of range (1.." + values.length + ")");
        return values[index - 1];
    }

    /** the field of that column name (case ignored) */
    public Value getValue(String name) throws DataSetException {
        // Schema.index is 1-based, hence the minus one: with columns ID and NAME, "name" gives 2
        // and reads values[1].
        int i = schema.index(name);
        if (i < 0)
            throw new DataSetException("No column named " + name);
        return values[i - 1];
    }
}
