/*
 * Reads and writes wbanswer rows through an Adapter supplied by SurveyDAOFactory. It records votes
 * either by raising a row's num counter or by saving free text through a separate Wbotheranswer
 * DAO. Each method catches its own exceptions: writes report failure as false, lookups as an empty
 * entity or list, and do_Survey as a 0 id. The getBaseList overloads build listing SQL and hand it
 * to BaseList along with the request.
 */
package calrilin.vsb.survey.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.survey.entity.Wbanswer;
import calrilin.vsb.survey.entity.Wbotheranswer;

public class WbanswerDAO{
    private Adapter adapter = null;
    /**
     * Set at construction; methods that take their own owner argument use that argument instead.
     */
    private String owner = "";
    /**
     * Being private, it forces every instance to be built with an adapter and an owner.
     */
    private WbanswerDAO(){
    }
    public WbanswerDAO(Adapter adapter,String owner){
        this.owner = owner;
        this.adapter = adapter;
        // A null adapter is logged but kept, so later calls fail inside their try blocks and
        // return their failure values.
        if(null == adapter){
        	Log.debug(this,"adapter没有建立成功！");
        }
    }
    //增加一条记录
    public boolean insert(Wbanswer wbanswer) {
        try {
            calrilin.core.frame.log.Log.debug(this, "增加一条记录开始！");
            adapter.insert(wbanswer);
            calrilin.core.frame.log.Log.debug(this, "成功增加一条记录结束！");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "增加记录出错！");
            return false;
        }
    }
	//调查表表投票保存信息
	 public int do_Survey (int answerid, String owner, int questionid,String content) {
	 	// Stays 0 for a preset-option vote or when the free-text insert throws; otherwise it is
	 	// the wbotheranswerid the entity holds after the insert.
	 	int otheranswerid =0;
	    try {
	    	// Null content means a preset option was chosen. Its counter is raised in a single
	    	// num=num+1 statement through this DAO's adapter, on the owner's database.
	    	if (null ==content){
	    		//默认的计票选项
		        String sql = "update wbanswer set num=num+1 where owner="+ StringUtil.parseInt(owner)+" and wbanswerid="+answerid;
		        // answerid is an int and owner is parsed to an int before concatenation, so only
		        // numbers enter this statement.
		        adapter.executeStatement(sql);
		        System.out.println("sql:==="+sql);
		        calrilin.core.frame.log.Log.debug(this,"sql:==="+sql);
		    //其它选项
	                }else {
	               	 	// Free text becomes a new row tied to the question and owner, stamped with
	               	 	// the current SQL date. No wbanswer num counter changes on this path.
	               	 	Wbotheranswer wbotheranswer  = new Wbotheranswer();
	               	    wbotheranswer.setContent(content);
	               	    wbotheranswer.setOwner(StringUtil.parseInt(owner));
	               	    wbotheranswer.setQuestionid(questionid);
	               	    wbotheranswer.setTime(DateHelper.getSqlDate());
	               	 try {
	               	 	// This insert goes through a factory-built DAO, so it runs on a fresh
	               	 	// adapter for the owner rather than on this DAO's adapter.
	               	 	SurveyDAOFactory.getWbotheranswerDAO(owner).insert(wbotheranswer);
						otheranswerid = wbotheranswer.getWbotheranswerid();
					} catch (Exception ine) {
						// The exception is swallowed, leaving otheranswerid at 0 and letting the
						// method return normally.
						calrilin.core.frame.log.Log.debug(this,"保存其他选项失败!");
					}
					
					calrilin.core.frame.log.Log.debug(this,"保存其他信息结束!");
	                }
	        
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	calrilin.core.frame.log.Log.debug(this,"添加投票信息失败!");
	    }
	    calrilin.core.frame.log.Log.debug(this,"更新投票记录结束!");
	    return otheranswerid;
	    }
    //删除一条记录
    public boolean del(int id) {
    	try {
            // The entity carries only the id; all its other fields keep their defaults.
            Wbanswer wbanswer  = new Wbanswer();
            wbanswer.setWbanswerid(id);
            calrilin.core.frame.log.Log.debug(this,"根据编号" + id + "删除一条记录开始!");
            adapter.deleteById(wbanswer);
            calrilin.core.frame.log.Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }
    //删除一条记录
    public boolean del(Wbanswer wbanswer) {
    	try {
            calrilin.core.frame.log.Log.debug(this, "根据value对象删除记录开始!");
            adapter.deleteById(wbanswer);
            calrilin.core.frame.log.Log.debug(this,"根据value对象成功删除记录结束!");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }
    //修改一条记录
    public boolean update(Wbanswer wbanswer) {
        try {
        	calrilin.core.frame.log.Log.debug(this, "修改一条记录开始!");
            adapter.update(wbanswer);
            calrilin.core.frame.log.Log.debug(this, "修改一条记录成功结束!");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }
    //查询一条记录
    public Wbanswer find(int id) {
        try {
        	calrilin.core.frame.log.Log.debug(this, "根据编号" + id + "查找记录开始!");
            Wbanswer wbanswer  = (Wbanswer)adapter.getById(Wbanswer.class, id);
            calrilin.core.frame.log.Log.debug(this, "根据编号" + id + "查找记录成功结束!");
            return wbanswer;
        }
        catch (Exception e) {
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "根据编号" + id + "查找记录出错！");
            // On an exception, a new empty Wbanswer is returned rather than null.
            return new Wbanswer();
        }
    }
	public List find(int questionid, String owner) {
        List list = new ArrayList();
        try {
			// Rows come ordered by wborder ascending, then newest time first. The select list
			// leaves out questionid, ext1 and ext2.
			String sql = "select wbanswerid,owner,title,num,wborder,time  from wbanswer where questionid=? and owner=? order by wborder asc ,time desc";
	        // Values are bound as parameters, with owner passed as the int parsed from the string.
	        Object[] obj = { new Integer(questionid),new Integer(StringUtil.parseInt(owner))};
        	list = adapter.find(Wbanswer.class, sql, obj);
        }
        catch (Exception e){
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "根据编号" + questionid + "查找记录出错！");
        }
        return list;
    }
	
	
    public List find() {
        List list = new ArrayList();
        try {
            calrilin.core.frame.log.Log.debug(this, "查找所有记录开始!");
            // Selects every row, with no owner or question filter.
            String sql = "select wbanswerid,owner,title,num,questionid,wborder,time,ext1,ext2  from  Wbanswer ";
            Object[] obj = {};
            list = adapter.find(Wbanswer.class, sql, obj);
            calrilin.core.frame.log.Log.debug(this, "查找所有记录成功结束!");
            return list;
        }
        catch (Exception e) {
            e.printStackTrace();
            calrilin.core.frame.log.Log.debug(this, "查找所有记录出错！");
            return list;
        }
    }
    //保存排序信息
    public boolean saveOrder(int id, int wborder) {
    	// Unlike the other methods, a failure here is only logged, with no stack trace printed.
    	try {
            // Matches on id alone, with no owner condition.
            String sql = "update wbanswer set wborder="+ wborder+" where wbanswerid="+id;
            adapter.executeStatement(sql);
            return true;
            }catch (Exception e) {
                calrilin.core.frame.log.Log.debug(this, "保存重要性失败!");
                return false;
            }
	}
    
    /**
     * Sets the database and form names, then lets InitList run the given SQL against the request
     * with the count argument. On an exception, the partly set-up list is still returned.
     */
    public  BaseList getBaseList(HttpServletRequest request,
			String sql, String formname, int count, String dbname) {

		BaseList baselist = new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);

			//对baselist进行初始化。
			baselist.InitList(request, sql, count);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}
    public  BaseList getBaseList(HttpServletRequest request,String formname,
    		int count, String dbname, int owner,int questionid) {
		BaseList baselist = new BaseList();
		try {
			// owner and questionid are ints, so the concatenated filter holds only numbers. The
			// ordering is the same as in find(questionid, owner).
			String sql = "select  wbanswerid,owner,title,num,questionid,wborder,time,ext1,ext2  "
					+ "from  wbanswer where owner=" + owner+" and questionid="+questionid+" order by wborder asc ,time desc";
			baselist = getBaseList(request, sql, formname, count, dbname);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}
    public  BaseList getBaseList(HttpServletRequest request, String formname,
			String sql, String[] dispname, String[] dispwith, int count, String dbname) {
		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try
		{
			// This InitList variant also receives the display names and widths arrays.
			baselist.InitList(request, sql, dispname, dispwith, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}
    
	public  BaseList getBaseList(HttpServletRequest request, String formname,
			 String[] dispname, String[] dispwith, int count, String dbname) {
		BaseList baselist = new BaseList();
		// Lists every wbanswer row, with no owner filter, through the display-column overload
		// above.
		String sql = "select wbanswerid,owner,title,num,questionid,wborder,time,ext1,ext2  from  wbanswer";
		baselist = getBaseList(request, formname,  sql, dispname, dispwith, count,dbname);
		return baselist;
	}
}
