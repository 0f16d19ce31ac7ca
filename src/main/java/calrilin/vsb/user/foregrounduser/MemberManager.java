/*
 * Reads and writes rows of the wbmember table, each tying a user id to an owner with a granted
 * type id (typeid) and a requested type id (applytypeid), where -1 marks either one as unset. The
 * add, apply and pass methods first look a row up with getMemberInfo, then update or insert
 * through BasePeer, so what they do depends on what that lookup returns. Each row written, and
 * each row matched by user id, is scoped to the owner and dbname given to the constructor. Each
 * write stamps wbapplydate with the current time from the shared formatter.
 */
package calrilin.vsb.user.foregrounduser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

public class MemberManager {
	String dbname="vsb";
	String tablename="wbmember";
	int owner;
	/**
	 * One formatter is shared by all instances; formatDate locks on it because SimpleDateFormat
	 * keeps mutable state and is not thread-safe.
	 */
	public static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static String formatDate(Date date){
		synchronized(sdf){
			return sdf.format(date);
		}
	}
	boolean changedCommit=false;
	/**
	 * The numbers in the comments are the indexes used throughout the class; getMemberInfo selects
	 * the columns in this order, so the record positions it reads depend on this order staying as
	 * is.
	 */
	String[] colnames={
			/*0*/"wbmemberid", 
			/*1*/"wbuserid", 
			/*2*/"owner", 
			/*3*/"wbtypeid", 
			/*4*/"wbapplytypeid", 
			/*5*/"wbdesc", 
			/*6*/"wbregisterdate", 
			/*7*/"wbapplydate"
	};
	
	/**
	 * 向用户组中添加用户；现在添加成员，则表明已经是成员
	 * 如果已经是成员，则只更新成员的权限
	 * @param userid:用户ID
	 * @param typeid:新的资格ID
	 * @param desc
	 * @return
	 * @throws Exception
	 */
	public long addMember(int userid, int typeid, String desc)throws Exception{
		Date date=new Date();
		String datastr=formatDate(date);
		// An existing row sends the call down the update path; a missing row leads to a fresh
		// insert.
		SiteMember sm=getMemberInfo(userid);
		long memberid=-1;
		if(sm!=null){					//如果已经存在，则只更改用户活动状态
			Criteria criteria=new Criteria(dbname);
			memberid=sm.getMemberid();
			int ati=sm.getTypeid();//当前用户的种类
			//如果申请的新的权限高于现有的，则将成员的权限进行提高
			if(ati<typeid){				
				// Only memberid carries the "=" operator here; the other columns are added without
				// one, the pattern each update in this class follows for the values it writes.
				criteria.add(tablename+"."+colnames[0],memberid,"=");
				criteria.add(tablename+"."+colnames[1],userid);
				criteria.add(tablename+"."+colnames[3],typeid);
				criteria.add(tablename+"."+colnames[5],desc);
				criteria.add(tablename+"."+colnames[7],datastr);
				BasePeer.doUpdate(criteria);
			}
		}
		else{
			Criteria criteria=new Criteria(dbname);
			criteria.add(tablename+"."+colnames[1],userid);
			criteria.add(tablename+"."+colnames[2],owner);
			criteria.add(tablename+"."+colnames[3],typeid);
			// A directly added member has no pending request, so applytypeid starts at -1.
			criteria.add(tablename+"."+colnames[4],-1);
			criteria.add(tablename+"."+colnames[5],desc);
			criteria.add(tablename+"."+colnames[6],datastr);
			criteria.add(tablename+"."+colnames[7],datastr);
			
			// The value doInsert returns is parsed as the new member id; if its text is not a
			// number, parseLong throws after the insert has already run.
			memberid=Long.parseLong(BasePeer.doInsert(criteria).toString());
		}
		return memberid;
	}
	
	/**
	 * 申请加入用户组中
	 * @param userid
	 * @param apptypeid
	 * @param desc
	 * @return
	 * @throws Exception
	 */
	public long addAppMember(int userid, int apptypeid, String desc)throws Exception{
		Date date=new Date();
		String datastr=formatDate(date);
		SiteMember sm=getMemberInfo(userid);
		long memberid=-1;
		// Same shape as addMember, but only the requested type is compared and written; the
		// granted typeid of an existing row is left as it is.
		if(sm!=null){					//如果已经存在，则只更改用户活动状态
			Criteria criteria=new Criteria(dbname);
			memberid=sm.getMemberid();
			int ati=sm.getApplytypeid();//申请的种类
			// Example: a pending request of 2 is replaced by 3, but a request of 1 against a
			// pending 2 writes nothing.
			if(ati<apptypeid){				
				criteria.add(tablename+"."+colnames[0],memberid,"=");
				criteria.add(tablename+"."+colnames[1],userid);
				criteria.add(tablename+"."+colnames[4],apptypeid);
				criteria.add(tablename+"."+colnames[5],desc);
				criteria.add(tablename+"."+colnames[7],datastr);
				BasePeer.doUpdate(criteria);
			}
		}
		else{
			Criteria criteria=new Criteria(dbname);
			criteria.add(tablename+"."+colnames[1],userid);
			criteria.add(tablename+"."+colnames[2],owner);
			// A new applicant has no granted type yet, so typeid stays -1 until passApply copies
			// the request over.
			criteria.add(tablename+"."+colnames[3],-1);
			criteria.add(tablename+"."+colnames[4],apptypeid);
			criteria.add(tablename+"."+colnames[5],desc);
			criteria.add(tablename+"."+colnames[6],datastr);
			criteria.add(tablename+"."+colnames[7],datastr);
			
			memberid=Long.parseLong(BasePeer.doInsert(criteria).toString());
		}
		return memberid;
	}
	/**
	 * 给出一个用户的ID，申请注册该用户，看看是否可行
	 * @param userid:用户ID
	 * @param applytypeid:用户申请加入用户组
	 * @return
	 * @throws Exception
	 */
	public boolean applyMember(int userid,int applytypeid)throws Exception{
		Date date=new Date();
		String datastr=formatDate(date);
		
		// Sets the requested type and apply date on the row of this user under this owner; the
		// interpolated values are ints plus the formatDate string. No row is inserted when none
		// matches, and true is returned once executeStatement returns.
		String sqlstr="UPDATE "+tablename+" SET " +
							colnames[4]+" = "+applytypeid+","+
							colnames[7]+" = '"+datastr+"' "+
					"WHERE " +
							"(("+colnames[1]+" = "+userid+") AND ( "+
								colnames[2]+" = "+owner+"));";
		BasePeer.executeStatement(sqlstr,dbname);
		return true;
	}
	/**
	 * 注册审核通过，则将申请加入的资格设为已经加入的资格
	 * @param userid
	 * @return
	 */
	public boolean passApply(int userid) {
		SiteMember sm=null;
		// Promotes the pending request: the stored applytypeid becomes typeid and applytypeid goes
		// back to -1, so typeid -1 with request 3 turns into typeid 3 with request -1. Any
		// exception is printed and turned into false.
		try{
			sm=getMemberInfo(userid);
			long memberid=sm.getMemberid();
			int memapptypeid=sm.getApplytypeid();
			
			Criteria criteria=new Criteria(dbname);
			criteria.add(tablename+"."+colnames[0],(int)memberid,"=");
			criteria.add(tablename+"."+colnames[3],memapptypeid);
			criteria.add(tablename+"."+colnames[4],-1);
			
			BasePeer.doUpdate(criteria);
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Same promotion, keyed by member id and limited to this owner; an unknown id returns false
	 * without writing, and exceptions become false without being printed. An int argument such as
	 * passApply(2) in main resolves to the user-id overload instead.
	 */
	public boolean passApply(long memberid) {
		SiteMember sm=null;
		try{
			sm=getMemberInfo(memberid);
			if(sm==null)
				return false;
			int memapptypeid=sm.getApplytypeid();
			
			Criteria criteria=new Criteria(dbname);
			criteria.add(tablename+"."+colnames[0],memberid,"=");
			criteria.add(tablename+"."+colnames[2],owner,"=");
			criteria.add(tablename+"."+colnames[3],memapptypeid);
			criteria.add(tablename+"."+colnames[4],-1);
			
			BasePeer.doUpdate(criteria);
			return true;
		}
		catch(Exception e){
			return false;
		}
	}
	/**
	 * 添加一个新会员；新会员是注册时生成的；注册生成的用户权限为已经注册，但没有用户学科组的权限
	 * @param userid,注册的用户
	 * @param applytypeid,新注册的用户的所在的用户学科组
	 * @param desc，新生成的描述
	 * @return
	 * @throws Exception
	 */
	public long newMember(int userid,int applytypeid,String desc)throws Exception{
		// Inserts without looking for an existing row, so two calls for one user under one owner
		// write two rows unless the table rejects the second.
		Date date=new Date();
		String datastr=formatDate(date);
		
		Criteria criteria=new Criteria(dbname);
		criteria.add(tablename+"."+colnames[1],userid);
		criteria.add(tablename+"."+colnames[2],owner);
		criteria.add(tablename+"."+colnames[3],-1);
		criteria.add(tablename+"."+colnames[4],applytypeid);
		criteria.add(tablename+"."+colnames[5],desc);
		criteria.add(tablename+"."+colnames[6],datastr);
		criteria.add(tablename+"."+colnames[7],datastr);
		
		long memberid=Long.parseLong(BasePeer.doInsert(criteria).toString());
		return memberid;
	}
	/**
	 * 这里主要是为了修改成员的权利值等等,成员的权利一就是兴趣组里的人、对于普通用户都没有的
	 * @param memberid:用户在成员中的ID
	 * @param typeid:新的权利组ID
	 * @param applytypeid ：申请加入的用户组ID
	 * @param wbdesc：修改记录
	 * @return 修改是否成功
	 * @throws Exception
	 */
	public boolean updataMember(long memberid,int userid, int typeid,int applytypeid,String wbdesc)throws Exception{
		// A negative typeid or applytypeid, or a null wbdesc, leaves that column unchanged, while
		// wbapplydate is always rewritten. Example: updataMember(-1, 7, 3, -1, null) matches user
		// 7 under this owner and sets only typeid 3 and the date.
		Date date=new Date();
		String datastr=formatDate(date);
		Criteria criteria=new Criteria(dbname);
		//如果memberid小于0,则按用户ID定位成员
		if(memberid>=0)		
			criteria.add(tablename+"."+colnames[0],memberid,"=");
		else
			criteria.add(tablename+"."+colnames[1],userid,"=");
		criteria.add(tablename+"."+colnames[2],owner,"=");
		if(typeid>-1)
			criteria.add(tablename+"."+colnames[3],typeid);
		if(applytypeid>-1)
			criteria.add(tablename+"."+colnames[4],applytypeid);
		if(wbdesc!=null)
			criteria.add(tablename+"."+colnames[5],wbdesc);
		criteria.add(tablename+"."+colnames[7],datastr);
		
		BasePeer.doUpdate(criteria);
		return true;
	}
	/**
	 * 删除该成员的记录
	 * @param memberid
	 * @throws Exception
	 */
	public void deleteMember(long memberid)throws Exception{
		// Matches member id and owner; the int overload below matches user id instead, so the
		// argument's declared type decides the column: deleteMember(11) in main deletes user 11's
		// row.
		Criteria criteria=new Criteria(dbname);
		criteria.add(tablename+"."+colnames[0],(int)memberid);
		criteria.add(tablename+"."+colnames[2],owner);
		BasePeer.doDelete(criteria);
	}
	/**
	 * 删除一个用户的信息
	 * @param userid
	 * @throws Exception
	 */
	public void deleteMember(int userid)throws Exception{
		Criteria criteria=new Criteria(dbname);
		criteria.add(tablename+"."+colnames[1],userid);
		criteria.add(tablename+"."+colnames[2],owner);
		BasePeer.doDelete(criteria);
	}
	public void deleteMember(String memberid)throws Exception{
		Criteria criteria=new Criteria(dbname);
		// A non-numeric string throws NumberFormatException before anything is deleted; only the
		// member id is matched here.
		int memberids=Integer.parseInt(memberid);
		criteria.add(tablename+"."+colnames[0],memberids);
		BasePeer.doDelete(criteria);
	}
	
	/**
	 * 获取用户的一些信息
	 * @param userid:用户编号ID
	 * @return	返回某一个用户的站中信息
	 * @throws Exception
	 */
	public SiteMember getMemberInfo(int userid)throws Exception{
		// Returns null when this user has no row under this owner; if several rows match, only the
		// first one returned is used.
		Criteria criteria=new Criteria(dbname);
		String tableName=tablename;
		criteria.add(tableName+"."+colnames[1],userid,"=");
		criteria.add(tablename+"."+colnames[2],owner,"=");
		for(int i=0;i<colnames.length;i++)
			criteria.addSelectColumn(tableName+"."+colnames[i]);
		Vector vector=BasePeer.doSelect(criteria);
		if(vector.size()==0)
			return null;
		Record record=(Record)vector.elementAt(0);
		// Record positions follow the colnames select order counting from 1, so position 1 is
		// wbmemberid; position 2, the user id, is skipped because the argument already holds it.
		int i=1;
		int memberid=record.getValue(i++).asInt();
		SiteMember sitemember=new SiteMember(memberid);
		i++;//跳过用户ID列
		sitemember.setUserid(userid);
		int owner=record.getValue(i++).asInt();
		sitemember.setOwner(owner);
		int typeid=record.getValue(i++).asInt();
		sitemember.setTypeid(typeid);
		int applytypeid=record.getValue(i++).asInt();
		sitemember.setApplytypeid(applytypeid);
		String desc=record.getValue(i++).asString();
		sitemember.setDesc(desc);
		// Both dates come back as Date and are reformatted with the shared formatter, giving
		// callers the same text form the writes use.
		Date rd=record.getValue(i++).asUtilDate();
		String registerdate=formatDate(rd);
		sitemember.setRegisterdate(registerdate);
		Date ad=record.getValue(i++).asUtilDate();
		String applydate=formatDate(ad);
		sitemember.setApplydate(applydate);
		
		return sitemember;
	}
	/**
	 * 根据成员ID获取一些用户信息
	 * @param memberid
	 * @return
	 * @throws Exception
	 */
	public SiteMember getMemberInfo(long memberid)throws Exception{
		Criteria criteria=new Criteria(dbname);
		String tableName=tablename;
		// Matches on member id alone; no owner condition is added in this lookup.
		criteria.add(tableName+"."+colnames[0],(int)memberid,"=");
		for(int i=0;i<colnames.length;i++)
			criteria.addSelectColumn(tableName+"."+colnames[i]);
		Vector vector=BasePeer.doSelect(criteria);
		if(vector.size()==0)
			return null;
		SiteMember sitemember=new SiteMember(memberid);
		Record record=(Record)vector.elementAt(0);
		// Starts at position 2 because the member id in position 1 is already known from the
		// argument.
		int i=2;
		int userid=record.getValue(i++).asInt();
		sitemember.setUserid(userid);
		int owner=record.getValue(i++).asInt();
		sitemember.setOwner(owner);
		int typeid=record.getValue(i++).asInt();
		sitemember.setTypeid(typeid);
		int applytypeid=record.getValue(i++).asInt();
		sitemember.setApplytypeid(applytypeid);
		String desc=record.getValue(i++).asString();
		sitemember.setDesc(desc);
		Date rd=record.getValue(i++).asUtilDate();
		String registerdate=formatDate(rd);
		sitemember.setRegisterdate(registerdate);
		Date ad=record.getValue(i++).asUtilDate();
		String applydate=formatDate(ad);
		sitemember.setApplydate(applydate);
		
		return sitemember;
	}
	
	/**
	 * owner scopes every lookup, insert and delete that filters on it; dbname replaces the default
	 * database name for each Criteria and raw statement.
	 */
	public MemberManager(int owner,String dbname){
		this.owner=owner;
		this.dbname=dbname;
	}
	
	/**
	 * Manual run against the test database for owner 2: adds four members, registers user 2 with a
	 * request, promotes it, files a new request, deletes user 11 and reads user 2 back; the int
	 * literals make each call take the user-id overloads.
	 */
	public static void main(String[] args) {
		
		try{
			ConfigService.get().init("f:\\sampleuser\\webberconf");
			MemberManager memberManager=new MemberManager(2,"test");
			memberManager.addMember(1,1,"addmember");
			memberManager.addMember(11,1,"addmember");
			memberManager.addMember(12,1,"addmember");
			memberManager.addMember(13,1,"addmember");
				
			memberManager.newMember(2,2,"newmember");
			memberManager.passApply(2);
			memberManager.applyMember(2,3);
			memberManager.deleteMember(11);
			memberManager.getMemberInfo(2);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
