/*
 * Reuses every DB2 network-driver fragment unchanged under this adapter's own name.
 */
package calrilin.core.db.adapter;

public class DBAppdb2 extends DBDB2Net{
	public DBAppdb2(){
		super();
	}
}
