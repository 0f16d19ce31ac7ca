/*
 * Reads and writes rows of the wbcode table through a shared database Adapter. Rows form
 * categories via wbcodetype and a tree via the wbfcode parent column, and most queries sort by
 * wborder. Nearly every method catches any exception, prints and logs it, then returns a failure
 * value (false, null, or an empty Wbcode), so callers see no cause. hasChild and delAllChild catch
 * nothing, so their adapter errors reach the caller. Paging is handed to DAOUtil and seeding to
 * WbcodeSetup.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbcode;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.wbcode.util.DAOUtil;
import calrilin.vsb.wbcode.util.WbcodeSetup;

/**
 * Data-access object whose methods all go through the adapter field, except getBaseList and init.
 */
public class WbcodeDAO {

	/**
	 * Set only by the one-argument constructor; every query and write here depends on it.
	 */
	private Adapter adapter = null;
	/**
	 * Handed unchanged to WbcodeSetup.setUp by init.
	 */
	private String owner = null;

	/**
	 * Leaves adapter null, so methods that catch exceptions return their failure value and
	 * hasChild throws.
	 */
	public WbcodeDAO() {
	}

	public WbcodeDAO(Adapter adapter) {
		this.adapter = adapter;
		// fall back to the default "vsb" adapter when none is given
		if (null == this.adapter) {
			this.adapter = AdapterFactory.createAdapter("vsb");
		}
	}

	/**
	 * Returns true only when adapter.insert finishes without throwing; any exception gives false.
	 */
	public boolean insert(Wbcode wbcode) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbcode);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
		}
		return false;
	}
	
	/**
	 * Builds a Wbcode holding only the id and passes it to adapter.deleteById, with the same
	 * true/false result as insert.
	 */
	public boolean del(int id) {
		try {
			Wbcode wbcode = new Wbcode();
			wbcode.setWbcodeid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbcode);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
		}
		return false;
	}

	/**
	 * Passes the caller's object straight to deleteById; delAllChild deletes each child through
	 * this overload.
	 */
	public boolean del(Wbcode wbcode) {
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(wbcode);
			Log.debug(this, "根据value对象成功删除记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
		}
		return false;
	}

	/**
	 * Returns true only when adapter.update finishes without throwing.
	 */
	public boolean update(Wbcode wbcode) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbcode);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
		}
		return false;
	}

	/**
	 * Returns null when the adapter throws; otherwise whatever getById gives back, cast to Wbcode.
	 */
	public Wbcode find(int id) {
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			Wbcode wbcode = (Wbcode) adapter.getById(Wbcode.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			return wbcode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
		}
		return null;
	}

	/**
	 * The SQL has no placeholders, so an empty parameter array is passed. Returns null rather than
	 * an empty list on failure.
	 */
	public List find() {
		List list = null;
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select * from wbcode order by wborder ";
			Object[] obj = new Object[] {};
			list = adapter.find(Wbcode.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return null;
		}
	}

	/**
	 * Paging is done by DAOUtil with the same ordering as find(); count, formname and sys pass
	 * through untouched. Returns null on failure.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname,
			int count, VsbSys sys) {
		BaseList baselist = null;
		try {
			String sql = "select * from wbcode order by wborder";
			baselist = DAOUtil.getBaseList(request, sql, formname, count, sys);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "分页查找记录出错！");
		}
		return baselist;
	}

	/**
	 * Gives false both when the row is absent and when the check throws.
	 */
	public boolean hasObj(int id) {
		boolean b = false;
		try {
			Wbcode wbcode = new Wbcode();
			wbcode.setWbcodeid(id);
			b = adapter.exists(wbcode);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号判断记录是否存在出错！");
		}
		return b;
	}

	/**
	 * True when at least one row has this exact type and code pair.
	 */
	public boolean hasObj(String codetype,String code) {

		boolean b = false;
		try {
			String sql="select  *  from wbcode where wbcodetype=? and wbcode=?";
			Object obj[]={codetype,code};			
			List list = adapter.find(Wbcode.class, sql, obj);
			if (list.size() > 0) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号判断记录是否存在出错！");
		}
		return b;
	}

	/**
	 * Matches the code across every type, so a code present under any category gives true.
	 */
	public boolean hasObj(String code) {

		boolean b = false;
		try {
			String sql="select  *  from wbcode where  wbcode=?";
			Object obj[]={code};			
			List list = adapter.find(Wbcode.class, sql, obj);
			if (list.size() > 0) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号判断记录是否存在出错！");
		}
		return b;
	}

	/**
	 * Ignores the row with the given id. Example: editing row 5 to code "x" gives false if only
	 * row 5 has "x", but true if row 7 also has "x".
	 */
	public boolean hasObj(int id,String codetype,String code){
		boolean b = false;
		try {
			String sql="select * from wbcode where wbcodetype=? and wbcode=? and wbcodeid !=?";
			Object obj[]={codetype,code,new Integer(id)};	
			List list = adapter.find(Wbcode.class, sql, obj);
			if (list.size() > 0) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号判断记录是否存在出错！");
		}
		return b;			
	}
	/**
	 * The same self-excluding check as the three-argument form, without the type filter.
	 */
	public boolean hasObj(int id,String code){
		boolean b = false;
		try {
			String sql="select * from wbcode where  wbcode=? and wbcodeid !=?";
			Object obj[]={code,new Integer(id)};	
			List list = adapter.find(Wbcode.class, sql, obj);
			if (list.size() > 0) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号判断记录是否存在出错！");
		}
		return b;			
	}
	/**
	 * Rows whose wbcodetype is the literal "codetype" are the categories themselves. Seven codes
	 * are left out here, and getAllTypeWithDiscipline returns only three of those seven, so the
	 * two lists share no rows.
	 */
	public List getAllType() {
		List list = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select * from wbcode where wbcodetype = ?")
					.append(" and wbcode  not in ('national','province','city','county',")
					.append("'degreetype','electivetype','finecourselevel') order by wborder");
			String sql = sb.toString();
			Object[] obj = new Object[] { "codetype" };
			list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有的基本信息类别出错！");
		}
		return list;
	}
	
	/**
	 * Returns the category rows for degreetype, electivetype and finecourselevel, ordered by
	 * wborder, or null on failure.
	 */
	public List getAllTypeWithDiscipline(){
		List list = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select * from wbcode where wbcodetype = ? ")
			.append(" and wbcode   in (")
			.append("'degreetype','electivetype','finecourselevel') order by wborder");
	String sql = sb.toString();
	Object[] obj = new Object[] { "codetype" };
	list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有跟学科有关的基础数据类型出错！");
		}
	return list;
	}

	/**
	 * Returns every entry of one category, or null when the query throws.
	 */
	public List getOneType(String wbcodetype) {
		List list = null;
		try {
			String sql = "select * from wbcode where wbcodetype = ?  order by wborder";
			Object[] obj = new Object[] { wbcodetype };
			list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找某一类别的基本信息出错！");
		}
		return list;
	}
	/**
	 * Narrows the category further to rows whose wbreftype equals xkcode.
	 */
	public List getOneType(String wbcodetype,String xkcode) {
		List list = null;
		try {
			String sql = "select * from wbcode where wbcodetype = ?  and wbreftype = ? order by wborder";
			Object[] obj = new Object[] { wbcodetype,xkcode};
			list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找某一类别的基本信息出错！");
		}
		return list;
	}
	/**
	 * Returns the direct children of wbfcode that also belong to codetype.
	 */
	public List getChildType(String wbfcode,String codetype) {
		List list = null;
		try {
			String sql = "select * from wbcode where wbfcode = ? and wbcodetype=? order by wborder";
			Object[] obj = new Object[] { wbfcode,codetype};
			list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找某一基本信息类别的子类别出错！");
		}
		return list;
	}
	/**
	 * Returns the direct children of wbcode of any type; delAllChild uses this to walk the tree.
	 */
	public List getChildType(String wbcode) {
		List list = null;
		try {
			String sql = "select * from wbcode where wbfcode = ? order by wborder";
			Object[] obj = new Object[] { wbcode };
			list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找某一基本信息类别的子类别出错！");
		}
		return list;
	}
	
	/**
	 * Has no try/catch, so adapter exceptions propagate to the caller, including delAllChild.
	 */
	public boolean hasChild(String wbcode){
		List list=new ArrayList();
		String sql = "select * from wbcode where wbfcode = ? order by wborder";
		Object[] obj = new Object[] { wbcode };
		list = adapter.find(Wbcode.class, sql, obj);	
		if(list.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Depth-first delete of every descendant, leaving the node named by wbcode itself. Example: A
	 * has child B and B has child C; delAllChild("A") deletes B, recurses on "B" and deletes C,
	 * then recursion on "C" stops because hasChild is false.
	 */
	public void delAllChild(String wbcode)
	{
		boolean b=hasChild(wbcode);
		Log.debug(WbcodeDAO.class, "根据编码"+wbcode+"查询是否还有子信息的结果是:"+b);
		if(b)
		{
			List list=getChildType(wbcode);
			Log.debug(WbcodeDAO.class, "根据编码"+wbcode+"查询到的子信息个数是:"+list.size());
			for(int i=0;i<list.size();i++)
			{
				Wbcode w=(Wbcode)list.get(i);
				// The child's code is read from the already-loaded object, so deleting its row
				// first does not stop the recursion from finding its own children by wbfcode.
				del(w);
				delAllChild(w.getWbcode());	
			}					
		}
	}
		
	/**
	 * Shorthand for the "national" category.
	 */
	public List getNational() {
		return getNational("national");
	}
	/**
	 * Runs the same query as getOneType(String); only the logged error text differs.
	 */
	public List getNational(String wbcodetype) {
		List list = null;
		try {
			String sql = "select * from wbcode where wbcodetype = ? order by wborder";
			Object[] obj = new Object[] { wbcodetype };
			list = adapter.find(Wbcode.class, sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "得到所有的国家信息出错！");
		}
		return list;
	}

	/**
	 * Takes the first match. It never returns null: a missing code and a query error both give a
	 * new empty Wbcode, so callers must inspect its fields.
	 */
	public Wbcode getWbcode(String code) {
		Wbcode wbcode = null;
		try {
			String sql = "select * from  wbcode where wbcode = ?";
			Object[] obj = new Object[] { code };
			List list = adapter.find(Wbcode.class, sql, obj);
			if (list.size() > 0) {
				wbcode = (Wbcode) list.get(0);
			} else {
				wbcode = new Wbcode();
			}
			return wbcode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编码查找这个编码的信息出错！");
			return new Wbcode();
		}
	}
	
	/**
	 * Also requires wbreftype to equal xkcode. It gives an empty Wbcode when nothing matches but
	 * null on error, unlike getWbcode.
	 */
	public Wbcode getWbcodeXK(String code,String xkcode) {
		Wbcode wbcode = null;
		try {
			String sql = "select * from  wbcode where wbcode = ? and wbreftype = ?";
			Object[] obj = new Object[] { code,xkcode };
			List list = adapter.find(Wbcode.class, sql, obj);
			if (list.size() > 0) {
				wbcode = (Wbcode) list.get(0);
			} else {
				wbcode = new Wbcode();
			}
			return wbcode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编码查找这个编码的信息出错！");
			return null;
		}
	}

	/**
	 * owner is never assigned in this class, so setUp always receives null here.
	 */
	public void init(boolean clearFirst) {
		// A new WbcodeSetup is created on each call and given clearFirst together with owner.
		WbcodeSetup wbcodesetUp = new WbcodeSetup();
		wbcodesetUp.setUp(clearFirst,owner);

	}

}
