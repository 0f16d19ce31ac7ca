/*
 * Turns generic requests into FoxPro expressions: UPPER/LOWER folding, datetime() for now, and
 * datetime(...) or date(...) calls built from a 19-character text stamp. dbmsToDate and toDateOnly
 * share the same shape check. dbmsDayDiff and the date branch of dbmsNotNULL build on them. Lock
 * calls throw SQLException.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class DBFoxpro extends DB{
	protected DBFoxpro(){
		super();
	}
	public String dbmsMinuteDiff(String dateField1, String dateField2){
		return null;
	}
	/**
	 * 返回转换为大写字符串的类型
	 * @param in - 处理的字符串
	 * @return String - 返回SQL转换语句
	 */
	public String toUpperCase(String in){
		return (new StringBuffer("UPPER(")).append(in
				).append(")").toString();
	}

	/**
	 * Case-insensitive comparisons fold to upper case, giving the same text as toUpperCase.
	 */
	public String ignoreCase(String in){
		return (new StringBuffer("UPPER(")).append(in
				).append(")").toString();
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
		return "datetime()";
	}
	/**
	 * 转换为日期类型
	 * @param fieldValue 字段值
	 * @return 转换后的字段
	 */
	public String dbmsToDate(String fieldValue){
		// Only values with the 19-character yyyy-MM-dd HH:mm:ss length are converted; a
		// 10-character date, or any other length, is returned as given.
		if(fieldValue.length()!="1999-01-01 00:00:00".length()){
			return fieldValue;//yyyy-MM-dd HH:mm:ss
		}else{
			fieldValue.substring(4,5);
			// Separators must sit at offsets 4 and 7 ('-'), 10 (space), and 13 and 16 (':'); a
			// value of the right length with other separators is also returned unchanged.
			if((fieldValue.charAt(4)=='-')&&
					(fieldValue.charAt(7)=='-')&&
					(fieldValue.charAt(10)==' ')&&
					(fieldValue.charAt(13)==':')&&
					(fieldValue.charAt(16)==':')
			){
				String nYear = fieldValue.substring(0,4);
				String nMonth = fieldValue.substring(5,7);
				String nDay = fieldValue.substring(8,10);
				String nHour = fieldValue.substring(11,13);
				String nMin = fieldValue.substring(14,16);
				String nSec = fieldValue.substring(17,19);
				// Digit groups go in unquoted, so yyyy-MM-dd HH:mm:ss becomes
				// datetime(yyyy,MM,dd,HH,mm,ss) with leading zeros kept as written.
				return "datetime("+nYear+","+nMonth+","+nDay+","+nHour+","+nMin+","+nSec+")";
			}else{
				return (fieldValue);
			}
		}
	}

	/**
	 * Applies the same checks as dbmsToDate but keeps only year, month and day, giving
	 * date(yyyy,MM,dd).
	 */
	private String toDateOnly(String fieldValue){
		if(fieldValue.length()!="1999-01-01 00:00:00".length()){
			return fieldValue;//yyyy-MM-dd HH:mm:ss
		}else{
			fieldValue.substring(4,5);
			if((fieldValue.charAt(4)=='-')&&
					(fieldValue.charAt(7)=='-')&&
					(fieldValue.charAt(10)==' ')&&
					(fieldValue.charAt(13)==':')&&
					(fieldValue.charAt(16)==':')
			){
				String nYear = fieldValue.substring(0,4);
				String nMonth = fieldValue.substring(5,7);
				String nDay = fieldValue.substring(8,10);
				return "date("+nYear+","+nMonth+","+nDay+")";
			}else{
				return (fieldValue);
			}
		}

	}
	/**
	 * 返回日期差
	 * @param dateField1
	 * @param dateField2
	 * @return String 实际的DBMS语句
	 */
		public String dbmsDayDiff(String dateField1, String dateField2){
			// The second argument goes through toDateOnly, while the first is rebuilt with year,
			// month and day calls so that its time part drops out. The subtraction then gives
			// days, second minus first.
			return toDateOnly(dateField2) + "-date(year("+dateField1+"), month("+dateField1+"), day( "+dateField1+"))";
		}
	/**
	 * 从日期字段中返回特定类型数据
	 * @param fieldName
	 * @param format 日期格式化方式
	 * @return String DBMS实际语句
	 */
	public String dbmsDate2Char(String fieldName, String format){
			return "dtos(" + fieldName +")";
		}
	public String dbmsNotNULL(String fieldName, int fieldType){
		
		String ret = "";
		String rpl = "";
		ret = " iif(isnull("+fieldName+"),";
		// rpl holds the comma and field name that each branch places after its sentinel, giving
		// iif(isnull(f),sentinel,f).
		rpl = rpl+","+fieldName;

		// 替换null值为常见类型值后再比较

		switch (fieldType) {
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.DECIMAL:
		case Types.REAL:
		case Types.NUMERIC:
			// For qty this yields iif(isnull(qty),-1,qty)<>-1, which is false for both null and
			// -1.
			ret = ret + "-1"+rpl+")<>-1";
			break;

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			ret = ret + dbmsToDate("1900-01-01 00:01:00") + rpl
			+ ")<>"+ dbmsToDate("1900-01-01 00:01:00");
			break;

		default:
			ret = ret + "'{=]>D!F'"+rpl+")<>'{=]>D!F'";

		}
		return ret+" ";
	}
		public String dbmsToLower(String fieldName){
			return (new StringBuffer("LOWER(")).append(fieldName).append(")").toString();
		}
}
