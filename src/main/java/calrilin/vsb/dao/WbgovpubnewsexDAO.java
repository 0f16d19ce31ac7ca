/*
 * Instance-based data access for wbgovpubnewsex rows keyed by wbnewsid. The adapter is fixed at
 * construction, either created from a database name or passed in; the no-argument constructor
 * leaves it null. Every public method catches all exceptions: writes then return false, single
 * lookups return an empty bean, and the id-list lookup returns an empty list. Progress and errors
 * are written to Log.debug.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbgovpubnewsex;

/**
 * <p>Title: DAO (数据访问对象)层 </p>
 * <p>Description: 操作WbgovpubnewsexBean数据库 </p>
 */
public class WbgovpubnewsexDAO {
	private Adapter adapter = null;

	public WbgovpubnewsexDAO() {

	}

	public WbgovpubnewsexDAO(String dbName) {
		adapter = AdapterFactory.createAdapter(dbName);
	}

	public WbgovpubnewsexDAO(Adapter adapter) {
		this.adapter = adapter;
		// A null adapter is only logged here; later calls then throw inside each method's try
		// block and fall back to that method's default result.
		if (null == adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	public Wbgovpubnewsex findById(int wbnewsid) {
		Wbgovpubnewsex wbgovpubnewsex = new Wbgovpubnewsex();
		try {
			// Whatever the adapter returns, including null, is passed back unchanged; only an
			// exception produces an empty bean.
			wbgovpubnewsex = (Wbgovpubnewsex) adapter.getById(
					Wbgovpubnewsex.class, wbnewsid, false);
			return wbgovpubnewsex;
		} catch (Exception e) {
			return new Wbgovpubnewsex();
		}
	}

	public boolean insert(Wbgovpubnewsex wbgovpubnewsex) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbgovpubnewsex, true);
			Log.debug(this, "成功增加一条记录结束！");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;
		}
		return true;
	}

	public boolean del(int id) {
		try {
			// A bean carrying only the id is enough for deleteById to find the row.
			Wbgovpubnewsex wbgovpubnewsex = new Wbgovpubnewsex();
			wbgovpubnewsex.setWbnewsid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbgovpubnewsex);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
			return false;
		}
		return true;
	}

	public boolean del(Wbgovpubnewsex wbgovpubnewsex) {
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(wbgovpubnewsex);
			Log.debug(this, "根据value对象成功删除记录结束!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
			return false;
		}
		return true;
	}

	public boolean update(Wbgovpubnewsex wbgovpubnewsex) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbgovpubnewsex);
			Log.debug(this, "修改一条记录成功结束!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;
		}
		return true;
	}

	public Wbgovpubnewsex find(int id) {
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			Wbgovpubnewsex wbgovpubnewsex = (Wbgovpubnewsex) adapter.getById(
					Wbgovpubnewsex.class, id, false);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			return wbgovpubnewsex;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			return new Wbgovpubnewsex();
		}
	}

	/**
	 * toIdList rebuilds the id string, so "5, 9" becomes "in ( 5,9 )"; a non-numeric or empty
	 * piece throws inside the try, and the caller gets the empty list created above.
	 */
	public List find(String idstr) {
		List list = new ArrayList();
		try {
			Log.debug(this, "根据编号" + idstr + "查找记录开始!");
			String sql = "select * from wbgovpubnewsex where wbnewsid in ( "
					+ toIdList(idstr) + " )";
			// The parameter array is empty because the ids are already part of the SQL text.
			Object obj[] = {};
			list = adapter.find(Wbgovpubnewsex.class, sql, obj);
			Log.debug(this, "根据编号" + idstr + "查找记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + idstr + "查找记录出错！");
			return list;
		}
	}

	/**
	 * Each piece is parsed with Integer.parseInt and the pieces are rejoined with commas, so only
	 * integer text, with an optional sign, reaches the SQL.
	 */
	private static String toIdList(String ids) {
		String[] parts = ids.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(Integer.parseInt(parts[i].trim()));
		}
		return sb.toString();
	}

	/**
	 * Matches id and owner through bound parameters and keeps the first row found; if no row has
	 * that pair, the empty bean created here is returned rather than null.
	 */
	public Wbgovpubnewsex find(int id, int owner) {
		Wbgovpubnewsex wbgovpubnewsex = new Wbgovpubnewsex();
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			String sql = "select * from wbgovpubnewsex where wbnewsid=? and owner=?";
			Object obj[] = { new Integer(id), new Integer(owner) };

			List list = adapter.find(Wbgovpubnewsex.class, sql, obj);
			if (list.size() > 0) {
				wbgovpubnewsex = (Wbgovpubnewsex) list.get(0);
			}
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			return wbgovpubnewsex;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			return new Wbgovpubnewsex();
		}
	}
}
