/*
 * Produces Sybase SQL fragments for the shared DB adapter interface: UPPER case folding,
 * getdate(), convert-based date handling, datediff day and minute differences, and ISNULL null
 * tests. Quoted date literals are turned into datetime with convert style 20 before a
 * StringTemplate fills the datediff call. lockTable takes row locks with a FOR UPDATE select, and
 * unlockTable commits to release them. No sequence SQL is offered, and a main method prints one
 * generated minute difference.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;

import calrilin.core.StringTemplate;

public class DBSybase extends DB {

    protected DBSybase() {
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
        return null;
    }

    public String getSequenceSql(Object obj) {
        // Null: this adapter offers no sequence query.
        return null;
    }

    public void lockTable(Connection con, String table) throws SQLException {
        Statement statement = con.createStatement();
        StringBuilder stmt = new StringBuilder();
        // FOR UPDATE keeps the selected rows locked until unlockTable commits; the result set is
        // not read.
        stmt.append("SELECT next_id FROM ").append(table).append(" FOR UPDATE");
        statement.executeQuery(stmt.toString());
    }

    public void unlockTable(Connection con, String table) throws SQLException {
        // The commit ends the transaction that holds the FOR UPDATE locks, releasing them with any
        // other pending work.
        con.commit();
    }

    public boolean supportsNativeLimit(){
		return true;
	}

	public int getLimitStyle() {
		return 3;
	}

	public String dbmsDate() {
		return "getdate()";
	}


	public String dbmsToDate(String fieldValue) {

		// Only quotes the value and leaves conversion of the string to the server: "1900-01-01
		// 00:01:00" becomes '1900-01-01 00:01:00'.
		return new StringBuilder().append("'").append(fieldValue).append("'").toString();
	}


	public String dbmsDayDiff(String dateField1, String dateField2) {
        //将SQL语句中的yyyy-MM-dd HH:mm:ss日期字符串转换成datetime类型
        if(dateField1.indexOf("'")!=-1){
        	dateField1 = new StringBuilder().append("convert(datetime, ").append(dateField1).append(",20)").toString();
        }
        if(dateField2.indexOf("'")!=-1){
        	dateField2 = new StringBuilder().append("convert(datetime, ").append(dateField2).append(",20)").toString();
        }
		// datediff counts the day boundaries crossed from the first argument to the second, so
		// 23:59 to 00:01 the next day gives 1.
		String dayDiffTemplate="datediff(day, ${dateField1}, ${dateField2})";
		StringTemplate stringTemplate = new StringTemplate();
		stringTemplate.parse(dayDiffTemplate);
		HashMap h=new HashMap();
		h.put("dateField1",dateField1);
		h.put("dateField2",dateField2);
		return stringTemplate.merge(h);
	}


	public String dbmsDate2Char(String fieldName, String format) {
		//将Datetime转换成yyyy-MM-dd HH:mm:ss样式的字符串
		return new StringBuilder().append("convert(varchar, ").append(fieldName).append(",20)").toString();
	}


	/**
	 * True only when the column is non-null and differs from a typed fallback, so a stored value
	 * equal to the fallback also reads as empty; for qty with Types.INTEGER the result is "
	 * ISNULL(qty,-1)<>-1 ".
	 */
	public String dbmsNotNULL(String fieldName, int fieldType) {

		String ret="";

			ret = new StringBuilder().append(" ISNULL(").append(fieldName).append(",").toString();


		if (fieldType==Types.INTEGER || fieldType==Types.DOUBLE || fieldType==Types.FLOAT|| fieldType==Types.DECIMAL|| fieldType==Types.TINYINT|| fieldType==Types.SMALLINT|| fieldType==Types.NUMERIC|| fieldType==Types.REAL || fieldType== Types.BIGINT) {
			ret = new StringBuilder().append(ret).append("-1)<>-1").toString();
		}else if (fieldType==Types.DATE|| fieldType==Types.TIME|| fieldType==Types.TIMESTAMP){
			// All three date and time types share one datetime fallback, written as a quoted
			// string through dbmsToDate.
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
		// Returns the name unchanged and adds no lowercase function.
		return fieldName;
	}


	public String dbmsMinuteDiff(String dateField1, String dateField2) {

        if(dateField1.indexOf("'")!=-1){
        	dateField1 = new StringBuilder().append("convert(datetime, ").append(dateField1).append(",20)").toString();
        }
        if(dateField2.indexOf("'")!=-1){
        	dateField2 = new StringBuilder().append("convert(datetime, ").append(dateField2).append(",20)").toString();
        }
        // Counts the minute boundaries crossed, so 12:00:59 to 12:01:00 gives 1 although only one
        // second passed.
        String minuteDiffTemplate="datediff(minute, ${dateField1}, ${dateField2})";
        StringTemplate stringTemplate = new StringTemplate();
        stringTemplate.parse(minuteDiffTemplate);
        HashMap h=new HashMap();
        h.put("dateField1",dateField1);
        h.put("dateField2",dateField2);
        return stringTemplate.merge(h);
	}

	/**
	 * N is the SQL prefix for national-character string literals, as in N'abc'.
	 */
	public String getUnicodeConvertFlag() {
		return "N";
	}
	/**
	 * Builds a DBMM and prints the minute-difference SQL for a quoted literal against the column
	 * wbdate; the day-difference result is computed but not printed.
	 */
	public static void main(String[] args){
		try{

			DBMM s= new DBMM();
			String d =s.dbmsMinuteDiff("'2006-06-12 12:12:12'", "wbdate");
			s.dbmsDayDiff("'2006-06-12 12:12:12'", "wbdate");
			System.out.println(d);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
