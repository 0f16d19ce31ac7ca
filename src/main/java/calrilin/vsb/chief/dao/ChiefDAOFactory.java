/*
 * Builds the chief DAOs for one owner, each paired with an adapter for that owner's database.
 * getAdapter looks up the database name through Firm and asks AdapterFactory for an adapter by
 * that name. Each get method calls getAdapter on every use and passes the owner and the adapter to
 * the DAO's constructor.
 */
package calrilin.vsb.chief.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

public class ChiefDAOFactory {
	public ChiefDAOFactory() {
	}

	/**
	 * 创建adapter的静态方法
	 * 
	 * @param owner
	 * @return 
	 */
	public static Adapter getAdapter(String owner) {
		String dbname = Firm.getInstance().getDbName(owner);
		// An owner with no recorded database name, null or empty, falls back to the vsb database.
		if (null == dbname || "".equals(dbname)) {
			dbname = "vsb";
		}
		Adapter adapter = AdapterFactory.createAdapter(dbname);
		return adapter;
	}

	public static WbcoldefinitionDAO getWbcoldefinitionDAO(String owner) {
		return new WbcoldefinitionDAO(owner,getAdapter(owner));
	}
	public static WbbustypeDAO getWbbustypeDAO(String owner) {
		return new WbbustypeDAO(owner,getAdapter(owner));
	}
	public static WbbusinfoDAO getWbbusinfoDAO(String owner) {
		return new WbbusinfoDAO(owner,getAdapter(owner));
	}
	public static WbbusdeptDAO getWbbusdeptDAO(String owner) {
		return new WbbusdeptDAO(owner,getAdapter(owner));
	}
	public static WbcodeuserDAO getWbcodeuserDAO(String owner) {
		return new WbcodeuserDAO(owner,getAdapter(owner));
	}
}
