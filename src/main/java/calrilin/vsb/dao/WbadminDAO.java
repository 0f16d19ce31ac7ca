/*
 * Provides data access for wbadmin rows through an Adapter, which by default is bound to the "vsb"
 * database: insert, delete, update, lookup by id and listing all rows. Each write method returns
 * true unless the adapter throws, in which case it prints the stack trace, logs and returns false.
 * The class also turns a system user's wbadmin rows into firm owner names via Firm. It picks a
 * default owner account for a user name through a raw BasePeer query. It builds BaseList views for
 * a request, with overloads that supply a default select of wbadmin's five columns and delegate to
 * the general forms.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbadmin;
import calrilin.vsb.services.data.Firm;

public class WbadminDAO {
	/**
	 * Shared by every instance method and set only by a constructor; the static
	 * getDefaultOwnerNameFromUser does not use it.
	 */
	private Adapter adapter = null;
	public WbadminDAO() {
	  adapter=AdapterFactory.createAdapter("vsb");
	}
	public WbadminDAO(Adapter Adapter){
		this.adapter = Adapter;
	}
		public WbadminDAO(String owner,Adapter Adapter){
		  this.adapter = Adapter;		  
		// A null adapter is only logged; construction still completes, and later calls then fail
		// inside their try blocks and return false, an empty list or a blank Wbadmin.
		if(null == adapter){
			Log.debug(this,"adapter没有建立成功！");
		}
	}
  public boolean insert(Wbadmin wbadmin){
				boolean flag = true;
				try {
					Log.debug(this,"增加一条记录开始！");
					this.adapter.insert(wbadmin);
					Log.debug(this,"成功增加一条记录结束！");
				} catch (Exception e) {
					flag = false;
					e.printStackTrace();
					Log.debug(this,"增加记录出错！");
				}
				return flag;
	  }
   public boolean del(int wbadminid){
							boolean flag = true;
							try {
								// Only the id is set, since deleteById is given this object with
								// just its key filled in.
								Wbadmin wbadmin = new Wbadmin();
								wbadmin.setWbadminid(wbadminid);
								Log.debug(this,"根据编号" + wbadminid + "删除一条记录开始!");
								this.adapter.deleteById(wbadmin);
								Log.debug(this,"根据编号" + wbadminid + "成功删除一条记录结束!");
							} catch (Exception e) {
								flag = false;
								e.printStackTrace();
								Log.debug(this,"根据编号" + wbadminid + "删除一条记录出错！");
							}
							return flag;
			  }
		public boolean del(Wbadmin wbadmin){
									boolean flag = true;
									try {
										Log.debug(this,"根据value对象删除记录开始!");
										this.adapter.deleteById(wbadmin);
										Log.debug(this,"根据value对象成功删除记录结束!");
									} catch (Exception e) {
										e.printStackTrace();
										flag = false;
										Log.debug(this,"根据value对象删除记录出错！");
										}
									return flag;
				  }
		public boolean update(Wbadmin wbadmin){
											boolean flag = true;
											try {
												Log.debug(this,"修改一条记录开始!");
												this.adapter.update(wbadmin);
												Log.debug(this,"修改一条记录成功结束!");
											} catch (Exception e) {
												flag = false;
												e.printStackTrace();
												Log.debug(this,"修改一条记录出错！");
										}
											return flag;
				}
		public Wbadmin find(int wbadminid){
													// Starts from a new Wbadmin so that, if getById
													// throws, the caller receives this blank object
													// rather than null.
													Wbadmin wbadmin = new Wbadmin();
													try {
														Log.debug(this,"根据编号" + wbadminid + "查找记录开始!");
														wbadmin = (Wbadmin)adapter.getById(Wbadmin.class,wbadminid);	
														Log.debug(this,"根据编号" + wbadminid + "查找记录成功结束!");
													} catch (Exception e) {
														e.printStackTrace();
														Log.debug(this,"根据编号" + wbadminid + "查找记录出错！");
														}
													return wbadmin;
				}
		public List find(){
															// Stays empty when the query throws, so callers
															// cannot tell a failure from an empty table.
															List list = new ArrayList();
															try {
																Log.debug(this,"查找所有记录开始!");
																String sql = "select wbadminid,wbsysuserid,wbtype,wbfirmid,wbdepartmentid  from  Wbadmin ";
																Object[] obj = new Object[]{};
																list = this.adapter.find(Wbadmin.class,sql,obj);
																Log.debug(this,"查找所有记录成功结束!");
															} catch (Exception e) {
																e.printStackTrace();
																Log.debug(this,"查找所有记录出错！");
																}
															return list;
				}
		public List getSysuserSite(String wbsysuserid){
																		
				// Collects one owner name per matching row, so a firm matched by several rows of
				// the join appears once for each of them.
				List temp=new ArrayList();
		 		Firm firm = Firm.getInstance();

				try {
					// The join with wbvirhost keeps only firms that own a virtual host; rows come
					// in ascending firm id order.
					String sql = "select wbadmin.wbadminid,wbadmin.wbsysuserid,wbadmin.wbtype,wbadmin.wbfirmid,wbadmin.wbdepartmentid  from  wbadmin,wbfirm,wbvirhost where wbfirm.wbfirmid=wbvirhost.owner and wbadmin.wbfirmid=wbfirm.wbfirmid and wbadmin.wbsysuserid=? order by wbfirm.wbfirmid asc";
					// A non-numeric wbsysuserid makes the Integer constructor throw, which the
					// catch below absorbs, returning the empty list.
					Object[] obj = new Object[]{new Integer(wbsysuserid)};
					List list = this.adapter.find(Wbadmin.class,sql,obj);

					for(int i=0;i<list.size();i++){
						Wbadmin wbadmin =(Wbadmin)list.get(i);
						 // This holds the firm id, which Firm.getOwnerName maps to the owner name.
						 int wbadminid = wbadmin.getWbfirmid();
						temp.add(firm.getOwnerName(wbadminid));
					}
				}
				catch (Exception ex) {
				}                                        	
				return temp;
}
 /**
  * Returns ownerName when it is among the user's firm accounts, else the account of the last row
  * read, which is the lowest firm id. For example, rows "b" (firm 7) and "a" (firm 3) with
  * ownerName "x" yield "a". Returns null for no rows or any error.
  */
 public static String getDefaultOwnerNameFromUser(String ownerName, String userName){
	 				String wbvirhost = "select wbfirm.wbaccount from  wbadmin,wbfirm,wbsysuser,wbvirhost where wbfirm.wbfirmid=wbvirhost.owner and wbadmin.wbfirmid=wbfirm.wbfirmid and wbsysuser.wbsysuserid=wbadmin.wbsysuserid and wbsysuser.wbaccount='";
					// Single quotes in userName are doubled so the name stays inside the quoted
					// SQL literal.
					wbvirhost += StringUtil.replace(userName,"'","''");
					wbvirhost += "' order by wbfirm.wbfirmid desc";
					Vector rs =  null;
					String returnvalue=null;
	                try{
	                    rs = BasePeer.executeQuery(wbvirhost,"vsb");
						if (rs.size() == 0)
					    {
					    	return null;								
					    }	        
					    for ( int h = 0; h < rs.size(); h++ )
					    {
					    	Record rcrd = (Record)rs.elementAt(h);
					 		returnvalue = rcrd.getValue(1).asString("");
					 		// A match returns at once; otherwise the loop goes on and returnvalue
					 		// keeps the latest account.
					 		if(returnvalue.equals(ownerName)){
					 			return ownerName;
					 		}
	                    
					 	}
	                    return returnvalue;
	                }catch(Exception ex){
	                ex.printStackTrace();
					return null;
	                }
    }
 /**
  * The database and form names are set before InitList, which receives the request, the SQL and
  * count; on an exception the BaseList is still returned as far as it was initialised.
  */
 public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname) {
     BaseList baselist = new  BaseList();
     try{
    	baselist .setDbName(dbname);
    	baselist .setFormName(formname);
         baselist.InitList(request, sql,count);
     }catch(Exception e)
     {
    	 e.printStackTrace();
     }
    return baselist;
}
		public BaseList getBaseList(HttpServletRequest request,String formname,int count,String dbname) {
	     BaseList baselist = new  BaseList();
	     try{
	    	 // Lists every wbadmin row with no filter or ordering, then delegates to the general
	    	 // overload.
	    	 String sql = "select  wbadminid,wbsysuserid,wbtype,wbfirmid,wbdepartmentid  from  wbadmin";
	       baselist = this.getBaseList(request,sql,formname,count,dbname);
	     }catch(Exception e)
	     {
	    	 e.printStackTrace();
	     }
	    return baselist;
	}
 /**
  * Like the general form, but also passes display names and widths to InitList.
  */
 public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[]dispname,String[] dispwith,int count,String dbname) {
     BaseList baselist = new  BaseList();
     baselist.setFormName(formname);
     baselist.setFormName(formname);
     baselist.setDbName(dbname);
     try{
         baselist.InitList(request,sql,dispname,dispwith,count);
     }catch(Exception e)
     {
    	 e.printStackTrace();
     }
    return baselist;
}
		public BaseList getBaseList(HttpServletRequest request,String formname,String[]dispname,String[] dispwith,int count,String dbname) {
	     BaseList baselist = new  BaseList();
	     	 // Uses the same default select as the four-argument overload and delegates to the
	     	 // display-column variant.
	     	 String sql = "select wbadminid,wbsysuserid,wbtype,wbfirmid,wbdepartmentid  from  wbadmin";
	        baselist = this.getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
	    return baselist;  	
	}
}
