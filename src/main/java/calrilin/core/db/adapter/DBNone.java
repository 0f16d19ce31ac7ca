/*
 * Supplies an adapter without a connection: init stores nothing, getConnection returns null, case
 * methods pass text through and locking does nothing.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class DBNone extends DB{

	protected DBNone(){
		super();
	}

	public Connection getConnection() throws SQLException{
		// Callers get null rather than an exception and must check it before using the connection.
		return null;
	}

    public void init(String url, String username, String password) throws Exception {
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
		// do they support locks? I don't know...
	}

	public void unlockTable(Connection con, String table) throws SQLException {
	}

}
