/*
 * Manages an owner's site members: admin-side create, update, delete, lock, grouping, rank, kind
 * and score changes; private and bulk messages with one optional attachment; audit and email
 * activation; self-registration; login and logout; password change and recovery; and HTML select
 * boxes for browsing members. Each member row (Wbmemberreg) is paired with a system user
 * (Wbsysuser) that has the same account and encoded password, plus a Wbfirmuser row linking that
 * user to the owner. Writes go to the system user first and to the member row only after that
 * succeeds, and lookups between the two go by account. The owner string picks the DAOs through
 * MemberDAOFactory. Login stores _memberid, _memberaccount and _memberowner in the HTTP session,
 * and logout removes them.
 */
package calrilin.vsb.member.services;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.core.security.Crypt;
import calrilin.vsb.auth.UserManager;
import calrilin.vsb.member.MessageConst;
import calrilin.vsb.member.ScoreConst;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmembergroupuserDAO;
import calrilin.vsb.member.dao.WbmembermessageDAO;
import calrilin.vsb.member.dao.WbmemberregDAO;
import calrilin.vsb.member.dao.WbsysuserDAO;
import calrilin.vsb.member.entity.Wbfirmuser;
import calrilin.vsb.member.entity.Wbmembergroup;
import calrilin.vsb.member.entity.Wbmembergroupuser;
import calrilin.vsb.member.entity.Wbmemberkind;
import calrilin.vsb.member.entity.Wbmemberlog;
import calrilin.vsb.member.entity.Wbmembermessage;
import calrilin.vsb.member.entity.Wbmemberproperty;
import calrilin.vsb.member.entity.Wbmemberrank;
import calrilin.vsb.member.entity.Wbmemberreg;
import calrilin.vsb.member.entity.Wbsysuser;
import calrilin.vsb.member.util.AttachUtil;
import calrilin.vsb.member.util.MailSender;
import calrilin.vsb.member.util.MutiFileUpload;
import calrilin.vsb.member.util.WbmemberregUtil;
import calrilin.wbst.com.UserPage;
import calrilin.wbst.com.onlinecounter.OnlineCounter;

public class MemberMag {
	
	
	//检查用户的是否重复的问题
	/**
	 * 检查帐号是否存在
	 * @param owner
	 * @param wbaccount
	 * @return
	 */
	public static boolean checkWbaccountUnin(String owner,String wbaccount){
		// The result is true when the account is already taken, either as a system user, as a
		// registered member or as a reserved account. Callers treat true as "already exists". All
		// three checks run even after one of them hits.
		boolean b=false;
		
		
		if(MemberDAOFactory.getWbsysuserDAO(owner).checkUnin(wbaccount)){
			b=true;
		}
		if(MemberDAOFactory.getWbmemberregDAO(owner).checkAccountUnin(wbaccount)){
			b=true;
		}
		//检查帐号 是否是保留帐号
		if(checkWbholdaccountHas(owner,wbaccount)){
			b=true;
		}
		return b;
	}

	/**
	 * The reserved list from MemberSys is one string in which each entry ends with ';'. For
	 * example, with "admin;root;" and account "root", indexOf("root;") is 6, which is 0 or more,
	 * so the result is true. An entry written without a trailing ';' is never matched.
	 */
	public static boolean checkWbholdaccountHas(String owner, String wbaccount) {
		String wbholdaccount=MemberSys.getReservationAccount(owner);
		if(wbholdaccount.indexOf(wbaccount+";")>=0){
			return true;
		}
		return false;
	}
	
	/**
	 * This is the rename variant. Both the old and the new account reach the DAOs, so the member's
	 * own current account can be left out of the clash check. Note the argument order: the system
	 * user DAO takes (new, old) and the member DAO takes (old, new). Keep that order if you change
	 * either call.
	 */
	public static boolean checkWbaccountUnin(String owner,String oldwbaccount,String newwbaccount){
		boolean b=false;
		//检查登录用户是否重复
		if(MemberDAOFactory.getWbsysuserDAO(owner).checkUnin(newwbaccount, oldwbaccount)){
			b=true;
		}
		if(MemberDAOFactory.getWbmemberregDAO(owner).checkAccountUnin(oldwbaccount, newwbaccount)){
			b=true;
		}
		//检查帐号 是否是保留帐号
		if(checkWbholdaccountHas(owner,newwbaccount)){
			b=true;
		}
		return b;
		
	}
	/**
	 * 添加一个会员
	 * @param request
	 * @param msg
	 * @param owner
	 * @return 新会员的编号;添加失败时为-1
	 */
	public static int insert(HttpServletRequest request,Message msg,String owner){
		// Stays -1 unless both the system user insert and the member insert get through. Callers
		// read -1 as failure.
		int wbid=-1;
		
		Wbmemberreg wbmember=new Wbmemberreg();
		wbmember.setOwner(StringUtil.parseInt(owner));
		String wbaccount=StringUtil.getParameter(request, "wbaccount");
		if("".equals(wbaccount)||null==wbaccount){
			msg.add("帐号不能为空!");
			return wbid; 
		}
		
		// The duplicate check runs before any field is copied, so a clash returns without building
		// the entity.
		if(MemberMag.checkWbaccountUnin(owner,wbaccount)){
			msg.add("帐号已经存在!");
			return wbid;
			
		}
		wbmember.setWbaccount(wbaccount);
		String wbname=StringUtil.getParameter(request, "wbname");
	    wbmember.setWbname(wbname);
		
		String wbnickname=StringUtil.getParameter(request, "wbnickname");
	    wbmember.setWbnickname(wbnickname);
		
		String wbpassword=StringUtil.getParameter(request, "wbpassword");
	    // Only the Crypt-encoded form is stored. changePassword later reverses it with
	    // Crypt.decode, so both sides must keep using the same Crypt pair.
	    wbmember.setWbpassword(Crypt.encode(wbpassword));
		
		String wbemail=StringUtil.getParameter(request, "wbemail");
	    wbmember.setWbemail(wbemail);
		
		String wbmsn=StringUtil.getParameter(request, "wbmsn");
	    wbmember.setWbmsn(wbmsn);
		
		String wbqq=StringUtil.getParameter(request, "wbqq");
	    wbmember.setWbqq(wbqq);
		String wbuc=StringUtil.getParameter(request, "wbuc");
		wbmember.setWbuc(wbuc);
		String wbsex=StringUtil.getParameter(request, "wbsex");
	    wbmember.setWbsex(wbsex);
		String wbbirthday=StringUtil.getParameter(request, "wbbirthday");
	    wbmember.setWbbirthday(DateHelper.parseJavaDate(wbbirthday));
		String wbprovince=StringUtil.getParameter(request, "wbprovince");
	    wbmember.setWbprovince(wbprovince);
		String wbcity=StringUtil.getParameter(request, "wbcity");
	    wbmember.setWbcity(wbcity);
		String wbschoolrecord=StringUtil.getParameter(request, "wbschoolrecord");
	    wbmember.setWbschoolrecord(wbschoolrecord);
		String wboccupation=StringUtil.getParameter(request, "wboccupation");
	    wbmember.setWboccupation(wboccupation);
		
		String wbmaritalstatus=StringUtil.getParameter(request, "wbmaritalstatus");
	    wbmember.setWbmaritalstatus(wbmaritalstatus);
		
		String wbhobby=StringUtil.getParameter(request, "wbhobby");
	    wbmember.setWbhobby(wbhobby);
		
		String wbmotto=StringUtil.getParameter(request, "wbmotto");
	    wbmember.setWbmotto(wbmotto);
		
		String wbidcard=StringUtil.getParameter(request, "wbidcard");
	    wbmember.setWbidcard(wbidcard);
		
		String wbidcardtype=StringUtil.getParameter(request, "wbidcardtype");
	    wbmember.setWbidcardtype(wbidcardtype);
		
		String wbmobilephone=StringUtil.getParameter(request, "wbmobilephone");
	    wbmember.setWbmobilephone(wbmobilephone);
		
		String wbofficephone=StringUtil.getParameter(request, "wbofficephone");
	    wbmember.setWbofficephone(wbofficephone);
		
		String wbhomephone=StringUtil.getParameter(request, "wbhomephone");
	    wbmember.setWbhomephone(wbhomephone);
		
		String wbremark=StringUtil.getParameter(request, "wbremark");
	    wbmember.setWbremark(wbremark);
		// An admin-created member starts approved with audit 1, and login admits only members
		// whose audit value is 1.
		wbmember.setWbaudit(1);
		
	    wbmember.setWbregtime(DateHelper.getJavaDate());
		
		try{
			
			// The system user is written first, and the member row is written only when
			// insertSysuser returns true. wbid is then read back from the entity, so the member
			// DAO insert must set the generated key on it.
			if(MemberMag.insertSysuser(wbmember)){
				MemberDAOFactory.getWbmemberregDAO(owner).insert(wbmember);
				wbid=wbmember.getWbmemberid();
				MemberLog.systemLog(owner,wbid, MemberLog.SYSTEM_INSERT, "wbmemberreg", "注册", "会员注册成功!");
				
			
		 }
			
			}catch(Exception e){
				// Any exception is only logged here. The user learns of it through the failure
				// message chosen below, because wbid is still -1.
				Log.debug(WbmemberregUtil.class, "保存注册用户信息失败!");
			}
			msg.add(wbid!=-1?"保存用户信息成功!":"保存用户信息失败!");
			return wbid;
	}
	/**
	 * Loads the member named by the wbmemberid parameter, overwrites its fields from the request
	 * and saves it. Unlike insert, this also takes the security question and answer. It returns
	 * the member id, or -1 on any refusal or failure.
	 */
	public static int update(HttpServletRequest request,Message msg,String owner){
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		int wbid=-1;
		int wbmemberid=StringUtil.parseInt(StringUtil.getParameter(request, "wbmemberid"));
		Wbmemberreg wbmember=new Wbmemberreg();
		// An id that is missing or not positive skips the whole update and falls through to the
		// "please confirm" message in the else branch.
		if(wbmemberid>0){
			wbmember=wbmemberregDAO.findMember(wbmemberid);
			wbmember.setOwner(StringUtil.parseInt(owner));
			String wbaccount=StringUtil.getParameter(request, "wbaccount");
			if("".equals(wbaccount)||null==wbaccount){
				msg.add("帐号不能为空!");
				return wbid; 
			}
			
			// The old account is captured before setWbaccount replaces it, because updateSysuser
			// has to find the system user under the name it still has.
			String oldwbaccount=wbmember.getWbaccount();
			if(MemberMag.checkWbaccountUnin(owner,oldwbaccount,wbaccount)){
				msg.add("帐号已经存在!");
				return wbid;
				
			}
			wbmember.setWbaccount(wbaccount);
			String wbname=StringUtil.getParameter(request, "wbname");
		    wbmember.setWbname(wbname);
			
			String wbnickname=StringUtil.getParameter(request, "wbnickname");
		    wbmember.setWbnickname(wbnickname);
			
			String wbpassword=StringUtil.getParameter(request, "wbpassword");
		    // Whatever the form posts as password is encoded again on every save, so the form must
		    // resend the current password to keep it.
		    wbmember.setWbpassword(Crypt.encode(wbpassword));
			
			String wbemail=StringUtil.getParameter(request, "wbemail");
		    wbmember.setWbemail(wbemail);
			
			String wbmsn=StringUtil.getParameter(request, "wbmsn");
		    wbmember.setWbmsn(wbmsn);
			
			String wbqq=StringUtil.getParameter(request, "wbqq");
		    wbmember.setWbqq(wbqq);
			String wbuc=StringUtil.getParameter(request, "wbuc");
			wbmember.setWbuc(wbuc);
			String wbsex=StringUtil.getParameter(request, "wbsex");
		    wbmember.setWbsex(wbsex);
			String wbbirthday=StringUtil.getParameter(request, "wbbirthday");
		    wbmember.setWbbirthday(DateHelper.parseJavaDate(wbbirthday));
			String wbprovince=StringUtil.getParameter(request, "wbprovince");
		    wbmember.setWbprovince(wbprovince);
			String wbcity=StringUtil.getParameter(request, "wbcity");
		    wbmember.setWbcity(wbcity);
			String wbschoolrecord=StringUtil.getParameter(request, "wbschoolrecord");
		    wbmember.setWbschoolrecord(wbschoolrecord);
			String wboccupation=StringUtil.getParameter(request, "wboccupation");
		    wbmember.setWboccupation(wboccupation);
			
			String wbmaritalstatus=StringUtil.getParameter(request, "wbmaritalstatus");
		    wbmember.setWbmaritalstatus(wbmaritalstatus);
			
			String wbhobby=StringUtil.getParameter(request, "wbhobby");
		    wbmember.setWbhobby(wbhobby);
			
			String wbmotto=StringUtil.getParameter(request, "wbmotto");
		    wbmember.setWbmotto(wbmotto);
			
			String wbidcard=StringUtil.getParameter(request, "wbidcard");
		    wbmember.setWbidcard(wbidcard);
			
			String wbidcardtype=StringUtil.getParameter(request, "wbidcardtype");
		    wbmember.setWbidcardtype(wbidcardtype);
			
			String wbmobilephone=StringUtil.getParameter(request, "wbmobilephone");
		    wbmember.setWbmobilephone(wbmobilephone);
			
			String wbofficephone=StringUtil.getParameter(request, "wbofficephone");
		    wbmember.setWbofficephone(wbofficephone);
			
			String wbhomephone=StringUtil.getParameter(request, "wbhomephone");
		    wbmember.setWbhomephone(wbhomephone);
			
			String wbremark=StringUtil.getParameter(request, "wbremark");
		    wbmember.setWbremark(wbremark);
			wbmember.setWbaudit(1);
			
			
			String questionname=StringUtil.getParameter(request, "questionname");
			wbmember.setWbquestionid(StringUtil.parseInt(questionname));
			
			String answername=StringUtil.getParameter(request, "answername");
			wbmember.setWbanswer(answername);
			
			try{
				
				// The system user is updated first, and the member row is updated only when that
				// returns true, which keeps the two accounts in step under a rename. Exceptions
				// from the lookup inside updateSysuser land in the catch below.
				if(MemberMag.updateSysuser(wbmember,oldwbaccount)){
					
					wbmemberregDAO.update(wbmember);
					wbid=wbmember.getWbmemberid();
					MemberLog.systemLog(owner, wbid, MemberLog.SYSTEM_UPDATE, "wbmemberreg", "修改注册信息", "会员修改注册信息!");
					
				
			 }
				
				}catch(Exception e){
					Log.debug(WbmemberregUtil.class, "保存注册用户信息失败!");
				}
				msg.add(wbid!=-1?"保存用户信息成功!":"保存用户信息失败!");
				return wbid;
			
		}
		else{
			msg.add("请确认你操作正确!");
			return wbid; 
		}
	}
	
	/**
	 * Copies the member into a new system user and links it to the owner through a Wbfirmuser row.
	 * The member's home phone becomes wbphone and the remark becomes the description. The password
	 * is copied already encoded. The DAOs are chosen by member.getOwner(), so the owner must be
	 * set before the call.
	 */
	public static boolean insertSysuser(Wbmemberreg member){
		Wbsysuser sysuser=new Wbsysuser();
		// updateSysuser later overwrites this value with the member's owner.
		sysuser.setOwner(-1);//管理员设置为-1 为系统用户
		sysuser.setWbaccount(member.getWbaccount()); 
		sysuser.setWbbirthday(member.getWbbirthday()); 
		sysuser.setWbdescription(member.getWbremark());
		sysuser.setWbemail(member.getWbemail());
		sysuser.setWbidcard(member.getWbidcard());
		sysuser.setWbname(member.getWbname());
		sysuser.setWbpassword(member.getWbpassword());
		sysuser.setWbphone(member.getWbhomephone());
		sysuser.setWbregisterdate(member.getWbregtime());
		sysuser.setWbsex(member.getWbsex());
		
		try{
			
			MemberDAOFactory.getWbsysuserDAO(String.valueOf(member.getOwner())).insert(sysuser);
			Log.debug(MemberMag.class, "同步插入sysuser数据结束;sysuer编号:="+sysuser.getWbsysuserid());
			Wbfirmuser wbfirmuser=new Wbfirmuser();
			wbfirmuser.setWbfirmid(member.getOwner());
			// Uses the id the system user DAO set on the object during its insert. The link row
			// therefore depends on that key being filled in.
			wbfirmuser.setWbuserid(sysuser.getWbsysuserid());
			
			MemberDAOFactory.getWbfirmuserDAO(String.valueOf(member.getOwner())).insert(wbfirmuser);
			Log.debug(MemberMag.class, "同步插入wbfrimuser数据结束;wbfirmuser:="+wbfirmuser.getWbfirmuserid());
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Used when the account name is unchanged: the system user is looked up under the member's
	 * current account.
	 */
	public static boolean updateSysuser(Wbmemberreg member){
		return updateSysuser(member,member.getWbaccount());
	}

	/**
	 * The lookup and the field copy run outside the try, so an exception there (for example, no
	 * system user for oldwbaccount) reaches the caller. Only an exception from the DAO update is
	 * turned into false.
	 */
	private static boolean updateSysuser(Wbmemberreg member,String oldwbaccount){
		WbsysuserDAO wbsysuserDAO=MemberDAOFactory.getWbsysuserDAO(String.valueOf(member.getOwner()));
		Wbsysuser sysuser=wbsysuserDAO.find(oldwbaccount);
		sysuser.setOwner(member.getOwner());
		sysuser.setWbaccount(member.getWbaccount()); 
		sysuser.setWbbirthday(member.getWbbirthday()); 
		sysuser.setWbdescription(member.getWbremark());
		sysuser.setWbemail(member.getWbemail());
		sysuser.setWbidcard(member.getWbidcard());
		sysuser.setWbname(member.getWbname());
		sysuser.setWbpassword(member.getWbpassword());
		sysuser.setWbphone(member.getWbhomephone());
		sysuser.setWbregisterdate(member.getWbregtime());
		sysuser.setWbsex(member.getWbsex());
		
		try{
			wbsysuserDAO.update(sysuser);
			return true;
		}catch(Exception e){
			return false;
		}
				
	}


		
	
	/**
	 * 删除一组会员
	 * @param request
	 * @param msg
	 * @param owner
	 * @return true 删除成功;false 删除失败
	 */
	public static boolean del(HttpServletRequest request,Message msg,String owner){
		// Ids arrive as repeated wbmemberid parameters, one value per checked row.
		String[] members=request.getParameterValues("wbmemberid");
		if("".equals(members)||null==members||members.length<=0){
			msg.add("请选择要删除的记录!");
			return false;
		}
		
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		// Members are deleted one at a time. The first failure returns false, and members deleted
		// before it stay deleted.
		for(int i=0;i<members.length;i++){
			try{
				
				int id=StringUtil.parseInt(members[i]);
				Wbmemberreg member=wbmemberregDAO.findMember(id);
				Log.debug(MemberMag.class, "将要删除的会员编号是:="+members[i]+"会员帐号是:="+member.getWbaccount());
				
				// The system user and its link go first. The member row is deleted only if that
				// worked, so a member is never left without its login while the row remains. The
				// log entry carries member id 0 because the row is gone.
				if(MemberMag.delSysuser(member)){
					wbmemberregDAO.del(id);
					MemberLog.systemLog(owner, 0, MemberLog.SYSTEM_DELETE, "wbmemberreg", "删除会员", "删除会员!");
					
				}
				else{
					msg.add("删除记录:"+members[i]+"时出错!");
					return false;
				}
			}catch(Exception e){
				Log.debug(MemberMag.class, "删除记录失败!");
				msg.add("删除记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("删除记录成功!");
		return true;
	}
	
	//删除单个会员
    public static boolean delOneMember(HttpServletRequest request,Message msg,String owner){
		
		// Takes a single id from the deleteid parameter and follows the same order as del: system
		// user first, then the member row.
		int memberid=StringUtil.parseInt(StringUtil.getParameter(request, "deleteid"));
		
		try{
			WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
			Wbmemberreg member=wbmemberregDAO.findMember(memberid);
			if(MemberMag.delSysuser(member)){
				wbmemberregDAO.del(memberid);
				MemberLog.systemLog(owner, 0, MemberLog.SYSTEM_DELETE, "wbmemberreg", "删除会员", "删除会员!");
				
			}
			else{
				msg.add("删除失败!");
				return false;
			}
			msg.add("删除成功!");
		}catch(Exception ex){
			msg.add("删除失败!");
			return false;
		}
		
		return true;
		
	}
	/**
	 * Finds the system user by the member's account and owner, removes its firm link by user id,
	 * and then removes the user. Any exception, including a missing system user, gives false, so
	 * callers keep the member row.
	 */
	public static boolean delSysuser(Wbmemberreg member){
		try{
		Log.debug(MemberMag.class, "同步删除数据开始!");
			String account=member.getWbaccount();
			String owner=String.valueOf(member.getOwner());
			Log.debug(MemberMag.class, "帐号:="+account+"owner:="+owner);
			
			
			Wbsysuser sysuser=MemberDAOFactory.getWbsysuserDAO(owner).find(account);
			
			// The link row is removed first, while the system user and its id still exist.
			MemberDAOFactory.getWbfirmuserDAO(owner).delByUserid(sysuser.getWbsysuserid());
			
			MemberDAOFactory.getWbsysuserDAO(owner).del(sysuser);
			
			
			Log.debug(MemberMag.class, "同步删除数据结束!");
			return true;
		}catch(Exception e){
			return false;
		}
		
		
	}
	
	/**
	 * 锁定一组会员
	 * @param request
	 * @param msg
	 * @param owner
	 * @return ture 锁定成功;false 锁定失败
	 */
	public static boolean lock(HttpServletRequest request,Message msg,String owner){
		// Same id source as del. Each member is locked and logged in turn, and the first exception
		// stops the batch with earlier locks kept.
		String[] members=request.getParameterValues("wbmemberid");
		if("".equals(members)||null==members||members.length<=0){
			msg.add("请选择要锁定的记录!");
			return false;
		}
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		for(int i=0;i<members.length;i++){
			try{
				wbmemberregDAO.lock(StringUtil.parseInt(members[i]));
				MemberLog.systemLog(owner, StringUtil.parseInt(members[i]), MemberLog.SYSTEM_UPDATE, "wbmemberreg", "锁定会员", "锁定会员!");
			}catch(Exception e){
				Log.debug(MemberMag.class, "锁定记录失败!");
				msg.add("锁定记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("锁定记录成功!");
		return true;
	}
	
	/**
	 * 解锁定一组会员
	 * @param request
	 * @param msg
	 * @param owner
	 * @return true 解锁成功;false 解锁失败
	 */
	public static boolean unlock(HttpServletRequest request,Message msg,String owner){
		// Mirrors lock: the first exception stops the batch, and members unlocked before it stay
		// unlocked.
		String[] members=request.getParameterValues("wbmemberid");
		if("".equals(members)||null==members||members.length<=0){
			msg.add("请选择要解锁的记录!");
			return false;
		}
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		for(int i=0;i<members.length;i++){
			try{
				wbmemberregDAO.unlock(StringUtil.parseInt(members[i]));
				MemberLog.systemLog(owner, StringUtil.parseInt(members[i]), MemberLog.SYSTEM_UPDATE, "wbmemberreg", "解锁会员", "解锁会员!");
				
			}catch(Exception e){
				Log.debug(MemberMag.class, "解锁记录失败!");
				msg.add("解锁记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("解锁记录成功!");
		return true;
	}
	
	/**
	 * 设置会员组
	 * @param request
	 * @param msg
	 * @param owner
	 * @return true 设置分组成功;false 设置分组失败
	 */
	public static boolean setGroup(HttpServletRequest request,Message msg,String owner){
		String memberids=StringUtil.getParameter(request, "memberids");//会员匹配串
		String groupid=StringUtil.getParameter(request, "groupid");//会员组id
		if("".equals(memberids)||null==memberids){
			msg.add("请选择要设置组的记录!");
			return false;
		}
		// For example, "3,7,12" gives ids 3, 7 and 12. Each piece goes through
		// StringUtil.parseInt.
		String members[]=memberids.split(",");//用分隔的方式传递会员 匹配串 解析出会员编号ID
		MemberDAOFactory.getWbmemberregDAO(owner);
		WbmembergroupuserDAO groupuserdao=MemberDAOFactory.getWbmembergroupuserDAO(owner);
		for(int i=0;i<members.length;i++){
			int memberid=StringUtil.parseInt(members[i]);
			try{
				
					// A groupid of "-1" only removes the member from its group, with no new row.
					if("-1".equals(groupid)){
						groupuserdao.delMemberFromGrop(memberid);
						MemberLog.systemLog(owner, memberid, MemberLog.SYSTEM_DELETE, "wbmemberreg", "删除会员分组", "删除会员分组!");
					}
					else{
						// An existing membership is deleted before the insert, so this path leaves
						// each member in at most one group.
						if(groupuserdao.checkMemberGroupUnin(memberid)){
							//原来分组中有值 ，先删除
							groupuserdao.delMemberFromGrop(memberid);
						}
						Wbmembergroupuser wbmembergroupuser=new Wbmembergroupuser();
						wbmembergroupuser.setOwner(StringUtil.parseInt(owner));
						wbmembergroupuser.setWbmembergroupid(StringUtil.parseInt(groupid));
						wbmembergroupuser.setWbmemberid(memberid);
						groupuserdao.insert(wbmembergroupuser);
						MemberLog.systemLog(owner, memberid, MemberLog.SYSTEM_INSERT, "wbmemberreg", "设置会员分组", "设置会员分组!");
					}
			
			}catch(Exception e){
				Log.debug(MemberMag.class, "设置组失败!");
				msg.add("设置组记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("设置组成功!");
		return true;
	}
	
	/**
	 * Sets the same rank on every member in the comma-separated memberids string. The first
	 * exception stops the batch.
	 */
	public static boolean setRank(HttpServletRequest request,Message msg,String owner){
		String memberids=StringUtil.getParameter(request, "memberids");
		String rankid=StringUtil.getParameter(request, "rankid");
		if("".equals(memberids)||null==memberids){
			msg.add("请选择要设置会员等级的记录!");
			return false;
		}
		String members[]=memberids.split(",");
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		for(int i=0;i<members.length;i++){
			int memberid=StringUtil.parseInt(members[i]);
			try{
				// "-1" is stored as rank 0. For example, rankid "-1" becomes "0" and then parseInt
				// gives 0. The reassignment also keeps later passes at "0".
				if(rankid.equals("-1")){
					rankid="0";
				}
						wbmemberregDAO.setRank(memberid, StringUtil.parseInt(rankid));
						MemberLog.systemLog(owner, memberid, MemberLog.SYSTEM_INSERT, "wbmemberreg", "设置会员等级", "设置会员等级!");
			
			
			}catch(Exception e){
				Log.debug(MemberMag.class, "会员等级失败!");
				msg.add("会员等级记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("设置会员等级成功!");
		return true;
	}
	
	/**
	 * Like setRank, but kindid goes to the DAO as parsed, with no special "-1" case.
	 */
	public static boolean setKind(HttpServletRequest request,Message msg,String owner){
		String memberids=StringUtil.getParameter(request, "memberids");
		String kindid=StringUtil.getParameter(request, "kindid");
		if("".equals(memberids)||null==memberids){
			msg.add("请选择要设置会员类型的记录!");
			return false;
		}
		String members[]=memberids.split(",");
			
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		for(int i=0;i<members.length;i++){
			int memberid=StringUtil.parseInt(members[i]);
			try{
				wbmemberregDAO.setKind(memberid, StringUtil.parseInt(kindid));
				MemberLog.systemLog(owner, memberid, MemberLog.SYSTEM_INSERT, "wbmemberreg", "设置会员类型", "设置会员类型!");
		
			}catch(Exception e){
				Log.debug(MemberMag.class, "会员类型失败!");
				msg.add("会员类型记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("设置会员类型成功!");
		return true;
	}
	
	public static boolean setScore(HttpServletRequest request,Message msg,String owner){
		String memberids=StringUtil.getParameter(request, "memberids");//会员的一些编号
		// Fixed to "1", so the score always comes from the zjyscore field, and an empty field
		// stops the whole call before any member is touched.
		String addscoretype="1";
		String zjyscore=StringUtil.getParameter(request, "zjyscore");//自己累计的分数
		String wbremark=StringUtil.getParameter(request, "wbremark");
		int score=0;
		
		if("".equals(memberids)||null==memberids){
			msg.add("请选择要设置会员积分的记录!");
			return false;
		}
		String members[]=memberids.split(",");
		
		
		if("1".equals(addscoretype)){//输入型
			if("".equals(zjyscore)||null==zjyscore){
				msg.add("请输入分数!");
				return false;
			}
			score=StringUtil.parseInt(zjyscore);
		}
		else if("0".equals(addscoretype)){//设置型
			score=MemberSys.getScoreByStype(owner, 1);
			
		}
		
		for(int i=0;i<members.length;i++){
			int memberid=StringUtil.parseInt(members[i]);
			try{
				// Each member gets the same score under the admin-add type with the same remark.
				// Only an exception from here stops the loop.
				setScore(owner, memberid, ScoreConst.TPYE_ADMIN_ADD, score, wbremark);
				MemberLog.systemLog(owner, memberid, MemberLog.SYSTEM_INSERT, "wbmemberreg", "设置会员积分", "设置会员积分!");
			
			}catch(Exception e){
				Log.debug(MemberMag.class, "设置会员积分失败!");
				msg.add("设置会员积分记录:"+members[i]+"时出错!");
				return false;
			}
		}
		msg.add("设置会员积分成功!");
		return true;
	}
	
	/**
	 * Passes straight to ScoreMag.addScore and returns its result.
	 */
	public static boolean setScore(String owner,int memberid,int scoretype,int score,String wbremark){
		return ScoreMag.addScore(owner, memberid, scoretype, score, wbremark);

	}
	
	
	
	/**
	 * Reads a multipart form through MutiFileUpload, stores an attachment if one was uploaded, and
	 * inserts one message row per receiver id in the comma-separated wbmemberid field. The owner
	 * comes from the form itself, not from a method argument.
	 */
	public static boolean sendMsg(MutiFileUpload mf,Message msg){
		Wbmembermessage message=new Wbmembermessage();
		String owner=(String)mf.getParameter("owner");
		message.setOwner(StringUtil.parseInt(owner));
		
		String wbmemberid=(String)mf.getParameter("wbmemberid");	
			
		// getMemberAccount turns sender 0 back into the admin label when messages are shown.
		message.setWbsender(0);//管理员发送
			
		String wbtitle=(String)mf.getParameter("wbtitle");
		message.setWbtitle(wbtitle);
			
		String wbcontent=(String)mf.getParameter("wbcontent");
		message.setWbcontent(wbcontent);
			
		// The copy counts as read on the sender's side and as unread for the receiver.
		message.setWbsendstatus(MessageConst.MSG_SEND_READ);
			
		message.setWbreceiverstatus(MessageConst.MSG_RECEIVE_NOTREAD);
			
		message.setWbdatetime(DateHelper.getSqlDate());
			
		Iterator fileitems=mf.getFileItems();//如果有附件
		WbmembermessageDAO messagedao=MemberDAOFactory.getWbmembermessageDAO(owner);
			
			
		while(fileitems.hasNext()){
			FileItem fileitem=(FileItem)fileitems.next();
			String fieldname=fileitem.getFieldName();
			long filesize=fileitem.getSize();
			// Only the wbfilepath field with a non-empty upload counts as an attachment. Other
			// file fields and empty file inputs are ignored.
			if("wbfilepath".equals(fieldname)&&filesize>0){
				String filename=MutiFileUpload.getFileName(fileitem);
				// The file is renamed through getNewFileName before the checks, so both the
				// extension check and the saved name use the new name.
				filename=mf.getNewFileName(filename);
				//检查附件格式
			    if(!MutiFileUpload.checkFileFormat(filename, "xls,txt,rtf,ppt,png,gif,jpg,jpeg,bmp,zip,rar,tar,doc,rm,rmvb,"+
						"wmv,avi,asf,mpg,mpeg,dat,wav,html,htm,pdf,tif,chm,js,css,swf")){
							msg.add("附件格式不对请重新选择附件!");
							return false;
							
				}
				//检查附件文件的大小
				if(!MutiFileUpload.checkFileSize(fileitem,10)){
					msg.add("附件大于10M请重新选择附件!");
					return false;
						
							
				}
			
					//generator the savepath
					String bathpath=AttachUtil.getAttachpath(owner);
					// Makes sure the attachment directory for this owner exists before the write.
					CalrilinFileSystem.checkFatherDirExist(bathpath);
					String savepath=bathpath+File.separator+filename;
					// A failed write is only printed, and the file name is still stored on the
					// message below. If several attachment items are uploaded, the last one's name
					// is the one kept.
					try{
					fileitem.write(new File(savepath));
					}catch(Exception e){
						e.printStackTrace();
					}	
					message.setWbfilepath(filename);
					
			}				
		}	
			
		try{
				
		// One message object is reused: only the receiver changes before each insert. For example,
		// "5,8" gives two rows that are identical apart from receivers 5 and 8.
		String[] memberids=wbmemberid.split(",");
		for(int i=0;i<memberids.length;i++){
			message.setWbreceiver(StringUtil.parseInt(memberids[i]));
			messagedao.insert(message);
			MemberLog.systemLog(owner, 0, MemberLog.SYSTEM_INSERT, "wbmemberreg", "发送短消息", "发送短消息!");

			
		}
				
		}catch(Exception e){
			msg.add("保存图片失败");
			e.printStackTrace();
			return false;			
		}
		msg.add("发送短消息成功!");
				
		return true;
	}
	
	
	
	/**
	 * Bulk version of sendMsg. tomsgtype 0 targets all members, 1 a rank, 2 a kind and 3 a group.
	 * For types 1 to 3, membertype carries the rank, kind or group id. Any other type sends
	 * nothing and still reports success.
	 */
	public static boolean sendAllMsg(MutiFileUpload mf,Message msg){
		Wbmembermessage message=new Wbmembermessage();
		
		int tomsgtype=StringUtil.parseInt((String)mf.getParameter("tomsgtype"));//群发话按类型  所有会员  会员等级 会员类型 会员组
		int membertype=0;
		// For type 0, membertype is never read and stays 0.
		if(tomsgtype!=0){
			membertype=StringUtil.parseInt((String)mf.getParameter("membertype"));//群发话按类型 
		}
		
		String owner=(String)mf.getParameter("owner");
		message.setOwner(StringUtil.parseInt(owner));
		
		
		String wbtitle=(String)mf.getParameter("wbtitle");
		message.setWbtitle(wbtitle);
			
		String wbcontent=(String)mf.getParameter("wbcontent");
		message.setWbcontent(wbcontent);
			
		message.setWbsendstatus(MessageConst.MSG_SEND_READ);
			
		message.setWbreceiverstatus(MessageConst.MSG_RECEIVE_NOTREAD);
			
		message.setWbdatetime(DateHelper.getSqlDate());
			
		Iterator fileitems=mf.getFileItems();//如果有附件
		MemberDAOFactory.getWbmembermessageDAO(owner);
			
			
		while(fileitems.hasNext()){
			FileItem fileitem=(FileItem)fileitems.next();
			String fieldname=fileitem.getFieldName();
			long filesize=fileitem.getSize();
			if("wbfilepath".equals(fieldname)&&filesize>0){
				String filename=MutiFileUpload.getFileName(fileitem);
				filename=mf.getNewFileName(filename);
				//检查附件格式
			    if(!MutiFileUpload.checkFileFormat(filename, "xls,txt,rtf,ppt,png,gif,jpg,jpeg,bmp,zip,rar,tar,doc,rm,rmvb,"+
						"wmv,avi,asf,mpg,mpeg,dat,wav,html,htm,pdf,tif,chm,js,css,swf")){
							msg.add("附件格式不对请重新选择附件!");
							return false;
							
				}
				//检查附件文件的大小
				if(!MutiFileUpload.checkFileSize(fileitem,10)){
					msg.add("附件大于10M请重新选择附件!");
					return false;
						
							
				}
			
					//generator the savepath
					String bathpath=AttachUtil.getAttachpath(owner);
					CalrilinFileSystem.checkFatherDirExist(bathpath);
					String savepath=bathpath+File.separator+filename;
					// Unlike sendMsg, a failed attachment write here stops the send and returns
					// false, before any message is stored.
					try{
						fileitem.write(new File(savepath));
						message.setWbfilepath(filename);
					}catch(Exception e){
						msg.add("保存图片失败");
						e.printStackTrace();
						return false;
					}
						
					
					
			}				
		}	
			
		
		
		if(tomsgtype==0){//发送给所有会员
			if(!setMsgToAll(owner,message)){
				msg.add("群发消息失败!");
				return false;
			}
		}
		else if(tomsgtype==1){//按等级
			if(!setMsgToRank(owner,message,membertype)){
				msg.add("群发消息失败!");
				return false;
			}
		}
		else if(tomsgtype==2){//按类型
			if(!setMsgToKind(owner,message,membertype)){
				msg.add("群发消息失败!");
				return false;
			}
		}
		else if(tomsgtype==3){//按组
			if(!setMsgToGroup(owner,message,membertype)){
				msg.add("群发消息失败!");
				return false;
			}
			
		}
		
		msg.add("发送短消息成功!");
				
		return true;
	}
	
	/**
	 * Loads every member of the owner and hands the list to setAllMsg.
	 */
	public static boolean setMsgToAll(String owner,Wbmembermessage message){
		List memberlist=MemberDAOFactory.getWbmemberregDAO(owner).find();
		setAllMsg(owner, message, memberlist);
		
		return true;
	}
	
	
	/**
	 * Loads the members of one rank and sends to them through setAllMsg.
	 */
	public static boolean setMsgToRank(String owner,Wbmembermessage message,int rank){
		List memberlist=MemberDAOFactory.getWbmemberregDAO(owner).findByRank(rank);
		setAllMsg(owner, message, memberlist);
		
		return true;
	}
	
	/**
	 * Loads the members of one kind and sends to them through setAllMsg.
	 */
	public static boolean setMsgToKind(String owner,Wbmembermessage message,int kind){
		List memberlist=MemberDAOFactory.getWbmemberregDAO(owner).findByKind(kind);
		setAllMsg(owner, message, memberlist);
		
		return true;
	}
	
	/**
	 * Loads the members of one group and sends to them through setAllMsg.
	 */
	public static boolean setMsgToGroup(String owner,Wbmembermessage message,int group){
		List memberlist=MemberDAOFactory.getWbmemberregDAO(owner).findByGroup(group);
		setAllMsg(owner, message, memberlist);
		
		return true;
	}
	
	/**
	 * Inserts one message row per member, reusing the message object and setting its receiver each
	 * time. An empty list inserts nothing and still returns true. DAO exceptions are not caught
	 * here.
	 */
	public static boolean setAllMsg(String owner,Wbmembermessage message,List memberlist){
		WbmembermessageDAO msgdao = MemberDAOFactory.getWbmembermessageDAO(owner);
		for(int i=0;i<memberlist.size();i++){
			Wbmemberreg member=(Wbmemberreg)memberlist.get(i);
			
			message.setWbreceiver(member.getWbmemberid());
		
			msgdao.insert(message);
			MemberLog.systemLog(owner, 0, MemberLog.SYSTEM_INSERT, "wbmemberreg", "发送短消息", "发送短消息!");
			
		}
		
		return true;
	}
	
	
	
	
	/**
	 * 审核一组会员
	 * @param request
	 * @param msg
	 * @param owner
	 * @return true 审核成功;false 审核失败
	 */
	public static boolean auditMember(HttpServletRequest request,Message msg,String owner){
		WbmemberregDAO memberregdao=MemberDAOFactory.getWbmemberregDAO(owner);
		// A comma-separated id string, split below in the same way as in setGroup.
		String memberids=StringUtil.getParameter(request, "wbmemberid");
		if("".equals(memberids)||null==memberids){
			msg.add("请确认你操作正确!");
			return false;
		}
		int audtistate=StringUtil.parseInt(StringUtil.getParameter(request, "audtistate"));
		String wbauditnote=StringUtil.getParameter(request, "wbauditnote");
		String members[]=memberids.split(",");//用分隔的方式传递会员 匹配串 解析出会员编号ID
		
		// With activation type 0, the chosen audit state and note are written directly for each
		// member. With any other type, state 0 is written without a log entry, state 1 sends an
		// activation email instead of changing the audit value, and other states do nothing while
		// still reporting success.
		int activetype=MemberSys.getActivationtype(owner);
    	if(activetype==0){
    		for(int i=0;i<members.length;i++){
    			int memberid=StringUtil.parseInt(members[i]);
    			memberregdao.audit(memberid,audtistate,wbauditnote);
    			MemberLog.systemLog(owner, 0, MemberLog.SYSTEM_INSERT, "wbmemberreg", "审核会员", "审核会员!");
    			
    		}
    	}
    	else{
    		if(audtistate==0){
    			for(int i=0;i<members.length;i++){
        			int memberid=StringUtil.parseInt(members[i]);
        			memberregdao.audit(memberid,audtistate,wbauditnote);
        			
        		}
    		}
    		else if(audtistate==1){
    			for(int i=0;i<members.length;i++){
        			int memberid=StringUtil.parseInt(members[i]);
        			// For example, with activation type 1, state 1 and ids "4,9", two activation
        			// mails go out and both members keep their current audit value.
        			MailSender.sendActiveEmail(owner, memberid);
        			
        		}
    		}
    		
    	}
		
		
		msg.add("审核会员成功!");
		return true;
		
	}
	
	/**
	 * Recreates the missing system users: for each member whose account is not found among the
	 * system users, insertSysuser builds the user and its firm link. Members that already have one
	 * are skipped, so running it twice does not add duplicates through this path.
	 */
	public static boolean memberSYN(HttpServletRequest request,Message msg,String owner){
		
		
		List memberlist=MemberDAOFactory.getWbmemberregDAO(owner).find();
		try{
		for(int i=0;i<memberlist.size();i++){
			Wbmemberreg member=(Wbmemberreg)memberlist.get(i);
			String account=member.getWbaccount();
			if(!MemberDAOFactory.getWbsysuserDAO(owner).checkUnin(account)){
				MemberMag.insertSysuser(member);
			}
			
			
		}
		
		}catch(Exception e){
			msg.add("同步失败!");
			return false;
		}
		msg.add("同步成功!");
		return true;
	}
	/**
	 * Self-registration from the public form. It checks the account, checks the captcha when
	 * enabled, sets the audit state and the activation code from the owner's settings, then writes
	 * the system user, the member row, the registration score and a log entry. The result is true
	 * only when the member insert reports success.
	 */
	public static boolean register(HttpServletRequest request,Message msg,String owner){
		
		Wbmemberreg wbmember=new Wbmemberreg();
		wbmember.setOwner(StringUtil.parseInt(owner));
		
		String wbaccount=StringUtil.getParameter(request, "wbaccount");
		if("".equals(wbaccount)||null==wbaccount){
			msg.add("帐号不能为空!");
			return false; 
		}
		
		// The duplicate check runs before the captcha, so a taken account is reported even when
		// the code is wrong.
		if(MemberMag.checkWbaccountUnin(owner,wbaccount)){
			msg.add("帐号已经存在!");
			return false;
			
		}
		wbmember.setWbaccount(wbaccount);
		
		
		String yanzheng=StringUtil.getParameter(request, "yanzheng");
		Log.debug(MemberMag.class, "用户输入的验证码:="+yanzheng);
		// The session code is read and removed on every attempt, whether or not verification is
		// on. Each code works only once, and a failed attempt needs a fresh image.
		String rand=(String)request.getSession().getAttribute("rand");
		request.getSession().removeAttribute("rand");
		Log.debug(MemberMag.class, "系统生成的验证码:="+rand);
		
		if(MemberSys.isVerifCode(owner)){//如果要验证
			if("".equals(yanzheng)||null==yanzheng){
				msg.add("验证码不能为空!");
				return false;
			}
			if(!yanzheng.equals(rand)){
				msg.add("验证码不正确!");
				return false;
			}
			
		}
		
		String wbname=StringUtil.getParameter(request, "wbname");
	    wbmember.setWbname(wbname);
		
		String wbnickname=StringUtil.getParameter(request, "wbnickname");
	    wbmember.setWbnickname(wbnickname);
		
		String wbpassword=StringUtil.getParameter(request, "wbpassword");
	    wbmember.setWbpassword(Crypt.encode(wbpassword));
		
		String wbemail=StringUtil.getParameter(request, "wbemail");
	    wbmember.setWbemail(wbemail);
		
		String wbmsn=StringUtil.getParameter(request, "wbmsn");
	    wbmember.setWbmsn(wbmsn);
		
		String wbqq=StringUtil.getParameter(request, "wbqq");
	    wbmember.setWbqq(wbqq);
		String wbuc=StringUtil.getParameter(request, "wbuc");
		wbmember.setWbuc(wbuc);
		String wbsex=StringUtil.getParameter(request, "wbsex");
	    wbmember.setWbsex(wbsex);
		String wbbirthday=StringUtil.getParameter(request, "wbbirthday");
	    wbmember.setWbbirthday(DateHelper.parseJavaDate(wbbirthday));
		String wbprovince=StringUtil.getParameter(request, "wbprovince");
	    wbmember.setWbprovince(wbprovince);
		String wbcity=StringUtil.getParameter(request, "wbcity");
	    wbmember.setWbcity(wbcity);
		String wbschoolrecord=StringUtil.getParameter(request, "wbschoolrecord");
	    wbmember.setWbschoolrecord(wbschoolrecord);
		String wboccupation=StringUtil.getParameter(request, "wboccupation");
	    wbmember.setWboccupation(wboccupation);
		
		String wbmaritalstatus=StringUtil.getParameter(request, "wbmaritalstatus");
	    wbmember.setWbmaritalstatus(wbmaritalstatus);
		
		String wbhobby=StringUtil.getParameter(request, "wbhobby");
	    wbmember.setWbhobby(wbhobby);
		
		String wbmotto=StringUtil.getParameter(request, "wbmotto");
	    wbmember.setWbmotto(wbmotto);
		
		String wbidcard=StringUtil.getParameter(request, "wbidcard");
	    wbmember.setWbidcard(wbidcard);
		
		String wbidcardtype=StringUtil.getParameter(request, "wbidcardtype");
	    wbmember.setWbidcardtype(wbidcardtype);
		
		String wbmobilephone=StringUtil.getParameter(request, "wbmobilephone");
	    wbmember.setWbmobilephone(wbmobilephone);
		
		String wbofficephone=StringUtil.getParameter(request, "wbofficephone");
	    wbmember.setWbofficephone(wbofficephone);
		
		String wbhomephone=StringUtil.getParameter(request, "wbhomephone");
	    wbmember.setWbhomephone(wbhomephone);
		
		String wbremark=StringUtil.getParameter(request, "wbremark");
	    wbmember.setWbremark(wbremark);
		
		String wbquestionid=StringUtil.getParameter(request, "questionname");
		wbmember.setWbquestionid(StringUtil.parseInt(wbquestionid));
		
		String wbanswer=StringUtil.getParameter(request, "answername");
		wbmember.setWbanswer(wbanswer);
		
		// When the owner requires audit, new members start at 0 and login turns them away until an
		// admin approves them. Otherwise they start at 1 and can log in at once.
		if(MemberSys.isAudit(owner)){
			wbmember.setWbaudit(0);
		}
		else{
			wbmember.setWbaudit(1);
		}
		
	    wbmember.setWbregtime(DateHelper.getJavaDate());
		
	    
	    
	    //是邮件激活
		if(MemberSys.getActivationtype(owner)==1){
			// For email activation, the code is two unique identifiers joined together. It is
			// stored on the member for the activation link.
			String code=GenerateUniqueId.getIdentifier();
			code=code+GenerateUniqueId.getIdentifier();
			wbmember.setWbactivecode(code);
		}
		boolean saved=false;
	
		try{
			
			// saved comes from the member DAO insert. If insertSysuser returns false, saved stays
			// false and the registration is reported as failed.
			if(MemberMag.insertSysuser(wbmember)){
				saved=MemberDAOFactory.getWbmemberregDAO(owner).insert(wbmember);
				ScoreMag.addScore(owner, wbmember.getWbmemberid(), ScoreConst.TPYE_REG, "会员注册");
				MemberLog.systemLog(owner, wbmember.getWbmemberid(), MemberLog.SYSTEM_INSERT, "wbmemberreg", "会员注册", "会员注册!");
				
			
		 }
			}catch(Exception e){
				Log.debug(WbmemberregUtil.class, "注册用户失败!");
			}
		if(!saved){
			msg.add("注册用户失败!");
			return false;
		}
		
		
		msg.add("恭喜你已经注册成功!");
			
		return true;
		
		
	}
	
	/**
	 * Gives the selected attribute when the option's id equals the current choice. For example, 3
	 * and 3 give selected="selected", and 3 and 4 give an empty string.
	 */
	public static String getMemberSelectState(int state,int auditstate){
		if(state==auditstate){
			return "selected=\"selected\"";
		}
		else{
			return "";
		}
			
	}
	
	
	
	/**
	 * Builds a rank drop-down whose first option, value 0, is the "browse by rank" prompt.
	 * memberselect is parsed to an int and compared with each rank id. A rank with id 5 and
	 * memberselect "5" renders as <option value=5  selected="selected">name</option>.
	 */
	public static String getMemberRankSelect(String owner,String memberselect){
		StringBuffer sb=new StringBuffer();
		sb.append("<select name=\"memberrankselect\" id=\"memberrankselect\" onchange=\"look_member()\" class=editText>")
		  .append("<option value=\"0\">根据会员等级浏览</option>");
		List ranklist=MemberDAOFactory.getWbmemberrankDAO(owner).find();
		for(int i=0;i<ranklist.size();i++){
			Wbmemberrank memberrank=(Wbmemberrank)ranklist.get(i);
			sb.append("<option value=")
			  .append(memberrank.getWbmemberrankid())
			  .append("  ")
			  .append(getMemberSelectState(memberrank.getWbmemberrankid(), StringUtil.parseInt(memberselect)))
			  .append(">")
			  .append(memberrank.getWbname())
			  .append("</option>");
			
		}
		
		sb.append("</select>");
		// Logs the finished markup at debug level before returning it.
		Log.debug(MemberMag.class, sb.toString());
		return sb.toString();
	}
	
	/**
	 * Same layout as the rank select, filled from member kinds. The element name and id are
	 * memberkindselect.
	 */
	public static String getMemberKindSelect(String owner,String memberselect){
		StringBuffer sb=new StringBuffer();
		sb.append("<select name=\"memberkindselect\" id=\"memberkindselect\" onchange=\"look_member()\" class=editText>")
		  .append("<option value=\"0\">根据会员类型浏览</option>");
		List kindlist=MemberDAOFactory.getWbmemberkindDAO(owner).find();
		for(int i=0;i<kindlist.size();i++){
			Wbmemberkind memberkind=(Wbmemberkind)kindlist.get(i);
			sb.append("<option value=")
			  .append(memberkind.getWbmemberkindid())
			  .append("  ")
			  .append(getMemberSelectState(memberkind.getWbmemberkindid(), StringUtil.parseInt(memberselect)))
			  .append(">")
			  .append(memberkind.getWbname())
			  .append("</option>");
			
		}
		
		sb.append("</select>");
		Log.debug(MemberMag.class, sb.toString());
		return sb.toString();
	}
	
	/**
	 * Same layout again, filled from member groups, with membergroupselect as the element name and
	 * id.
	 */
	public static String getMemberGroupSelect(String owner,String memberselect){
		StringBuffer sb=new StringBuffer();
		sb.append("<select name=\"membergroupselect\" id=\"membergroupselect\" onchange=\"look_member()\" class=editText>")
		  .append("<option value=\"0\">根据会员组浏览</option>");
		List grouplist=MemberDAOFactory.getWbmembergroupDAO(owner).find();
		for(int i=0;i<grouplist.size();i++){
			Wbmembergroup membergroup=(Wbmembergroup)grouplist.get(i);
			sb.append("<option value=")
			  .append(membergroup.getWbmembergroupid())
			  .append("  ")
			  .append(getMemberSelectState(membergroup.getWbmembergroupid(), StringUtil.parseInt(memberselect)))
			  .append(">")
			  .append(membergroup.getWbname())
			  .append("</option>");
			
		}
		
		sb.append("</select>");
		Log.debug(MemberMag.class, sb.toString());
		return sb.toString();
	}
	/**
	 * Form login. It checks the captcha, authenticates through UserPage, records a log row for the
	 * outcome, then rejects unaudited or frozen accounts. On success it fills the member session
	 * attributes, adds the login score, updates the login record and raises the online count.
	 */
	public static boolean login(HttpServletRequest request,HttpServletResponse response,Message msg,String owner){
		HttpSession session=request.getSession();
		
		String isneedyzcode=StringUtil.getParameter(request, "isneedyzcode");
		
		// The captcha is checked when the form asks for it with isneedyzcode "1", or whenever the
		// session already holds a login code. The code is not removed here, so later attempts are
		// compared with the same code.
		if(!isneedyzcode.equals("")&&isneedyzcode!=null&isneedyzcode.equals("1")||session.getAttribute("_memberloginyzcode")!=null)
		{			
			   String logyzcode =StringUtil.getParameter(request, "logyzcode");
			   String slogyzcode= (String)request.getSession().getAttribute("_memberloginyzcode");
			
			   if(logyzcode.equals(slogyzcode)==false)
			  {
				  msg.add("验证码错误!");
				  return false;
			  }
			
		}
		
		
		
		
		
		String viewid=StringUtil.getParameter(request, "viewid");
		
		// Field names carry the viewid as a prefix. For example, viewid "v1" reads v1usernametext
		// and v1userpasswdtext.
		String account=StringUtil.getParameter(request, viewid+"usernametext");
		String password=StringUtil.getParameter(request, viewid+"userpasswdtext");
		
		if("".equals(account)||null==account){
			msg.add("帐号不能为空!");
			return false;
		}
		if("".equals(password)||null==password){
			msg.add("密码不能为空!");
			return false;
		}
		// The member is loaded before authentication so that a failed attempt can be logged
		// against its member id.
		Wbmemberreg member=MemberDAOFactory.getWbmemberregDAO(owner).find(account);
		
		Log.debug(MemberMag.class, "登录用户的用户名:="+account);
		UserPage userPage=new UserPage();
		userPage.init(request,response,owner);
		boolean islog=userPage.login(account,password);
		// A failed password check writes a login log row with the "password wrong" info and
		// returns UserPage's own error text.
		if(!(islog)){
			Wbmemberlog memberlog=new Wbmemberlog();
			memberlog.setOwner(StringUtil.parseInt(owner));
			
			memberlog.setWbdate(DateHelper.getSqlDate());
			memberlog.setWbinfo("用户登录时密码错误!");
			memberlog.setWblogoperate(MemberLog.SYSTEM_LOGIN);
			memberlog.setWblogtype(MemberLog.LOG_TYPE_SYSTEM);
			
			memberlog.setWbmemberid(member.getWbmemberid());
			memberlog.setWbremark("用户登录失败!");
			
			memberlog.setWbtable("wbmemberreg");
			
			MemberDAOFactory.getWbmemberlogDAO(owner).insert(memberlog);
			
			msg.add(userPage.getErrMessage());
			
			return false;
		}
		
		Log.debug(MemberMag.class, "密码正确");
		
		Wbmemberlog memberlog=new Wbmemberlog();
		memberlog.setOwner(StringUtil.parseInt(owner));
		
		memberlog.setWbdate(DateHelper.getSqlDate());
		memberlog.setWbinfo("用户登录成功!");
		memberlog.setWblogoperate(MemberLog.SYSTEM_LOGIN);
		memberlog.setWblogtype(MemberLog.LOG_TYPE_SYSTEM);
		
		memberlog.setWbmemberid(member.getWbmemberid());
		memberlog.setWbremark("用户登录成功!");
		
		memberlog.setWbtable("wbmemberreg");
		
		
		
		MemberDAOFactory.getWbmemberlogDAO(owner).insert(memberlog);
		MemberDAOFactory.getWbsysuserDAO(owner).find(member.getWbaccount()).getWbsysuserid();
		// Only audit value 1 may log in. A value of -1 also shows the reviewer's note.
		// userPage.logout undoes the UserPage login that already succeeded above.
		if(member.getWbaudit()!=1){
			if(member.getWbaudit()==-1){	// 帐号被审核不通过
				msg.add("你的帐号"+WbmemberregUtil.getAuditState(String.valueOf(member.getWbaudit()))+"审核不通过意见:"+member.getWbauditnote());
			}else{
				msg.add("你的帐号"+WbmemberregUtil.getAuditState(String.valueOf(member.getWbaudit())));
			}
			userPage.logout(session);
			return false;
		}
		else{
			Log.debug(MemberMag.class, "帐号可以登录");
			Wbmemberproperty property=MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
			Log.debug(MemberMag.class, "允许的最大的错误登录次数是:="+property.getWbfreezemaxerror());
			// The freeze check runs only when the owner allows a positive number of failed logins.
			// checkAccountFree receives the member id, the freeze time and that maximum, and a
			// true result blocks this login.
			if(property.getWbfreezemaxerror()>0){
				Log.debug(MemberMag.class, "登录错误次数不为0+"+property.getWbfreezemaxerror());
				boolean freestate=MemberDAOFactory.getWbmemberregDAO(owner).checkAccountFree(member.getWbmemberid(), property.getWbfreezetime(), property.getWbfreezemaxerror());
			
				if(freestate){
				
					msg.add("你的帐号在规定时间内登录错误次数超过系统规定!不允许频繁登录!");
					userPage.logout(session);
					return false;	
				
				}
				else{
					// These three attributes are what logout later removes. The same success steps
					// are repeated in the else branch below and in the other login overload, so
					// keep all three in step.
					session.setAttribute("_memberid", String.valueOf(member.getWbmemberid()));
				session.setAttribute("_memberaccount", member.getWbaccount());
				session.setAttribute("_memberowner", owner);
				ScoreMag.addScore(owner, member.getWbmemberid(), ScoreConst.TPYE_LOGIN, "会员登录");
				MemberDAOFactory.getWbmemberregDAO(owner).updateLoginLog(member.getWbmemberid());
				OnlineCounter.addOMC(String.valueOf(owner));
				}
			
			}
			else{
				// With a maximum of 0, no freeze check is made and the member is logged in
				// directly.
				Log.debug(MemberMag.class, "登录错误次数为0");
				session.setAttribute("_memberid", String.valueOf(member.getWbmemberid()));
			session.setAttribute("_memberaccount", member.getWbaccount());
			session.setAttribute("_memberowner", owner);
			ScoreMag.addScore(owner, member.getWbmemberid(), ScoreConst.TPYE_LOGIN, "会员登录");
			MemberDAOFactory.getWbmemberregDAO(owner).updateLoginLog(member.getWbmemberid());
			OnlineCounter.addOMC(String.valueOf(owner));
			}
			
			
			
			
		}
		
		
		return true;
	}
	
	/**
	 * Login with the account and password given as arguments. There is no captcha, no log row for
	 * a failed password and no UserPage logout when the account is refused. The member is loaded
	 * only after the password is accepted, and success adds a "logged in" message.
	 */
	public static boolean login(HttpServletRequest request,HttpServletResponse response,String account,String password,String owner,Message msg){
		
		
		
		
		UserPage userPage=new UserPage();
		userPage.init(request,response,owner);
		boolean islog=userPage.login(account,password);
		if(!(islog)){
			msg.add(userPage.getErrMessage());
			return islog;
		}
			
		
			
		Wbmemberreg member=MemberDAOFactory.getWbmemberregDAO(owner).find(account);
			
			
		Log.debug(MemberMag.class, "密码正确");
			
		Wbmemberlog memberlog=new Wbmemberlog();
		memberlog.setOwner(StringUtil.parseInt(owner));
			
		memberlog.setWbdate(DateHelper.getSqlDate());
		memberlog.setWbinfo("用户登录成功!");
		memberlog.setWblogoperate(MemberLog.SYSTEM_LOGIN);
		memberlog.setWblogtype(MemberLog.LOG_TYPE_SYSTEM);
			
		memberlog.setWbmemberid(member.getWbmemberid());
		memberlog.setWbremark("用户登录成功!");
		memberlog.setWbtable("wbmemberreg");
			
			
			
		MemberDAOFactory.getWbsysuserDAO(owner).find(member.getWbaccount()).getWbsysuserid();
			
		MemberDAOFactory.getWbmemberlogDAO(owner).insert(memberlog);
			
		// Any audit value other than 1 is refused, with only the state text. Unlike the form
		// login, the reviewer's note is not shown.
		if(member.getWbaudit()!=1){
			msg.add("你的帐号"+WbmemberregUtil.getAuditState(String.valueOf(member.getWbaudit())));
			return false;
		}
		else{
			Log.debug(MemberMag.class, "帐号可以登录");
			Wbmemberproperty property=MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
			Log.debug(MemberMag.class, "允许的最大的错误登录次数是:="+property.getWbfreezemaxerror());
			if(property.getWbfreezemaxerror()>0){
				Log.debug(MemberMag.class, "登录错误次数不为0+"+property.getWbfreezemaxerror());
				// Same freeze rule as the form login: a positive maximum enables the check, and a
				// true result refuses the login.
				boolean freestate=MemberDAOFactory.getWbmemberregDAO(owner).checkAccountFree(member.getWbmemberid(), property.getWbfreezetime(), property.getWbfreezemaxerror());
			
				if(freestate){
				
					msg.add("你的帐号在规定时间内登录错误次数超过系统规定!不允许频繁登录!");
					return false;	
				
				}
				else{
					HttpSession session=request.getSession();
				session.setAttribute("_memberid", String.valueOf(member.getWbmemberid()));
			session.setAttribute("_memberaccount", member.getWbaccount());
			session.setAttribute("_memberowner", owner);
			ScoreMag.addScore(owner, member.getWbmemberid(), ScoreConst.TPYE_LOGIN, "会员登录");
			MemberDAOFactory.getWbmemberregDAO(owner).updateLoginLog(member.getWbmemberid());
			OnlineCounter.addOMC(String.valueOf(owner));
				}
			
			}
			else{
				Log.debug(MemberMag.class, "登录错误次数为0");
				HttpSession session=request.getSession();
				session.setAttribute("_memberid", String.valueOf(member.getWbmemberid()));
			session.setAttribute("_memberaccount", member.getWbaccount());
			session.setAttribute("_memberowner", owner);
			ScoreMag.addScore(owner, member.getWbmemberid(), ScoreConst.TPYE_LOGIN, "会员登录");
			MemberDAOFactory.getWbmemberregDAO(owner).updateLoginLog(member.getWbmemberid());
			OnlineCounter.addOMC(String.valueOf(owner));
			}
			
			
			
			
		}
			
			
		
		
		msg.add("登陆成功!");
		return true;
	}
	/**
	 * Logs the member out of UserPage, clears the three member attributes, logs the logout and
	 * lowers the online count. It returns true in every path that does not throw.
	 */
	public static boolean logout(HttpServletRequest request,HttpServletResponse response,String owner){
		HttpSession session=request.getSession();
		// Read before the attributes are removed, so the log entry still gets the member id.
		String memberId=(String)session.getAttribute("_memberid");
		UserPage userPage=new UserPage();
		userPage.init(request,response,owner);
		userPage.logout(session);
		session.removeAttribute("_memberid");
		session.removeAttribute("_memberaccount");
		session.removeAttribute("_memberowner");
		MemberLog.systemLog(owner, StringUtil.parseInt(memberId), MemberLog.SYSTEM_LOGOUT, "wbmemberreg", "登出", "会员登出系统!");
		OnlineCounter.reduceOMC(owner);
		return true;
		
	}
	
	
	/**
	 * Needs account, old password and new password. The old password is checked by decoding the
	 * stored member password and comparing plain text. The system user is then saved, its cached
	 * login reloaded, and the member row saved.
	 */
	public static boolean changePassword(HttpServletRequest request,Message msg,String owner){
		String wbaccount=StringUtil.getParameter(request, "wbaccount");
		String oldwbpassword=StringUtil.getParameter(request, "oldwbpassword");
		String wbpassword=StringUtil.getParameter(request, "wbpassword");
		
		
		if("".equals(wbaccount)||null==wbaccount){
			msg.add("帐号不能为空!");
			return false;
		}
		if("".equals(oldwbpassword)||null==oldwbpassword){
			msg.add("原密码不能为空!");
			return false;
		}
		if("".equals(wbpassword)||null==wbpassword){
			msg.add("新密码不能为空!");
			return false;
		}
		
	
		Wbmemberreg member=MemberDAOFactory.getWbmemberregDAO(owner).find(wbaccount);
		Wbsysuser sysuser=MemberDAOFactory.getWbsysuserDAO(owner).find(wbaccount);
		
		// Crypt.decode must reverse Crypt.encode for this comparison to match the password the
		// member typed.
		if(!Crypt.decode(member.getWbpassword()).equals(oldwbpassword)){
			
			msg.add("你的帐号或密码不正确!");
			return false;
		}
		
		member.setWbpassword(Crypt.encode(wbpassword));
		sysuser.setWbpassword(Crypt.encode(wbpassword));
		//密码重新装入 
		try{
		// Reloading through UserManager after saving the system user lets the next login read the
		// new password. The member row is written after that. An exception at any step reports
		// failure, and steps already done are kept.
		MemberDAOFactory.getWbsysuserDAO(owner).update(sysuser);
		 UserManager um = UserManager.getInstance();
		 um.reloadUser(sysuser.getWbsysuserid());
		
		
		MemberDAOFactory.getWbmemberregDAO(owner).update(member);
		
		// The operation code here is the literal 1, not a MemberLog constant.
		MemberLog.systemLog(owner, member.getWbmemberid(), 1, "wbmemberreg", "修改密码", "修改密码!");
		
		}catch(Exception e){
			msg.add("修改密码失败!");
			return false;
		}
		msg.add("密码修改成功!");
		return true;

		
	}
	
	/**
	 * Recovers a password through the security question. On success a fresh identifier becomes the
	 * new password. With passwdshowtype "1" it is reset and returned for display on the page. With
	 * "2" it is mailed and then reset. Any other value returns "" with no change.
	 */
	public static String getPassword(HttpServletRequest request,Message msg,String owner){
		String account=StringUtil.getParameter(request, "account");
		String question=StringUtil.getParameter(request, "questionname");
		String answer=StringUtil.getParameter(request, "answer");
		String passwdshowtype=StringUtil.getParameter(request, "passwdshowtype");
		Log.debug(MemberMag.class, "account:="+account+"question:="+question+"passwdshowtype:="+passwdshowtype);
		if("".equals(account)||null==account){
			msg.add("帐号不能为空!");
			return "";
		}
		// A question value of "0" counts as no question chosen.
		if("".equals(question)||null==question||"0".equals(question)){
			msg.add("问题不能为空!");
			return "";
		}
		if("".equals(answer)||null==answer){
			msg.add("答案不能为空!");
			return "";
		}
		
		Wbmemberreg member=MemberDAOFactory.getWbmemberregDAO(owner).find(account);
		// The recovery attempt is logged with member id 0 before the answer is checked, so failed
		// attempts are recorded too.
		MemberLog.systemLog(owner, 0, MemberLog.SYSTEM_INSERT, "wbmemberreg", "找回密码", "找回密码!");
		
		if(member.getWbquestionid()!=StringUtil.parseInt(question)||!member.getWbanswer().equals(answer)){
			msg.add("你的提示问题或答案不对!");
			return "";
		}
		
		int memberid=member.getWbmemberid();
		String password=GenerateUniqueId.getIdentifier();//重设的新密码
		
		if("1".equals(passwdshowtype)){//在当前页面显示新密码
			if(resetPassword(owner, member, password)) return password;
			msg.add("找回密码失败!");
			return "";
		}
		else if("2".equals(passwdshowtype)){//新密码发到邮箱，发出后才生效
			if(!"".equals(member.getWbemail())&&null!=member.getWbemail()){
				// && evaluates left to right and stops early: the password is reset only after the
				// mail reports success. For example, if sending fails, resetPassword never runs
				// and the old password still works.
				msg.add(MailSender.sendPassword(owner, memberid, password)&&resetPassword(owner, member, password)?"你的新密码已经发往你的邮箱!":"找回密码失败!");
				return "";
			}
			else{
				msg.add("你的邮箱为空!请在当前页面显示密码!");
				return "";
			}
		}
		return "";
		
		
	}
	
	/**
	 * 把会员及其系统用户的密码改为password，并让登录读到新密码
	 */
	private static boolean resetPassword(String owner,Wbmemberreg member,String password){
		// The system user gets exactly the same encoded string as the member. Because || stops
		// early, a failed system user update leaves the member row untouched. UserManager is
		// reloaded only after both updates report true.
		Wbsysuser sysuser=MemberDAOFactory.getWbsysuserDAO(owner).find(member.getWbaccount());
		member.setWbpassword(Crypt.encode(password));
		sysuser.setWbpassword(member.getWbpassword());
		if(!MemberDAOFactory.getWbsysuserDAO(owner).update(sysuser)||!MemberDAOFactory.getWbmemberregDAO(owner).update(member)) return false;
		UserManager.getInstance().reloadUser(sysuser.getWbsysuserid());
		return true;
	}
	
	/**
	 * Turns a member id into an account name. Id 0 is the admin label, matching the sender 0 used
	 * by sendMsg. An id with no member found gives an empty string.
	 */
	public static String getMemberAccount(int memberid,String owner){
		Wbmemberreg wb=new Wbmemberreg();
		if(memberid==0){
			return "管理员";

		}
	 // Replaces the empty Wbmemberreg built above. The null check below handles ids that no longer
	 // exist.
	 wb=MemberDAOFactory.getWbmemberregDAO(owner).findMember(memberid);
		if(wb!=null){
			return wb.getWbaccount();			
		}
		return "";
	}
	
	

}
