/*
 * Produces Oracle SQL fragments for the shared DB adapter interface: UPPER case folding, sequence
 * queries against dual, sysdate and to_date date handling, day and minute differences, and null
 * tests built on NVL. The date-difference methods fill a StringTemplate whose ${dateField1} and
 * ${dateField2} placeholders are replaced from a map. The null test reuses dbmsToDate for its date
 * fallback. lockTable and unlockTable form a pair on one connection: the first takes row locks
 * inside the current transaction and the second commits to release them.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;

import calrilin.core.StringTemplate;

public class DBOracle extends DB {

    protected DBOracle() {
    }

    /*
     * 返回大写UPPER(XXXXX)
     */
    public String toUpperCase(String in) {
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    /*
     * 忽略传入字段的大小写，返回统一格式的转
     */
    public String ignoreCase(String in) {
        // Gives the same UPPER(...) wrapper as toUpperCase, so values folded through either method
        // compare equal.
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    public char getStringDelimiter() {
        return '\'';
    }

    public String getIdSqlForAutoIncrement() {
        // Null means this adapter supplies no SQL for reading an auto-increment id.
        return null;
    }

    public String getSequenceSql(Object sequenceName) {
        // The name is cast to String, so any other type throws ClassCastException; for example
        // "seq_order" yields "select seq_order.nextval from dual".
        return new StringBuilder().append("select ").append((String) sequenceName).append(
                ".nextval from dual").toString();
    }

    public void lockTable(Connection con, String table) throws SQLException {
        Statement statement = con.createStatement();
        try {
            StringBuilder stmt = new StringBuilder();
            // FOR UPDATE locks the rows it reads until the transaction ends; the result set is
            // never read, because only the lock matters.
            stmt.append("SELECT next_id FROM ").append(table).append(" FOR UPDATE");
            statement.executeQuery(stmt.toString());
        } finally {
            // Closing in finally releases the statement even when the query throws.
            statement.close();
        }
    }

    public void unlockTable(Connection con, String table) throws SQLException {
        // Committing ends the transaction in which lockTable took its FOR UPDATE locks, releasing
        // them along with any other pending work on the connection.
        con.commit();
    }


	public String dbmsDate() {
		return "sysdate";
	}


	public String dbmsToDate(String fieldValue) {

		return new StringBuilder().append("to_date('").append(fieldValue).append("', 'YYYY-MM-DD HH24:MI:SS')").toString();
	}


	public String dbmsDayDiff(String dateField1, String dateField2) {
        // An argument holding a quote is taken as a string literal and wrapped in to_date; a plain
        // column or expression passes through unchanged.
        if(dateField2.indexOf("'")!=-1){
        	dateField2 = new StringBuilder().append("to_date(").append(dateField2).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
        }
        if(dateField1.indexOf("'")!=-1){
        	dateField1 = new StringBuilder().append("to_date(").append(dateField1).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
        }
		// Subtracting Oracle dates gives days with a fraction, and floor drops it: '2006-06-12
		// 12:00:00' to '2006-06-14 06:00:00' is 1.75 days, giving 1.
		String dayDiffTemplate="floor(${dateField2}-${dateField1})";
		StringTemplate stringTemplate = new StringTemplate();
		stringTemplate.parse(dayDiffTemplate);
		HashMap h=new HashMap();
		h.put("dateField1",dateField1);
		h.put("dateField2",dateField2);
		return stringTemplate.merge(h);
	}


	public String dbmsDate2Char(String fieldName, String format) {
		return new StringBuilder().append("to_char(").append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
	}


	public String dbmsNotEmptyString(String fieldName) {
		return dbmsNotNULL(fieldName,Types.VARCHAR);
	}

	/**
	 * Builds a predicate that is true only when the column is non-null and differs from a typed
	 * fallback, so a stored value equal to the fallback also reads as empty; for example amt with
	 * Types.INTEGER gives " NVL(amt,-1)<>-1 ".
	 */
	public String dbmsNotNULL(String fieldName, int fieldType) {
		String ret="";
		ret = new StringBuilder().append(" NVL(").append(fieldName).append(",").toString();
		if (fieldType==Types.INTEGER || fieldType==Types.BIGINT || fieldType==Types.DOUBLE || fieldType==Types.FLOAT|| fieldType==Types.DECIMAL|| fieldType==Types.TINYINT|| fieldType==Types.SMALLINT|| fieldType==Types.NUMERIC|| fieldType==Types.REAL) {
			ret = new StringBuilder().append(ret).append("-1)<>-1").toString();
		}else if (fieldType==Types.DATE|| fieldType==Types.TIME|| fieldType==Types.TIMESTAMP){
			// Date and time types put to_date of a fixed 1900 timestamp on both sides of the test.
			ret = new StringBuilder().append(ret).append(dbmsToDate("1900-01-01 00:01:00")).append(")<>").append(dbmsToDate("1900-01-01 00:01:00")).toString();
		}else{
			//其他字段默认为非空字符串
			ret = new StringBuilder().append(ret).append("'{=]>D!F')<>'{=]>D!F'").toString();
		}
		// The spaces at both ends let the fragment be joined to surrounding SQL without extra
		// spacing.
		ret = new StringBuilder().append(ret).append(" ").toString();
		return ret;
	}


	public String dbmsToLower(String fieldName) {
		return new StringBuilder().append(" lower(").append(fieldName).append(") ").toString();
	}


	public String dbmsMinuteDiff(String dateField1, String dateField2) {
		// Sums the whole-day difference times 1440, the hour difference times 60 and the minute
		// difference, ignoring seconds: from 23:50 to 00:10 the next day this gives 1440 - 23*60 -
		// 40 = 20. The arguments go into the template as given, without the to_date wrapping done
		// in dbmsDayDiff.
		String minuteDiffTemplate="((trunc(${dateField2})-trunc(${dateField1}))*24*60+(EXTRACT(HOUR FROM TIMESTAMP ${dateField2})-EXTRACT(HOUR FROM TIMESTAMP ${dateField1}))*60+EXTRACT(MINUTE FROM TIMESTAMP ${dateField2})-EXTRACT(MINUTE FROM TIMESTAMP ${dateField1}))";
		StringTemplate stringTemplate = new StringTemplate();
		stringTemplate.parse(minuteDiffTemplate);
		HashMap h=new HashMap();
		h.put("dateField1",dateField1);
		h.put("dateField2",dateField2);
		return stringTemplate.merge(h);
	}
}
