/*
 * Loads and changes the wbnewspage rows of one owner firm. The constructor resolves the owner's
 * database name through Firm and builds a single Adapter, which every method reuses, so an
 * instance only touches that database. Reads filter by news id and by the owner parsed to a
 * number. Writes log a start and an end message; on failure they print the stack trace, log an
 * error and return false instead of throwing.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.services.data.Firm;

public class WbnewspageDao {
	private String dbName = "vsb";
	private String owner = "";
	private Adapter adapter = null;

	public WbnewspageDao(String owner) {
		dbName = Firm.getInstance().getDbName(owner);
		this.owner = owner;
		adapter = AdapterFactory.createAdapter(dbName);
	}

	/**
	 * Returns the pages of a news item in no requested order; the list created first is replaced
	 * by the adapter's result.
	 */
	public List getWbnewspages(int wbnewsid) {
		List list = new ArrayList();
		String sql = "select * from wbnewspage where wbnewsid=? and owner=? ";
		Object[] obj = { new Integer(wbnewsid),
				new Integer(StringUtil.parseInt(owner)) };
		list = adapter.find(Wbnewspage.class, sql, obj);
		return list;
	}
	
	public List getWbnewspagesOrder(int wbnewsid) {
		List list = new ArrayList();
		// A news id of 0 returns an empty list without querying.
		if(wbnewsid==0){
			return list;
		}
		String sql = "select * from wbnewspage where wbnewsid=? and owner=? order by wborder ";
		Object[] obj = { new Integer(wbnewsid),
				new Integer(StringUtil.parseInt(owner)) };
		list = adapter.find(Wbnewspage.class, sql, obj);
		return list;
	}

	public boolean insert(Wbnewspage wbnewspage) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbnewspage);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;
		}
	}

	public boolean update(Wbnewspage Wbnewspage) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(Wbnewspage);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;
		}
	}
	
	/**
	 * Deletes by primary key alone: the blank entity it passes carries only the id.
	 */
	public boolean del(int id) {
		try {
			Wbnewspage page=new Wbnewspage();
			page.setWbnewspageid(id);
			Log.debug(this, "根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(page);
			Log.debug(this, "根据编号"+id+"成功删除一条记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号"+id+"删除一条记录出错！");
			return false;
		}
	}
}
