/*
 * Manages sign records in the wbsign table; each record ties a news id to a system user along with
 * ip, date, status and remark. Basic insert, delete, update and lookups run through the Adapter
 * given at construction. They report failure as false, null, an empty entity or an empty list. The
 * owner string serves twice: as a numeric owner filter in the parameterised lookups, and as the
 * key Firm maps to a database name for the BaseList queries. addSign checks for an existing
 * news/user row before calling insert, and dosign stamps an existing row with ip, date and status.
 */
package calrilin.vsb.sign.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.query.DataSetException;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sign.entity.Wbsign;

/**
 * 对表wbsign进行各种操作
 */
public class WbsignDAO {
    private Adapter adapter = null;
    private String owner = "";
    public WbsignDAO() {
    }
    /**
     * A null adapter is only logged. Later adapter calls then fail inside their catch blocks,
     * except in dosign, which catches nothing.
     */
    public WbsignDAO(String owner,Adapter adapter) {
       	this.adapter = adapter;
       	this.owner = owner;
       	if(null==adapter){
       		Log.debug(this,"adapter没有建立成功！");
       	}
    }

    /**
     * 向数据库中增加一条记录
     * @param wbsign Wbsign
     * @return boolean 如果插入成功，返回true，否则返回false
     */
    public boolean insert(Wbsign wbsign) {
        try {
        	Log.debug(this, "增加一条记录开始！");
            this.adapter.insert(wbsign);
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
        	// deleteById receives an entity, so a blank one carrying only the id is built.
        	Wbsign wbsign = new Wbsign();
        	wbsign.setWbsignid(id);
        	Log.debug(this, "根据编号" + id + "删除一条记录开始!");
            this.adapter.deleteById(wbsign);
            Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
            return true;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }

    public boolean del(Wbsign wbsign) {
    	try {
    		Log.debug(this, "根据value对象删除记录开始!");
            this.adapter.deleteById(wbsign);
            Log.debug(this, "根据value对象成功删除记录结束!");
            return true;
        }
    	catch (Exception e) {
    		e.printStackTrace();
        	Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }

    public boolean update(Wbsign wbsign) {
        try {
        	Log.debug(this, "修改一条记录开始!");
			this.adapter.update(wbsign);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }

    public Wbsign find(int id) {
    	try {
    		Log.debug(this, "根据编号" + id + "查找记录开始!");
            Wbsign wbsign = (Wbsign)this.adapter.getById(Wbsign.class, id);
            Log.debug(this, "根据编号" + id + "查找记录成功结束!");
            return wbsign;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.debug(this, "根据编号" + id + "查找记录出错！");
        	// A failed lookup yields a blank Wbsign, not null, unlike the two-argument find.
        	return new Wbsign();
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
    		String sql = "select wbsignid,wbnewsid,wbsysuserid,wbdepartment,wbsysusername,wbip,wbsigndate,wbstatus,wbremark,owner " +
					    		" from " +
					    		" Wbsign ";
    		// There are no placeholders, so the array is empty, and rows of every owner are
    		// returned.
    		Object[] obj = new Object[]{};
            list = this.adapter.find(Wbsign.class, sql,obj);
            Log.debug(this, "查找所有记录成功结束!");
            return list;
        }
    	catch (Exception e) {
    		e.printStackTrace();
        	Log.debug(this, "查找所有记录出错！");
        	return list;
        }
    }
    
    //获得某一篇新闻的所有签收记录
    
    public List find(String newsid) {
    	List list = new ArrayList();
    	try {
    		Log.debug(this, "查找所有记录开始!");
    		String sql = "select wbsignid,wbnewsid,wbsysuserid,wbdepartment,wbsysusername,wbip,wbsigndate,wbstatus,wbremark,owner " +
					    		" from " +
					    		" Wbsign where owner=? and wbnewsid=?";
    		// Both owner and newsid are parsed as integers, so a non-numeric value throws
    		// NumberFormatException; it is caught and the empty list is returned. For example,
    		// owner "3" and newsid "17" are passed as parameters 3 and 17.
    		Object[] obj = new Object[]{new Integer(this.owner),new Integer(newsid)};
            list = this.adapter.find(Wbsign.class, sql,obj);
            Log.debug(this, "查找所有记录成功结束!");
            return list;
        }
    	catch (Exception e) {
    		e.printStackTrace();
        	Log.debug(this, "查找所有记录出错！");
        	return list;
        }
    }
    
    //根据新闻id与用户id获得签收记录
    public Wbsign find(String newsid,String sysuserid) {
    	List list = new ArrayList();
    	try {
    		Log.debug(this, "查找所有记录开始!");
    		String sql = "select wbsignid,wbnewsid,wbsysuserid,wbdepartment,wbsysusername,wbip,wbsigndate,wbstatus,wbremark,owner " +
					    		" from " +
					    		" Wbsign where owner=? and wbnewsid=? and wbsysuserid=?";
    		// Uses the same numeric parsing as above, plus sysuserid. Only the first matching row
    		// is returned, and null means either no match or an error.
    		Object[] obj = new Object[]{new Integer(this.owner),new Integer(newsid),new Integer(sysuserid)};
            list = this.adapter.find(Wbsign.class, sql,obj);
            Log.debug(this, "查找所有记录成功结束!");
            if(list.size()<=0)
            {
            	return null;
            }
            else
            {
               return (Wbsign)list.get(0);
            }
        }
    	catch (Exception e) {
    		e.printStackTrace();
        	Log.debug(this, "查找所有记录出错！");
        	return null;
        }
    }
    
    public String dosign(Wbsign sign,String ip,Date signDate)
    {
    	// An id below 1 means the entity has no stored row, so the error text is returned and
    	// nothing is written.
    	if(sign.getWbsignid()<1) //如果签收记录不存在则提示数据错误
    	{
    		return "数据错误";
    	}
    	else
    	{
    		sign.setWbip(ip);
    		sign.setWbsigndate(signDate);
    		// Status 0 is written for every signing done here. Exceptions from adapter.update are
    		// not caught in this method, and an empty string signals success.
    		sign.setWbstatus(0);
    		adapter.update(sign);
    		
    	}
    	return "";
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
      * Supplies a fixed select over wbsign and delegates to the overload that takes SQL.
      */
     public BaseList getBaseList(HttpServletRequest request,String formname ,int count,String dbname){
    	BaseList baselist=new BaseList();
    	try{
            String sql="select  wbsignid,wbsysuserid,wbdepartment,wbsysusername,wbip,wbsigndate,wbstatus,wbremark,owner  from  wbsign";
            baselist=this.getBaseList(request, sql, formname, count, dbname);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return baselist;
    }       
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
    /**
     * Supplies the full ten-column select and delegates to the overload that takes the display
     * arrays.
     */
    public BaseList getBaseList(HttpServletRequest request ,String formname , String dispname[],String dispwith[] ,int count,String dbname){
    	BaseList baselist=new BaseList();
    	String sql="select wbsignid,wbnewsid,wbsysuserid,wbdepartment,wbsysusername,wbip,wbsigndate,wbstatus,wbremark,owner  from  wbsign";
    	baselist=this.getBaseList(request, formname,sql, dispname, dispwith, count, dbname);
    	return baselist;
    }
    
    //获得用户的相关信息
    public String[] getSignUser(String id)
    {
    	String sql;
    	try
    	{
    		//用户编号只允许为数字
    		sql = "select wbsysuser.wbname, wbgroup.wbgroupname ,wbsysuser.wbaccount from wbsysuser ,wbgroup ,wbgroupuser where wbsysuser.wbsysuserid="+Integer.parseInt(id) +" and wbsysuser.wbsysuserid=wbgroupuser.wbuserid  and  wbgroupuser.wbgroupid=wbgroup.wbgroupid "; 
    	}
    	catch(NumberFormatException ex)
    	{
    		// A non-numeric id returns three nulls without querying, the same shape as the no-row
    		// and read-error cases below.
    		return new String[3];
    	}
    	BaseList bl = new BaseList();
    	String Dbname  = Firm.getInstance().getDbName(this.owner);
    	// The query joins wbsysuser, wbgroupuser and wbgroup, so a user in several groups yields
    	// several rows. Only row 0 is read, giving wbname, wbgroupname and wbaccount in that
    	// order.
    	bl.executeStatement(sql,Dbname);
    	if(bl.Nums>0)
    	{
    		String[] temp = new String[3];
    		try {
				temp[0] = bl.getValue(0,0);
				temp[1] = bl.getValue(0,1);
				temp[2] = bl.getValue(0,2);
	    		return temp;
			} catch (DataSetException ex) {
				ex.printStackTrace();
			}
    		return new String[3];
    	}
    	
    	return new String[3];
    }
    
    //新闻如果签收了。在wbsign表中增加用户签收的记录
    public boolean addSign(Wbsign s)
    {
    	// Existence is checked by news id and user id only, without the owner. For example, news 5
    	// and user 8 build where wbnewsid=5 and wbsysuserid=8.
    	String sql = "select * from wbsign where wbnewsid="+s.getWbnewsid()+"   and  wbsysuserid="+s.getWbsysuserid();
    	BaseList bl = new BaseList();
    	try
    	{
    	bl.executeStatement(sql, Firm.getInstance().getDbName(this.owner));
    	   if(bl.Nums<=0)  //如果不存在该条签收记录就增加
    	   {   
    		   // Returns the insert outcome, so false here means the insert itself failed.
    		   return this.insert(s);
    	   }
    	}
    	catch(Exception ex)
    	{
    		// False is returned when the existence check throws.
    		return false;
    	}
    	// True when a row already exists; otherwise the insert result was returned above.
    	return true;
    }
}
