/*
 * Reads and writes Wbmemberproperty records through the injected Adapter, and the lookups that
 * take no owner argument are scoped to the owner given at construction. Each write method returns
 * true if the Adapter call completes without throwing. Otherwise it prints the stack trace, logs
 * the error and returns false. Lookups return a fresh blank entity or an empty list on failure, so
 * callers cannot tell an error from a missing record. The getBaseList overloads configure a
 * BaseList for paged display, and all lookups share a lazily resolved entity Class held in a
 * static field.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberproperty;

public class WbmemberpropertyDAO {
	/**
	 * Stays null when the no-argument constructor is used; every data method then throws
	 * NullPointerException inside its try block and reports failure like any other error.
	 */
	private Adapter adapter=null;
	/**
	 * Bound as the query parameter in find() and findProperty(); it is the empty string unless the
	 * two-argument constructor sets it.
	 */
	private String owner="";

	public WbmemberpropertyDAO() {
		super();
	}
	public WbmemberpropertyDAO(String owner,Adapter adapter) {
		this.adapter=adapter;
		this.owner=owner;
		// A null adapter is only logged; construction still succeeds, and the failure shows up
		// later as false or empty results.
		if(null==adapter){
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	 public boolean insert(Wbmemberproperty property)
	  {
	    try
	    {
	      Log.debug(this, "增加一条记录开始！");
	      this.adapter.insert(property);
	      Log.debug(this, "成功增加一条记录结束！");
	      return true;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      Log.debug(this, "增加记录出错！");
	    }
	    return false;
	  }

	  public boolean del(int id)
	  {
	    try
	    {
	      // Builds a blank entity carrying only the id, so the same deleteById call used by
	      // del(Wbmemberproperty) can be reused for a bare number.
	      Wbmemberproperty property = new Wbmemberproperty();
	      property.setWbmemberpropertyid(id);
	      Log.debug(this, "根据编号" + id + "删除一条记录开始!");
	      this.adapter.deleteById(property);
	      Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
	      return true;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      Log.debug(this, "根据编号" + id + "删除一条记录出错！");
	    }
	    return false;
	  }

	  public boolean del(Wbmemberproperty property)
	  {
	    try
	    {
	      Log.debug(this, "根据value对象删除记录开始!");
	      // Passes the caller's object unchanged, so it must already hold the id of the row to
	      // remove.
	      this.adapter.deleteById(property);
	      Log.debug(this, "根据value对象成功删除记录结束!");
	      return true;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      Log.debug(this, "根据value对象删除记录出错！");
	    }
	    return false;
	  }

	  public boolean update(Wbmemberproperty property)
	  {
	    try
	    {
	      Log.debug(this, "修改一条记录开始!");
	      this.adapter.update(property);
	      Log.debug(this, "修改一条记录成功结束!");
	      return true;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      Log.debug(this, "修改一条记录出错！");
	    }
	    return false;
	  }

	  public Wbmemberproperty find(int id)
	  {
	    try
	    {
	      Log.debug(this, "根据编号" + id + "查找记录开始!");
	      // Resolves the entity Class on first use and caches it in wbmemberpropertyClass; later
	      // calls reuse it. Whatever getById returns is passed straight through to the caller.
	      Wbmemberproperty property = (Wbmemberproperty)this.adapter.getById(wbmemberpropertyClass == null ? (wbmemberpropertyClass = classForName("calrilin.vsb.member.entity.Wbmemberproperty")) : wbmemberpropertyClass, id);
	      Log.debug(this, "根据编号" + id + "查找记录成功结束!");
	      return property;
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	      Log.debug(this, "根据编号" + id + "查找记录出错！");
	    }
	    // Reached only when an exception was caught.
	    return new Wbmemberproperty();
	  }

	  public List find()
	  {
	    List list = new ArrayList();
	    try
	    {
	      Log.debug(this, "查找所有记录开始!");
	      // Selects the columns explicitly and binds owner to the single placeholder, so only this
	      // owner's rows come back.
	      String sql = "select wbmemberpropertyid,owner,wbfreezemaxerror,wbfreezetime,wbisaudit,wbadminemail,wbholdaccount,wbcorrelation,wbischeckcode,wbactivationtype  from  Wbmemberproperty where owner =?";
	      Object[] obj = { owner };
	      list = this.adapter.find(wbmemberpropertyClass == null ? (wbmemberpropertyClass = classForName("calrilin.vsb.member.entity.Wbmemberproperty")) : wbmemberpropertyClass, sql, obj);
	      Log.debug(this, "查找所有记录成功结束!");
	      return list;
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	      Log.debug(this, "查找所有记录出错！");
	    }
	    // On failure this is still the empty ArrayList created at the top of the method.
	    return list;
	  }

	  public Wbmemberproperty findProperty()
	  {
	    List list = new ArrayList();
	    Wbmemberproperty property = new Wbmemberproperty();
	    try
	    {
	      Log.debug(this, "查找所有记录开始!");
	      String sql = "select *  from  Wbmemberproperty where owner =?";
	      Object[] obj = { owner };
	      list = this.adapter.find(wbmemberpropertyClass == null ? (wbmemberpropertyClass = classForName("calrilin.vsb.member.entity.Wbmemberproperty")) : wbmemberpropertyClass, sql, obj);

	      // Only the first row is used; for example, with two rows for this owner the second is
	      // ignored, and with none the blank entity from above is returned.
	      if (list.size() > 0)
	    	  property= (Wbmemberproperty)list.get(0);
	      Log.debug(this, "查找所有记录成功结束!");
	      return property;
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	      Log.debug(this, "查找所有记录出错！");
	    }
	    return new Wbmemberproperty();
	  }



	  /**
	   * Sets the database and form names before InitList, which receives the request together with
	   * the sql and page size. If InitList throws, the partly set-up BaseList is still returned.
	   */
	  public BaseList getBaseList(HttpServletRequest req, String sql, String formname, int arraycount, String dbname)
	  {
	    BaseList baseList = new BaseList();
	    try
	    {
	      baseList.setDbName(dbname);
	      baseList.setFormName(formname);
	      baseList.InitList(req, sql, arraycount);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return baseList;
	  }

	  public BaseList getBaseList(HttpServletRequest req, String formname, int arraycount, String dbname)
	  {
	    BaseList baseList = new BaseList();
	    try
	    {
	      // Lists rows of every owner, unlike find(), which filters on owner.
	      String sql = "select  wbmemberpropertyid,owner,wbfreezemaxerror,wbfreezetime,wbisaudit,wbadminemail,wbholdaccount,wbcorrelation,wbischeckcode,wbactivationtype  from  wbmemberproperty"
						;
	      baseList = getBaseList(req, sql, formname, arraycount, dbname);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return baseList;
	  }

	  /**
	   * Same steps as the first overload, but the formname and sql parameters come in the opposite
	   * order, and fieldlimit and showname are handed on to InitList.
	   */
	  public BaseList getBaseList(HttpServletRequest req, String formname, String sql, String[] fieldlimit, String[] showname, int arraycount, String dbname)
	  {
	    BaseList baseList = new BaseList();
	    baseList.setFormName(formname);
	    baseList.setFormName(formname);
	    baseList.setDbName(dbname);
	    try
	    {
	      baseList.InitList(req, sql, fieldlimit, showname, arraycount);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return baseList;
	  }

	  public BaseList getBaseList(HttpServletRequest req, String formname, String[] fieldlimit, String[] showname, int arraycount, String dbname)
	  {
	    BaseList baseList = new BaseList();
	    // Has no owner filter, so every owner's rows are listed.
	    String sql = "select wbmemberpropertyid,owner,wbfreezemaxerror,wbfreezetime,wbisaudit,wbadminemail,wbholdaccount,wbcorrelation,wbischeckcode,wbactivationtype  from  wbmemberproperty";
	    baseList = getBaseList(req, formname, sql, fieldlimit, showname, arraycount, dbname);
	    return baseList;
	  }


	  /**
	   * Works like findProperty but filters on the given name instead of the constructed owner.
	   * The method returns the first match, or a blank entity when nothing matches or an error
	   * occurs.
	   */
	  public Wbmemberproperty getWbmemberpropertyByOwner(String name)
	  {
	    List list = new ArrayList();
	    try
	    {
	      Log.debug(this, "查找所有记录开始!");
	      String sql = "select *  from  Wbmemberproperty where owner= ?";
	      Object[] obj = { name };
	      list = this.adapter.find(wbmemberpropertyClass == null ? (wbmemberpropertyClass = classForName("calrilin.vsb.member.entity.Wbmemberproperty")) : wbmemberpropertyClass, sql, obj);
	      Log.debug(this, "查找所有记录成功结束!");

	      if (list.size() > 0) {
	        return (Wbmemberproperty)list.get(0);
	      }
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	      Log.debug(this, "查找所有记录出错！");
	    }
	    return new Wbmemberproperty();
	  }


/**
 * Shared by all instances; it stays null until the first lookup assigns it.
 */
static Class wbmemberpropertyClass;
static Class classForName(String className)
{
try
{
return Class.forName(className);
}
catch (ClassNotFoundException e)
{
  // Wraps the checked exception in an Error. Because NoClassDefFoundError is not an Exception, it
  // escapes the catch blocks of the calling methods.
  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
}
}

}
