/*
 * Stores, deletes and loads ask-price records through an adapter created on each call from the
 * database name, and marks a record as answered. The write methods turn any exception into a false
 * return, while the single-record lookup lets parsing errors reach the caller; doWithPrice chains
 * that lookup with save.
 */
package calrilin.vsb.product.dao;

import java.util.Date;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.product.value.Wbaskprice;

public class AskpriceDao {

	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	public static boolean save(Wbaskprice value,
			String dbName) {
		try {
			getAdapter(dbName).save(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean delAskpriceByaskpriceId(
			String dbName, String wbaskpriceid) {
		// The id is parsed with new Integer inside the try, so a non-numeric id ends in false
		// rather than an exception.
		try {
			String sql = "delete from wbaskprice where wbaskpriceid=?";
			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbaskpriceid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean delAskpriceByProductidId(
			String dbName, String wbproductid) {
		try {
			String sql = "delete from wbaskprice where wbproductid=?";

			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbproductid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Wbaskprice getWbaskpriceByWbaskpriceid(
			String id, String dbName) {
		Wbaskprice value = (Wbaskprice) getAdapter(dbName)
				.getById(Wbaskprice.class, Integer.parseInt(id));

		return value;
	}

	public static boolean doWithPrice(String priceid, String dbName) {
		Wbaskprice wb = new Wbaskprice();
		// The stored record is loaded first so that the new state and edit time are saved onto
		// that same row.
		wb = getWbaskpriceByWbaskpriceid(priceid, dbName);
		wb.setWbstate(1); // 设置 已经回复状态
		wb.setWbedittime(new Date());
		return save(wb, dbName);
	}
}
