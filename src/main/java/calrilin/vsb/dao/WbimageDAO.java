/*
 * Stores, changes, looks up and removes Wbimage rows in the wbimage table through an Adapter.
 * insert, del and update pass the entity to the adapter, while findById, delById and haveImage
 * bind an image id and an int owner into parameterized SQL. Each method catches exceptions and
 * signals failure through a false or null result instead of throwing. With the no-argument
 * constructor the adapter stays null, so every call fails inside its try block.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbimage;

public class WbimageDAO {
	private Adapter adapter = null;
	private String owner = "";

	public WbimageDAO() {
	}

	public WbimageDAO(String owner, Adapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
		// A null adapter is only logged here, not rejected; later calls then fail and report false
		// or null.
		if (adapter == null) {
			Log.debug(this, "adapter没有创建！");
		}
	}

	/**
	 * Returns false if the adapter call throws; the failure is also written to the debug
	 * log. del, update and delById behave the same way.
	 */
	public boolean insert(Wbimage wbimage) {
		try {
			Log.debug(this, "开始保存一条图片信息");
			adapter.insert(wbimage, true);
			Log.debug(this, "保存一条图片信息结束");
		} catch (Exception e) {
			Log.debug(this, e.toString());
			Log.debug(this, "保存图片列表信息出错！");
			return false;
		}
		return true;
	}

	public boolean del(Wbimage wbimage) {
		try {
			Log.debug(this, "开始删除一条图片信息");
			adapter.deleteById(wbimage);
			Log.debug(this, "删除一条图片信息结束");
		} catch (Exception e) {
			Log.debug(this, "删除图片列表信息出错！");
			return false;
		}
		return true;
	}

	public boolean update(Wbimage wbimage) {
		try {
			Log.debug(this, "开始更新一条图片信息");
			adapter.update(wbimage);
			Log.debug(this, "更新一条图片信息结束");
		} catch (Exception e) {
			Log.debug(this, "修改图片列表信息出错！");
			return false;
		}
		return true;
	}

	/**
	 * An empty Wbimage comes back when no row matches, and null when the query throws. The int
	 * owner argument, not the String field, filters the query.
	 */
	public Wbimage findById(int wbimageid,int owner) {
		Wbimage  wbimage=new Wbimage();
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select wbimageid,wbsysuserid,wbtreeid,owner,");
			sb.append("wbtitle,wblinkurl,wbpicurl,wbauthor,wblanguage,");
			sb.append("wbkeyword,wbshowtimes,wbinfosize,wbdate,wbwidth,");
			sb.append("wbheight,wbversion,wbauditing,wbhasuse,wbweight,wbviewid ");
			sb.append("  from wbimage where wbimageid=?  and owner = ?") ;
			// Values bind in placeholder order, so findById(5, 2) matches wbimageid=5 and owner=2.
			Object[] obj = {new Integer(wbimageid),new Integer(owner)};
			List list = adapter.find(Wbimage.class, sb.toString(),obj);
			// If several rows match, only the first one returned by the adapter is used.
			if (list.size() > 0) {
				Log.debug(this, "根据编号:=" + wbimageid+"owner:="+owner+" 找到记录");
				wbimage = (Wbimage) list.get(0);
			} else {
				Log.debug(this, "根据编号:=" + wbimageid+"owner:="+owner+" 没有找到记录");
			}
		} catch (Exception e) {
			return null;
		}
		return wbimage;
	}
	public boolean delById(int wbimageid,int owner) {
		try {	
		String sql="delete from wbimage where wbimageid=?  and owner=?";
		Object[] obj = {new Integer(wbimageid),new Integer(owner)};
		// The affected row count is not checked, so true comes back even when no row matched.
		adapter.executeStatement(sql, obj);
		Log.debug(this, "根据编号:=" + wbimageid+"owner:="+owner+" 删除记录成功");
		} catch (Exception e) {
			Log.debug(this, "根据编号和owner删除图片列表信息时出错！");
			return false;
		}
		return true;
	}
public boolean haveImage(int wbimageid,int owner) {
		try {
			String sql="select * from  wbimage  where  wbimageid=?  and  owner=?";
				Log.debug(this,
					"判断是否有新闻信息时执行的sql语句是:" + sql);
			Object[] obj = { new Integer(wbimageid),new Integer(owner) };
			// False comes back both when nothing matches and when the query throws, so callers
			// cannot tell an error from an absent image.
			List list = adapter.find(Wbimage.class, sql, obj);
			int num = list.size();
			Log.debug(this, "一共查询到的数据个数是:" + num);
			if (num <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
