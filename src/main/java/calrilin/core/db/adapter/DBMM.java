/*
 * Builds one dialect's SQL fragments with now(), datediff, timestampdiff, date_format and IFNULL.
 * It is the only shown adapter whose parseViewQuery rewrites queries, doing so through ViewParser2
 * with the caller's connection.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;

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
        // The value is only quoted, leaving the database to read the string as a date.
        return new StringBuilder("'").append(fieldValue).append("'").toString();
    }

    public String dbmsDayDiff(String dateField1, String dateField2) {
        // datediff takes the later date first, so the arguments are swapped to give dateField2
        // minus dateField1.
        return new StringBuilder("datediff(").append(dateField2).append(",").append(dateField1).append(")").toString();
    }

    public String dbmsMinuteDiff(String dateField1, String dateField2) {
        // timestampdiff counts from its second argument to its third, so the arguments keep their
        // given order.
        return new StringBuilder("timestampdiff(MINUTE,").append(dateField1).append(",").append(dateField2)
                .append(")").toString();
    }

    public String dbmsDate2Char(String fieldName, String format) {
        return new StringBuilder("date_format(").append(fieldName).append(",'%Y-%m-%d %H:%i:%s')").toString();
    }

    public String dbmsNotNULL(String fieldName, int fieldType) {
        return notNullWith("IFNULL", fieldName, fieldType);
    }

    public String dbmsToLower(String fieldName) {
        return new StringBuilder(" lower(").append(fieldName).append(") ").toString();
    }

    public String parseViewQuery(String queryString, Connection cn) {
        return ViewParser2.parseViewQuery(queryString, cn);
    }
}
