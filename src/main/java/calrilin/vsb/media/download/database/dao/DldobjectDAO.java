/*
 * Runs a caller-built SQL query against the named database and maps the rows to Wbmediafile. That
 * class is loaded by name on first use and then cached in a static field.
 */
package calrilin.vsb.media.download.database.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;

public class DldobjectDAO {

	private static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	public static List getWbmediafileById(String databaseName, String sql) {
	
		Adapter adapter = getAdapter(databaseName);
		// The SQL carries no placeholders, so an empty parameter array is passed.
		Object[] parameters = new Object[0];
                List objects = adapter.find(wbmediafileClass == null ? (wbmediafileClass = DldobjectDAO.loadClass("calrilin.vsb.media.db.value.Wbmediafile")) : wbmediafileClass, sql, parameters);
                return objects;
	}		        
        static Class wbmediafileClass;

	// 按名称加载类，找不到时抛出 NoClassDefFoundError
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
