/*
 * Opens connections from a jdbc:idb= URL built in init, without credentials. Case methods pass
 * text through, and locking does nothing.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public abstract class DBInstantDB extends DB{

	protected DBInstantDB(){
		super();
	}

	public Connection getConnection() throws SQLException{
		return DriverManager.getConnection(DB_CONNECTION);
	}

	public void init(String url, String username, String password) throws Exception {
		// Prefixes url with jdbc:idb=, so url x gives jdbc:idb=x; username and password are not
		// used.
		DB_CONNECTION = new StringBuffer("jdbc:idb=").append(url).toString();
		Class.forName(getJDBCDriver()).newInstance();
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
