/*
 * Reads and writes member message rows in the wbmembermessage table. Plain insert, update, delete
 * and lookup by id go through the Adapter passed to the constructor. Status changes and
 * recycled-message lookups build their own SQL and always restrict rows to this DAO's owner. Paged
 * lists are produced by filling a BaseList from a select statement. Every method catches its own
 * exceptions, prints the stack trace and returns a fallback value (false, an empty list, a blank
 * entity or a BaseList) instead of throwing.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.MessageConst;
import calrilin.vsb.member.entity.Wbmembermessage;
import calrilin.vsb.services.data.Firm;

public class WbmembermessageDAO {
	/**
	 * Set only by the two-argument constructor; with the default constructor, every adapter call
	 * throws inside its try block, so the method returns its fallback value.
	 */
	private Adapter adapter = null;
	/**
	 * Bound as the first parameter of every owner-scoped statement, so one instance only touches
	 * rows belonging to this owner.
	 */
	private String owner="";
	/**
	 * These constants are both the type selectors and the column names written directly into the
	 * update SQL.
	 */
	public static final String STATUS_SEND="wbsendstatus";
	public static final String STATUS_RECEIVE="wbreceiverstatus";
	/**
	 * 默认构造函数
	 */
	public WbmembermessageDAO() {
	}
	/**
	 * 构造函数
	 */
	public WbmembermessageDAO(String owner,Adapter adapter){
		this.adapter =adapter;
		this.owner=owner;
		// A null adapter is only logged, not rejected, so construction still succeeds.
		if (null==adapter){
			Log.debug(this,"adapter没有建立成功！");
		}
	}

	/**
	 * 增加一条记录！
	 */
	public boolean insert(Wbmembermessage wbmembermessage){
		try {
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbmembermessage);
			Log.debug(this,"成功增加一条记录结束！");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}

	/**
	 * 根据编号删除一条记录！
	 */
	public boolean del(int id){
		try{
			// Builds a throwaway entity that carries only the id, so deleteById has a key to work
			// from.
			Wbmembermessage wbmembermessage=new Wbmembermessage();
			wbmembermessage.setWbmembermessageid(id);
			Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbmembermessage);
			Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;
		}
	}

	/**
	 * 根据value对象删除一条记录
	 */
	public boolean del(Wbmembermessage wbmembermessage){
		try{
			Log.debug(this,"根据value对象删除记录开始!");
			adapter.deleteById(wbmembermessage);
			Log.debug(this,"根据value对象成功删除记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据value对象删除记录出错！");
			return false;
		}
	}


	/**
	 * 修改一条记录
	 */
	public boolean update(Wbmembermessage wbmembermessage){
		try{
			Log.debug(this,"修改一条记录开始!");
			adapter.update(wbmembermessage);
			Log.debug(this,"修改一条记录成功结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			return false;
		}
	}

	/**
	 * 根据编号找到一条记录
	 */
	public Wbmembermessage find(int id){
		try{
			Log.debug(this,"根据编号"+id+"查找记录开始!");
			Wbmembermessage wbmembermessage=(Wbmembermessage)adapter.getById(Wbmembermessage.class,id);
			Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			return wbmembermessage;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			// Failure returns a new blank entity rather than null, so a null check cannot tell a
			// failed lookup from a successful one.
			return new Wbmembermessage();
		}
	}

	/**
	 * 找到所有的记录！
	 */
	public List find(){
		// Starting with an empty list means a failed query still returns an empty, non-null list.
		List x = new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!");
			String sql="select wbmembermessageid,owner,wbreceiver,wbsender,wbtitle,wbcontent,wbfilepath,wbdatetime,wbsendstatus,wbreceiverstatus  from  Wbmembermessage ";
			Object[] obj={};
			x = adapter.find(Wbmembermessage.class,sql,obj);
			Log.debug(this,"查找所有记录成功结束!");
			return x;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return x;
		}
	}

	/**
	 * 输入查询语句，返回一个BaseList的对象
	 */
	public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int pagesize,String dbname){
		BaseList baselist=new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			// If InitList throws, the BaseList is still returned with its database and form name
			// already set.
			baselist.InitList(request,sql,pagesize);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	/**
	 * 返回一个BaseList的对象
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,int pagesize,String dbname){
		BaseList baselist=new BaseList();
		try {
			String sql="select  wbmembermessageid,owner,wbreceiver,wbsender,wbtitle,wbcontent,wbfilepath,wbdatetime,wbsendstatus,wbreceiverstatus  from  wbmembermessage";
			// Delegates to the five-argument overload, which takes sql before formname; the
			// overloads put these strings in different orders.
			baselist=getBaseList(request,sql,formname,pagesize,dbname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	/**
	 * 通过排序和查询功能，查询相关的记录
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[] dispwith, int pagesize,String dbname){
		BaseList baselist=new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try{
			baselist.InitList(request,sql,dispname,dispwith,pagesize);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	/**
	 * 输入显示的字段和字段长度，来控制BASELIST的样式
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith, int pagesize,String dbname){
		BaseList baselist=new BaseList();
		String sql = "select wbmembermessageid,owner,wbreceiver,wbsender,wbtitle,wbcontent,wbfilepath,wbdatetime," +
				"wbsendstatus,wbreceiverstatus  from  wbmembermessage";
		// Passes formname before sql to match the seven-argument overload's signature.
		baselist=this.getBaseList(request,formname,sql,dispname,dispwith,pagesize,dbname);
		return baselist;
	}
	//按会员设置短消息的发送或接收状态
	public boolean setStatus(String memberid,int status,String type){
		String sql="";
		// Any type other than STATUS_SEND, null included, updates the receiver column. For
		// example, setStatus("12",1,STATUS_SEND) runs "update wbmembermessage set wbsendstatus=1
		// where owner=? and wbsender=?" with owner and "12" bound, so it changes every message
		// that member sent.
		if(WbmembermessageDAO.STATUS_SEND.equals(type))
			sql="update wbmembermessage set "+WbmembermessageDAO.STATUS_SEND+"="+status+" where owner=? and wbsender=?";
		else
			sql="update wbmembermessage set "+WbmembermessageDAO.STATUS_RECEIVE+"="+status+" where owner=? and wbreceiver=?";
		try{
			Object[] obj={owner,memberid};
			adapter.executeStatement(sql,obj);
			return true;
		}catch(Exception exp){
			exp.printStackTrace();
			return false;
		}
	}
	public boolean setStatus(int messageid,int status,String type){
		// Picks the column with the same rule as the member overload, but changes only the single
		// message with this id.
		String column=WbmembermessageDAO.STATUS_SEND.equals(type)?WbmembermessageDAO.STATUS_SEND:WbmembermessageDAO.STATUS_RECEIVE;
		String sql="update wbmembermessage set "+column+"="+status+" where owner=? and " +
				"wbmembermessageid=?";
		System.out.println("sql="+sql);
		try{
			Object[] obj={owner,new Integer(messageid)};
			adapter.executeStatement(sql,obj);
			return true;
		}catch(Exception exp){
			exp.printStackTrace();
			return false;
		}

	}
	public boolean restoreMessage(int messageid){
		try{
			// Sets both status columns together for one message; the status values are fixed in
			// the SQL rather than taken as parameters.
			String sql="update wbmembermessage set wbsendstatus=0 ,wbreceiverstatus=1 where owner=? and wbmembermessageid=?";
			Object[] obj={owner,new Integer(messageid)};
			adapter.executeStatement(sql,obj);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

	}
	//接收状态不为0即视为已读，查询出错时也按已读处理
	public boolean isRead(int messageid){
		String sql="select wbreceiverstatus "+
		" from  wbmembermessage where owner="+calrilin.core.StringUtil.parseInt(owner)+" and wbmembermessageid="+messageid;
		try{
			Vector v=BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner));
			// If no row is found, status stays -1, and the method reports the message as read
			// unless MSG_RECEIVE_NOTREAD is itself -1.
			int status=-1;
			if(v.size()>0){
				Record r=(Record)v.elementAt(0);
				// Reads column 1 of the first row, which is wbreceiverstatus, the only column
				// selected.
				status=r.getValue(1).asInt(-1);
				System.out.println("撤销短消息时消息的阅读状态是 :="+status);
			}
			if(status!=MessageConst.MSG_RECEIVE_NOTREAD){
				return true;
			}
			return false;
		}catch(Exception ex){
			ex.printStackTrace();
			return true;
		}
	}
	//查找会员发送状态为1或接收状态为2的消息
	public List find(String memberide){
		List x = new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!");
			// A message matches if the member sent it and its send status is MSG_SEND_RECYCLE, or
			// received it and its receiver status is MSG_RECEIVE_RECYCLE. For that reason
			// memberide is bound twice.
			String sql="select wbmembermessageid,owner,wbreceiver,wbsender,wbtitle,wbcontent,wbfilepath,wbdatetime,wbsendstatus,wbreceiverstatus "+
			" from  Wbmembermessage where owner=? and " +
			" (( wbmembermessage.wbsender=?  and wbmembermessage.wbsendstatus="+MessageConst.MSG_SEND_RECYCLE+" ) or "+
			" (wbmembermessage.wbreceiver=? and wbmembermessage.wbreceiverstatus="+MessageConst.MSG_RECEIVE_RECYCLE+")) "; 
			Object[] obj={owner,memberide,memberide};
			x = adapter.find(Wbmembermessage.class,sql,obj);
			Log.debug(this,"查找所有记录成功结束!");
			return x;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return x;
		}
	}
	//会员查询消息
	public BaseList getReceiveBaseList(HttpServletRequest request,String formname,int pagesize,String owner,int memberid,int type){
		// The owner parameter shadows the field, so both the SQL filter and the database name come
		// from the argument. A non-numeric owner makes Long.parseLong throw, and the method then
		// returns an empty BaseList.
		BaseList baselist=new BaseList();
		try {
			StringBuffer sb=new StringBuffer();
			sb.append("select  wbmembermessageid,owner,wbreceiver,wbsender,wbtitle,wbcontent,wbfilepath,")
			  .append("wbdatetime,wbsendstatus,wbreceiverstatus  from  wbmembermessage")
			  .append(" where owner=").append(Long.parseLong(owner)).append(" and wbreceiver=").append(memberid)
			  .append(" and ( wbsendstatus=0 or wbsendstatus=1 )");
			// A type of 0, 1 or 2 adds an exact receiver status filter; any other value lists all
			// received messages whose send status is 0 or 1. For example, type=1 appends " and
			// wbreceiverstatus=1".
			if(type==0) 
				sb.append(" and wbreceiverstatus=0");
			if(type==1) 
				sb.append(" and wbreceiverstatus=1");
			if(type==2) 
				sb.append(" and wbreceiverstatus=2");
			String sql=sb.toString();
			baselist=getBaseList(request,sql,formname,pagesize,Firm.getInstance().getDbName(owner));
			Log.debug(this,"会员查找消息的sql:="+baselist.SQL);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
		/**
		 * Mirrors getReceiveBaseList from the sender's side: only messages whose receiver status
		 * is 0 or 1 are listed.
		 */
		public BaseList getSendBaseList(HttpServletRequest request,String formname,int pagesize,String owner,int memberid,int type){
		BaseList baselist=new BaseList();
		try {
			StringBuffer sb=new StringBuffer();
			sb.append("select  wbmembermessageid,owner,wbreceiver,wbsender,wbtitle,wbcontent,wbfilepath,")
			  .append("wbdatetime,wbsendstatus,wbreceiverstatus  from  wbmembermessage")
			  .append(" where owner=").append(Long.parseLong(owner)).append(" and wbsender=").append(memberid)
			  .append(" and ( wbreceiverstatus=0 or wbreceiverstatus=1 )");
			// Only types 0 and 1 filter by send status; any other value, including 2, adds no send
			// status filter.
			if(type==0) 
				sb.append(" and wbsendstatus=0");
			if(type==1) 
				sb.append(" and wbsendstatus=1");
			String sql=sb.toString();
			baselist=getBaseList(request,sql,formname,pagesize,Firm.getInstance().getDbName(owner));
			Log.debug(this,"会员查找消息的sql:="+baselist.SQL);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	
}
