/*
 * Generates SQL with upper/lower folding, now(), and to_date and to_char using YYYY-MM-DD
 * HH24:MI:SS. The day difference is built with datediff. dbmsDayDiff relies on dbmsDate2Char to
 * turn column arguments into text, while quoted literals pass straight through. Lock calls return
 * without doing anything.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class DBKingbase extends DB{

	/**
	 * 构建方法
	 */
	protected DBKingbase(){
		super();
	}

	/**
	 * 返回转换为大写字符串的类型
	 * @param in - 处理的字符串
	 * @return String - 返回SQL转换语句
	 */
	public String toUpperCase(String in){
		return (new StringBuffer("upper(")).append(in).append(")").toString();
	}

	public String ignoreCase(String in){
		return (new StringBuffer("upper(")).append(in).append(")").toString();	}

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

	public String getSequenceSql(Object sequenceName) {
		// Returns the fixed text Not support whatever argument is given, so the result is not
		// runnable SQL.
		return (new StringBuffer("Not support")).toString();
	}

	public void lockTable(Connection con, String table) throws SQLException {
	}

	public void unlockTable(Connection con, String table) throws SQLException {
	}

	public String dbmsDate(){
		return "now()";
	}
	/**
	 * 转换为日期类型
	 * @param fieldValue 字段值
	 * @return 转换后的字段
	 */
	public String dbmsToDate(String fieldValue){
		return (new StringBuffer()).append("to_date('").append(fieldValue)
				.append("', 'YYYY-MM-DD HH24:MI:SS')").toString();
	}
	/**
	 * 返回日期差
	 * @param dateField1
	 * @param dateField2
	 * @return String 实际的DBMS语句
	 */
	public String dbmsDayDiff(String dateField1, String dateField2){
		String ret = "datediff(day,";
		// An argument containing a quote is taken as a literal and used as is; otherwise
		// dbmsDate2Char wraps it, so column d gives to_char(d,'YYYY-MM-DD HH24:MI:SS').
		if (dateField1.indexOf("'") != -1)
			ret = ret + dateField1 + ",";
		else
			ret = ret + dbmsDate2Char(dateField1,"") + ",";
		if (dateField2.indexOf("'") != -1)
			ret = ret + dateField2 + ")";
		else
			ret = ret + dbmsDate2Char(dateField2,"") + ")";
		return ret;
	}
	/**
	 * 从日期字段中返回特定类型数据
	 * @param fieldName
	 * @param format 日期格式化方式
	 * @return String DBMS实际语句
	 */
	public String dbmsDate2Char(String fieldName, String format){
		// A quoted literal gets the timestamp keyword, so 'v' becomes to_char(timestamp 'v',...);
		// the format argument is ignored in both branches.
		if(fieldName.indexOf("'")>=0){
			return (new StringBuffer()).append("to_char(timestamp ")
				.append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
		}else{
			return (new StringBuffer()).append("to_char(").append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
		}
	}

	public String dbmsNotNULL(String fieldName, int fieldType){

		String ret = "";
		// ISNULL substitutes the sentinel for null, so ISNULL(qty,-1)<>-1 is false both for null
		// and for a stored -1.
		ret = " ISNULL(" + fieldName + ",";

		// 替换null值为常见类型值后再比较

		switch (fieldType) {
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.DECIMAL:
		case Types.REAL:
		case Types.NUMERIC:
		case Types.TINYINT:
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
		return " lower("+fieldName+") ";
	}
	public String dbmsMinuteDiff(String dateField1, String dateField2) {
		return null;
	}
}
