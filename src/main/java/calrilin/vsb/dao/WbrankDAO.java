/*
 * Static data access for wbrank rows and their wbdeptrank links. Every call asks AdapterFactory
 * for a new adapter from the database name, so nothing is cached between calls. Lookups by id,
 * insert, update and batch delete go straight through the adapter, while the code-based queries
 * build SQL text with single quotes doubled by escape.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbrank;

public class WbrankDAO {

	private static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	// 转义SQL字符串中的单引号
	private static String escape(String value) {
		// Null passes through unchanged; otherwise O'Neil becomes O''Neil, so the value stays
		// inside one quoted SQL literal.
		return value == null ? null : StringUtil.replace(value, "'", "''");
	}

	public static Wbrank getById(int wbrankid, String dbName) {
		return (Wbrank) getAdapter(dbName).getById(Wbrank.class, wbrankid);
	}

	public static void update(Wbrank wbrank, String dbName) {
		getAdapter(dbName).update(wbrank);
	}

	public static int insert(Wbrank wbrank, String dbName) {
		return getAdapter(dbName).insert(wbrank);
	}

	public static List getSubRank(String wbfrankcode, String dbName) {
		String sql = new StringBuffer().append(
				"select * from wbrank where wbfrankcode ='").append(
				escape(wbfrankcode)).append("'").toString();
		return getAdapter(dbName).find(Wbrank.class, sql, null);
	}

	public static List getSubRank(String wbfrankcode, String deptcode,
			String dbName) {
		// Joins on wbrankcode and keeps only ranks under the given parent code that are linked to
		// the department; just four columns are selected into the Wbrank results.
		String sql = new StringBuffer()
				.append(
						"select wbrank.wbrankcode,wbrank.wbrankname,wbrank.wbrankid,wbrank.wbfrankcode from wbrank,wbdeptrank where ")
				.append("wbfrankcode ='").append(escape(wbfrankcode)).append(
						"' and wbdeptrank.wbdeptcode='").append(escape(deptcode))
				.append("'").append(
						" and wbdeptrank.wbrankcode=wbrank.wbrankcode")
				.toString();
		return getAdapter(dbName).find(Wbrank.class, sql, null);
	}

	public static boolean haveSubRank(String wbfrankcode, String dbName) {
		String sql = new StringBuffer().append(
				"select wbrankid from wbrank where wbfrankcode ='").append(
				escape(wbfrankcode)).append("'").toString();
		List list = getAdapter(dbName).find(sql, null);
		return list.size() > 0 ? true : false;
	}

	public static void delete(int[] wbrankids, String dbName) {
		// An empty id array skips the adapter call entirely.
		if (wbrankids.length > 0) {
			getAdapter(dbName).batchDelete(Wbrank.class, wbrankids);
		}
	}

	public static void deleteDeptRank(int wbrankid, String dbName) {
		// The subquery turns the id into its wbrankcode, so this must run before the wbrank row is
		// deleted; otherwise it matches nothing and no link is removed.
		String sql = new StringBuffer()
				.append("delete from wbdeptrank where wbrankcode=")
				.append(
						"(select wbrankcode from wbrank where wbrankid="
								+ new Integer(wbrankid) + ")").toString();
		getAdapter(dbName).executeStatement(sql);
	}

	public static Wbrank getByRankcode(String wbrankcode, String dbName) {

		Wbrank wbrank = new Wbrank();
		List l = getAdapter(dbName).find(Wbrank.class,
				new StringBuffer().append(
						" select * from wbrank where wbrankcode ='").append(
						escape(wbrankcode)).append("'").toString(), null);
		// A matching row must exist, since an empty result makes get(0) throw
		// IndexOutOfBoundsException; with duplicate codes the first row returned is used.
		wbrank = (Wbrank) (l.get(0));
		return wbrank;

	}

	public static boolean ValidateRankCode(String wbrankcode, String dbName) {
		String sql = new StringBuffer().append(
				"select * from wbrank where wbrankcode ='").append(
				StringUtil.replace(wbrankcode, "'", "''")).append("'")
				.toString();
		List ls = getAdapter(dbName).find(Wbrank.class, sql, null);
		return ls.size() > 0 ? true : false;
	}

	public static boolean ValidateRankCode(String wbrankcode, int wbrankid,
			String dbName) {
		// A negative id checks every row. Otherwise the row itself is excluded: for example, code
		// A01 with id 5 gives true only when a row other than 5 already uses A01.
		if (wbrankid < 0) {
			return ValidateRankCode(wbrankcode, dbName);
		} else {
			String sql = new StringBuffer().append(
					"select * from wbrank where wbrankcode ='").append(
					StringUtil.replace(wbrankcode, "'", "''")).append(
					"' and wbrankid<>").append(wbrankid).toString();
			List ls = getAdapter(dbName).find(Wbrank.class, sql, null);
			return ls.size() > 0 ? true : false;
		}
	}
}
