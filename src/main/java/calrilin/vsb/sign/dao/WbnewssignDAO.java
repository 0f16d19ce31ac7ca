/*
 * Performs record operations on the wbnewssign table, whose rows link a news id to an owner.
 * Insert, delete, update and lookups go through the Adapter handed in at construction. Each of
 * them catches any exception, prints and logs it, and reports failure as false, an empty entity or
 * an empty list instead of throwing. The BaseList overloads build list views, and the shorter ones
 * supply a fixed select and delegate to the longer ones. deleteByNewsId and isSign skip the
 * Adapter and run SQL through BasePeer on the database that Firm maps the owner to.
 */
package calrilin.vsb.sign.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sign.entity.Wbnewssign;

/**
 * 对表wbnewssign进行各种操作
 */
public class WbnewssignDAO {
    private Adapter adapter = null;
    private String owner = "";
    /**
     * Leaves adapter null and owner empty. Adapter-based methods then hit a NullPointerException,
     * which their catch blocks turn into false or an empty result.
     */
    public WbnewssignDAO() {
    }
    /**
     * The owner is kept to resolve the database name in the BasePeer methods; a null adapter is
     * only logged, not rejected.
     */
    public WbnewssignDAO(String owner,Adapter adapter) {
       	this.adapter = adapter;
       	this.owner = owner;
       	if(null==adapter){
       		Log.debug(this,"adapter没有建立成功！");
       	}
    }

    /**
     * 向数据库中增加一条记录
     * @param wbnewssign Wbnewssign
     * @return boolean 如果插入成功，返回true，否则返回false
     */
    public boolean insert(Wbnewssign wbnewssign) {
        try {
        	Log.debug(this, "增加一条记录开始！");
            this.adapter.insert(wbnewssign);
            Log.debug(this, "成功增加一条记录结束！");
            return true;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "增加记录出错！");
            return false;
        }
    }

    /**
     * 根据ID删除一条记录
     * @param id int 记录编号
     * @return boolean 如果删除成功，返回true，否则返回false
     */
    public boolean del(int id) {
        try {
        	// deleteById takes an entity rather than a bare id, so a blank one carrying only the
        	// id is passed.
        	Wbnewssign wbnewssign = new Wbnewssign();
        	wbnewssign.setWbnewssignid(id);
        	Log.debug(this, "根据编号" + id + "删除一条记录开始!");
            this.adapter.deleteById(wbnewssign);
            Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
            return true;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }

    public boolean del(Wbnewssign wbnewssign) {
    	try {
    		Log.debug(this, "根据value对象删除记录开始!");
            this.adapter.deleteById(wbnewssign);
            Log.debug(this, "根据value对象成功删除记录结束!");
            return true;
        }
    	catch (Exception e) {
    		e.printStackTrace();
        	Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }

    public boolean update(Wbnewssign wbnewssign) {
        try {
        	Log.debug(this, "修改一条记录开始!");
			this.adapter.update(wbnewssign);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }

    public Wbnewssign find(int id) {
    	try {
    		Log.debug(this, "根据编号" + id + "查找记录开始!");
            Wbnewssign wbnewssign = (Wbnewssign)this.adapter.getById(Wbnewssign.class, id);
            Log.debug(this, "根据编号" + id + "查找记录成功结束!");
            return wbnewssign;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "根据编号" + id + "查找记录出错！");
        	// On failure a blank entity is returned rather than null, so a null check cannot tell
        	// a failed lookup from a found one.
        	return new Wbnewssign();
        }
    }

    /**
     * 返回所有的记录
     * @return List
     */
    public List find() {
    	List list = new ArrayList();
    	try {
    		Log.debug(this, "查找所有记录开始!");
    		String sql = "select wbnewssignid,wbnewsid,owner " +
					    		" from " +
					    		" Wbnewssign ";
    		// The empty parameter array matches a statement with no placeholders.
    		Object[] obj = new Object[]{};
            list = this.adapter.find(Wbnewssign.class, sql,obj);
            Log.debug(this, "查找所有记录成功结束!");
            return list;
        }
    	catch (Exception e) {
    		e.printStackTrace();
        	Log.debug(this, "查找所有记录出错！");
        	return list;
        }
    }
    
    public BaseList getBaseList(HttpServletRequest request,String sql ,String formname ,int count,String dbname){
    	BaseList baselist=new BaseList();
    	try{
    		baselist.setDbName(dbname);
    		baselist.setFormName(formname);
    		baselist.InitList(request, sql, count);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return baselist;
    }
     /**
      * Supplies the fixed three-column select and delegates to the overload that takes SQL.
      */
     public BaseList getBaseList(HttpServletRequest request,String formname ,int count,String dbname){
    	BaseList baselist=new BaseList();
    	try{
            String sql="select  wbnewssignid,wbnewsid,owner  from  wbnewssign";
            baselist=this.getBaseList(request, sql, formname, count, dbname);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return baselist;
    }       
    /**
     * Unlike the first overload, this one sets the form and database names before the try block,
     * and InitList also receives the dispname and dispwith arrays.
     */
    public BaseList getBaseList(HttpServletRequest request,String formname , String sql,String dispname[],String dispwith[] ,int count,String dbname){
    	BaseList baselist=new BaseList();
      	baselist.setFormName(formname);
    	baselist.setFormName(formname);
        baselist.setDbName(dbname);
    	try{
      	     baselist.InitList(request,sql,dispname,dispwith,count);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return baselist;
    }
    public BaseList getBaseList(HttpServletRequest request ,String formname , String dispname[],String dispwith[] ,int count,String dbname){
    	BaseList baselist=new BaseList();
    	String sql="select wbnewssignid,wbnewsid,owner  from  wbnewssign";
    	baselist=this.getBaseList(request, formname,sql, dispname, dispwith, count, dbname);
    	return baselist;
    }
    //根据新闻主键删除记录
    
    public void deleteByNewsId(int newsid)
    {
    	// The numeric newsid is concatenated directly, so 42 gives delete from wbnewssign where
    	// wbnewsid=42. Every row for that news id is removed whatever its owner column holds, and
    	// any failure is ignored.
    	String sql = "delete  from wbnewssign where wbnewsid="+newsid;
    	try
    	{
    	   BasePeer.executeStatement(sql, Firm.getInstance().getDbName(this.owner));
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    public boolean isSign(String newsid)
    {
    	// Integer.parseInt guards the concatenation: "15" yields where wbnewsid=15, while "15a"
    	// throws and falls through to the final return true. The result is true when at least one
    	// row exists, and it is also true on any parse or query error.
    	String sql = "select * from wbnewssign where wbnewsid=";
    	try
    	{
    	   //新闻编号只允许为数字
    	   sql = sql + Integer.parseInt(newsid);
    	   Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(this.owner));
    	   if(v.size()>0)
    	   {
    		   return true;  //有新闻正文签收记录
    	   }
    	   else
    	   {
    		   return false; //没有新闻正文签收记录
    	   } 
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	return true;
    }
}
