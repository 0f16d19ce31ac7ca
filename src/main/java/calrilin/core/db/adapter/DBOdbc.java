/*
 * Leaves expressions unchanged for case folding, quotes strings with a single quote, and has no
 * auto-increment or sequence SQL.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class DBOdbc extends DB{

	protected DBOdbc(){
		super();
	}

	public String toUpperCase(String in){
		return in;
	}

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
		// Both lock calls always throw SQLException, so callers must skip locking or catch the
		// exception.
		throw new SQLException("Not implemented.");
	}
	public void unlockTable(Connection con, String table) throws SQLException {
		throw new SQLException("Not implemented.");
	}

}
