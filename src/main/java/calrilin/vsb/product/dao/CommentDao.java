/*
 * Saves, deletes, loads and lists product comments, and sets their state. getListByTreeid returns
 * only rows with wbstate 1, so the UpPass methods, and setCommentStatus with type 1, decide which
 * comments that list shows. The write methods return false on any exception, while lookups let
 * parsing errors through.
 */
package calrilin.vsb.product.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.product.value.Wbcomment;

public class CommentDao {

	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	public static boolean save(Wbcomment value,
			String dbName) {
		try {
			getAdapter(dbName).save(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean delCommentByCommentidId(
			String dbName, String wbcommentid) {
		try {
			String sql = "delete from wbcomment where wbcommentid=?";
			// new Integer runs inside the try, so an id such as "abc" gives false instead of
			// throwing.
			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbcommentid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean delCommentByProductidId(
			String dbName, String wbproductid) {
		try {
			String sql = "delete from wbcomment where wbproductid=?";

			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbproductid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean UpPassCommentBycommentId(
			String dbName, String wbcommentId) {
		try {
			String sql = "update wbcomment set wbstate=1 where wbcommentid=?";
			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbcommentId) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean UpPassCommentByProductId(
			String dbName, String wbproductId) {
		try {
			String sql = "update wbcomment set wbstate=1 where wbproductid=?";

			// Sets state 1 on every comment of the product in one statement.
			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbproductId) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static List getListByTreeid(String dbName,
			String productId) {
         
			// productId is parsed to an int before concatenation, so only a number reaches the SQL
			// text; non-numeric input throws NumberFormatException to the caller.
			String sql = "select * from wbcomment where wbproductid = "
					+ Integer.parseInt(productId) + " and wbstate=1";
	
		return getAdapter(dbName).find(Wbcomment.class, sql,
				null);
	}
	
	public static Wbcomment getWbaskpriceByWbaskprice(
			String id, String dbName) {
		Wbcomment value = new Wbcomment();
		
		value = (Wbcomment) getAdapter(dbName)
				.getById(Wbcomment.class, Integer.parseInt(id));

		return value;
	}
	

	public static boolean setCommentStatus(String commid, String dbName,int type) {
		Wbcomment wb = new Wbcomment();
		// The record is reloaded by id so save writes the new state onto the existing row; type is
		// stored as given, and 1 makes the comment appear in getListByTreeid.
		wb = getWbaskpriceByWbaskprice(commid, dbName);

		wb.setWbstate(type);
		return save(wb, dbName);
	}
	
	
}
