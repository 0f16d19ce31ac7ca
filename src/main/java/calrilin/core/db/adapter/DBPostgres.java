/*
 * Produces PostgreSQL SQL fragments for the shared DB adapter interface: UPPER case folding,
 * nextval sequence queries, now() and to_timestamp date handling, epoch-based day and minute
 * differences, and coalesce null tests. Both difference methods first wrap quoted literals in
 * to_timestamp. They then fill a StringTemplate whose ${dateField1} and ${dateField2} placeholders
 * come from a map. Table locking is a pair of no-ops, and the adapter reports support for native
 * LIMIT and OFFSET.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import calrilin.core.StringTemplate;

public class DBPostgres extends DB {

    protected DBPostgres() {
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
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    public char getStringDelimiter() {
        return '\'';
    }

    public String getIdSqlForAutoIncrement() {
        // Null means this adapter supplies no SQL for reading an auto-increment id.
        return null;
    }

    public String getSequenceSql(Object obj) {
        // The name goes inside quotes as the argument to nextval, so "seq_order" gives SELECT
        // nextval('seq_order'); a non-String argument throws ClassCastException.
        return new StringBuilder().append("SELECT nextval('").append((String) obj).append("')").toString();
    }

    /**
     * Both lock methods do nothing, so callers that pair them get neither a table lock nor a
     * commit from this adapter.
     */
    public void lockTable(Connection con, String table) throws SQLException {
    }

    public void unlockTable(Connection con, String table) throws SQLException {
    }

	public boolean objectDataNeedsTrans() {
		return true;
	}
    public boolean supportsNativeLimit(){
		return true;
	}

    public boolean supportsNativeOffset(){

		return true;
	}

	public int getLimitStyle() {
		return 1;
	}

	public String dbmsDate() {
		return "now()";
	}


	public String dbmsToDate(String fieldValue) {

		// Produces a timestamp rather than a date, keeping the time of day: "2006-06-12 12:12:12"
		// becomes to_timestamp('2006-06-12 12:12:12', 'YYYY-MM-DD HH24:MI:SS').
		return new StringBuilder().append("to_timestamp('").append(fieldValue).append("', 'YYYY-MM-DD HH24:MI:SS')").toString();
	}


	public String dbmsDayDiff(String dateField1, String dateField2) {
        // A quote marks a string literal, which is converted with to_timestamp; a column or
        // expression goes in as written.
        if(dateField1.indexOf("'")!=-1){
        	dateField1 = new StringBuilder().append("to_timestamp(").append(dateField1).append(", 'YYYY-MM-DD HH24:MI:SS')").toString();
        }
        if(dateField2.indexOf("'")!=-1){
        	dateField2 = new StringBuilder().append("to_timestamp(").append(dateField2).append(", 'YYYY-MM-DD HH24:MI:SS')").toString();
        }
        // EXTRACT(epoch ...) yields seconds, so dividing the difference by 86400 gives days, and
        // trunc cuts toward zero: 36 hours is 129600 seconds, 1.5 days, giving 1.
        String dayDiffTemplate="trunc((EXTRACT(epoch from ${dateField2})-EXTRACT(epoch from ${dateField1}))/86400)";
		StringTemplate stringTemplate = new StringTemplate();
		stringTemplate.parse(dayDiffTemplate);
		HashMap h=new HashMap();
		h.put("dateField1",dateField1);
		h.put("dateField2",dateField2);
		return stringTemplate.merge(h);
	}


	public String dbmsDate2Char(String fieldName, String format) {
		if(fieldName.indexOf("'")>=0) {
			return new StringBuilder().append("to_char(").append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
		}
		else {
			return new StringBuilder().append("to_char(").append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
		}
	}


	/**
	 * Builds a test that is true only when the column is non-null and differs from a typed
	 * fallback, so a stored value equal to the fallback also reads as empty; for Types.BIGINT and
	 * column n the result is " coalesce(n,-1)<>-1 ".
	 */
	public String dbmsNotNULL(String fieldName, int fieldType) {

		String ret="";

			ret = new StringBuilder().append(" coalesce(").append(fieldName).append(",").toString();


		if (fieldType==Types.INTEGER || fieldType==Types.DOUBLE || fieldType==Types.FLOAT|| fieldType==Types.DECIMAL|| fieldType==Types.TINYINT|| fieldType==Types.SMALLINT|| fieldType==Types.NUMERIC|| fieldType==Types.REAL || fieldType== Types.BIGINT) {
			ret = new StringBuilder().append(ret).append("-1)<>-1").toString();
		}else if (fieldType==Types.DATE|| fieldType==Types.TIMESTAMP){
			// DATE and TIMESTAMP compare against to_timestamp of a fixed 1900 value.
			ret = new StringBuilder().append(ret).append(dbmsToDate("1900-01-01 00:01:00")).append(")<>").append(dbmsToDate("1900-01-01 00:01:00")).toString();
		}else if (fieldType==Types.TIME){
			// TIME is handled apart so the fallback is cast with ::time, keeping both coalesce
			// arguments and the compared value of time type.
			ret = new StringBuilder().append(ret).append(dbmsToDate("1900-01-01 00:01:00")).append("::time)<>").append(dbmsToDate("1900-01-01 00:01:00")).append("::time").toString();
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
		return new StringBuilder("lower(").append(fieldName).append(")").toString();
	}


	public String dbmsMinuteDiff(String dateField1, String dateField2) {

        // As in dbmsDayDiff, a quoted literal is converted with to_timestamp before it enters the
        // template.
        if(dateField1.indexOf("'")!=-1){
        	dateField1 = new StringBuilder().append("to_timestamp(").append(dateField1).append(", 'YYYY-MM-DD HH24:MI:SS')").toString();
        }
        if(dateField2.indexOf("'")!=-1){
        	dateField2 = new StringBuilder().append("to_timestamp(").append(dateField2).append(", 'YYYY-MM-DD HH24:MI:SS')").toString();
        }
        // The epoch difference in seconds is divided by 60 and truncated: from 12:00:00 to
        // 12:02:59 is 179 seconds, about 2.98, giving 2 minutes.
        String minuteDiffTemplate="trunc((EXTRACT(epoch from ${dateField2})-EXTRACT(epoch from ${dateField1}))/60)";
        StringTemplate stringTemplate = new StringTemplate();
        stringTemplate.parse(minuteDiffTemplate);
        HashMap h=new HashMap();
        h.put("dateField1",dateField1);
        h.put("dateField2",dateField2);
        return stringTemplate.merge(h);
	}
}
