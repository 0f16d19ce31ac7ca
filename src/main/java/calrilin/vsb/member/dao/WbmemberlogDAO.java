package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberlog;
import calrilin.vsb.services.data.Firm;

/**
 * 
 * <p>类说明：Wbmemberlog数据访问对象
 *
 */
public class WbmemberlogDAO {

	/**网络数据库访问对象*/
	private Adapter adapter = null;
	/**授权人编号*/
	private   String owner="";
	/**
	 * 构造函数
	 */
	public WbmemberlogDAO(){
		
	}
   /**
    * 
    * @param owner String
    * @param adapter Adapter
    */
	public WbmemberlogDAO(String owner,Adapter adapter){
		// A null adapter is only logged; the CRUD methods then fail inside their try blocks and
		// report false, or an empty result.
		this.adapter = adapter;
		this.owner=owner;
		if(null==adapter){
			Log.debug(this,"adapter没有建立成功！");
		}
	}
	   /**
     * 描述：增加
     * @param wbmemberlog Wbmemberlog
     * @return 成功返回true
     */
    public boolean insert(Wbmemberlog wbmemberlog) {
        // Any exception becomes a plain false; the cause goes only to stderr and the debug log.
        try{
            
            Log.debug(this,"增加一条记录开始！");
            this.adapter.insert(wbmemberlog);
            Log.debug(this,"成功增加一条记录结束！");
            return true;
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"增加记录出错！");
            return false;
        }
    }

    /**
     * 描述：根据编号删除
     * @param id int
     * @return 成功返回true
     */
    public boolean del(int id) {
        try{
            
            // Only the id is set, so the delete must key on the id alone.
            Wbmemberlog wbmemberlog = new Wbmemberlog();
            wbmemberlog.setWbmemberlogid(id);
            Log.debug(this,"根据编号" + id + "删除一条记录开始!");
            this.adapter.deleteById(wbmemberlog);
            Log.debug(this,"根据编号" + id + "成功删除一条记录结束!");
            return true;
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }

    /**
     * 描述：根据Value对象删除
     * @param wbmemberlog Wbmemberlog
     * @return 成功返回true
     */
    public boolean del(Wbmemberlog wbmemberlog) {
        try{
            Log.debug(this,"根据value对象删除记录开始!");
            this.adapter.deleteById(wbmemberlog);
            Log.debug(this,"根据value对象成功删除记录结束!");
            return true;
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据value对象删除记录出错！");
            return false;
        }
    }


    /**
     * 描述：更新对象
     * @param wbmemberlog Wbmemberlog
     * @return 成功返回true
     */
    public boolean update(Wbmemberlog wbmemberlog) {
        try{
            Log.debug(this,"修改一条记录开始!");
            this.adapter.update(wbmemberlog);
            Log.debug(this,"修改一条记录成功结束!");
            return true;
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"修改一条记录出错！");
            return false;
        }
    }

    /**
     * 描述：根据编号查找
     * @param id int
     * @return 查找出错时返回空对象
     */
    public Wbmemberlog find(int id) {
        try{
            Log.debug(this,"根据编号" + id + "查找记录开始!");
            // If the lookup throws, the caller gets a blank Wbmemberlog instead of null, so test
            // its fields rather than checking for null.
            Wbmemberlog wbmemberlog = (Wbmemberlog) this.adapter.getById(Wbmemberlog.class ,id);
            Log.debug(this,"根据编号" + id + "查找记录成功结束!");
            return wbmemberlog;	
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号" + id + "查找记录出错！");
            return new Wbmemberlog();
        }
    }

    /**
     * 描述：列出所有Wbmemberlog信息
     * @return List
     */
    public List find() {
        // Created before the try so that a failed query returns an empty list, never null.
        List list = new ArrayList();
        try{
            Log.debug(this,"查找所有记录开始!");
            String sql = "select wbmemberlogid,owner,wbmemberid,wblogtype,wblogoperate,wbtable,wbdate,wbinfo,wbremark,wbext " + 
            		 " from  Wbmemberlog ";
            // The query has no placeholders, so an empty argument array is bound.
            Object[] obj = new Object[0];
            list = this.adapter.find(Wbmemberlog.class, sql, obj);
            Log.debug(this,"查找所有记录成功结束!");
            return list;
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return list;
        }
    }
    /**
     * 描述：自定义列表
     * @param request HttpServletRequest
     * @param sql String 自定义SQL
     * @param formname String 分页的路径
     * @param count int 每页的记录数
     * @param dbname String 数据库名称
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request, String sql, String formname,
            int count, String dbname) {
        // Errors from InitList are swallowed; the list is returned in whatever state it reached.
        BaseList baselist = new BaseList();
        try {
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }
    /**
     * 
     * @param request HttpServletRequest
     * @param formname String
     * @param count int
     * @param dbname String
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
            int count, String dbname) {
        BaseList baselist = new BaseList();
        try {
            String sql = "select  wbmemberlogid,owner,wbmemberid,wblogtype,wblogoperate,wbtable,wbdate,wbinfo,wbremark,wbext " + 
            		" from  wbmemberlog";
            // Passes sql before formname, matching the four-string overload above, with the fixed
            // ten-column select.
            baselist = this.getBaseList(request, sql, formname,count, dbname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }
    /**
     * 描述：自定义列表
     * @param request HttpServletRequest
     * @param formname String
     * @param sql String
     * @param dispname String[]
     * @param dispwith String[]
     * @param count int
     * @param dbname String
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
            String sql, String[] dispname, String[] dispwith, int count,
            String dbname) {

        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try {
            baselist.InitList(request, sql, dispname, dispwith, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }
    /**
     * 描述：自定义列表
     * @param request HttpServletRequest
     * @param formname String 当前表单类
     * @param dispname String[]
     * @param dispwith String[]
     * @param count int
     * @param dbname String
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
            String[] dispname, String[] dispwith, int count, String dbname) {
        BaseList baselist = new BaseList();
        String sql = "select wbmemberlogid,owner,wbmemberid,wblogtype,wblogoperate,wbtable,wbdate,wbinfo,wbremark,wbext " +
         " from  wbmemberlog";
        // This overload takes formname before sql, and both are Strings, so swapping them against
        // the other overload still compiles.
        baselist = this.getBaseList(request, formname, sql, dispname, dispwith,
                count, dbname);
        return baselist;
    }
    /**
     * 删除当前授权人的所有日志记录！
     */
    public void deltetLog(){
        // owner is concatenated into the SQL, so only numeric values are accepted
        if(this.owner==null || !this.owner.matches("-?\\d+"))return;
        // Removes every log row of this owner in the owner's database, with no limit by date, type
        // or member.
        String sql = " delete from wbmemberlog where owner=" + this.owner;
        try {
            // Failures are printed and swallowed. The method returns nothing, so the caller cannot
            // tell whether any rows were deleted.
            BasePeer.executeStatement(sql,Firm.getInstance().getDbName(this.owner));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
