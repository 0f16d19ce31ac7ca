/*
 * Connects through DriverManager with the URL and credentials stored by init, so init must run
 * before getConnection. init also loads the class named by getJDBCDriver. Case methods return
 * input unchanged, and the lock calls do nothing.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * hypersonicSQL数据库的实现
 */

public abstract class DBHypersonicSQL extends DB{

	private String dbUrl;
	private String dbUser;
	private String dbPassword;

	protected DBHypersonicSQL(){
		super();
	}

	public Connection getConnection() throws SQLException{
		return DriverManager.getConnection(dbUrl, dbUser, dbPassword);
	}

	public void init(String url, String username, String password) throws Exception {
		this.dbUrl=url;
		this.dbUser=username;
		this.dbPassword=password;
		// Creating an instance loads the driver class, which is when JDBC drivers register with
		// DriverManager.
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
