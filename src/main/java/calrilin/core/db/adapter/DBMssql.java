/*
 * Inherits every Sybase SQL fragment unchanged; only the adapter name differs.
 */
package calrilin.core.db.adapter;

public class DBMssql extends DBSybase{

	/**
	 * 构建方法
	 */
	public DBMssql(){
		super();
	}
}
