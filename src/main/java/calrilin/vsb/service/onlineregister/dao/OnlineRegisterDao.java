/*
 * Saves and deletes Wbonlineregister records in a named database through an Adapter. Each
 * operation catches any exception, logs it and returns a boolean result instead of throwing.
 */
package calrilin.vsb.service.onlineregister.dao;

import calrilin.core.Log;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.service.onlineregister.value.Wbonlineregister;

public class OnlineRegisterDao {

	/**
	 * A new adapter is requested from AdapterFactory on every call; none is cached.
	 */
	private static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);

	}

	public static boolean save(String dbName, Wbonlineregister value) {
		boolean flag = false;

		try {
			getAdapter(dbName).save(value);
			flag = true;
		} catch (Exception ex) {
			Log.error("", ex);
		}

		return flag;
	}
	
	public static boolean del(String dbName, String wbonlineregisterid) {
		boolean flag = false;

		try {
			// Builds a key-only Wbonlineregister from the id. A non-numeric id throws
			// NumberFormatException, which is logged and gives false.
			getAdapter(dbName).deleteById(
					new Wbonlineregister(Integer.parseInt(wbonlineregisterid)));
			flag = true;
		} catch (Exception ex) {
			Log.error("", ex);
		}

		return flag;
	}
	
	public static boolean del(String dbName, String wbonlineregisterid[]) {
		boolean flag = false;

		try {
			// A null array returns false, while an empty one skips the batch delete and still
			// returns true.
			if (wbonlineregisterid == null) {
				return flag;
			}
			int[] delid = new int[wbonlineregisterid.length];

			for (int i = 0;  delid != null && i < delid.length; i++) {
				// Each entry must be a decimal integer string; one bad entry stops the whole batch
				// before anything is deleted.
				delid[i] = new Integer(wbonlineregisterid[i]).intValue();
			}

			if (delid != null && delid.length > 0) {
				getAdapter(dbName).batchDelete(Wbonlineregister.class, delid);
			}
			flag = true;
		} catch (Exception ex) {
			Log.error("", ex);
		}

		return flag;
	}

	
}
