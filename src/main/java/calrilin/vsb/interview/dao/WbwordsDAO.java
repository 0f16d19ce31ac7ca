/*
 * Wraps an Adapter with add, delete, update and lookup calls for Wbwords rows, plus queries that
 * count or list the words of one interview filtered by word type, and paged BaseList views for a
 * servlet request. Each query built here is limited to the owner given to the constructor, turned
 * into an integer through StringUtil.parseInt. Data methods catch any exception, log it and return
 * false, 0, an empty entity or an empty list instead of throwing. Each type filter maps a
 * requested type code onto a set of wbwordstype values, and those sets are not the same in every
 * method.
 */
package calrilin.vsb.interview.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.service.InterviewConstants;
import calrilin.vsb.services.data.Firm;

public class WbwordsDAO {

	/**
	 * Null when the no-argument constructor is used; each data call then throws a
	 * NullPointerException inside its try block and reports failure.
	 */
	private Adapter adapter = null;
	private String owner = "";

	public WbwordsDAO() {

	}

	public WbwordsDAO(String owner, Adapter adapter) {

		this.adapter = adapter;
		this.owner = owner;
		// A missing adapter is only logged; the failure shows up later as false, 0 or empty
		// results.
		if (null == adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}

	}

	/*
	 * 增加一条记录
	 */
	public boolean insert(Wbwords wbwords) {
		boolean rs = true;
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbwords);
			Log.debug(this, "成功增加一条记录结束！");
		} catch (Exception e) {
			rs = false;
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");

		}
		return rs;
	}

	/*
	 * 根据编号删除一条记录
	 */
	public boolean del(int id) {
		boolean rs = true;
		try {
			Wbwords wbwords = new Wbwords();
			// Only the id is set, because deleteById takes an entity rather than a bare key.
			wbwords.setWbwordsid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbwords);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
		} catch (Exception e) {
			rs = false;
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
		}
		return rs;
	}

	/*
	 * 根据对象参数删除
	 */
	public boolean del(Wbwords wbwords) {
		boolean rs = true;
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(wbwords);
			Log.debug(this, "根据value对象成功删除记录结束!");
		} catch (Exception e) {
			rs = false;
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
		}
		return rs;
	}

	/*
	 * 修改一条记录
	 */
	public boolean update(Wbwords wbwords) {
		boolean flag = true;
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbwords);
			Log.debug(this, "修改一条记录成功结束!");
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
		}
		return flag;
	}

	/*
	 * 查找id记录
	 */
	public Wbwords find(int id) {
		Wbwords wbwords;
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			wbwords = (Wbwords) adapter.getById(
					Wbwords.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
		} catch (Exception e) {
			// On failure a new empty entity is returned instead of the exception, so a failed
			// lookup cannot be told apart by a null check.
			wbwords = new Wbwords();
			e.printStackTrace();

			Log.debug(this, "根据编号" + id + "查找记录出错！");
		}
		return wbwords;
	}

	/**
	 * Counts this owner's words in one interview. WBWORDS_GENERAL limits the count to wbwordstype
	 * 0, 1 or 2, WBWORDS_GCWORD limits it to 3 or 4, and any other type adds no type condition;
	 * wbwordsaudit is not checked.
	 */
	public int getWordsCount(int type, int wbinterviewid) {

		int num = 0;
		try {
			String sql = "select count(*) as num from wbwords where owner=?";
			if (type == InterviewConstants.WBWORDS_GENERAL) {
				sql += " and (wbwordstype=0 or wbwordstype=1 or wbwordstype=2)";
			}
			if (type == InterviewConstants.WBWORDS_GCWORD) {
				sql += " and (wbwordstype=3 or wbwordstype=4 )";
			}
			// Appended after the optional type clause so that the placeholders stay in the order
			// owner then interview id, matching obj.
			sql += " and wbinterview=?";
			Object[] obj = { new Integer(StringUtil.parseInt(this.owner)),
					new Integer(wbinterviewid) };
			List list = adapter.find(sql, obj);
			// The count comes back as a map row keyed by the 'num' alias; with no row the count
			// stays 0.
			if (list.size() > 0) {
				HashMap hm = (HashMap) list.get(0);
				Value value = (Value) hm.get("num");
				num = value.asInt();
			}
		} catch (Exception e) {
			// Any failure returns 0 and is only logged, without a stack trace.
			Log.debug(this, "得到一个发言类型下的所有发言个数出错!");
		}
		return num;
	}

	/**
	 * Uses the same type filter as getWordsCount, but returns entities and keeps only rows with
	 * wbwordsaudit=1, oldest wbcreationdate first.
	 */
	public List getWbwordsByWordType(int wordtype, int interviewid) {
		List list = new ArrayList();
		try {
			String sql = "select wbwordsid,owner,wbwords,wbwordstype,wbspeaker,wbspearkername,wbcreationdate,wbinterview ,wbwordsaudit from wbwords where owner=?";
			if (wordtype == InterviewConstants.WBWORDS_GENERAL) {
				sql += " and (wbwordstype=0 or wbwordstype=1 or wbwordstype=2)";
			}
			if (wordtype == InterviewConstants.WBWORDS_GCWORD) {
				sql += " and (wbwordstype=3 or wbwordstype=4 )";
			}
			sql += " and wbwordsaudit=1 and wbinterview=? order by wbcreationdate asc";
			Object[] obj = { new Integer(StringUtil.parseInt(this.owner)),
					new Integer(interviewid) };
			list = adapter.find(
					Wbwords.class, sql,
					obj);
		} catch (Exception e) {
			Log.debug(this, "得到一个发言类型下的所有发言个数出错!");
		}
		return list;
	}

	/*
	 * 根据发言类型查找记录
	 */
	public List find(int interviewid, int wordstype) {
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			// The interview id is concatenated into the SQL, while the owner is bound as the
			// single parameter.
			String sql = "select wbwordsid,owner,wbwords,wbwordstype,wbspeaker,wbspearkername,wbcreationdate,wbinterview  from  wbwords"
					+ " where owner=?"
					+ " and wbinterview="
					+ interviewid
					+ "";
			// Code 0 selects types 1, 2, 3, 4 and 6 (not 0); 5 selects 3 or 4; 1 to 4 and 6 each
			// select that one type; any other code adds no type condition. Example: wordstype 5
			// appends ' and ( wbwordstype=3 or wbwordstype=4)'.
			if (0 == wordstype) {
				sql += " and (wbwordstype=1 or wbwordstype=2 or wbwordstype=3 or wbwordstype=4 or wbwordstype=6 )";
			} else if (1 == wordstype) {
				sql += " and wbwordstype=1 ";
			} else if (2 == wordstype) {
				sql += " and  wbwordstype=2 ";

			} else if (3 == wordstype) {
				sql += " and  wbwordstype=3 ";

			} else if (4 == wordstype) {
				sql += " and  wbwordstype=4";

			} else if (5 == wordstype) {
				sql += " and ( wbwordstype=3 or wbwordstype=4)";
			} else if (6 == wordstype) {
				sql += " and ( wbwordstype=6 )";
			}
			// Added last so the order clause follows whichever type condition was appended.
			sql += " order by wbcreationdate asc";
			Object[] obj = { new Integer(StringUtil.parseInt(this.owner)) };
			list = adapter.find(
					Wbwords.class, sql,
					obj);
			Log.debug(this, "查找所有记录成功结束!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
		}
		return list;
	}

	/*
	 * 取得面页Baselist
	 */

	public BaseList getBaseList(HttpServletRequest request, String Sql,
			String formname, int PageNum, String dbname) {

		BaseList baselist = new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			int PageSize = PageNum;
			baselist.InitList(request, Sql, PageSize);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname,
			int pageNum, String dbname) {

		BaseList baselist = new BaseList();

		try {

			// Default column list with no where clause, so rows of every owner and interview are
			// paged.
			String Sql = "select  wbwordsid,owner,wbwords,wbwordstype,wbspeaker,wbspearkername,wbcreationdate,wbinterview  from  wbwords";
			baselist = getBaseList(request, Sql, formname, pageNum, dbname);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname,
			String sql, String[] selectfield, String[] whereValue, int PageNum) {

		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		// The database name is looked up from Firm for this owner, whereas the WbtreecontentDAO
		// overload takes it as a parameter.
		baselist.setDbName(Firm.getInstance().getDbName(owner));

		try {
			baselist.InitList(request, sql, selectfield, whereValue, PageNum);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname,
			String[] selectfield, String[] whereValue, int pageNum,
			int wbinterviewid, int wbwordstype) {

		// Owner and interview id are both concatenated into this SQL, so no bind parameters are
		// used for them.
		BaseList baselist = new BaseList();
		// owner is written into the SQL as a number only
		String Sql = "select wbwordsid,owner,wbwords,wbwordstype,wbspeaker,wbspearkername,wbcreationdate,wbinterview  from  wbwords"
				+ " where owner="
				+ StringUtil.parseInt(owner)
				+ " and wbinterview="
				+ wbinterviewid
				+ "";
		// The mapping differs from find(int, int): code 0 covers types 0 to 4 (not 6), and code 6
		// selects type 0 rather than 6. The other codes match find, and unknown codes add no type
		// condition.
		if (0 == wbwordstype) {
			Sql += " and (wbwordstype=1 or wbwordstype=2 or wbwordstype=3 or wbwordstype=4 or wbwordstype=0)";
		} else if (1 == wbwordstype) {
			Sql += " and wbwordstype=1 ";
		} else if (2 == wbwordstype) {
			Sql += " and  wbwordstype=2 ";

		} else if (3 == wbwordstype) {
			Sql += " and  wbwordstype=3 ";

		} else if (4 == wbwordstype) {
			Sql += " and  wbwordstype=4";

		} else if (5 == wbwordstype) {
			Sql += " and ( wbwordstype=3 or wbwordstype=4)";
		} else if (6 == wbwordstype) {
			Sql += " and wbwordstype=0 ";
		}
		// Hands the built SQL to the overload that takes the database name from Firm for this
		// owner.
		baselist = getBaseList(request, formname, Sql, selectfield, whereValue,
				pageNum);

		return baselist;

	}
}
