/*
 * Builds adapters and per-entity DAOs for a tenant. getAdapter maps an owner to its database name
 * through Firm and falls back to "vsb". Every getXxxDAO call constructs a new DAO bound to that
 * owner's adapter.
 */
package calrilin.vsb.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

public class DAOFactory {
	/**
	 * Uses the database name directly, with no owner lookup and no fallback.
	 */
	public static Adapter getAdapterByDbname(String dbname){
		Adapter adapter=AdapterFactory.createAdapter(dbname);
		return adapter;
	}

	public static Adapter getAdapter(String owner){
		String dbname = Firm.getInstance().getDbName(owner);
		// An empty name and null both fall back to the "vsb" database.
		if ("".equals(dbname) || null == dbname){
			dbname="vsb";
		}
		Adapter adapter= AdapterFactory.createAdapter(dbname);
		return adapter;
	}

	public static WbnewsDAO getWbnewsDAO(String owner){
       return new WbnewsDAO(getAdapter(owner));
	}

    public static WbgovpubnewsexDAO getWbgovpubnewsexDAO(String owner){
       return new WbgovpubnewsexDAO(getAdapter(owner));
	}

    public static WbcodeDAO getWbcodeDAO(String owner){
       return new WbcodeDAO(getAdapter(owner));
	}

    public static WbsourceDAO getWbsourceDAO(String owner){
			return new WbsourceDAO(getAdapter(owner));
	}

    /**
     * WbadminDAO alone receives the owner itself as well as the adapter.
     */
    public static WbadminDAO getWbadminDAO(String owner){
       return new WbadminDAO(owner,getAdapter(owner));
	}

    public static WbcolumnflowDAO getWbcolumnflowDAO(String owner){
       return new WbcolumnflowDAO(getAdapter(owner));
	}
}
