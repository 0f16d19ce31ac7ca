/*
 * Keeps one result column's metadata, read once at construction. The raw type code is kept so that
 * type2 and the is* tests can classify the column without the ResultSetMetaData.
 */
package calrilin.core.db.query;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * One column of a result: its name, its JDBC type and size, read from the result's metadata.
 */
public class Column {
    private String name;
    private String typeName;
    private int typeEnum;
    private int length;
    private boolean nullAllowed;

    Column(ResultSetMetaData md, int index) throws SQLException {
        // The label, which carries any alias, wins; the underlying name is used only when the
        // driver gives no label.
        name = md.getColumnLabel(index);
        if (name == null || name.equals(""))
            name = md.getColumnName(index);
        typeName = md.getColumnTypeName(index);
        typeEnum = md.getColumnType(index);
        length = md.getColumnDisplaySize(index);
        // Columns whose nullability is unknown count as nullable.
        nullAllowed = md.isNullable(index) != ResultSetMetaData.columnNoNulls;
    }

    public String name() {
        return name;
    }

    /** the type name of the database */
    public String type() {
        return typeName;
    }

    /** the JDBC type name (java.sql.Types), e.g. VARCHAR, INTEGER */
    public String type2() {
        try {
            // Codes outside java.sql.JDBCType, such as driver-specific ones, throw
            // IllegalArgumentException. Those fall back to the database type name in upper case,
            // or to OTHER when that name is null.
            return JDBCType.valueOf(typeEnum).getName();
        } catch (IllegalArgumentException e) {
            return typeName == null ? "OTHER" : typeName.toUpperCase();
        }
    }

    /** one of java.sql.Types */
    public int typeEnum() {
        return typeEnum;
    }

    public int length() {
        return length;
    }

    public boolean nullAllowed() {
        return nullAllowed;
    }

    public boolean isString() {
        // National character types and CLOB count as strings too.
        return typeEnum == Types.CHAR || typeEnum == Types.VARCHAR || typeEnum == Types.LONGVARCHAR
                || typeEnum == Types.NCHAR || typeEnum == Types.NVARCHAR || typeEnum == Types.LONGNVARCHAR
                || typeEnum == Types.CLOB;
    }

    public boolean isDate() {
        return typeEnum == Types.DATE;
    }

    public boolean isTime() {
        return typeEnum == Types.TIME;
    }

    public boolean isTimestamp() {
        return typeEnum == Types.TIMESTAMP;
    }

    public boolean isInt() {
        return typeEnum == Types.INTEGER;
    }

    public boolean isLong() {
        return typeEnum == Types.BIGINT;
    }

    public boolean isShort() {
        return typeEnum == Types.SMALLINT;
    }

    public boolean isByte() {
        return typeEnum == Types.TINYINT;
    }

    public boolean isFloat() {
        // FLOAT is grouped with REAL here, while DOUBLE has its own test.
        return typeEnum == Types.REAL || typeEnum == Types.FLOAT;
    }

    public boolean isDouble() {
        return typeEnum == Types.DOUBLE;
    }

    public boolean isBigDecimal() {
        return typeEnum == Types.DECIMAL || typeEnum == Types.NUMERIC;
    }
}
