package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.Types;

import calrilin.core.db.ViewParser2;

/**
 * MySQL / MariaDB dialect. Views are kept as rows of table myview (see XMLSchemaToSQL) and
 * expanded by ViewParser2.
 */
public class DBMM extends DB {

    public DBMM() {
    }

    public String toUpperCase(String in) {
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    public String dbmsDate() {
        return "now()";
    }

    public String dbmsToDate(String fieldValue) {
        return new StringBuilder("'").append(fieldValue).append("'").toString();
    }

    public String dbmsDayDiff(String dateField1, String dateField2) {
        return new StringBuilder("datediff(").append(dateField2).append(",").append(dateField1).append(")").toString();
    }

    public String dbmsMinuteDiff(String dateField1, String dateField2) {
        return new StringBuilder("timestampdiff(MINUTE,").append(dateField1).append(",").append(dateField2)
                .append(")").toString();
    }

    public String dbmsDate2Char(String fieldName, String format) {
        return new StringBuilder("date_format(").append(fieldName).append(",'%Y-%m-%d %H:%i:%s')").toString();
    }

    public String dbmsNotNULL(String fieldName, int fieldType) {
        StringBuilder ret = new StringBuilder(" IFNULL(").append(fieldName).append(",");
        if (fieldType == Types.INTEGER || fieldType == Types.DOUBLE || fieldType == Types.FLOAT
                || fieldType == Types.DECIMAL || fieldType == Types.TINYINT || fieldType == Types.SMALLINT
                || fieldType == Types.NUMERIC || fieldType == Types.REAL || fieldType == Types.BIGINT) {
            ret.append("-1)<>-1");
        } else if (fieldType == Types.DATE || fieldType == Types.TIME || fieldType == Types.TIMESTAMP) {
            ret.append(dbmsToDate("1900-01-01 00:01:00")).append(")<>").append(dbmsToDate("1900-01-01 00:01:00"));
        } else {
            ret.append("'{=]>D!F')<>'{=]>D!F'");
        }
        return ret.append(" ").toString();
    }

    public String dbmsToLower(String fieldName) {
        return new StringBuilder(" lower(").append(fieldName).append(") ").toString();
    }

    public String parseViewQuery(String queryString, Connection cn) {
        return ViewParser2.parseViewQuery(queryString, cn);
    }
}
