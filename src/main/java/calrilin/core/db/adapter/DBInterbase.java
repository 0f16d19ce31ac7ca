/*
 * Generates SQL with UPPER folding, quoted literals for dates and the current time, plain
 * subtraction for day differences and a nullif-based not-null test. Locking works through the
 * transaction: lockTable reserves the table and unlockTable commits. The two calls must therefore
 * come in that order on the same connection.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBInterbase extends DB{

	public String dbmsMinuteDiff(String dateField1, String dateField2){
		return null;
	}

	public String toUpperCase(String in){
		return (new StringBuffer("UPPER(")).append(in).append(")").toString();
	}

	public String ignoreCase(String in){
		return (new StringBuffer("UPPER(")).append(in).append(")").toString();
	}

	/**
	 * Ordering keeps the expression as is, unlike ignoreCase, which wraps it in UPPER.
	 */
	public String ignoreCaseInOrderBy(String in){
		return in;
	}

	/**
	 * 返回字符操作分隔符
	 * @return 字符型
	 */
	public char getStringDelimiter(){
		return '\'';
	}

	public String getIdSqlForAutoIncrement() {
		return null;
	}

	public String getSequenceSql(Object obj) {
		return null;
	}

	public void lockTable(Connection con, String table) throws SQLException {
		//This script is lock only in the transaction. The table is unlock after commit the transaction.
		Statement statement = con.createStatement();
		StringBuffer stmt = new StringBuffer();
		// Reserving the table FOR PROTECTED WRITE with WAIT makes other writers block until this
		// transaction ends.
		stmt	.append("SET TRANSACTION ")
				.append("ISOLATION LEVEL READ COMMITTED ")
				.append("NO RECORD_VERSION WAIT ")
				.append("RESERVING ")
				.append(table)
				.append(" FOR PROTECTED WRITE");
		statement.execute(stmt.toString());
	}
	public void unlockTable(Connection con, String table) throws SQLException {
		// The commit ends the reserving transaction and also commits any other pending work on
		// con.
		con.commit();
	}

	/**
	 * 返回系统时间
	 * @return date type
	 */
	public String dbmsDate(){
		// The time comes from the JVM clock at call time and is sent as a quoted literal, not as a
		// database function.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String s = sdf.format(date);
		return (new StringBuffer()).append("'").append(s).append("'").toString();
	}
	/**
	 * 转换为日期类型
	 * @param fieldValue 字段值
	 * @return 转换后的字段
	 */
	public String dbmsToDate(String fieldValue){
		return (new StringBuffer()).append("'").append(fieldValue).append("'").toString();
	}

	/**
	 * 返回日期差
	 * @param dateField1
	 * @param dateField2
	 * @return String 实际的DBMS语句
	 */
	public String dbmsDayDiff(String dateField1, String dateField2){
		String ret = "";
		// Returns dateField2-dateField1 as raw text, so both arguments must already be date
		// expressions.
		ret = dateField2 + "-";
		ret = ret + dateField1;
		return ret;
	}
	/**
	 * 从日期字段中返回特定类型数据
	 * @param fieldName
	 * @param format 日期格式化方式
	 * @return String DBMS实际语句
	 */
	public String dbmsDate2Char(String fieldName, String format){
		return "char("+fieldName+")";
	}

	public String dbmsNotNULL(String fieldName, int fieldType){
		String ret = "";
		// For qty the result is nullif(qty,-1)<>-1; null and -1 both fail, because comparing null
		// never yields true.
		ret = " nullif("+fieldName+",";

		// 替换null值为常见类型值后再比较

		switch (fieldType) {
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
		case Types.TINYINT:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.DECIMAL:
		case Types.REAL:
		case Types.NUMERIC:
			ret = ret + "-1)<>-1";
			break;

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			ret = ret + dbmsToDate("1900-01-01 00:01:00")
			+ ")<>"+ dbmsToDate("1900-01-01 00:01:00");
			break;

		default:
			ret = ret + "'{=]>D!F')<>'{=]>D!F'";

		}

		return ret+" ";
	}//dbmsNotNULL
	public String dbmsToLower(String fieldName){
		return (new StringBuffer()).append("lower(").append(fieldName).append(")").toString();
	}
}
