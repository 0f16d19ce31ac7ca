/*
 * Static helpers for the member module that read owner-level member settings and look up members,
 * ranks, groups and scores. They also identify the logged-in user from the HTTP session. Each
 * lookup takes an owner id and goes through the matching owner-scoped DAO from MemberDAOFactory.
 * The session helpers read "_userid", "_owner" and "_memberaccount"; when owner or account is
 * missing, they query the wbsysuser and wbmemberreg tables by the numeric user id. Lookups that
 * catch failures log through Log.debug, using Class objects loaded on first use and kept in two
 * static fields.
 */
package calrilin.vsb.member.services;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberregDAO;
import calrilin.vsb.member.entity.Wbmembergroup;
import calrilin.vsb.member.entity.Wbmemberkind;
import calrilin.vsb.member.entity.Wbmemberlicence;
import calrilin.vsb.member.entity.Wbmemberlog;
import calrilin.vsb.member.entity.Wbmemberproperty;
import calrilin.vsb.member.entity.Wbmemberrank;
import calrilin.vsb.member.entity.Wbmemberreg;
import calrilin.vsb.member.entity.Wbmemberscoretype;
import calrilin.vsb.member.util.WbmemberregUtil;
import calrilin.vsb.services.data.Firm;

public class MemberSys {

	public static String getMemberLicence(String owner){
		Wbmemberlicence licene =MemberDAOFactory.getWbmemberlicenceDAO(owner).getWbmemberlicenceByOwner();
		// Only the content text of the owner's licence record is returned, not the record itself.
		return licene.getWbcontent();
	}
	
	public static boolean insertMemberLicence(String owner,Wbmemberlicence wbmemberlicence){
		try{
		 // Any exception from the insert becomes false, so the caller cannot tell what failed.
		 MemberDAOFactory.getWbmemberlicenceDAO(owner).insert(wbmemberlicence);
		 return true;}
		catch(Exception e){
		 return false;
		}
		}
	
	
	public static void update(Wbmemberreg member ,String owner){
		MemberDAOFactory.getWbmemberregDAO(owner).update(member);
	}
	/**
	 * 用户是否被冻结了
	 * @param owner
	 * @return
	 */
	public static boolean isFreezeMember(String owner ){
		boolean b = false ;
		// Every settings getter here calls findProperty afresh and this class caches nothing, so
		// reading several settings means several DAO calls.
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		// A member counts as frozen only when wbfreezemaxerror is nonzero and wbfreezetime is
		// positive. For example, max errors 5 with freeze time 30 gives true, while max errors 0
		// gives false whatever the time.
		if(property.getWbfreezemaxerror()==0){
			b = false ;
		}else{
			if(property.getWbfreezetime()>0){
				b = true ;
			}else{
				b = false ;
			}
		}
		return b;
	}
	/**
	 * 获得错误登陆次数 的属性    
	 * @param owner
	 * @return
	 */
	public static int getErrorLogNum(String owner){
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		return property.getWbfreezemaxerror();
	}
	/**
	 * 获得最大冻结时间
	 * @param owner
	 * @return
	 */
	public static int getFreezeTime(String owner) {
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		return property.getWbfreezetime();
	}
	/**
	 * 获得会员激活类型
	 * @param owner
	 * @return
	 */
	public static int getActivationtype(String owner) {
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		return property.getWbactivationtype();
	}
	/**
	 * 会员是否需要审核 0 不需要审核  1 需要审核
	 * @param owner
	 * @return
	 */
	public static boolean isAudit(String owner){
		boolean b = true;//等于1 需要审核
		Wbmemberproperty memberproperty =  MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		// The result starts as true, so any value other than 0 or 1, say 2, still counts as
		// needing audit.
		if(memberproperty.getWbisaudit()==0){
			b = false ;
		}else if(memberproperty.getWbisaudit()==1){
			b = true ;
		}
		return b ;
	}
	public static String getAdminEmail(String owner) {
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		return property.getWbadminemail();
	}
	/**
	 * 获得会员保留账号字符串
	 * @param owner
	 * @return
	 */
	public static String getReservationAccount(String owner) {
		Wbmemberproperty memberproperty =  MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		return memberproperty.getWbholdaccount();
	}

	/**
	 * 是否启用关联（wbcorrelation为1时启用）
	 * @param owner
	 * @return
	 */
	public static boolean isCorrelation(String owner){
		boolean b = false;
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		// Unlike isAudit, any value other than 0 or 1 leaves the result false.
		if(property.getWbcorrelation()==0){
			b = false ;
		}else if(property.getWbcorrelation()==1){
			b = true;
		}
		return b ;
	}
	/**
	 * 注册页面是否需要验证码
	 * @param owner
	 * @return
	 */
	public static boolean isVerifCode(String owner) {
		boolean b = false;
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		// Uses the same mapping as isCorrelation: only 1 turns verification on, and every other
		// value gives false.
		if(property.getWbischeckcode()==0){//0表示注册过程中不需要验证码
			b = false ;
		}else if(property.getWbischeckcode()==1){//1表示注册过程中需要验证码
			b = true ;
		}
		return b ;
	}
	/**
	 * 注册页面验证问题
	 * @param owner
	 * @return
	 */
	public static List getMemberQuestion(String owner){
		List list = MemberDAOFactory.getWbmemberquestionDAO(owner).find();
		return list;
	}

    /**
     * 获取当前账户的会员注册页面必填项
     * @param owner 当前登录账户
     * @param memebertype int 会员类型
     * @return String
     */
    public String getMemRegRequiredField(String owner, int memebertype) {
        return "";
    }


    /**
     * 获取当前账户的会员注册页面可选项
     * @param owner 当前登录账户
     * @param memebertype int  会员类型
     * @return String
     */
    public String getMemRegOptionField(String owner, int memebertype) {
        return "";
    }

    /**
     * 根据会员帐号获取会员审核状态
     * @param owner 当前登录账户
     * @param accout String 会员帐号
     * @return int
     */
    public int getAduitState(String owner, String accout) {
        return 0;

    }
    /**
     * 根据会员account，获取会员信息
     * @param owner 当前登陆账户
     * @param account String 会员帐号
     * @return Wbmemberreg
     */
    public static Wbmemberreg getMemberInfo(String owner, String account) {
    	Wbmemberreg member = MemberDAOFactory.getWbmemberregDAO(owner).find(account);
        return member;
    }
    /**
     * 根据会员account，获取会员信息
     * @param account String 会员帐号
     * @return Wbmemberreg
     */
    public static Wbmemberreg getMemberInfo(String account) {
    	// Uses the DAO's static find with an empty second argument rather than an owner-scoped DAO
    	// instance.
    	Wbmemberreg member = WbmemberregDAO.find(account, "");
        return member;
    }

    //缓存的类对象，首次使用时加载
    static Class wbsysuserClass, memberSysClass;
    /**
     * 根据会员id，获取会员信息
     * @param memberid int 会员标识
     * @return Wbsysuser
     */
    public static Wbsysuser getMemberInfo(int memberid, String owner) {
        Wbsysuser member = null;
        try {
            member = MemberDAOFactory.getWbmemberregDAO(owner).find(memberid);
            if ( member != null ) {
                return member;
            }
        }
        catch (Exception e) {
            Log.debug(memberSysClass == null ?
                      (memberSysClass = loadClass(
                       "calrilin.vsb.member.services.MemberSys")) : memberSysClass,
                      "根据编号查询会员信息出错!");

        }
        // Never returns null: a missing member or any exception yields a fresh empty Wbsysuser, so
        // callers must test its fields instead of testing for null.
        return new Wbsysuser();
    }
    public static Wbsysuser getSysuserInfo(int sysuserid, String owner) {
        Wbsysuser member = null;
        try {
            // Picks a database adapter by the owner's database name from Firm and loads the
            // Wbsysuser row by id. The entity class is resolved once and kept in wbsysuserClass.
            member = (Wbsysuser) AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner)).getById(wbsysuserClass == null ?
				      (wbsysuserClass = loadClass(
				       "calrilin.vsb.entity.Wbsysuser")) : wbsysuserClass, sysuserid);
            if ( member != null ) {
                return member;
            }
        }
        catch (Exception e) {
            Log.debug(memberSysClass == null ?
                      (memberSysClass = loadClass(
                       "calrilin.vsb.member.services.MemberSys")) : memberSysClass,
                      "根据编号查询会员信息出错!");

        }
        // As in getMemberInfo, absence or failure gives an empty Wbsysuser rather than null.
        return new Wbsysuser();

    }

    /**
     * 获取会员等级
     * @param owner 当前登录账户
     * @param account String 会员帐号
     * @return Object
     */
    public Object getMemberGrade(String owner, String account) {
        return "";
    }

    /**
     * 获取会员账户类型
     * @param owner 当前登录账户
     * @param account String 会员帐号
     * @return Wbmemberkind
     */
    public static Wbmemberkind getMemberType(String owner, String account) {
    	// Delegates to WbmemberregUtil; the account-to-kind resolution happens there.
    	return WbmemberregUtil.getMemberType(owner, account);

    }

    /**
     * 获取会员组别
     * @param owner 当前登录账户
     * @param account String 会员帐号
     * @return Wbmembergroup
     */
    public static Wbmembergroup getMemberGoup(String owner, String account) {
    	return WbmemberregUtil.getMemberGoup(owner, account);
    }


    /**
     * 获取该登录账户下的所有会员风格
     * @param owner 当前登录账户
     * @return List
     */
    public List getMemberStyle(String owner) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 获取该登录账户下的所有会员类别
     * @param owner 当前登录账户
     * @return List
     */
    public List getMemberType(String owner) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 获取该登录账户下的所有用户等级
     * @param owner 当前登录账户
     * @return List
     */
    public List getMemberRank(String owner) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 根据会员编号查询会员等级
     * @param memberid int
     * @return Wbmemberrank
     */
    public static Wbmemberrank getMemberRank(int memberid, String owner) {
        Wbmemberrank rank = new Wbmemberrank();
        try {
            // Runs two lookups in sequence: first the member's rank id, then the rank record. If
            // either throws, the empty Wbmemberrank created above is returned.
            int rankid = MemberDAOFactory.getWbmemberregDAO(owner).findMember(memberid).getWbmemberrankid();
            rank = MemberDAOFactory.getWbmemberrankDAO(owner).find(rankid);
        }
        catch (Exception e) {
            Log.debug(memberSysClass == null ?
                      (memberSysClass = loadClass(
                       "calrilin.vsb.member.services.MemberSys")) : memberSysClass,
                      "查询会员的等级出错!");
        }
        return rank;
    }

    /**
     * 根据会员的Id获取会员积分操作明细
     * @param owner 当前登录账户
     * @param account String
     * @return List
     */
    public List getMemberScoreDetail(String owner, String account) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 根据会员帐号获取会员总积分
     * @param owner 当前登录账户
     * @param account String
     * @return int
     */
    public static int getMemberTotleScore(String owner, String account) {
    	Wbmemberreg member = MemberDAOFactory.getWbmemberregDAO(owner).find(account);
    	// Resolves the account to a member id, then delegates to the id overload.
    	return getMemberTotleScore(owner,member.getWbmemberid());
    }


    /**
     * 根据会员编号获取会员总积分
     * @param memberid int
     * @return int
     */
    public static int getMemberTotleScore(String owner, int memberid) {
        // The flag 1 here versus 0 in getMemberCurrentScore is the only difference between the
        // total and current score queries. The member id is passed as text.
        return MemberDAOFactory.getWbmemberscoredetailDAO(owner).getScore(String.valueOf(memberid), 1);
    }



    /**
     * 根据会员帐号获取会员当前积分
     * @param owner 当前登录账户
     * @param account String
     * @return int
     */
    public static int getMemberCurrentScore(String owner, String account) {
    	Wbmemberreg member = MemberDAOFactory.getWbmemberregDAO(owner).find(account);
    	return getMemberCurrentScore(owner,member.getWbmemberid());
    }

    /**
     * 根据会员编号获取会员当前积分
     * @param memberid int
     * @return int
     */
    public static int getMemberCurrentScore(String owner, int memberid) {
        return MemberDAOFactory.getWbmemberscoredetailDAO(owner).getScore(String.valueOf(memberid), 0);
    }

    /**
     * 获取会员积分类型
     * @param owner 当前登录账户
     * @return List
     */
    public List getMemberScoreType(String owner) {
        List list = new ArrayList();
        return list;
    }


    /**
     * 获取会员组
     * @param owner 当前登录账户
     * @return List
     */
    public static List getMemberGroup(String owner) {
        List list = MemberDAOFactory.getWbmembergroupDAO(owner).find();
        return list;
    }

    /**
     * 根据会员编号查询会员所在的组
     * @param memberid int
     * @return Wbmembergroup
     */
    public static Wbmembergroup getMemberGroup(int memberid, String owner) {
        Wbmembergroup group = new Wbmembergroup();
        try {
            // Finds the member's group link first and loads the group only when its id is
            // positive. An id of 0 or less, or any exception, leaves the empty Wbmembergroup.
            int groupid = MemberDAOFactory.getWbmembergroupuserDAO(owner).findByMemberid(memberid).getWbmembergroupid();
            Log.debug(memberSysClass == null ?
                      (memberSysClass = loadClass(
                       "calrilin.vsb.member.services.MemberSys")) : memberSysClass,
                      "查询会员的组编号:=" + groupid);
            if ( groupid > 0) {
                group = MemberDAOFactory.getWbmembergroupDAO(owner).find(groupid);
            }

        }
        catch (Exception e) {
            Log.debug(memberSysClass == null ?
                      (memberSysClass = loadClass(
                       "calrilin.vsb.member.services.MemberSys")) : memberSysClass,
                      "查询会员的组出错!");
        }
        return group;
    }

    /**
     * 根据会员组Id获取组内会员
     * @param owner 当前登录账户
     * @param groupid String
     * @return List
     */
    public List getMemberGroupUsers(String owner, String groupid) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 根据会员的Id获取会员留言
     * @param owner 当前登录账户
     * @param userid String
     * @return List
     */
    public List getMemberMessage(String owner, String userid) {
        List list = new ArrayList();
        return list;
    }


    /**
     * 根据会员的Id查询是否有留言
     * @param owner 当前登录账户
     * @param userid String
     * @return boolean
     */
    public boolean hasMessage(String owner, String userid) {
        return true;
    }

    /**
     * 获取会员未读留言
     * @param owner 当前登录账户
     * @param userid String
     * @return List
     */
    public List getNoReadMessage(String owner, String userid) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 根据会员的Id 加载会员接收留言
     * @param owner 当前登录账户
     * @param userid String
     * @return List
     */
    public List getReceiverMessage(String owner, String userid) {
        List list = new ArrayList();
        return list;
    }

    /**
     * 保存会员日志信息
     * @param wbmemberlog Wbmemberlog
     * @return boolean
     */
    public boolean saveMemberLog(Wbmemberlog wbmemberlog) {
        return true;
    }

    /**
     * 根据积分类型获取积分
     * @param owner 当前登录账户
     * @param wbstype int 积分类型
     * @return int
     */
    public static int getScoreByStype(String owner, int wbstype) {
    	return ScoreMag.getScoreByStype(owner, wbstype);
    }

    public static Wbmemberscoretype getScoreStype(String owner, int wbstype){
		// Returns whatever findByStyle yields for the type code, with no fallback object.
		Wbmemberscoretype type = MemberDAOFactory.getWbmemberscoretypeDAO(owner).findByStyle(wbstype);
		return type;
    }


	/**
	 * 根据用户登录的session 信息判断用户是否已经登录
	 * 如果没有则转向登录页面，并且返回false；
	 * @param request
	 * @param response
	 * @param pageurl 未登录时转向的页面
	 * @return boolean
	 */
	public static boolean checkMemberLogin(HttpServletRequest request,HttpServletResponse response,String pageurl){

		// getSession() with no argument creates a session when none exists, so a first visit still
		// reaches the check with a null "_userid".
		HttpSession session = request.getSession();
		String _userid   = (String)session.getAttribute("_userid");
		// A null or empty "_userid" means nobody is logged in. The user is then redirected to
		// pageurl, or to "/index.jsp" when pageurl is null or empty, and false is returned.
		if("".equals(_userid) || null == _userid){//第一次登陆

			try{//需要登陆
				if(!"".equals(pageurl) && null !=pageurl){
					response.sendRedirect(pageurl);
				}else{
					response.sendRedirect("/index.jsp");
				}
				return false;
			}catch(IOException e){
				e.printStackTrace();
			}
			return true;
		}else{
			return true;
		}
	}

	public static boolean checkMemberLogin(HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession();
		String memberid   = (String)session.getAttribute("_userid");
		// Runs the same test as the overload above but never redirects, so the caller decides how
		// to react.
		if(!"".equals(memberid) && null !=memberid){
			return true;

		}else{
			return false;
		}
	}
	/**
	 * 根据用户SESSION 获取 用户ID,主要用户判断登录用户的信息
	 * @param request
	 * @return
	 */
	public static String getLogMemberid(HttpServletRequest request){
		String memberid = "";
		HttpSession session = request.getSession();
		String userid =  (String)session.getAttribute("_userid");
		// Maps the session's system-user id to a member id by joining the two tables on account.
		// It returns "" when no row matches or the query throws.
		String sql = "select wbmemberreg.wbmemberid from wbmemberreg,wbsysuser where wbsysuserid="+StringUtil.parseInt(userid)+ " and wbmemberreg.wbaccount=wbsysuser.wbaccount";
		try{
			Vector v = BasePeer.executeQuery(sql);
			if(v!=null && v.size()>0){
				Record r = (Record)v.get(0);
				memberid = r.getValue(1).asString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return memberid;
	}

	/**
	 * 获得系统管理用户的 会员信息
	 * @param request
	 * @return
	 */
	public static String getLogMemberAccount(HttpServletRequest request){

		HttpSession session = request.getSession();
		String account = "";

		// A cached session value wins. Otherwise the account is read from wbsysuser by user id and
		// is not written back, so each uncached call queries again.
		account = (String)session.getAttribute("_memberaccount");
		//取得account，直接返回account
		if(account !=null && !"".equals(account)){
			return account;
		}
		//没有则根据user从数据库取得account
		String userid =  (String)session.getAttribute("_userid");
		String sql = "select wbaccount from wbsysuser where wbsysuserid="+StringUtil.parseInt(userid);
		try{
			Vector v = BasePeer.executeQuery(sql);
			if(v!=null && v.size()>0){
				Record r = (Record)v.get(0);
				account = r.getValue(1).asString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// If "_memberaccount" was absent and the query found no row, the null read from the
		// session is returned rather than "".
		return account;
	}


	/**
	 * 根据用户的session 信息得到用户的所有者(account)
	 * @param request
	 * @return
	 */
	public static String getLogMemberOwner(HttpServletRequest request) {
		// Passes the request's session, which getSession() creates if needed, to
		// getMemberSysOwner.
		return getMemberSysOwner(request.getSession());
	}

	/**
	 * 根据登陆用户的SESSION信息获得 用户的所有信息 并且要在确定是那所管理系统的某用户的前提
	 * 一般区别不同的用户所属的所有者： 所以取得用户需要 先确定是那个所有者
	 * @param request HttpServletRequest
	 * @param owner String
	 * @return Wbsysuser
	 */
	public static Wbsysuser getLogMember(HttpServletRequest request ,String owner){
		// Here the owner comes from the caller, while the single-argument overload derives it from
		// the session.
		int memberid = StringUtil.parseInt(getLogMemberid(request));
		return MemberDAOFactory.getWbmemberregDAO(owner).find(memberid);
	}

	/**
	 * 根据登陆用户的SESSION信息获得 用户的所有信息
	 * 一般区别不同的用户所属的所有者： 所以取得用户需要 先确定是那个所有者
	 * @param request HttpServletRequest
	 * @return Wbsysuser
	 */
	public static Wbsysuser getLogMember(HttpServletRequest request){
		// Owner and member id are both derived from the session, so up to two queries run before
		// the DAO lookup.
		String owner = getLogMemberOwner(request);
		int memberid = StringUtil.parseInt(getLogMemberid(request));
		return MemberDAOFactory.getWbmemberregDAO(owner).find(memberid);
	}

	/**
	 * 得到登陆用户的会员信息
	 * @param request
	 * @return
	 */
	public static Wbmemberreg getLogMemberreg(HttpServletRequest request){
		String owner = getLogMemberOwner(request);
		int memberid = StringUtil.parseInt(getLogMemberid(request));
		// Takes the same inputs as getLogMember but returns the member record through findMember.
		return MemberDAOFactory.getWbmemberregDAO(owner).findMember(memberid);
	}


	public static boolean checkMemberPassword(String owner ,String account,String password){
		// A null or empty account or password fails at once, without any lookup.
		if("".equals(account)|| null == account){
			return false;
		}
		if("".equals(password)|| null == password){
			return false;
		}
		// The password is compared with String.equals against the stored value, and any exception
		// during lookup or comparison yields false.
		try{
		Wbmemberreg member = MemberSys.getMemberInfo(owner,account);
		if(!password.equals(member.getWbpassword())){
			return false;
		}}catch(Exception e){
			return false;

		}
		return true;
	}

	 /**
     * 根据用户的session 信息得到用户的所有者(account)
     * @param session
     * @return
     */
    public static String getMemberSysOwner(HttpSession session){
    	// Follows the same rule as getLogMemberAccount: a session "_owner" is returned directly,
    	// otherwise it is looked up and not stored. When no row is found, the null read from the
    	// session is returned.
    	String owner = (String)session.getAttribute("_owner");
    	//如果属主在session里面取得到，则直接返回owner
    	if(!"".equals(owner) && null!= owner){
    		return owner;
    	}
    	//没有在session中取得到就上数据库取
    	String _userid   = (String)session.getAttribute("_userid");
    	String sql  = "select wbmemberreg.owner from wbmemberreg,wbsysuser where wbsysuser.wbaccount=wbmemberreg.wbaccount and wbsysuser.wbsysuserid="+StringUtil.parseInt(_userid);
    	try{
    		Vector v = BasePeer.executeQuery(sql);
    		if(v!=null && v.size()>0){
				Record r = (Record)v.get(0);
				owner = r.getValue(1).asString();
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return owner ;
    }

    /**
	 * 根据 class的名字取得类: 如果类不存在则抛出NoClassDefFoundError
	 * @param className 类名
	 * @return Class
	 */
	static Class loadClass(String className) {
		try{
			// ClassNotFoundException is wrapped in a NoClassDefFoundError that keeps the original
			// as its cause, so the lazy initialisers above need no checked-exception handling.
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
