/*
 * Inherits every Sybase SQL fragment unchanged; only the adapter name differs.
 */
package calrilin.core.db.adapter;

public class DBMssql2005 extends DBSybase{
	public DBMssql2005(){
		super();
	}
}
