/*
 * Inherits every Sybase SQL fragment unchanged; only the adapter name differs.
 */
package calrilin.core.db.adapter;

public class DBMssql7 extends DBSybase{

	public DBMssql7(){
		super();
	}

}
