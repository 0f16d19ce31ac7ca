/*
 * Runs a multi-step wizard for user registration, password change and password retrieval, where
 * each request carries a numeric state that doAction dispatches to one handler per step. A handler
 * checks which button parameter arrived, may call getParameters and buildCriteria and query the
 * database, then publishes the next state and page values with addCell. Values that must survive
 * between requests, such as the account, the profile fields and the new password, are kept in the
 * HttpSession, while the instance fields hold only the current request's data. Registration takes
 * the account in state 1 and the profile in state 4, and writes the records through doInsert in
 * state 6.
 */
package calrilin.wbst.com.register;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.security.Crypt;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;
import calrilin.wbst.com.BaseAction;
import calrilin.wbst.com.UserPage;

/**
 * 按wbstate状态处理用户注册、更改密码、取回密码。
 *
 * 状态说明：
 * wbstate -   -功能与步骤
 * 0           -服务条款
 * 1           -注册 用户名及是否可用
 * 2           -注册 不合法用户名
 * 3           -注册 用户名已存在
 * 4           -注册 填写用户信息
 * 5           -注册 信息有错
 * 6           -注册 信息确认
 * 7           -注册 注册成功
 *
 * 10          -更改口令 用户名及原口令
 * 11          -更改口令 不合法的新密码
 * 12          -更改口令 原密码输入错误
 * 13          -更改口令 修改口令成功
 *
 * 20          -取回口令 用户名
 * 21          -取回口令 用户不存在
 * 22          -取回口令 问题和答案
 * 23          -取回口令 答案有误
 * 24          -取回口令 取出口令
 */

public class RegisterUser extends BaseAction
{
	/**
	 * Assigned at the start of doAction; every handler, doInsert and doUpdate read it, so they
	 * only work when called after doAction has set it.
	 */
	HttpSession session=null;
	HttpServletResponse response=null;
	int wboperation=0;
	/**
	 * Numeric step of the running handler; getParameters and buildCriteria branch on it, so each
	 * handler sets it before calling either of them.
	 */
	int wbstate=0;
	String returnurl=null;
	String strurl=null;
	/**
	 * The state sent back to the page: it starts as the current step and is overwritten with
	 * whichever step should be shown next.
	 */
	String wbstatestr=null;
	String errornotice=null;
	/**
	 * Error texts filled by register05 when the password check fails and published as page cells.
	 */
	String errorpw,errorca,erroric,errorem;
	/**
	 * Order matters: defineOutPara declares indices 0 to 18 as VARCHAR and 19 to 20 as DATE, and
	 * register07 removes these names from the session, skipping index 0 on its back branch so the
	 * account is kept.
	 */
	private static final String[] PARAM_NAMES = {"wbaccount",
                                                 "wbpassword",
                                                 "wbnickname",
                                                 "wbname",
                                                 "wbsex",
                                                 "wbbirthday",
                                                 "wbidcard",
                                                 "wbaddress",
                                                 "wbpostcode",
                                                 "wbemail",
                                                 "wbhomepage",
                                                 "wbcall",
                                                 "wbphone",
                                                 "wbdegree",
                                                 "wbwork",
                                                 "wbentercount",
                                                 "wbquestion",
                                                 "wbanswer",
                                                 "wbmemo",
                                                 "wbregisterdate",
                                                 "wbenterdate" };
	String tableid=null;
	String tablename=null;
	String dbname="vsb";

	private static final int OPTION_0=0;
	private static final int OPTION_1=1;
	private static final int OPTION_2=2;
	/**
	 * These values match the wbstate numbers in the class comment and are the case labels of the
	 * switch in doAction.
	 */
	private static final int STEP_0=0;
	private static final int STEP_1=1;
	private static final int STEP_2=2;
	private static final int STEP_3=3;
	private static final int STEP_4=4;
	private static final int STEP_5=5;
	private static final int STEP_6=6;
	private static final int STEP_7=7;
	private static final int UPDATE_STEP_10=10;
	private static final int UPDATE_STEP_11=11;
	private static final int UPDATE_STEP_12=12;
	private static final int UPDATE_STEP_13=13;
	private static final int GET_STEP_20=20;
	private static final int GET_STEP_21=21;
	private static final int GET_STEP_22=22;
	private static final int GET_STEP_23=23;
	private static final int GET_STEP_24=24;

	/**
	 * Per-request form values filled by getParameters; wbbirthday stays empty in state 4 when no
	 * birth year is given.
	 */
	String wbaccount=null,
			 wbpassword=null,
			 wbnickname=null,
			 wbname=null,
			 wbsex=null,
			 wbidcard=null,
			 wbbirthday="",
			 wbyear=null,
			 wbmonth=null,
			 wbday=null,
			 wbaddress=null,
			 wbpostcode=null,
			 wbemail=null,
			 wbhomepage=null,
			 wbcall=null,
			 wbdegree=null,
			 wbwork=null;
	/**
	 * wbregisterdate has no initializer; register05 formats it only after getParameters has set it
	 * in state 4, while wbenterdate gets the instance's creation time.
	 */
	Date wbregisterdate,
		  wbenterdate=new Date();
	String wbphone=null;
	/**
	 * Incremented by getParameters in state 4, but the page and session receive the literal "1"
	 * instead.
	 */
	int    wbentercount=0;
	String wbquestion=null,wbanswer=null,wbmemo=null;
	/**
	 * Confirmation password, compared with wbpassword in register05.
	 */
	String checkagain=null;
	/**
	 * Read in state 10 and encoded and stored by doUpdate.
	 */
	String newpassword=null;

	/**
	 * Declared with a void return type, so the language treats this as an ordinary method, not a
	 * constructor; a new instance is set up only by the field initializers.
	 */
	public void RegisterUser(){}

	/**
	 * Supplies the descriptive metadata that BaseAction keeps for this action.
	 */
	public void setProperties()
	{
		this.setName("RegisterUser");
		this.setVersion("1.0");
		this.setAuthor("author");
		this.setDate("2001/4/15");
		this.setDescription("用户注册");
		this.setCompany("Calrilin");  }

  /**
   * Declares every value the handlers may publish with addCell, together with its SQL type.
   */
  public void defineOutPara() throws Exception
  {

	 // Indices 0 to 18 of PARAM_NAMES are text fields; the loop bound must move if names are added
	 // before the two date fields.
	 for(int i=0;i<19;i++)
		  this.addOutPara(PARAM_NAMES[i],Types.VARCHAR);
	 for(int i=19;i<21;i++)
		  this.addOutPara(PARAM_NAMES[i],Types.DATE);

	 // Navigation and error-message outputs used by the register and password pages.
	 this.addOutPara("returnurl",Types.VARCHAR);
	 this.addOutPara("errornotice",Types.VARCHAR);
	 this.addOutPara("errorpw",Types.VARCHAR);
	 this.addOutPara("errorca",Types.VARCHAR);
	 this.addOutPara("erroric",Types.VARCHAR);
	 this.addOutPara("errorem",Types.VARCHAR);

	 // owner, wbstate and wboperation are integers; wbreglicense carries the licence text fetched
	 // by register01.
	 this.addOutPara("owner",Types.INTEGER);
	 this.addOutPara("wbstate",Types.INTEGER);
	 this.addOutPara("wboperation",Types.INTEGER);
	 this.addOutPara("wbreglicense",Types.VARCHAR);
  }
  /////////////////////////////////////////////////////////////////////////
  boolean checkData(String source)
  {
  	// Returns true when source contains no non-digit character, found by searching for "\\D+"
  	// anywhere: "1985" gives true, "19a5" gives false, and "" gives true, which is why callers
  	// test for empty separately.
  	boolean result = true;

	String regEx = "\\D+";
	Pattern p = Pattern.compile(regEx);
	Matcher m = p.matcher(source);
	if (m.find())
		result = false;

	return result;
  }
  /////////////////////////////////////////////////////////////////////////
  public void getParameters()
	{

	  // Reads only the request fields that the current wbstate needs; fields not read keep
	  // whatever value they already had.
	  SimpleDateFormat sdf;
	  Date tempd;

	  // The account-check steps (1 and 20) need only the account name.
	  if(wbstate==STEP_1||wbstate==GET_STEP_20)
	  {
		 wbaccount=StringUtil.getParameter(request,"wbaccount","");
	  }
	  if(wbstate==STEP_4)
	  {
		 wbpassword=StringUtil.getParameter(request,"wbpassword","");
		 checkagain=StringUtil.getParameter(request,"checkagain","");
		 wbnickname=StringUtil.getParameter(request,"wbnickname","");
		 wbname=StringUtil.getParameter(request,"wbname","");
		 wbsex=StringUtil.getParameter(request,"wbsex","");
		 wbidcard=StringUtil.getParameter(request,"wbidcard","");

		 // The year falls back to 1900 when missing, empty, longer than four characters or not all
		 // digits; 1900 means no birthday, which leaves wbbirthday as "".
		 wbyear = StringUtil.getParameter(request,"biryear","1900");
		 if (wbyear.equals("") || wbyear.length() > 4 || !checkData(wbyear))
		 	wbyear = "1900";
		 if (!wbyear.equals("1900"))
		 {
			 // Month and day are cleaned the same way, each falling back to "01" when empty,
			 // longer than two characters or not all digits.
			 wbmonth = StringUtil.getParameter(request,"birmonth","01");
			 if (wbmonth.equals("") || wbmonth.length() > 2 || !checkData(wbmonth))
			 	wbmonth = "01";
			 wbday = StringUtil.getParameter(request,"birday","01");
			 if (wbday.equals("") || wbday.length() > 2 || !checkData(wbday))
			 	wbday = "01";

			 sdf = new SimpleDateFormat("yyyy-MM-dd");
			 // The Date constructor takes the year minus 1900 and a zero-based month, and it rolls
			 // over values out of range, so 1985, 02, 30 becomes Date(85, 1, 30), which formats as
			 // 1985-03-02.
			 tempd = new Date(Integer.parseInt(wbyear) - 1900, Integer.parseInt(wbmonth) - 1, Integer.parseInt(wbday));
			 // Only the date part is stored here; doInsert appends " 00:00:00" before writing it.
			 wbbirthday = sdf.format(tempd);
		 }

		 wbaddress=StringUtil.getParameter(request,"wbaddress","");
		 wbpostcode=StringUtil.getParameter(request,"wbpostcode","");
		 wbemail=StringUtil.getParameter(request,"wbemail","");
		 wbcall=StringUtil.getParameter(request,"wbcall","");
		 wbphone=StringUtil.getParameter(request,"wbphone","");
		 // The registration time is taken when the profile form is read, and register05 formats it
		 // for the confirmation page.
		 wbregisterdate=new Date();
		 wbentercount++;
		 wbquestion=StringUtil.getParameter(request,"wbquestion","");
		 wbanswer=StringUtil.getParameter(request,"wbanswer","");
		 wbmemo=StringUtil.getParameter(request,"wbmemo","");
	  }
	  if(wbstate==UPDATE_STEP_10)
	  {
		 wbaccount=StringUtil.getParameter(request,"wbaccount","");
		 wbpassword=StringUtil.getParameter(request,"wbpassword","");
		 newpassword=StringUtil.getParameter(request,"newpassword","");
	  }
	  if (wbstate==GET_STEP_22)
	  {
		 // Unlike state 4, these values are parsed without the checks, so a non-numeric year,
		 // month or day makes parseInt throw NumberFormatException out of getParameters.
		 wbyear = StringUtil.getParameter(request,"biryear","1900");
		 wbmonth = StringUtil.getParameter(request,"birmonth","01");
		 wbday = StringUtil.getParameter(request,"birday","01");

		 // Null when no year is given; otherwise the value carries a midnight time, for example
		 // "1985-03-02 00:00:00", which matches the form doInsert writes to
		 // wbcommonuser.wbbirthday.
		 wbbirthday = null;
		 if (!wbyear.equals("1900"))
		 {
			 sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 tempd = new Date(Integer.parseInt(wbyear) - 1900, Integer.parseInt(wbmonth) - 1, Integer.parseInt(wbday));
			 wbbirthday = sdf.format(tempd);
		 }

		 wbquestion=StringUtil.getParameter(request,"wbquestion","");
		 wbanswer=StringUtil.getParameter(request,"wbanswer","");
	  }
   }
  ///////////////////////////////////////////////////////////////////
  public boolean checkAccount(String input)
  {
     // Accepts 3 to 19 characters, the first an ASCII letter and the rest letters, digits, '.',
     // '-' or '_': "ab_c" passes, while "1abc" and "ab" fail.
     boolean isRight=true;
	 try
	 {
		  if((input.length()<3) || (input.length()>19))
			  return false;
		  for(int i=0;i<input.length();i++)
		  {
			 if (i==0)
			 {
				   if (((input.charAt(i)<='z' && input.charAt(i)>='a') || (input.charAt(i)<='Z' && input.charAt(i)>='A')))
				   {  }
				   else
				   {
					 isRight=false;
					 break;
				   }
			 }
			 else
			 {
				   if ((input.charAt(i)<='z' && input.charAt(i)>='a') || (input.charAt(i)<='Z' && input.charAt(i)>='A') || (input.charAt(i)<='9' && input.charAt(i)>='0') || input.charAt(i)=='.' || input.charAt(i)=='-' || input.charAt(i)=='_')
				   {  }
				   else
				   {
					 isRight=false;
					 break;
				   }
			 }
		  }

	 }
	 catch(Exception e)
	 {
		Log.error("checkaccount"+e.toString());
	 }
	 return isRight;

  }
  ///////////////////////////////////////////////////////////////////
  public boolean checkPassword(String input)
  {
	  // Accepts 5 to 25 ASCII letters or digits only: "abc12" passes, while "ab c1" (space) and
	  // "abcd" (too short) fail.
	  boolean isRight=true;
	  try
	  {
		if ((input.length()>25) || (input.length()<5))
			return false;
		for (int i=0;i<input.length();i++)
		{
		   if ((input.charAt(i)<='z' && input.charAt(i)>='a') || (input.charAt(i)<='Z' && input.charAt(i)>='A') || (input.charAt(i)<='9' && input.charAt(i)>='0'))
		   {   }
		   else
		   {
			 isRight=false;
			 break;
		   }
		}
	  }
	  catch(Exception e)
	  {
		 Log.error("checkpassword"+e.toString());
	  }
	  return isRight;
  }
  ///////////////////////////////////////////////////////////////////
  public boolean checkIdcard(String input)
  {
	 // Accepts exactly 15 or 18 characters, all of them ASCII digits.
	 boolean isRight=true;
	 try
	 {
		if ((input.length()!=15)&&(input.length()!=18))
		{  return false;   }
		else
		{
		   for (int i=0;i<input.length();i++)
		   {
			 if (input.charAt(i)<='9' && input.charAt(i)>='0')
			 {   }
			 else
			 {
			   isRight=false;
			   break;
			 }
		   }
		}
	 }
	 catch(Exception e)
	 {
		Log.error("checkidcard"+e.toString());
	 }
	 return isRight;
  }
  ///////////////////////////////////////////////////////////////////
  public boolean checkEmail(String input)
  {
	 // Only requires that an "@" and a "." both appear somewhere, in any order, so "a.b@c" passes.
	 boolean isRight=true;
	 try
	 {
		if ((input.indexOf("@")==-1)||(input.indexOf(".")==-1))
		{  isRight=false;   }
	 }
	 catch(Exception e)
	 {
		Log.error("checkemail"+e.toString());
	 }
	 return isRight;
  }
  ///////////////////////////////////////////////////////////////////
  private Criteria buildCriteria() throws Exception
  {
		// Builds the query for the current wbstate; branches whose state is not matched add
		// nothing, so the same Criteria object serves several steps.
		Criteria criteria = new Criteria(dbname);
		// States 1 and 20 only test whether the account exists; any row at all counts as a match.
		if(wbstate==STEP_1 || wbstate==GET_STEP_20)
		{
		  criteria.addSelectColumn("wbsysuser.wbaccount");
		  criteria.add("wbsysuser.wbaccount",(Object)wbaccount,"=");
		}
		if(wbstate==UPDATE_STEP_10)
		{
		  // The stored password comes back encoded; updatePw01 decodes it before comparing.
		  criteria.addSelectColumn("wbsysuser.wbaccount");
		  criteria.addSelectColumn("wbsysuser.wbpassword");
		  criteria.add("wbsysuser.wbaccount",(Object)wbaccount,"=");
		}
		if(wbstate==GET_STEP_22)
		{
		  // Password retrieval uses the account from the session, set by getPw01, not the request
		  // field, so it must follow a successful state 20.
		  criteria.addSelectColumn("wbsysuser.wbpassword");
		  criteria.addJoin("wbsysuser.wbaccount","wbcommonuser.wbaccount");
		  criteria.add("wbcommonuser.wbaccount",session.getAttribute("wbaccount"),"=");
		  // wbbirthday is null here when no year was entered, and all four conditions must match
		  // for a row to be returned.
		  criteria.add("wbcommonuser.wbbirthday",(Object)wbbirthday,"=");
		  criteria.add("wbcommonuser.wbquestion",(Object)wbquestion,"=");
		  criteria.add("wbcommonuser.wbanswer",(Object)wbanswer,"=");
		}
		if(wbstate==STEP_7)
		{
		  criteria.addSelectColumn("wbsysuser.wbcommonuserid");
		  criteria.add("wbsysuser.wbaccount",session.getAttribute("wbaccount"),"=");
		}
		return criteria;
  }
  /////////////////////////////////////////////////////////////////
  public void doInsert() throws Exception
  {

    // Builds the new account entirely from session attributes set by register02 and register05, so
    // it only works after the wizard has reached state 6 in the same session.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	wbregisterdate=new Date();
    String registerstr=sdf.format(wbregisterdate);
	Object username=session.getAttribute("wbaccount");
	Object password=session.getAttribute("wbpassword");
	Object name=session.getAttribute("wbnickname");
	String uName=(String)name;
	// An empty nickname falls back to the account as the display name; toString on the attribute
	// requires that register05 has stored it.
	if (name.toString().equals("")) uName=(String)username;
	Object email=session.getAttribute("wbemail");
	String birthday = (String) session.getAttribute("wbbirthday");
	// An empty birthday becomes " 00:00:00", and the checks below use that value to leave the
	// birthday column out.
	birthday += " 00:00:00";

	Hashtable userExtendInfo = new Hashtable();
	userExtendInfo.put("wbregisterdate", registerstr);
	userExtendInfo.put("wbentercount", String.valueOf(0));
	userExtendInfo.put("wbsex", (String) session.getAttribute("wbsex"));
	if (!birthday.equals(" 00:00:00"))
		userExtendInfo.put("wbbirthday", birthday);

	// 创建VSB注册用户
    User user = VsbGlobals.usermanager.createUser((String)username, (String)password, uName, 0, (String)email, Integer.parseInt(owner), userExtendInfo);

	// 创建FIRMUSER记录
	Criteria firmuser = new Criteria(dbname);
	// Links the new user to the owner with a zero entry count and zero status.
	firmuser.add("wbfirmuser.wbuserid", user.getUserID());
	firmuser.add("wbfirmuser.wbfirmid", owner);
	firmuser.add("wbfirmuser.wbentercount", 0);
	firmuser.add("wbfirmuser.wbstatus", 0);
	BasePeer.doInsert(firmuser);

	// 删除原有的COMMON用户记录
	String sql = "delete from wbcommonuser where wbaccount='" + username + "'";
	// Any existing wbcommonuser row for this account is deleted first, so the account has one row
	// after the insert below.
	BasePeer.executeStatement(sql, "vsb");

	// 创建COMMON用户记录
	Criteria commonUser = new Criteria(dbname);
    // The common user record repeats the profile values from the session and starts with a zero
    // entry count.
    commonUser.add("wbcommonuser.owner",owner);
    commonUser.add("wbcommonuser.wbaccount",username);
    commonUser.add("wbcommonuser.wbnickname",session.getAttribute("wbnickname"));
    commonUser.add("wbcommonuser.wbname",session.getAttribute("wbname"));
	commonUser.add("wbcommonuser.wbsex",session.getAttribute("wbsex"));
	if (!birthday.equals(" 00:00:00"))
		commonUser.add("wbcommonuser.wbbirthday",birthday);
    commonUser.add("wbcommonuser.wbaddress",session.getAttribute("wbaddress"));
    commonUser.add("wbcommonuser.wbpostcode",session.getAttribute("wbpostcode"));
    commonUser.add("wbcommonuser.wbemail",email);
    commonUser.add("wbcommonuser.wbcall",session.getAttribute("wbcall"));
    commonUser.add("wbcommonuser.wbphone",session.getAttribute("wbphone"));
    commonUser.add("wbcommonuser.wbregisterdate",registerstr);

    // The first enter date is the insert time, formatted like the registration date.
    wbenterdate=new Date();
    String enterstr=sdf.format(wbenterdate);

    commonUser.add("wbcommonuser.wbenterdate",enterstr);
    commonUser.add("wbcommonuser.wbentercount","0");
    commonUser.add("wbcommonuser.wbquestion",session.getAttribute("wbquestion"));
    commonUser.add("wbcommonuser.wbanswer",session.getAttribute("wbanswer"));
    commonUser.add("wbcommonuser.wbmemo",session.getAttribute("wbmemo"));
	BasePeer.doInsert(commonUser);

	new UserPage();
    // Fills the underscore-prefixed session keys from the created User object.
    session.setAttribute("_userlastenterdate", "");
    session.setAttribute("_entercount", "0");
    session.setAttribute("_userowner", owner);
    session.setAttribute("_userid", user.getUserID());
    session.setAttribute("_useraccount", user.getAccount());
    session.setAttribute("_username", user.getUserName());
    session.setAttribute("_useremail", user.getEmail());
  }
  //////////////////////////////////////////////////////////////////////////

  public void doUpdate()
  {
    try
	{
	  	// Encodes the new password, finds the user id for the session account, writes it with
	  	// single quotes doubled inside the SQL literal, then has the user manager reload that
	  	// user.
	  	String updatepw = newpassword;
      	updatepw = Crypt.encode(updatepw);
		Criteria criteria = new Criteria(dbname);
		criteria.addSelectColumn("wbsysuser.wbsysuserid");
		criteria.add("wbsysuser.wbaccount",session.getAttribute("wbaccount"),"=");
		Vector rs = BasePeer.doSelect(criteria);
		// An account with no row makes elementAt(0) throw; this and any other exception is logged
		// and not rethrown, so callers carry on as if the update ran.
		Record rcrd = (Record)rs.elementAt(0);
		long userid = rcrd.getValue("WBSYSUSERID").asLong();
      	String sql = "update wbsysuser set WBPASSWORD='" + updatepw.replace("'", "''") + "' where wbsysuserid=" + userid;
		BasePeer.executeStatement(sql, this.dbname);
		VsbGlobals.usermanager.reloadUser(userid);
	}
	catch(Exception e)
	{
	  	e.printStackTrace();
	  	Log.error("do update error, " + e.toString());
	}
  }
  //////////////////////////////////////////////////////////////////////////
  
  public void initBbsTable(int intid)
  {
	  try
	  {
		// Inserts a wbbbsuser row for the given id with user type 1, zero integral, not paused, an
		// empty memo and the current time as login date; failures are only logged.
		Criteria criteria = new Criteria(dbname);
        criteria.add("wbbbsuser.wbcommonuserid",intid);
        criteria.add("wbbbsuser.mUserType",1);
        criteria.add("wbbbsuser.mIntegral",0);
        criteria.add("wbbbsuser.mPause",0);
        criteria.add("wbbbsuser.mMemo","");

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    wbregisterdate=new Date();
	    String registerstr=sdf.format(wbregisterdate);

        criteria.add("wbbbsuser.mLoginDate",registerstr);
		BasePeer.doInsert(criteria);
	  }
	  catch(Exception e)
	  {
		  Log.error("initbbstable error: " + e.toString());
	  }

  }
  //////////////////////////////////////////////////////////////////////////
	public void register01()
	{
		// State 0 shows the terms; the "agree" button moves to state 1, and any other input stays
		// on 0.
		wbstate=STEP_0;
		wbstatestr="0";
		if (request.getParameter("agree")!=null)
		  { wbstatestr="1"; 	}
		if (request.getParameter("nagree")!=null)
		  { }
		this.addCell("wbstate",wbstatestr);
		// Looks up the licence text for this owner; when no value is found an empty string is
		// published so the page always has the cell.
		Value v=BasePeer.getOneValue("select wbreglicense from wbbasecomponent where owner="+this.getOwner(),this.getDbName());
		if (v!=null)
			this.addCell("wbreglicense",v.asString());
		else
			this.addCell("wbreglicense","");
	}
  //////////////////////////////////////////////////////////////////////////
	public void register02()
	{
		// State 1 validates the account: an invalid name gives 2, an existing one gives 3, and a
		// free one is stored in the session and gives 4.
		wbstate=STEP_1;
		wbstatestr="1";
	  	
	  	if (request.getParameter("newuser021")!=null)
		  {
			this.getParameters();
			if(!this.checkAccount(wbaccount))
			{
				wbstatestr="2";
				wbaccount=" ";
			}
			else
			{
				if(!wbaccount.equals(" "))
				{
					try
					{
					   	// With wbstate 1, buildCriteria selects rows with this exact account; a
					   	// query failure is logged and leaves the state at 1.
					   	Criteria criteria=this.buildCriteria();
					   	Vector rs=BasePeer.doSelect(criteria);
					   	if(rs!=null &&rs.size()>0)
					   		  wbstatestr="3";
					   	else
					   	{
							session.setAttribute("wbaccount",wbaccount);
							wbstatestr="4";
					   	}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Log.error("register02 error, " + e.toString());
					}
				}
			}
		  }
	  	if (request.getParameter("newuser022")!=null)
		  { }
	  	this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////
	public void register03()
	{
		// Error page for an invalid account; the button returns to account entry.
		wbstate=STEP_2;
		wbstatestr="2";
		if (request.getParameter("newuser031")!=null)
		  { wbstatestr="1";   	  }
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////
	public void register04()
	{
		// Error page for an existing account; the button returns to account entry.
		wbstate=STEP_3;
		wbstatestr="3";
		if (request.getParameter("newuser041")!=null)
		  { wbstatestr="1"; }
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void register05()
	{
		// State 4 reads and checks the profile form; only the password and its confirmation are
		// validated here.
		wbstate=STEP_4;
		wbstatestr="4";
		if (request.getParameter("newuser051")!=null)
		  { session.removeAttribute("wbaccount");
			wbstatestr="1";
		  }
		if (request.getParameter("newuser052")!=null)
		  { }
		// newuser054 redisplays the form without reading or checking any input.
		if (request.getParameter("newuser054")!=null)
		  { wbstatestr="4";
		  }
		else
		{
			this.getParameters();
			// The password must pass checkPassword and equal the confirmation; for example "abc12"
			// with "abc13" gives state 5 with only the errorca message.
			if(wbpassword.equals(" ")||!this.checkPassword(wbpassword)||!wbpassword.equals(checkagain))
			{
				errornotice="错误：";
				try
				{
				if(!this.checkPassword(wbpassword))
				   {
					  errorpw="输入密码不合法";
					  this.addCell("errorpw",errorpw);
				   }
				 if(!wbpassword.equals(checkagain))
				 {
					errorca="确认密码与原密码不符";
					this.addCell("errorca",errorca);
				}
				}catch(Exception e)
				{
				e.printStackTrace();
				Log.error("information error:"+e.toString());
				}
				// Clears the entered password and moves to the error page, state 5.
				wbpassword=" ";
				wbstatestr="5";
				this.addCell("errornotice",errornotice);
			}
			else
			{
				String s=(String)session.getAttribute("wbaccount");
				this.addCell("wbaccount",(String)session.getAttribute("wbaccount"));
				this.addCell("wbpassword",wbpassword);
				// The plain password is kept in the session until doInsert passes it to the user
				// manager.
				session.setAttribute("wbpassword", wbpassword);
				this.addCell("wbname",wbname);
				this.addCell("wbnickname", wbnickname);
				this.addCell("wbsex", wbsex);
				this.addCell("wbbirthday", wbbirthday);
				this.addCell("wbidcard",wbidcard);
				this.addCell("wbaddress", wbaddress);
				this.addCell("wbpostcode", wbpostcode);
				this.addCell("wbemail", wbemail);
				this.addCell("wbhomepage", wbhomepage);
				this.addCell("wbcall", wbcall);
				this.addCell("wbphone", wbphone);
				this.addCell("wbdegree", wbdegree);
				this.addCell("wbwork", wbwork);
				this.addCell("wbentercount", "1");
				this.addCell("wbquestion", wbquestion);
				this.addCell("wbanswer", wbanswer);
				this.addCell("wbmemo", wbmemo);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// wbregisterdate was set by getParameters earlier in this same request, so it is
				// not null here.
				String registerstr=sdf.format(wbregisterdate);
				String enterstr=sdf.format(wbenterdate);
				this.addCell("wbregisterdate", registerstr);
				this.addCell("wbenterdate", enterstr);

				// Stores the profile fields for doInsert; the confirmation page in state 6 no
				// longer reads the form.
				session.setAttribute("wbsex", wbsex);
				session.setAttribute("wbname", wbname);
				session.setAttribute("wbnickname", wbnickname);
				session.setAttribute("wbbirthday", wbbirthday);
				session.setAttribute("wbidcard",wbidcard);
				session.setAttribute("wbaddress", wbaddress);
				session.setAttribute("wbpostcode", wbpostcode);
				session.setAttribute("wbemail", wbemail);
				session.setAttribute("wbhomepage", wbhomepage);
				session.setAttribute("wbcall", wbcall);
				session.setAttribute("wbphone", wbphone);
				session.setAttribute("wbdegree", wbdegree);
				session.setAttribute("wbwork", wbwork);
				session.setAttribute("wbentercount", "1");
				session.setAttribute("wbquestion", wbquestion);
				session.setAttribute("wbanswer", wbanswer);
				session.setAttribute("wbmemo", wbmemo);
				session.setAttribute("wbstate", "6");

				wbstatestr="6";
			}
		}
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void register06()
	{
		// Error page after a bad password; the button returns to the profile form.
		wbstate=STEP_5;
		wbstatestr="5";
		if (request.getParameter("newuser061")!=null)
		  { wbstatestr="4"; }
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void register07()
	{
		// State 6 confirms: newuser071 creates the account, and newuser072 returns to the form.
		wbstate=STEP_6;
		wbstatestr="6";
		if (request.getParameter("newuser071")!=null)
		{
			try
			{ this.doInsert(); //status下一步
			  // After a successful insert, all wizard values, including the account, are removed
			  // from the session.
			  for(int i=0;i<this.PARAM_NAMES.length;i++)
			  session.removeAttribute(this.PARAM_NAMES[i]);
			  wbstatestr="7";
			}
			catch(Exception e)
			{ wbstatestr="3";  e.printStackTrace();}
		}
		if (request.getParameter("newuser072")!=null)
		{
			// Index 0 is wbaccount, so going back keeps the checked account and clears the rest of
			// the profile.
			for(int i=1;i<this.PARAM_NAMES.length;i++) //忽略wbaccount
				session.removeAttribute(this.PARAM_NAMES[i]);
			wbstatestr="4";
		}
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////
	public void register08()
	{
		// Final page after registration; nothing is read or changed.
		wbstate=STEP_7;
		wbstatestr="7";
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void updatePw01()
	{
		// State 10: the old password must match the decoded stored one (else 12), and the new
		// password must pass checkPassword (else 11); on success it is saved and the state becomes
		// 13.
		wbstate=UPDATE_STEP_10;
		wbstatestr="10";
		if (request.getParameter("updatepw011")!=null)
		{
			String pwstr="";
			this.getParameters();
			// The account defaults to "" when absent, so this branch is skipped only when exactly
			// one space was sent.
			if(!wbaccount.equals(" "))
			{
				try
				{
					Criteria criteria=this.buildCriteria();
					Vector rs=BasePeer.doSelect(criteria);
					// An unknown account also gives state 12, the same page as a wrong password.
					if(rs.size()!=0)
					{
					  Record rcrd=(Record)rs.elementAt(0);
					  pwstr=rcrd.getValue("WBPASSWORD").asString();
					  pwstr=Crypt.decode(pwstr);
					  if(!pwstr.equals(wbpassword))
					  {
						wbstatestr="12";
					  }
					  else
					  {
						if(!this.checkPassword(newpassword))
						{ wbstatestr="11";	  }
						else
						{
						  // The account must be in the session before doUpdate, which looks the
						  // user up by that session value.
						  session.setAttribute("wbaccount",wbaccount);
						  session.setAttribute("newpassword",newpassword);
						  this.addCell("wbaccount",wbaccount);
						  this.addCell("wbpassword",newpassword);
						  this.doUpdate(); //status下一步
						  wbstatestr="13";
						}
					  }
					}
					else
					{
					  wbstatestr="12";
					}
				 }
				catch(Exception e)
				{ Log.error("updatepw01 error, " + e.toString()); }
			}
			else
				wbstatestr="10";

		}
		if (request.getParameter("updatepw012")!=null)
		  { }
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////
	public void updatePw02()
	{
		// Error page for an invalid new password; the button returns to state 10.
		wbstate=UPDATE_STEP_11;
		wbstatestr="11";
		if (request.getParameter("updatepw021")!=null)
		  { wbstatestr="10";   	  }
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void updatePw03()
	{
		// Error page for a wrong account or old password; the button returns to state 10.
		wbstate=UPDATE_STEP_12;
		wbstatestr="12";
		if (request.getParameter("updatepw031")!=null)
		{ wbstatestr="10"; }
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void updatePw04()
	{
		// State 13: on updatepw041 the stored new password is written again through doUpdate, and
		// then both session keys are cleared.
		wbstate=UPDATE_STEP_13;
		wbstatestr="13";
		if (request.getParameter("updatepw041")!=null)
		{
			newpassword=(String)session.getAttribute("newpassword");
			this.doUpdate();
			session.removeAttribute("wbaccount");
			session.removeAttribute("newpassword");
		}
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////

	public void getPw01()
	{
		// State 20: an unknown account gives 21, and an existing one is stored in the session and
		// leads to the question step, 22.
		wbstate=GET_STEP_20;
		wbstatestr="20";
		if (request.getParameter("getpw011")!=null)
		{
			this.getParameters();
			if(!wbaccount.equals(" "))
			{
				try
				{
				   Criteria criteria=this.buildCriteria();
				   Vector rs=BasePeer.doSelect(criteria);
				   if(rs.size()==0)
				   { wbstatestr="21"; }
				   else
				   { session.setAttribute("wbaccount",wbaccount);
					 this.addCell("wbaccount",wbaccount);
					 wbstatestr="22";
				   }
				}
				catch(Exception e)
				{ 
				  e.printStackTrace();
				  Log.error("getpw01 error, " + e.toString()); 
				}
			}
			else
			   wbstatestr="20";
		}
		if (request.getParameter("getpw012")!=null)
		  {  }
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void getPw02()
	{
		// Error page for an unknown account; the button returns to state 20.
		wbstate=GET_STEP_21;
		wbstatestr="21";
		if (request.getParameter("getpw021")!=null)
	{ wbstatestr="20"; }
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////

	public void getPw03()
	{
		// State 22: birthday, question and answer must all match the session account's record; a
		// match publishes the decoded password as state 24, and no match gives 23.
		wbstate=GET_STEP_22;
		wbstatestr="22";
		if (request.getParameter("getpw031")!=null)
		{
			// getParameters runs outside the try block, so a date parse error here goes up to the
			// catch in doAction.
			this.getParameters();
			if(!wbanswer.equals(" "))
			{
				try
				{
				  Criteria criteria=this.buildCriteria();
				  Vector rs=BasePeer.doSelect(criteria);
				  if(rs.size()==0)
				  { wbstatestr="23"; }
				  else
				  {
					 Record rcrd=(Record)rs.elementAt(0);
					 wbpassword=rcrd.getValue("WBPASSWORD").asString();
					 wbpassword=Crypt.decode(wbpassword);
					 this.addCell("wbpassword",wbpassword);
					 wbstatestr="24";
				  }
				}
				catch(Exception e)
				{ 
					e.printStackTrace();
					Log.error("getpw03 error, " + e.toString()); 
				}
			}
		}
		// Cancelling drops the account chosen in state 20.
		if (request.getParameter("getpw032")!=null)
		{ session.removeAttribute("wbaccount");	}
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////
	public void getPw04()
	{
		// Error page for a wrong answer; the button returns to the question step.
		wbstate=GET_STEP_23;
		wbstatestr="23";
		if (request.getParameter("getpw041")!=null)
		  { wbstatestr="22";  	  }
		this.addCell("wbstate",wbstatestr);
	}
  //////////////////////////////////////////////////////////////////////////
	public void getPw05()
	{
		// Page showing the retrieved password; its button ends the retrieval by clearing the
		// session account.
		wbstate=GET_STEP_24;
		wbstatestr="24";
		if (request.getParameter("getpw051")!=null)
		  { session.removeAttribute("wbaccount");}
		this.addCell("wbstate",wbstatestr);
	}

  //////////////////////////////////////////////////////////////////////////
	public void doAction()
	{
	    try {
			// Must run first, because every handler uses the session field.
			session=request.getSession();

			int state=0;
			String flag=request.getParameter("retflag");
			flag=(flag==null)?"":flag;

			// When retflag is present, the Referer header is kept as the return address for every
			// later step in this session.
			if(!flag.equals(""))
			{
				String refer=request.getHeader("Referer");
				session.setAttribute("returnurl",refer);
			}
			strurl=(String)session.getAttribute("returnurl");

			this.addCell("owner", owner);
			this.addCell("returnurl", strurl);

			// The view-specific name comes first: with view id 3 the parameter read is "wbstate3";
			// otherwise plain "wbstate" is used, and when both are missing the state defaults to
			// 0.
			String str=request.getParameter("wbstate" + this.getViewid());

			if(str==null||str.equals(""))
			{
				str=request.getParameter("wbstate");
				if(str==null||str.equals(""))
				{
					str="0";
				}
			}
			// A non-numeric state throws here, and the outer catch only logs it, so no wbstate
			// cell is published.
			state=Integer.parseInt(str);
			switch(state)
			{
				case STEP_0: register01();break;
			    case STEP_1: register02();break;
			    case STEP_2: register03();break;
			    case STEP_3: register04();break;
			    case STEP_4: register05();break;
			    case STEP_5: register06();break;
			    case STEP_6: register07();break;
			    case STEP_7: register08();break;

			    case UPDATE_STEP_10: updatePw01();break;
			    case UPDATE_STEP_11: updatePw02();break;
			    case UPDATE_STEP_12: updatePw03();break;
			    case UPDATE_STEP_13: updatePw04();break;

			    case GET_STEP_20: getPw01();break;
			    case GET_STEP_21: getPw02();break;
			    case GET_STEP_22: getPw03();break;
			    case GET_STEP_23: getPw04();break;
			    case GET_STEP_24: getPw05();break;
			// Any state number not listed restarts at the terms page.
			default:   register01();break;
			}
	    }catch (Exception e) {
		e.printStackTrace();
		Log.error("RegisterUser doAction error, " + e.toString());
	    }
	}

}
