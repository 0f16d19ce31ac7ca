/*
 * Wraps an Adapter to insert, delete, update and fetch Wbpersoninfo rows, which tie a person's
 * name and id code to a survey, question and chosen answer ids. The write methods and find(int)
 * trap exceptions, print the stack trace, log, and return false or an empty Wbpersoninfo.
 * checkIsSurveyd and the two list queries have no try, so adapter errors, including a null
 * adapter, reach the caller. The list queries bind the owner field through StringUtil.parseInt,
 * while checkIsSurveyd takes owner as a parameter.
 */
package calrilin.vsb.survey.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.survey.entity.Wbpersoninfo;

public class WbpersoninfoDAO {

	private Adapter adapter = null;
	/**
	 * Read by getSelectQuestionList and getEnterQuestionList; defaults to an empty string until
	 * the constructor sets it.
	 */
	private String owner = "";

	/**
	 * Private, so callers must supply an adapter and owner.
	 */
	private WbpersoninfoDAO() {
	}

	/**
	 * No null check here: a null adapter gives false or empty results from the trapped methods and
	 * a NullPointerException from the untrapped ones.
	 */
	public WbpersoninfoDAO(Adapter adapter,String owner) {
		this.owner = owner;
		this.adapter = adapter;
	}
	
	/**
	 * 增加一条记录
	 * @param wbpersoninfo
	 * @return 是否成功
	 */
	public boolean insert(Wbpersoninfo wbpersoninfo) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbpersoninfo);
			System.out.println("插入一条投票人信息结束!");
			Log.debug(this, "wbpersoninfo成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;
		}
	}

	/**
	 * 根据编号删除记录
	 * @param id
	 * @return 是否成功
	 */
	public boolean del(int id) {
		try {
			// Only the id is set on a fresh entity so deleteById can be reused for a delete by
			// number.
			Wbpersoninfo wbpersoninfo = new Wbpersoninfo();
			wbpersoninfo.setWbpersoninfoid(id);
			adapter.deleteById(wbpersoninfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
			return false;
		}
	}

	/**
	 * 根据Wbpersoninfo的值，删除指定的记录
	 * @param wbpersoninfo
	 * @return 是否成功
	 */
	public boolean del(Wbpersoninfo wbpersoninfo) {
		try {
			adapter.deleteById(wbpersoninfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
			return false;
		}
	}

	/**
	 * 修改一条记录
	 * @param wbpersoninfo
	 * @return 是否成功
	 */
	public boolean update(Wbpersoninfo wbpersoninfo) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbpersoninfo);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;
		}
	}

	/**
	 * 查找编号为id的对象
	 * @param id
	 * @return value对象
	 */
	public Wbpersoninfo find(int id) {
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			Wbpersoninfo wbpersoninfo = (Wbpersoninfo) adapter.getById(
					Wbpersoninfo.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			return wbpersoninfo;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
		}
		// Reached only when the lookup threw; a blank entity is returned instead of null.
		return new Wbpersoninfo();
	}
	
	
	
	/**
	 * Returns true only if a record exists for this owner and name whose code equals
	 * wbpersonidcode. Every such row is examined. There is no try, so adapter exceptions reach
	 * the caller. This method's owner parameter shadows the field.
	 */
	public boolean checkIsSurveyd(String owner,String wbpersonname, String wbpersonidcode) {
		
		boolean b = true;
		String sql = "select wbpersonidcode from wbpersoninfo where owner=? and wbpersonname=?";
		Object[] obj = new Object[]{new Integer(StringUtil.parseInt(owner)),wbpersonname};
		List list = adapter.find(Wbpersoninfo.class, sql, obj);
		if (list.size() == 0) {

			b = false;
		} else {
			// Starts false and becomes true on any match, with no break; for example, rows with
			// codes "A1" and "B2" checked against "B2" give false then true, so true is returned.
			// A row whose id code is null would throw NullPointerException on equals.
			b = false;
			for (int i = 0; i < list.size(); i++) {
				Wbpersoninfo personinfo = (Wbpersoninfo) list.get(i);
				if (personinfo.getWbpersonidcode().equals(wbpersonidcode)) {
					b = true;
				}
			}
		}
		return b;

	}
	
	

	/**
	 * Returns this person's rows for one survey that hold a non-empty wbanswerids; owner comes
	 * from the field. The empty list created first is replaced by whatever the adapter returns.
	 */
	public List getSelectQuestionList(String username, String idcard, int surveyid)
	{
		List list=new ArrayList();
		String sql = "select wbpersoninfoid,owner,surveyid,questionid,wbanswerids,wbotheranswerids,wbpersonname,wbpersonidcode,tptime,ext1,ext2 from wbpersoninfo "+
		"where owner=? and surveyid=? and wbpersonname=? and wbpersonidcode=? and (wbanswerids<>'' or wbanswerids<>null)";
		Log.debug(this, "查找一个人投过票的所有问题sql:"+sql);
		Object[] obj = new Object[]{new Integer(StringUtil.parseInt(owner)),new Integer(surveyid),username,idcard};
		list=adapter.find(Wbpersoninfo.class, sql, obj);
		return list;
	}
	
	/**
	 * Same lookup as getSelectQuestionList but keeps rows with a non-empty wbotheranswerids, that
	 * is, rows with a free-text answer recorded.
	 */
	public List getEnterQuestionList(String username, String idcard, int surveyid)
	{
		List list=new ArrayList();
		String sql = "select wbpersoninfoid,owner,surveyid,questionid,wbanswerids,wbotheranswerids,wbpersonname,wbpersonidcode,tptime,ext1,ext2 from wbpersoninfo "+
		"where owner=? and surveyid=? and wbpersonname=? and wbpersonidcode=? and (wbotheranswerids<>'' or wbotheranswerids<>null)";
		Object[] obj = new Object[]{new Integer(StringUtil.parseInt(owner)),new Integer(surveyid),username,idcard};
		list=adapter.find(Wbpersoninfo.class, sql, obj);
		return list;
	}

}
