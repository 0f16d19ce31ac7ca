package calrilin.vsb.leadermailbox.dao.iaction;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

/**
 * @Title: CommonUseMethod.java
 * @Package calrilin.vsb.leadermailbox.dao.iaction
 * @Description: TODO For custom methods
 */
public class CommonUseMethod {

    /**
     * @Title: getAdapter
     * @Description: TODO To companyno has been set up as a database connection
     * @param @param companyno company number
     * @param @return database connection
     * @return Adapter
     * @throws
     */
    public static Adapter getAdapter(String companyno) {
	String dbName = Firm.getInstance().getDbName(companyno);
	// A null or empty name from Firm falls back to the "vsb" database, so an adapter is requested
	// in every case.
	if ("".equals(dbName) || null == dbName) {
	    // default
	    dbName = "vsb";
	}
	Adapter adapterdb = AdapterFactory.createAdapter(dbName);

	return adapterdb;
    }
}
