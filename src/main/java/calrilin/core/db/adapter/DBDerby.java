/*
 * Emits Derby SQL fragments: UPPER and lower case folding, CURRENT_TIMESTAMP, TIMESTAMP literals,
 * JDBC-escape day differences and a not-null test built on NULLIF. Minute differences are filled
 * into a text template by StringTemplate. View queries go to ViewParser together with the
 * connection. Both lock calls throw SQLException, so callers must avoid locking or catch the
 * exception.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import calrilin.core.StringTemplate;
import calrilin.core.db.ViewParser;

public class DBDerby extends DB{

	public String toUpperCase(String in){
		return new StringBuffer("UPPER(").append(in).append(")").toString();
	}

	/**
	 * Returns the expression unchanged; only toUpperCase adds a wrapper here.
	 */
	public String ignoreCase(String in){
		return in;
	}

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
	
	public boolean supportsNativeOffset() {
		return true;
	}

	
	/**
	 * 分页语句风格
	 * @return 分页语句风格
	 */
	public int getLimitStyle() {
		return 0;
	}
	
	
	/**
	 * 返回系统时间
	 * @return date type
	 */
	public String dbmsDate(){
		return "CURRENT_TIMESTAMP";
	}
	/**
	 * 转换为日期类型
	 * @param fieldValue 字段值
	 * @return 转换后的字段
	 */
	public String dbmsToDate(String fieldValue){		
		return (new StringBuffer()).append("TIMESTAMP('").append(fieldValue).append("')").toString();
	}

	/**
	 * 返回日期差
	 * @param dateField1
	 * @param dateField2
	 * @return String 实际的DBMS语句
	 */
	public String dbmsDayDiff(String dateField1, String dateField2){
		// Counts the whole days from the date of dateField1 to the date of dateField2, second minus
		// first, as in the other adapters.
		return "{fn TIMESTAMPDIFF(SQL_TSI_DAY, DATE("+dateField1+"), DATE("+dateField2+"))}";
	}
	/**
	 * 从日期字段中返回特定类型数据
	 * @param fieldName
	 * @param format 日期格式化方式
	 * @return String DBMS实际语句
	 */
	public String dbmsDate2Char(String fieldName, String format){
		// The format argument is ignored, and the field is always cast with char whatever format
		// the caller asks for.
		return "char("+fieldName+")"; 
	}
	public String dbmsNotNULL(String fieldName, int fieldType){
		
		String ret = "";
		// NULLIF yields null when the field equals the sentinel, and a comparison with null is
		// never true, so for qty the result NULLIF(qty, -1)<>-1 rejects both null and -1.
		ret = " NULLIF("+fieldName+", ";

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
		return " lower("+fieldName+") "  ;
	}

	public String parseViewQuery(String queryString, Connection cn) {
		// Delegates view rewriting to ViewParser and passes the connection along with the query
		// text.
		return ViewParser.parseViewQuery(queryString,cn);
	}

	public String dbmsMinuteDiff(String dateField1, String dateField2) {
		// Minutes are the day difference times 1440 plus the hour and minute deltas, and seconds
		// are ignored. For example, one day apart with hours 23 then 1 and minutes 50 then 10
		// gives 1440+60-1380+10-50 = 80.
		String minuteDiffTemplate="((days(${dateField2})-days(${dateField1}))*24*60"
			+"+hour(${dateField2})*60-hour(${dateField1})*60"
			+"+minute(${dateField2})-minute(${dateField1}))";
		StringTemplate stringTemplate=new StringTemplate();
		stringTemplate.parse(minuteDiffTemplate);
		// The keys dateField1 and dateField2 repeat the placeholder names used in the template
		// above.
		HashMap h = new HashMap();
		h.put("dateField1", dateField1);
		h.put("dateField2", dateField2);
		return stringTemplate.merge(h);
	}
}
