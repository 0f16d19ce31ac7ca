/*
 * Inherits all behaviour from DBMM unchanged and adds no SQL of its own.
 */
package calrilin.core.db.adapter;

public class DBMysql extends DBMM{
	public DBMysql(){
		super();
	}
}
