/*
 * Produces Access-dialect SQL fragments for the shared DB base. It covers case folding with
 * ucase/lcase, the current time via now(), text-to-datetime conversion, day and minute differences
 * through datediff, and a not-null test built with iif and isnull. Every method only builds and
 * returns a string, which callers splice into larger statements. Both lock calls throw
 * SQLException, so callers must catch it or skip locking.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class DBAccess extends DB{

	/**
	 * 构建方法
	 */
	protected DBAccess() {
		super();
	}
	/**
	 * 返回转换为大写字符串的类型
	 * @param in - 处理的字符串
	 * @return String - 返回SQL转换语句
	 */
	public String toUpperCase(String in){
		// Wraps the expression in ucase, so name becomes ucase(name); the input goes in unquoted
		// and must already be a column name or a quoted literal.
		return (new StringBuffer()).append("ucase(").append(in).append(")").toString();
	}

	/**
	 * Returns the expression unchanged, so case-insensitive comparisons get no wrapper from this
	 * adapter.
	 */
	public String ignoreCase(String in){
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
		throw new SQLException("Not implemented.");
	}
	public void unlockTable(Connection con, String table) throws SQLException {
		throw new SQLException("Not implemented.");
	}

	/**
	 * 是否支持分页语句
	 * @return 是true,否false
	 */
	public boolean supportsNativeLimit() {
		return true;
	}

	/**
	 * 分页语句风格
	 * @return 分页语句风格
	 */
	public int getLimitStyle() {
		return 3;
	}
	/**
	 * 返回系统时间
	 * @return date type
	 */
	public String dbmsDate(){
		return "now()";
	}
	/**
	 * 转换为日期类型
	 * @param fieldValue 字段值
	 * @return 转换后的字段
	 */
	public String dbmsToDate(String fieldValue){
		// Adds datevalue and timevalue of the same literal to form one datetime; for a value v the
		// result is (datevalue('v')+timevalue('v')), so v is parsed once for each part.
		return (new StringBuffer()).append("(datevalue('").append(fieldValue).append("')+timevalue('").append(fieldValue).append("'))").toString();
	}
	/**
	 * 返回日期差
	 * @param dateField1
	 * @param dateField2
	 * @return String 实际的DBMS语句
	 */
	public String dbmsDayDiff(String dateField1, String dateField2){
		// The 'd' interval counts days from the first argument to the second, so a later
		// dateField2 gives a positive number.
		return "datediff('d',"+dateField1+","+dateField2+")";
	}
	/**
	 * 从日期字段中返回特定类型数据
	 * @param fieldName
	 * @param format 日期格式化方式
	 * @return String DBMS实际语句
	 */
	public String dbmsDate2Char(String fieldName, String format){
		return "Format(" + fieldName
	        + ", '" + format
	        + "')";
	}
	/**
	 * Returns a predicate that is true only for non-null values. iif swaps a null for a sentinel
	 * of the field's kind and compares the result against that same sentinel, so a stored value
	 * equal to the sentinel is treated like null.
	 */
	public String dbmsNotNULL(String fieldName, int fieldType){
		
		String ret = "";
		ret = " iif(isnull("+fieldName+"),";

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
			// For field qty this yields iif(isnull(qty),-1,qty)<>-1, which is false both for null
			// and for a stored -1.
			ret = ret + "-1," + fieldName + ")<>-1";
			break;

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			ret = ret + dbmsToDate("1900-01-01 00:01:00") + "," + fieldName
			+ ")<>"+ dbmsToDate("1900-01-01 00:01:00");
			break;

		default:
			// Every other JDBC type, text included, falls back to a quoted text sentinel.
			ret = ret + "'{=]>D!F'," + fieldName + ")<>'{=]>D!F'";

		}

		// The leading space from the iif start and this trailing space let the predicate sit
		// between other tokens without running into them.
		return ret+" "; 
	}//dbmsNotNULL
	public String dbmsToLower(String fieldName){
		return (new StringBuffer()).append("lcase(").append(fieldName ).append(")").toString();
	}
	public String dbmsMinuteDiff(String dateField1, String dateField2) {
		// The 'n' interval gives minutes, dateField2 minus dateField1, in the same argument order
		// as dbmsDayDiff.
		return "datediff('n',"+dateField1+","+dateField2+")";
	}
}
