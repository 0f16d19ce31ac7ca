/*
 * Turns an owner into a database adapter by looking up the owner's database name through Firm.
 */
package calrilin.vsb.suggestmailbox.dao.iaction;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

/**
 * 数据库适配器
 */

public class CommonUseMethod {
    public static Adapter getAdapter(String owner) {
        String dbname = Firm.getInstance().getDbName(owner);
        // A null or empty name from Firm falls back to the database name vsb.
        if ("".equals(dbname) || null == dbname) {
            dbname = "vsb";
        }
        Adapter adapter = AdapterFactory.createAdapter(dbname);
        return adapter;
    }

}
