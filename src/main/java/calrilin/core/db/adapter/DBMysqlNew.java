/*
 * Inherits all behaviour from DBMM unchanged and adds no SQL of its own.
 */
package calrilin.core.db.adapter;

/**
 * Mysql Adapter
 *
 */

public class DBMysqlNew extends DBMM{

	public DBMysqlNew(){
		super();
	}

}
