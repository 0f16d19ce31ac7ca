/*
 * Builds one dialect's SQL fragments: current timestamp, TIMESTAMP('...') literals, day and minute
 * differences from days() and midnight_seconds(), and COALESCE null tests through DB.notNullWith.
 */
package calrilin.core.db.adapter;

/**
 * DB2 dialect (network driver).
 */
public class DBDB2Net extends DB {

    public DBDB2Net() {
    }

    public String toUpperCase(String in) {
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    public String dbmsDate() {
        return "current timestamp";
    }

    public String dbmsToDate(String fieldValue) {
        return new StringBuilder("TIMESTAMP('").append(fieldValue).append("')").toString();
    }

    public String dbmsDayDiff(String dateField1, String dateField2) {
        // The result is dateField2 minus dateField1, which is positive when the second date is
        // later.
        return new StringBuilder("(days(").append(dateField2).append(")-days(").append(dateField1).append("))").toString();
    }

    public String dbmsMinuteDiff(String dateField1, String dateField2) {
        // Whole days times 1440, plus the seconds-since-midnight difference over 60. From 23:50 to
        // 00:10 the next day this gives 1440 + (600 - 85800)/60 = 1440 - 1420 = 20.
        return new StringBuilder("((days(").append(dateField2).append(")-days(").append(dateField1)
                .append("))*24*60+(midnight_seconds(").append(dateField2).append(")-midnight_seconds(")
                .append(dateField1).append("))/60)").toString();
    }

    public String dbmsDate2Char(String fieldName, String format) {
        return new StringBuilder("varchar_format(").append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
    }

    public String dbmsNotNULL(String fieldName, int fieldType) {
        return notNullWith("COALESCE", fieldName, fieldType);
    }

    public String dbmsToLower(String fieldName) {
        return new StringBuilder(" lcase(").append(fieldName).append(") ").toString();
    }
}
