package calrilin.core.db.adapter;

/**
 * Microsoft Sql Server 2000
 *
 */

public class DBMssql2000 extends DBSybase{
	/**
	 * Every method is inherited from DBSybase; nothing is overridden.
	 */
	public DBMssql2000(){
		super();
	}

}
