/*
 * Holds one user's state in the site management back office: who is logged in, which site (firm)
 * they manage, its database name, their admin flags, the current navigation position and the edit
 * mode. The login methods check the password through the shared AuthManager and read the user's
 * site rows from the wbadmin, wbfirm and wbvirhost tables in the "vsb" database. They fill these
 * fields and copy the main ones into "_sys…" session attributes, which the static getters read
 * back by request. Permission checks need a prior login, because they use the login state, the
 * admin flag and the Site object that login sets. Position strings such as "FOLD:a|b" drive the
 * breadcrumb HTML builders, while a static menu table loaded from frame/sysmenu.xml feeds
 * showSysmenuPosition.
 */
package calrilin.vsb.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.auth.AuthManager;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.RepeatLoginException;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.config.Configurations;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.MD5Encode;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.Application;
import calrilin.vsb.auth.Domain;
import calrilin.vsb.auth.DomainManager;
import calrilin.vsb.auth.PersonalAuthority;
import calrilin.vsb.auth.Site;
import calrilin.vsb.auth.User;
import calrilin.vsb.auth.single.SysSingleVisit;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treecontent.TreeViewManager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbdept;
import calrilin.vsb.ip.IpLimit;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.FileManager;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.sys.unified.Department;
import calrilin.vsb.sys.unified.UserInfoImpl;
import calrilin.vsb.util.List;
import calrilin.vsb.util.Note;

public class VsbSys
{
  /**
   * Result codes of the login methods; getLoginMessqge turns each one into user-facing text.
   * getLoginMessqge has no case for SP_DEL or SP_OVER, so those two get its default text.
   */
  public static final int SP_SUCCESS     = 0;//登录成功
  public static final int SP_ACCOUNT_DENY= 1;//帐号被拒绝
  public static final int SP_IP_DENY     = 2;//ip被禁
  public static final int SP_HASLOGIN    = 3;//已经登录
  public static final int SP_BEYOND      = 4;//已满
  public static final int SP_DOG         = 5;//加密狗问题
  public static final int SP_RETURN      = 6;//被退审
  public static final int SP_DEL         = 7;//被删除
  public static final int SP_OVER        = 8;//超过试用次数
  public static final int SP_APPLY       = 9;//注册申请
  public static final int SP_PROGRESS    = 10;//申请正在审核
  public static final int SP_FORBED      = 11;//帐号被禁止

  public static final int SERIAL_FILE_ERR   = 12;//序列号文件错误
  public static final int SERIAL_ERR   = 13;//序列号输入错

  public static final int SP_NO_DEPT     = 14;//用户没有所属部门

  public static final int SP_NO_SITE     = 15;//用户没有网站可管理
  public static final int SP_NO_CMS      = 16;//用户没有内容可管理

  public static final int SP_IDENTIFYINGCODE_ERR  = 17;//验证码错误
  
  /**
   * Negative, so it can never clash with the SP_ codes, which run from 0 to 17.
   */
  public static final int DB_CONNFAIL      = -1;//连接数据库错误

  /**
   * Values returned by getSitePositionType for the five-character prefix of curposition.
   * SITE_UNKNOWN covers an empty position and any prefix not listed here.
   */
  public static final int SITE_SITE      = 0;
  public static final int SITE_FOLDER    = 1;
  public static final int SITE_FILE      = 2;
  public static final int SITE_ELEMENT   = 3;
  public static final int SITE_ELEMENTFOLDER = 4;
  public static final int SITE_SETUPFOLDER = 5;
  public static final int SITE_SETUP     = 6;
  public static final int SITE_UNKNOWN   = -1;


  /**
   * checkSiteAuth and getAuthority read this to choose the permission bit they test: "site" gives
   * 1 and "content" gives 2; checkSiteAuth also maps "publish" to 4 and "manage" to 8.
   */
  String modelName = "";          //网站或内容管理模式标志
  String SiteRealPath = "";
  String userid = "";
  String preuserid = "";
  String useraccount = "";
  String username = "";
  /**
   * Firm id of the current site, held as a string. The system-account branch of login sets it to
   * "0", and logout clears it to "".
   */
  String owner = "0";
	String ownername = "";
  String firmname="";
  String[] deptcodes = null;      //用户所属的部门id
  String deptcode = "";           //默认部门id
	/**
	 * Returned by getEtstatus; no method in this class assigns it.
	 */
	String etstatus = "2";
	String etenddate = null;

  /**
   * getCurSiteViewid ignores this field while the position is an element position, and
   * setSitePosition resets it to "" whenever the position changes.
   */
  String curSiteViewid = "";      //当前组件的ID
  int firmlevel = 0;
  //用户帐号是否设置了建立session关联（限制同一帐号同时只能有一人登录）
  boolean bsessioncheck = false;
  int logintimes = 0;           //登陆次数
  Date lastlogindate = null;    //上次登陆时间
  Date logindate = null;        //这次登陆时间
  String ownerpath="";
  String dbname = "";
  /**
   * Page that the pageProtect variants redirect to when the user is not logged in. egovinfologin
   * switches it to a different auth page, and the other login paths set it back.
   */
  String loginpage = "/system/auth/needlogin.htm";
	/**
	 * Position string: a five-character type prefix ("SITE:", "FOLD:", "FILE:", "ELMT:", "ELFD:",
	 * "STFD:", "STUP:" or "RECY:") followed by a '|'-separated path. Element positions have the
	 * form "ELMT:" + view id + "*" + the parent position, e.g. "ELMT:12*FILE:news|a.htm".
	 */
	String curposition = "";
	/**
	 * When this is "1", showSitePosition() and appendFolderPath render the breadcrumb with links
	 * and folder labels; any other value selects the plain rendering.
	 */
	String curHrefstat="1";
  String curSysID = "";
  String curSysURL = "";
  String m_frame = "";

  /**
   * Random three-character tag fixed for the life of this object. getRandFrameName builds frame
   * names from it, so the frame names differ between session objects.
   */
  String randname = StringUtil.randomString(3);

  /**
   * Login state: 0 guest, 1 fully logged in, 2 set by cmsLogin (isLogin(request) then accepts only
   * URIs under /system/_owners/), 3 set briefly inside egovinfologin before it switches to 1.
   */
  int login = 0;      //游客(未登录）
  boolean admin = false; //否
  boolean cmsadmin = false; //否
  /**
   * Every login path restores this from the "webeditmode" cookie, and setEditMode writes it back
   * to that cookie.
   */
  int editMode = 1; //可视方式编辑

  /**
   * "0" is the root column of the tree; showSiteColumnPositon adds its "up" link only for other
   * ids.
   */
  String treeid = "0"; //当前栏目ID
  /**
   * "-1" means no content item is selected; setContentid turns null or "" into this value.
   */
  String contentid = "-1"; //当前内容ID
  /**
   * "-1" makes getSiteContentPosition and showContentPosition render a fixed recycle-bin path
   * instead of looking up the column tree.
   */
  String contentTreeId = "0"; //当前内容所在栏目ID

	/**
	 * Resolves display names and styles of site files. Each login or site switch resets its owner
	 * name, so lookups run against the current site.
	 */
	SiteFileDesc filedesc = new SiteFileDesc();

  /**
   * Menu id to XmlNode, shared by every instance. The static block fills it once, and the parent
   * links between nodes let showSysmenuPosition walk up to a menu root.
   */
  public static Hashtable sysmenu = new Hashtable();
  /**
   * Cache that getElementTitle checks before querying wbaction; nothing in this class puts entries
   * into it.
   */
  static Hashtable elmttype = new Hashtable();

  /**
   * Shared formatter used by formatDate; it gives minute resolution in year-month-day hour:minute
   * order.
   */
  static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  /**
   * Shared authentication manager. Every login path sets its user manager again before calling
   * login, so a replaced VsbGlobals.usermanager is picked up.
   */
  public static AuthManager aManager;
  public static DomainManager dManager;
  //验证码的请求参数名与session键名
  private static String authCodeParam = "systemlogincode";
  private static String authCodeSessionKey = "_systemlogincode";
  /**
   * When false, checkAuthCode accepts every request without looking at the verification code.
   */
  public static boolean showauthcode = VsbResources.getBoolean("vsblogin.showauthcode", true);
  /**
   * Permission data for the current owner, loaded through getApp().getSite. validate, isvisible,
   * hasElementauth and getAuthority call into it, so a login or site switch must set it first. It
   * stays null when the lookup throws or when cmslogin finds no site.
   */
  public Site site = null;

  /**
   * Runs once when the class loads. The shared AuthManager is wired to the global user manager
   * first, then the menu file under context.realpath is parsed into sysmenu; a parse failure is
   * only logged.
   */
  static
  {
    aManager = AuthManager.getInstance();
    aManager.setUManager(VsbGlobals.usermanager);
    dManager = new DomainManager();
    String path = CalrilinResources.getString("context.realpath","")+"/frame/sysmenu.xml";
    path = StringUtil.localPath(path);
    loadSysMenu(path,sysmenu);
  }

  public synchronized void setSiteFirmName(String firmname)
  {
    this.firmname = firmname;
  }

  /**
   * Switches the current site from the request parameters firmid, dbname, firmname, firmlevel and
   * ownername, and does nothing when firmid is absent. firmlevel must be present and numeric,
   * since Integer.parseInt throws NumberFormatException on null or on text.
   */
  public void setCurrentSite(HttpServletRequest request)
  {
    if(request.getParameter("firmid")==null)
    {
      return;
    }
    owner = request.getParameter("firmid");
    dbname = request.getParameter("dbname");
    firmname = request.getParameter("firmname");
    firmlevel  = Integer.parseInt(request.getParameter("firmlevel"));

    String ownername=request.getParameter("ownername");
		this.ownername = ownername;
    ownerpath = ownername;


    //是否为该网站管理员取自wbadmin表（超级管理员仍是管理员），不取请求参数usertype
    String amdin = "";
    Criteria criteria = new Criteria("vsb");
    criteria.add("wbadmin.wbsysuserid", userid);
    criteria.add("wbadmin.wbfirmid", owner);
    criteria.addSelectColumn("wbadmin.wbtype");
    // The admin flag comes from the first wbadmin row for this user and firm. If the query fails
    // or finds no row, amdin stays "" and only the platform user "0" is treated as admin.
    try {
      Vector admins = BasePeer.doSelect(criteria);
      if(admins.size()>0) amdin = ((Record)admins.elementAt(0)).getValue(1).asString("");
    } catch(Exception e) {
      e.printStackTrace();
    }
    if(amdin.equals("1") || userid.equals("0")){
			admin = true;
		} else {
			admin = false;
		}

		filedesc.setOwnerName(ownername);

    // Copies the new site into the session attributes that the static getters such as
    // getOwner(request) read.
    HttpSession session = request.getSession();
    session.setAttribute("_sysowner",String.valueOf(owner));
    session.setAttribute("_sysownername",ownername);
    session.setAttribute("_sysdbname",dbname);
    session.setAttribute("_sysownerpath",ownerpath);

  }
  /**
   * Both the session value and the parameter are lower-cased, so the match ignores case: a session
   * value "AbC" and an input "abc" pass. A session without a stored code fails at once, and a
   * missing parameter is compared as "".
   */
  private boolean checkAuthCode(HttpServletRequest request){
  	if(!showauthcode)return true;
    String _systemlogincode = (String)request.getSession().getAttribute(authCodeSessionKey);
    if(_systemlogincode==null)return false;
    _systemlogincode = _systemlogincode.toLowerCase();
  	String code = StringUtil.getParameter(request, authCodeParam, "").toLowerCase();
  	if(!code.equals(_systemlogincode)) return false;
  	return true;
  }
  /**
   * Content-management login that needs no site name. The steps run in order: verification code,
   * user lookup, then password through AuthManager. A RepeatLoginException still lets the login go
   * ahead. It then loads the sites the user administers and the user's departments, and refuses
   * with SP_NO_CMS when there is no site, no department and no content-admin right. When the user
   * has sites, the lowest firm id becomes the current one.
   */
  public synchronized int cmslogin(HttpServletRequest request,String useraccount, String password)
  {
    if(!checkAuthCode(request))return SP_IDENTIFYINGCODE_ERR;
    User user =  VsbGlobals.usermanager.getaUser(useraccount);
    if (user == null) return SP_ACCOUNT_DENY;
    aManager.setUManager(VsbGlobals.usermanager);
    try {
      boolean loggedIn = aManager.login(user.getUserID(), password);
      if (loggedIn==false) {
      return SP_ACCOUNT_DENY;
      }
    } catch (RepeatLoginException re) {
      //重复登录时继续
    } catch (UserNotFoundException e) {
      e.printStackTrace();
      return SP_ACCOUNT_DENY;
    }

    Vector sitesvector = null;
    try {
      // Joins the user's admin assignments to firms that also have a wbvirhost row. Sorting by
      // firm id makes the first row, the one used below, the lowest id.
      String sql = "select wbadmin.wbfirmid, wbfirm.wbaccount,wbfirm.wbname, "
                   + "wbfirm.wblevel, wbfirm.wbdbname, wbadmin.wbtype "
                   + "from  wbadmin,wbfirm,wbvirhost "
                   + "where wbfirm.wbfirmid=wbvirhost.owner and "
                   + "wbadmin.wbfirmid=wbfirm.wbfirmid "
                   + "and wbadmin.wbsysuserid="
                   + user.getUserID()
                   + " order by wbfirm.wbfirmid asc";
      sitesvector = BasePeer.executeQuery(sql,"vsb");
    } catch (Exception ex) {
    }
    // A failed query leaves sitesvector null; it is then treated as "no sites" and does not end
    // the login.
    if(sitesvector==null)sitesvector = new Vector();

    //检查是否内容管理员及所属部门
    UserInfo userinfo = new UserInfoImpl(useraccount);
    cmsadmin = userinfo.isCmsadmin();
    String[] codes = userinfo.getDeptCode();
    // The first department code becomes the default; with none, deptcodes is an empty array and
    // deptcode is "".
    if( (codes == null) || (codes.length == 0) ){
      deptcodes = new String[0];
      deptcode = "";
    }
    else{
      deptcodes = codes;
      deptcode = deptcodes[0];
    }

    //没有可管理的网站、没有部门且不是内容管理员时拒绝登录
    if((sitesvector.size()==0)&&(deptcode.length()==0)&&(!cmsadmin)){
      // On refusal, deptcodes goes back to null and cmsadmin to false, so a refused attempt leaves
      // no department or admin rights behind.
      deptcodes = null;
    	cmsadmin = false;
      return SP_NO_CMS;
    }

    this.useraccount = user.getAccount();
    userid =  ""+user.getUserID();
		// Long.parseLong throws NumberFormatException if the user id is not numeric; nuserid feeds
		// the file-authority lookups.
		nuserid =  Long.parseLong(user.getUserID());
    username = user.getUserName();

    if(sitesvector.size()>0)
    {
      try
      {
        // Record columns are 1-based and follow the select list: 1 wbfirmid, 2 wbaccount (used as
        // the owner name), 3 wbname, 4 wblevel, 5 wbdbname, 6 wbtype. wbtype 1 means site admin,
        // and a missing value defaults to 2, which means not admin.
        Record siterecord = (Record)sitesvector.elementAt(0);
        owner=siterecord.getValue(1).asString();
        ownername = siterecord.getValue(2).asString();
        firmname=siterecord.getValue(3).asString();
        firmlevel=siterecord.getValue(4).asInt(0);
        dbname = siterecord.getValue(5).asString();
        admin = siterecord.getValue(6).asInt(2)==1? true:false;

        ownerpath = ownername;
      }
      catch(DataSetException ex)
      {};
      try
      {
        // If getApp() returned null or getSite throws, the exception is swallowed and site keeps
        // its previous value.
        site = getApp().getSite(owner);
      }catch(Exception e)
      {}
			filedesc.setOwnerName(ownername);
    }
    else
    {
      // With no site, the user works only in content management: dbname falls back to "vsb" and
      // the owner fields are emptied.
      owner="";
			ownername  = "";
    	firmname         = "";
			firmlevel        = 0;
			dbname           = "vsb";
      admin  = false;

      ownerpath = ownername;
      site = null;
			filedesc.setOwnerName(ownername);
    }

		loginpage = "/system/auth/needlogin.htm";


    login=1;

    preuserid = userid;
		// Clears the position left over from an earlier login on this object, so breadcrumbs start
		// at the site root.
		clearPosition();
    // Restores the edit mode from the "webeditmode" cookie. If that cookie appears more than once
    // the last one wins, and a non-numeric value resets the mode to 1.
    Cookie[] allname = request.getCookies();
    if(allname!=null)
    {
      for(int i=0;i<allname.length;i++)
      {
        if(allname[i].getName().equals("webeditmode"))
        {
          try
          {
            this.editMode = Integer.parseInt(allname[i].getValue());
          }
          catch(NumberFormatException e)
          {
            this.editMode = 1;
          }
        }
      }
    }
    // Stamps the login time and raises the login counter. A failure is only printed and does not
    // undo the login.
    String sql = "update wbsysuser set "
								 +"wbenterdate="+Util.sysDate(dbname)
								 +" ,wbentercount=wbentercount+1 "
								 +"where wbaccount='"+this.useraccount+"'";
		try
		{
			BasePeer.executeStatement(sql,dbname);
		}catch(Exception e)
		{
			e.printStackTrace();
		}



    // Mirrors the user and site into the session for the static getValue-based accessors; other
    // code reading "_sys…" attributes depends on these keys.
    HttpSession session = request.getSession();
    session.setAttribute("_sysowner",String.valueOf(owner));
    session.setAttribute("_sysuseraccount",useraccount);
    session.setAttribute("_sysusername",username);
    session.setAttribute("_sysuserid",String.valueOf(userid));
    session.setAttribute("_sysownername",ownername);
    session.setAttribute("_sysdbname",dbname);
    session.setAttribute("_sysownerpath",ownerpath);

    // Writes an audit entry for this login through Note.note.
    Note.note(request, "\u767b\u5165\u5185\u5bb9\u7ba1\u7406\u7cfb\u7edf", "", "\u767b\u5f55");
    return SP_SUCCESS;
  }

  /**
   * Switches the logged-in user to the site whose account name is setownername. It returns without
   * changing anything when the user has no wbadmin row for that site or the client IP is rejected.
   * The name's single quotes are doubled before it goes into the SQL string.
   */
  public synchronized void setCmsSite(HttpServletRequest request, String setownername) {
    Vector sitesvector = null;
    try {
      String sql =
          "select wbadmin.wbfirmid, wbfirm.wbaccount,wbfirm.wbname, "
          + "wbfirm.wblevel, wbfirm.wbdbname, wbadmin.wbtype "
          + "from  wbadmin,wbfirm,wbvirhost "
          + "where wbfirm.wbfirmid=wbvirhost.owner and "
          + "wbadmin.wbfirmid=wbfirm.wbfirmid "
          + "and wbadmin.wbsysuserid="
          + userid + " and wbfirm.wbaccount='" + StringUtil.replace(setownername,"'","''") + "'";
      sitesvector = BasePeer.executeQuery(sql, "vsb");
    }
    catch (Exception ex) {
    }
    if (sitesvector==null||sitesvector.size() == 0) return ;

    try {
      Record siterecord = (Record) sitesvector.elementAt(0);
      String cip = request.getRemoteAddr();
      // The IP rule is looked up per target firm, so an address allowed on one site can be refused
      // on another.
      if (IpLimit.getInstance(siterecord.getValue(1).asString())
          .checkIp(cip,
                   Firm.getInstance().getIpruleid(siterecord.getValue(1).
                                                  asString())) == false) {
        return ;
      }

      owner = siterecord.getValue(1).asString();
      ownername = siterecord.getValue(2).asString();
      firmname = siterecord.getValue(3).asString();
      firmlevel = siterecord.getValue(4).asInt(0);
      dbname = siterecord.getValue(5).asString();
      admin = siterecord.getValue(6).asInt(2) == 1 ? true : false;
      ownerpath = ownername;
    }
    catch (DataSetException ex1) {}
    ;
    try {
      site = getApp().getSite(owner);
    }
    catch (Exception e) {}
    // From here on the steps match the end of cmslogin: login state, login stamp, cleared
    // position, edit-mode cookie, file-description owner and session mirror.
    loginpage = "/system/auth/needlogin.htm";
    login = 1;
    preuserid = userid;

    String sql = "update wbsysuser set "
        +"wbenterdate="+Util.sysDate(dbname)
        +" ,wbentercount=wbentercount+1 "
        +"where wbaccount='"+this.useraccount+"'";
    try {
      BasePeer.executeStatement(sql, dbname);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    clearPosition();
    Cookie[] allname = request.getCookies();
    if (allname != null) {
      for (int i = 0; i < allname.length; i++) {
        if (allname[i].getName().equals("webeditmode")) {
          try {
            this.editMode = Integer.parseInt(allname[i].getValue());
          }
          catch (NumberFormatException e) {
            this.editMode = 1;
          }
        }
      }
    }
    filedesc.setOwnerName(ownername);

    HttpSession session = request.getSession();
    session.setAttribute("_sysowner", String.valueOf(owner));
    session.setAttribute("_sysuseraccount", useraccount);
    session.setAttribute("_sysusername", username);
    session.setAttribute("_sysuserid", String.valueOf(userid));
    session.setAttribute("_sysownername", ownername);
    session.setAttribute("_sysdbname", dbname);
    session.setAttribute("_sysownerpath", ownerpath);

    Note.note(request, "\u5207\u6362\u5185\u5bb9\u7ba1\u7406\u7cfb\u7edf\u7f51\u7ad9", "", "\u767b\u5f55");
  }

  /**
   * Site-specific login. ownername is lower-cased, so "System" also selects the platform branch.
   * That branch checks the account and the MD5 digest of the password against the config.account
   * and config.password settings. Any other name must match a wbfirm account. The user must pass
   * AuthManager, have a wbadmin row for that firm and come from an address its IP rule allows.
   * Return codes in the order checked: SP_IDENTIFYINGCODE_ERR, SP_NO_SITE, DB_CONNFAIL,
   * SP_ACCOUNT_DENY, SP_IP_DENY, SP_SUCCESS.
   */
  public synchronized int login(HttpServletRequest request,String ownername, String useraccount, String password)
  {
	if(!checkAuthCode(request))return SP_IDENTIFYINGCODE_ERR;
    if(ownername == null)
    {
			return SP_NO_SITE;
    }
    ownername = ownername.toLowerCase();

    if(!ownername.equals("system"))
    {
      User user =null;
      Criteria criteria  =  new Criteria("vsb");
      criteria.add("wbfirm.wbaccount",ownername);
      criteria.addSelectColumn("wbfirm.wbfirmid");
      criteria.addSelectColumn("wbfirm.wbdbname");
      criteria.addSelectColumn("wbfirm.wbname");
      criteria.addSelectColumn("wbfirm.wblevel");

      Vector vector = null;
      try
      {
        // A database error here is the only path that returns DB_CONNFAIL.
        vector = BasePeer.doSelect(criteria);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        return DB_CONNFAIL;
      }

      // No firm with that account name gives the same code as a wrong password.
      if(vector.size()<1)return SP_ACCOUNT_DENY;
      Record record = (Record)vector.elementAt(0);

      int firmid = 0;
      try
      {
        // These reads use asInt without a default. A DataSetException from them or from later
        // reads in this block is caught below and only printed.
        firmid = record.getValue(1).asInt();
        dbname = record.getValue(2).asString();
				firmname = record.getValue(3).asString();
        firmlevel = record.getValue(4).asInt();
        owner = ""+firmid;


        user =  VsbGlobals.usermanager.getaUser(useraccount);
          if (user == null) return SP_ACCOUNT_DENY;
          aManager.setUManager(VsbGlobals.usermanager);
          try {
            boolean loggedIn = aManager.login(user.getUserID(), password);
            if (loggedIn==false) {
              return SP_ACCOUNT_DENY;
            }
          } catch (RepeatLoginException re) {
            //重复登录时继续
          } catch (UserNotFoundException e1) {
            e1.printStackTrace();
             return SP_ACCOUNT_DENY;
          }
          // A user with a valid password but no wbadmin row for this firm is refused. The wbtype
          // value "1" marks a site admin, and any other value gives an ordinary user.
          String sql = "select wbtype from wbadmin where wbsysuserid="
                       +user.getUserID()+" and wbfirmid = "+ firmid;
        Value value = null;
        if((value=BasePeer.getOneValue(sql,"vsb"))==null)
        {
          return SP_ACCOUNT_DENY;
        }
        Object obj = value.getValue();
        if (obj.toString().equals("1"))
        {
          admin = true;
        }
        else
        {
          admin = false;
        }

        // The IP check runs only after the password and the admin row are accepted, against the
        // rule configured for this firm.
        String cip = request.getRemoteAddr();
        if(IpLimit.getInstance(owner).checkIp(cip,Firm.getInstance().getIpruleid(owner))==false) {
          return SP_IP_DENY;
        }
      }
      catch(DataSetException e1)
      {
        e1.printStackTrace();
      }
      String sql = "update wbsysuser set "
													 +"wbenterdate="+Util.sysDate(dbname)
													 +" ,wbentercount=wbentercount+1 "
													 +"where wbaccount='"+StringUtil.replace(useraccount,"'","''")+"'";
			try
			{
				BasePeer.executeStatement(sql,dbname);
			}catch(Exception e)
			{
				e.printStackTrace();
			}

      this.useraccount = user.getAccount();
      userid =  ""+user.getUserID();
			nuserid =  Long.parseLong(user.getUserID());
      username = user.getUserName();
      try
      {
        site = getApp().getSite(owner);
      }
      catch(Exception e)
      {
      }
    }
    else
    {
      String platform_username = CalrilinResources.getString("config.account");
			String platform_password = CalrilinResources.getString("config.password");

      // config.password holds an MD5 digest, so the typed password is encoded before comparing;
      // the account name must match exactly.
      String MD5password = MD5Encode.encode(password);
      if ((useraccount.equals(platform_username))&&(MD5password.equals(platform_password)))
			{
        this.useraccount = platform_username;
        // Platform superuser identity: userid "0" together with owner "0" is what pageProtectAdmin
        // requires, and setCurrentSite treats userid "0" as admin on any site.
        userid = "0";
				nuserid = 0;
        username = "\u8d85\u7ea7\u7ba1\u7406\u5458";
        owner = "0";
        dbname = "vsb";
        firmlevel = 0;
				firmname = "\u7f51\u7ad9\u7efc\u5408\u7ba1\u7406\u5e73\u53f0";
        admin = true;
        String cip = request.getRemoteAddr();
        if(IpLimit.getInstance(owner).checkIp(cip,Firm.getInstance().getIpruleid(owner))==false) {
          return SP_IP_DENY;
        }
      }
			else
			{
				return SP_ACCOUNT_DENY;
			}
    }

    // The content-admin flag is recomputed for both branches from this.useraccount, which is
    // already set to the authenticated account.
    UserInfo userinfo = new UserInfoImpl(this.useraccount);
    cmsadmin = userinfo.isCmsadmin();


    // ownername here is the lower-cased request value, so a platform login ends with ownername
    // "system".
    this.ownername = ownername;
    ownerpath = ownername;

		loginpage = "/system/auth/needlogin.htm";
    login=1;
    clearPosition();
    preuserid = userid;
    Cookie[] allname = request.getCookies();
    if(allname!=null)
    {
      for(int i=0;i<allname.length;i++)
      {
        if(allname[i].getName().equals("webeditmode"))
        {
          try
          {
            this.editMode = Integer.parseInt(allname[i].getValue());
          }
          catch(NumberFormatException e)
          {
            this.editMode = 1;
          }
        }
      }
    }

		filedesc.setOwnerName(ownername);

    HttpSession session = request.getSession();
    session.setAttribute("_sysowner",String.valueOf(owner));
    session.setAttribute("_sysuseraccount",useraccount);
    session.setAttribute("_sysusername",username);
    session.setAttribute("_sysuserid",String.valueOf(userid));
    session.setAttribute("_sysownername",ownername);
    session.setAttribute("_sysdbname",dbname);
    session.setAttribute("_sysownerpath",ownerpath);

    Note.note(request, "\u767b\u5165\u7cfb\u7edf", "", "\u767b\u5f55");
    return SP_SUCCESS;
  }

  /**
   * Logs the current user out of AuthManager and the single-visit registry, and resets the main
   * identity and login fields. It removes only _sysuserid and three display attributes from the
   * session; the other "_sys…" attributes and fields such as username and firmname remain. The
   * audit entry is written only when the state was 1.
   */
  public synchronized void logout(HttpServletRequest request)
  {
		if(login ==1) Note.note(request, "\u767b\u51fa\u7cfb\u7edf", "", "\u767b\u51fa");
    aManager.logOut(userid);
    HttpSession session = request.getSession();
    SysSingleVisit.getInstance(this,session).clearUserSession();
    session.removeAttribute("_sysuserid");
    userid         = "";
    useraccount    = "";
    owner          = "";
    ownername      = "";
    dbname         = "";
    login          = 0;
    admin          = false;
    cmsadmin       = false;
    logintimes     = 0;
    logindate      = null;
    lastlogindate  = null;
    editMode       = 1;
    session.removeAttribute("_showelement_");
    session.removeAttribute("_iu_");
    session.removeAttribute("_border_");
  }

  /**
   * Clears the VsbSys stored in the session under "sys" rather than this object. It removes every
   * "_sys…" attribute as well as the display attributes. It needs that attribute to be present,
   * since mysys is dereferenced without a check.
   */
  public synchronized void logout(HttpSession session)
  {
    VsbSys mysys = (VsbSys)session.getAttribute("sys");
    aManager.logOut(mysys.userid);

    mysys.userid         = "";
    mysys.useraccount    = "";
    mysys.owner          = "";
    mysys.ownername      = "";
    mysys.dbname         = "";
    mysys.login          = 0;
    mysys.admin          = false;
    mysys.cmsadmin       = false;
    mysys.logintimes     = 0;
    mysys.logindate      = null;
    mysys.lastlogindate  = null;
    mysys.editMode       = 1;
    session.removeAttribute("_sysuserid");
    session.removeAttribute("_showelement_");
    session.removeAttribute("_iu_");
    session.removeAttribute("_border_");
    session.removeAttribute("_sysowner");
    session.removeAttribute("_sysuseraccount");
    session.removeAttribute("_sysusername");
    session.removeAttribute("_sysuserid");
    session.removeAttribute("_sysownername");
    session.removeAttribute("_sysdbname");
    session.removeAttribute("_sysownerpath");
  }

	/**
	 * Resets the site position and the current system menu id and URL; each login path calls it so
	 * a new session starts at the root.
	 */
	public void clearPosition()
	{
		curposition = "";
		curSysID   = "";
    	curSysURL  = "";
	}

  /**
   * Matches the account with LIKE, so wildcards in ownername can match several firms. The loop
   * keeps the id of the last row returned, and the result is null when nothing matches.
   */
  private static String getOwnerIdByName(String DatabaseName, String ownername) throws Exception
  {
    Criteria criteria = new Criteria(DatabaseName);
    String tablename     = "wbfirm";
    String owneridCol    = "wbfirmid";
    String ownernameCol  = "wbaccount";
    String ownerid = null;

    criteria.addSelectColumn(tablename+"."+owneridCol);
    criteria.addString(tablename+"."+ownernameCol, ownername," LIKE ");

    Vector vector = BasePeer.doSelect(criteria);
    for(int i=0; i<vector.size(); i++){
      Record record = (Record)vector.elementAt(i);
      ownerid = record.getValue(1).asString();  //wbfirmid
    }
    return ownerid;
  }
  public String getOwnerName(){
    return ownername;
  }
  public String getFirmName()
  {
    return firmname;
  }
  public String getOwner()
  {
    return owner;
  }
  public int getFirmLevel(){
    return firmlevel;
  }

  public String getOwnerPath(){
    return ownerpath;
  }

  public String getUserID()
  {
    return userid;
  }
  public String getUserAccount()
  {
    return useraccount;
  }
  public String getUserName()
  {
    return username;
  }

  public String getDbName()
  {
    return dbname;
  }

  public String getServerIP(String servername){
    InetAddress myServer=null;
    try{
      myServer = InetAddress.getByName(servername);
    }catch(UnknownHostException ex){}

    String serverip=String.valueOf(myServer);
    if(serverip.indexOf("/")!=-1)
    {
      serverip = serverip.substring(serverip.indexOf("/")+1);
    }
    return serverip;
  }

  /**
   * The static accessors read the session attributes written at login, so they work without the
   * VsbSys object; a missing attribute gives "".
   */
  public static String getOwnerName(HttpServletRequest request)
  {
    return getValue(request,"_sysownername");
  }

  /**
   * Any exception, such as a non-String attribute failing the cast, yields "-1" instead of being
   * thrown.
   */
  public static String getOwner(HttpServletRequest request){
    try {
    	return getValue(request,"_sysowner");
    }catch(Exception e) {
    	return "-1";
    }
  }

  public static String getOwnerPath(HttpServletRequest request){
    return getValue(request,"_sysownerpath");
  }

  public static String getUserID(HttpServletRequest request)
  {
    try {
    	return getValue(request,"_sysuserid");
    }catch(Exception e) {
    	return "-1";
    }
  }
  public static String getUserAccount(HttpServletRequest request)
  {
   	return getValue(request,"_sysuseraccount");
  }
  public static String getUserName(HttpServletRequest request)
  {
    return getValue(request,"_sysusername");
  }
  public static String getDbName(HttpServletRequest request)
  {
    return getValue(request,"_sysdbname");
  }

  /**
   * Casts the attribute to String; a missing attribute becomes "", so callers test emptiness
   * instead of null.
   */
  public static String getValue(HttpSession session,String name)
  {
    String value = (String)session.getAttribute(name);
    if(value == null)
    {
      value = "";
    }
    return value;
  }
  public static String getValue(HttpServletRequest request,String name){
    String value = (String)request.getSession().getAttribute(name);
    if(value==null) value = "";
    return value;
  }

  /**
   * Maps a login result code to display text; codes without a case, including SP_DEL and SP_OVER,
   * get the default text at the end.
   */
  public static String getLoginMessqge(int policy)
  {
    switch(policy)
    {
			case DB_CONNFAIL: return "\u6570\u636e\u5e93\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u6570\u636e\u8fde\u63a5\u6c60\u914d\u7f6e\u662f\u5426\u6b63\u786e";
      case SP_SUCCESS:return "\u767b\u5f55\u6210\u529f";
      case SP_ACCOUNT_DENY:return "\u5e10\u53f7\u6216\u5bc6\u7801\u9519\u8bef";
      case SP_IP_DENY:return "\u5ba2\u6237\u7aefip\u88ab\u672c\u7f51\u7ad9\u7981\u7528";
      case SP_HASLOGIN:return "\u6b64\u5e10\u53f7\u5df2\u7ecf\u767b\u5f55";
      case SP_BEYOND:return "\u5728\u7ebf\u4eba\u6570\u5df2\u6ee1";
      case SP_DOG:return "\u52a0\u5bc6\u72d7\u6709\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u52a0\u5bc6\u72d7\u662f\u5426\u63d2\u597d\uff0c\u7136\u540e\u91cd\u8bd5";
      case SP_RETURN:return "\u6b64\u5e10\u53f7\u88ab\u9000\u5ba1,\u60a8\u4e0d\u80fd\u767b\u5f55\u672c\u7ad9\u70b9.";
      case SP_APPLY:return "\u60a8\u662f\u7b2c\u4e00\u6b21\u7b2c\u4e00\u6b21\u767b\u5f55\u672c\u7f51\u7ad9,\u9700\u8981\u7ba1\u7406\u5458\u5ba1\u6279,\u8bf7\u7b49\u5f85.";
      case SP_PROGRESS:return "\u5ba1\u6279\u6b63\u5728\u8fdb\u884c,\u8bf7\u7b49\u5f85";
      case SP_FORBED:return "\u5e10\u53f7\u88ab\u7981\u6b62.\u8bf7\u4e0e\u7ba1\u7406\u5458\u8054\u7cfb";
      case SERIAL_FILE_ERR:return "\u5e8f\u5217\u53f7\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u8f93\u5165\u4ea7\u54c1\u5e8f\u5217\u53f7\uff0c\u7136\u540e\u91cd\u8bd5";
      case SERIAL_ERR:return "\u5e8f\u5217\u53f7\u6709\u8bef\uff0c\u8bf7\u8f93\u5165\u4ea7\u54c1\u5e8f\u5217\u53f7\uff0c\u7136\u540e\u91cd\u8bd5";
      case SP_NO_DEPT:return "\u7528\u6237\u6ca1\u6709\u6240\u5c5e\u90e8\u95e8, \u65e0\u6cd5\u8fdb\u5165";
      case SP_NO_SITE:return "\u7528\u6237\u6ca1\u6709\u53ef\u7ba1\u7406\u7684\u7f51\u7ad9, \u65e0\u6cd5\u8fdb\u5165";
      case SP_NO_CMS:return "\u7528\u6237\u6ca1\u6709\u53ef\u7ba1\u7406\u7684\u5185\u5bb9, \u65e0\u6cd5\u8fdb\u5165";
      case SP_IDENTIFYINGCODE_ERR:return "\u9a8c\u8bc1\u7801\u9519\u8bef,\u8bf7\u91cd\u65b0\u8f93\u5165\u9a8c\u8bc1\u7801";
    }
    return "\u672a\u77e5\u539f\u56e0";
  }

  /**
   * True for any positive state, including 2 (cmsLogin) and 3 (the middle of egovinfologin).
   */
  public synchronized boolean isLogin()
  {
    return login > 0;
  }

  /**
   * Stricter than isLogin(): state 2 passes only when the request URI, lower-cased, starts with
   * /system/_owners/, and state 3 is treated as not logged in.
   */
  public synchronized boolean isLogin(HttpServletRequest request){
    switch(login)
    {
      case 0: return false;
      case 1: return true;
      case 2:
      {
        String url = request.getRequestURI().toLowerCase();
       	return url.startsWith("/system/_owners/");
      }
    }
    return false;
  }

  /**
   * Redirects to the login page and returns false when the user is not logged in. A failed
   * redirect is ignored, so the caller must still stop rendering when this returns false.
   */
  public boolean pageProtect(HttpServletRequest request,HttpServletResponse response) {
    if(isLogin(request)) {
    	return true;
    } else {
      try {
        redirect(request,response,getLoginPage());
      } catch(IOException e) { }
      return false;
    }
  }
  /**
   * True when the "vsb" database has a firm whose account is "system".
   */
  public boolean pagesysProtect() { //判断是否存在system站点
	String sql = "select wbaccount  from wbfirm where wbaccount='system'";
	Value value = null;
	  if((value = BasePeer.getOneValue(sql,"vsb"))!=null )
	  {
	  	return true;
	  }
	 return false;
  }
  /**
   * A caller that is not logged in gets a default Authority after the redirect. The granted value
   * passed to Authority is 0, and when that Authority reports isProtected the caller is sent to
   * the auth page; the returned object tells the caller the outcome.
   */
  public Authority pageProtect(HttpServletRequest request,HttpServletResponse response,String resType,Object resNode,long needAuthority)
  {
  	Authority authority = null;
    if(!isLogin(request)) {
      try {
        redirect(request,response,getLoginPage());
      } catch(IOException e) { }
      authority  =  new Authority();
      return authority;
    }
    long curauthority = 0;
    authority = new Authority(curauthority,needAuthority);
    if(authority.isProtected()){
      try {
        redirect(request,response,"/system/auth/auth.htm");
      }catch(Exception e )
      {}
    }
    return authority;
  }


	/**
	 * 只允许管理员进入
	 */
	public boolean pageProtectSiteAdmin(HttpServletRequest request,HttpServletResponse response)
	{
		if(!isLogin(request))
		{
      try {
        redirect(request,response,getLoginPage());
      } catch(IOException e)
	  {
	  }
      return false;
    }
		if(!admin)
		{
			try {
				redirect(request,response,"/system/auth/auth.htm");
			} catch(IOException e)
	    	{
	    	}
	    	return false;
		}
		return true;
	}

	//是否为超级管理员
	public boolean pageProtectAdmin(HttpServletRequest request,HttpServletResponse response)
	{
		if(!isLogin(request))
		{
      try {
        redirect(request,response,getLoginPage());
      } catch(IOException e)
	  {
	  }
      return false;
    }
		if(!admin || !userid.equals("0")){
			try {
				redirect(request,response,"/system/auth/auth.htm");
			}catch(IOException e){
	    }
	    return false;
		}
		return true;
	}

  /**
   * Administrators get -1 as the granted value, as elsewhere in this class. Other users go through
   * checkSiteAuth, which may already have redirected, and then get FileAuthority(0,1) on refusal
   * or a grant equal to needAuthority.
   */
  public Authority pageProtect(HttpServletRequest request,HttpServletResponse response
,String position,long needAuthority) {
    if(!isLogin(request)) {
      try {
        redirect(request,response,getLoginPage());
      } catch(IOException e) { }
			FileAuthority fileauth = new FileAuthority(0,-1);
      return fileauth;
    }
		if(admin) return new FileAuthority(-1,needAuthority);
		if(!checkSiteAuth(request,response,needAuthority)) return new FileAuthority(0,1);
    return new FileAuthority(needAuthority,needAuthority);
  }

	/**
	 * Chooses the permission bit from modelName: site 1, content 2, publish 4, manage 8. Otherwise
	 * needAuthority is used, which must fit in an int or parseInt throws. validate returns 1
	 * (allowed), 0 (no explicit rule) or -1 (denied, already redirected). Only 1 is accepted; 0 is
	 * redirected here, and an exception leaves 0 and so also redirects.
	 */
	private boolean checkSiteAuth(HttpServletRequest request,HttpServletResponse response,long needAuthority){
			boolean result = false;
			int tempauth = 1;
			if(getModelName().equals("site")){
				tempauth=1;
			}else if(getModelName().equals("content")) {
				tempauth=2;
			}else if(getModelName().equals("publish")) {
				tempauth=4;
			}else if(getModelName().equals("manage")) {
				tempauth=8;
			}else {
				tempauth=Integer.parseInt(String.valueOf(needAuthority));
			}

			int tempauth1 = 0;
			try{
				tempauth1 = validate(request,response,new StringBuffer().append(ownername).append("/site").toString(),"site",tempauth);
			}catch(Exception e) { }

			if(tempauth1>0) {
				result =true;
			}else if(tempauth1==0){
				try{
					redirect(request,response,"/system/auth/auth.htm");
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			return result;
	}



  /**
   * Works out the user's authority for a position string. An empty position counts as "SITE:". A
   * non-empty position shorter than five characters makes substring throw, so callers must pass a
   * full type prefix.
   */
  public Authority getAuthority(String position,long needAuthority)
  {
    String type, path;
    if(position.length()==0)
    {
      type = "SITE:";
      path = "";
    }
    else
    {
      type = position.substring(0,5);
      path = position.substring(5);
    }
    if(type.equals("FILE:")||type.equals("FOLD:")||type.equals("TREE:"))
    {
      if(admin) return new FileAuthority(-1,needAuthority);

			// Builds the file-authority key as owner plus path with every '|' turned into '/'. For
			// example, owner "demo" with path "news|a.htm" gives "demo/news/a.htm".
			String replacePath = new StringBuffer().append(ownername).append("|").append(path).toString().replace('|','/');
      long userauth = 0;
      try{
         userauth = VsbGlobals.fileauthman.getAuthority(replacePath,nuserid,-1);
      }catch(Exception e){ }
      // With no explicit file grant, the user falls back to the whole-site permission on
      // "<owner>/site". The bit is 2 in content mode and 1 otherwise, and a pass gives -1, the
      // same as an administrator.
      if(userauth == 0) {
        int tempauth = 1;
        if(getModelName().equals("site")){
          tempauth=1;
        }
        if(getModelName().equals("content")) {
         tempauth=2;
        }
        if(site.validate(new StringBuffer().append(ownername).append("/site").toString(),"site",userid,tempauth)){
          return new FileAuthority(-1,needAuthority);
        }else{
          return new FileAuthority(0,needAuthority);
        }
      }else{
        FileAuthority fileauth = new FileAuthority(userauth,needAuthority);
        return fileauth;
      }
    }
    else if(type.equals("ELMT:"))
    {
      if(admin) return new FileAuthority(-1,needAuthority);

      // For a path like "12*FILE:news|a.htm", father is "FILE:news|a.htm". When the user has
      // neither an explicit grant nor a denial on the node, the authority of the father position
      // decides, by recursion. The node id is built from the owner and the current site directory,
      // not from the view id.
      int index = path.indexOf("*");
      String father = path.substring(index+1);
      int tempauth = Integer.parseInt(String.valueOf(needAuthority));
				String nodeID = new StringBuffer().append(getOwnerName()).append("/").append(getSiteRealPath()).toString();
        int status = -1;
	    int pauth = 0;
	    int fauth = 0;

      pauth = site.getpermittedUserNodeAuthority(nodeID,"element",userid);
      fauth = site.getforbiddenUserNodeAuthority(nodeID,"element",userid);
      if ((pauth==0)&&(fauth==0)){
  				return getAuthority(father,needAuthority);
      }else{
        if(!site.validate(nodeID,"element",userid,tempauth)){
          return new FileAuthority(0,needAuthority);
        }else{
  				return new FileAuthority(-1,needAuthority);
        }
      }
    }
    else if(type.equals("ELFD:") || type.equals("STFD:") ) {
      return new Authority(0,needAuthority);
    }
    else if(type.equals("STUP:")) {
      // Setup pages: non-admins get a required value of -1 with nothing granted, while admins get
      // everything granted and nothing required.
      if(!admin) return new Authority(0,-1);
      return new Authority(-1,0);
    }
    else if(type.equals("SITE:")) {
      // Site root: admins are granted -1, everyone else 1. The empty block below takes no action
      // when the result is protected.
      FileAuthority fileauth = new FileAuthority(admin? -1:1,needAuthority);
      if(fileauth.isProtected())
      {
      }
      return fileauth;
    }
    else {
      return new Authority(0,needAuthority);
    }
  }

  /**
   * encodeRedirectURL lets the servlet container add the session id when cookies are off.
   */
  public void redirect(HttpServletRequest request, HttpServletResponse response,String url) throws IOException
  {
    response.sendRedirect(response.encodeRedirectURL(url));
  }

  /**
   * An absent or empty "position" parameter leaves the current position unchanged; a new position
   * also clears curSiteViewid.
   */
  public void setSitePosition(HttpServletRequest request){
		String	position = StringUtil.getParameter(request,"position");
		if(position.length()!=0) {
			curposition = position;
			curSiteViewid = "";
		}
  }

	/**
	 * A non-empty position shorter than five characters makes substring throw; setSitePosition
	 * stores values without checking their length.
	 */
	public int getSitePositionType() {
		if((curposition==null)||(curposition.length()==0)) return SITE_UNKNOWN;
		String type = curposition.substring(0,5);
		if(type.equals("FILE:")) {
		  return SITE_FILE;
		}
		else if(type.equals("FOLD:")) {
		  return SITE_FOLDER;
		}
		else if(type.equals("ELMT:")) {
		  return SITE_ELEMENT;
		}
		else if(type.equals("ELFD:")) {
		  return SITE_ELEMENTFOLDER;
		}
		else if(type.equals("STFD:")) {
		  return SITE_SETUPFOLDER;
		}
		else if(type.equals("STUP:")) {
		  return SITE_SETUP;
		}
		else if(type.equals("SITE:")) {
		  return SITE_SITE;
		}
		return SITE_UNKNOWN;
  }

  public void setSitePosition(String position) {
	curposition = position;
	curSiteViewid = "";
  }

	public void setSiteHref(String Href)
	{
		curHrefstat = Href;
	}

	public String getSiteHref()
	{
		return curHrefstat;
	}

  /**
   * For "ELMT:12*FILE:a.htm" this returns "12". Other position types return the field set by
   * setCurSiteViewid.
   */
  public String getCurSiteViewid()
  {
    int type = getSitePositionType();
    if(type==SITE_ELEMENT)
      return curposition.substring(5,curposition.indexOf("*"));
    else
      return curSiteViewid;
  }
  /**
   * The numeric check keeps anything but a number out of the concatenated SQL, and an empty or
   * non-numeric id gives "" without querying. The view name is read from wbview in the current
   * site database, and no row also gives "".
   */
  public String getCurSiteViewName(){
    String viewid = getCurSiteViewid();
    //组件ID必须是数字
    try{
      Long.parseLong(viewid);
    }catch(NumberFormatException e){
      return "";
    }
		String sql = "select wbviewname from wbview where wbviewid="+viewid;
		List list = new List();
		list.executeStatement(sql,dbname);
		String viewName = "";
		if(list.Nums>0) {
				try{
					viewName = list.getValue(0,0);
				}catch(Exception e) { }
		}
		return viewName;
  }

  /**
   * Returns the parent position after the "*". Without a "*", indexOf gives -1, so the whole
   * position is returned.
   */
  public String getCurSiteViewPath()
  {
    return curposition.substring(curposition.indexOf("*")+1);
  }

  /**
   * When curHrefstat is "1", this renders with links and without the single-row form; otherwise it
   * renders without links in the single-row form.
   */
  public String showSitePosition() {
    if(curHrefstat=="1") return showSitePosition(true,false);
    else return showSitePosition(false,true);
  }
  public String showNoneHrefPosition() {
    return showSitePosition(false,true);
  }
  public String showSitePosition(boolean blink) {
    return showSitePosition(blink,false);
  }
  /**
   * Emits a script plus a table row holding the breadcrumb for curposition. Each poslink element
   * carries both the raw name (en) and the description (chs). The script swaps between them when
   * the parent frame's GetShowType() is non-zero. The helper methods return a parent URL, and the
   * "up" arrow is added only when links are on and a parent was found.
   */
  public String showSitePosition(boolean blink, boolean bsingle){
    StringBuffer sb = new StringBuffer();
    sb.append("<script language=\"javascript\">\r\n");
    sb.append("    function fixShowType()\r\n");
    sb.append("    {\r\n");
    sb.append("        var showtype = 0;\r\n");
    sb.append("        try\r\n");
    sb.append("        {\r\n");
    sb.append("            showtype = parent.GetShowType();\r\n");
    sb.append("        }\r\n");
    sb.append("        catch(e)\r\n");
    sb.append("        {\r\n");
    sb.append("        }\r\n");
    sb.append("        if(showtype != 0 )\r\n");
    sb.append("            onSetShowType(1);\r\n");
    sb.append("    }\r\n");
    sb.append("    function onSetShowType(type)\r\n");
    sb.append("    {\r\n");
    sb.append("        var poslink = document.all(\"poslink\");\r\n");
    sb.append("        if(poslink == null)\r\n");
    sb.append("            return;\r\n");
    sb.append("        if(poslink.length ==null)\r\n");
    sb.append("            poslink = new Array(poslink);\r\n");
    sb.append("        for(var i = 0; i < poslink.length; i++)\r\n");
    sb.append("        {\r\n");
    sb.append("            poslink[i].innerHTML=(type==0?poslink[i].chs:poslink[i].en);\r\n");
    sb.append("            poslink[i].title=(type==0?poslink[i].en:poslink[i].chs);\r\n");
    sb.append("        }\r\n");
    sb.append("        try\r\n");
    sb.append("        {\r\n");
    sb.append("            onSetShowType2(type)\r\n");
    sb.append("        }catch(e){}\r\n");
    sb.append("    }\r\n");
    sb.append("</script>\r\n");
    sb.append("<table width=100% border=\"0\" cellpadding=\"0\" cellspacing=\"0\" ><tr ><td width=\"1\" bgcolor=\"#AFBEC8\"></td><td background=\"/system/images/new/posbak"+(bsingle?"":"")+".jpg\" height=\""+(bsingle?"27":"27")+"\" nowrap>");
    String parent = null;
    if(curposition.length()==0)//站点
    {
      // An empty position shows the site itself, using the firm name as the label and the account
      // name as the alternative text.
      sb.append("<img src=\"/system/site/icons/site.gif\" title=\"\u7ad9\u70b9\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a<font id=poslink en=\""+ownername+"\" chs=\""+StringUtil.escapeForValue(firmname)+"\" title=\""+ownername+"\">"+StringUtil.escapeHTMLTags(firmname)+"</font>");
    }
    else
    {
      String type = curposition.substring(0,5);
      String path = curposition.substring(5);
      String chs="";

      if(type.equals("SITE:"))
      {
        sb.append("<img src=\"/system/site/icons/site.gif\" title=\"\u7ad9\u70b9\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        sb.append("<font id=poslink en=\""+ownername+"\" chs=\""+StringUtil.escapeForValue(firmname)+"\" title=\""+ownername+"\">"+StringUtil.escapeHTMLTags(firmname)+"</font>");
      }
      else if(type.equals("FOLD:")||type.equals("FILE:")){
        if(type.equals("FOLD:")) {
          sb.append("<img src=\"/system/site/icons/folder.gif\" title=\"\u76ee\u5f55\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        }
        else{
          // The icon is chosen by file kind: "index.jsp" in any letter case, another .jsp file, or
          // any other file.
          if(path.toLowerCase().endsWith(".jsp")){
            if(path.equalsIgnoreCase("index.jsp")){
              sb.append("<img src=\"/system/site/icons/index.gif\" title=\"\u9996\u9875\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
            }else{
              sb.append("<img src=\"/system/site/icons/jsp.gif\" title=\"\u9875\u9762\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
            }
          }else{
            sb.append("<img src=\"/system/site/icons/ie.gif\" title=\"\u7f51\u9875\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
          }
        }
        parent = appendFolderPath(sb,type,path,blink,false);
      }else if(type.equals("ELMT:"))
      {
        sb.append("<img src=\"/system/images/icons/element.gif\" title=\"\u9875\u9762\u7ec4\u4ef6\" align=absmiddle width=\"18\" height=\"18\" style=\"position:relative;top:-1px;cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        // The element's own breadcrumb is the breadcrumb of its parent position (the part after
        // "*"), with belmt set so the last file also becomes a link, followed by the view name.
        int index = curposition.indexOf('*');
        String pos2 = curposition.substring(index+1);
        String type2 = pos2.substring(0,5);
        String path2 = pos2.substring(5);
        if(type2.equals("FOLD:")||type2.equals("FILE:"))
        {
          parent = appendFolderPath(sb,type2,path2,blink,true);
        }
        else if(type2.equals("ELFD:"))
        {
          parent = appendElementFolderPath(sb,type2,path2,blink,true);
        }
                sb.append(""+"&gt;&gt;"+getCurSiteViewName());
      }
      else if(type.equals("ELFD:"))
      {
        sb.append("<img src=\"/system/images/icons/elementfolder.gif\" title=\"\u7ec4\u4ef6\u7c7b\u522b\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        parent = appendElementFolderPath(sb,type,path,blink,false);
      }
      else if(type.equals("STFD:"))
      {
        sb.append("<img src=\"/system/images/icons/folder.gif\" title=\"\u7f51\u7ad9\u8bbe\u7f6e\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        parent = appendSitePath(sb,type,path,blink);
      }
      else if(type.equals("STUP:")){
        sb.append("<img src=\"/system/images/icons/setup.gif\" title=\"\u7f51\u7ad9\u8bbe\u7f6e\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        parent = appendSitePath(sb,type,path,blink);
      }
      else if(type.equals("RECY:"))
      {
        sb.append("<img src=\"/system/site/icons/recycle.gif\" title=\"\u56de\u6536\u7ad9\" align=absmiddle width=\"18\" height=\"18\" style=\"cursor:help\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
        sb.append("<font id=poslink en=\"\u56de\u6536\u7ad9\" chs=\"\u56de\u6536\u7ad9\" title=\"\u56de\u6536\u7ad9\">\u56de\u6536\u7ad9</font>");
      }
    }
    sb.append("</td>");
    if(parent!=null&&blink){
      sb.append("<td align=right background=\"/system/images/new/posbak"+(bsingle?"":"")+".jpg\"><a href=\""+StringUtil.escapeForValue(parent)+"\"><img border=0 align=\"absmiddle\" height=16 width=16 title=\"\u5411\u4e0a\" src=\"/system/images/new/up.gif\"></a>&nbsp;</td>");
    }
    sb.append("<script language=\"javascript\">fixShowType();</script>");
    sb.append("<td width=\"1\" bgcolor=\"#AFBEC8\"></td></tr><tr height=5><td></td></tr></table>");
    return sb.toString();
  }

  /**
   * Relies on paths_tmp, which appendFolderPath leaves behind, so it reflects the breadcrumb
   * rendered most recently on this object. For paths [a, b, c] it asks for the styles of "a" and
   * "a<sep>b" and skips the last element. It returns the deepest non-blank one, so b's style wins
   * over a's.
   */
  public String getDefaultStyle(){
    String s="";
    if(paths_tmp!= null){
       String[] styles=new String[paths_tmp.length];
       for(int i = 0; i < paths_tmp.length; i++){
        StringBuffer linkpath = new StringBuffer();
        for(int j = 0; j <= i; j++){
            linkpath.append(paths_tmp[j]);
            if(j+1<=i) linkpath.append(File.separator);
        }
        if(i+1<paths_tmp.length) {
            String chs = filedesc.getNewStyle(linkpath.toString(),paths_tmp[i],true);
            styles[i]=chs;
        }
      }
    for(int k=styles.length-1;k>=0;k--){
      if ((styles[k]!=null)&&(!styles[k].trim().equals(""))){
          s=styles[k];
          break;
      }
    }
    }
    return s;
  }

	/**
	 * Written by appendFolderPath and read by getDefaultStyle; it is instance state that carries
	 * data between those two calls.
	 */
	String[] paths_tmp;
  /**
   * For path "a|b|c" with links on and belmt false, it renders a root link, links for a and a/b,
   * and plain text for c, and returns the folder URL for "a|b" as the parent. With belmt the last
   * part also becomes a jspcontent link and is the parent. A one-part path gets the root folder as
   * parent. Partial paths are joined with File.separator and converted back to '|' for URLs.
   */
  private String appendFolderPath(StringBuffer sb,String type,String path, boolean blink,boolean belmt){
    String parent = null;
    String chs = "";
    String[] paths = StringUtil.stringToArray(path,'|');

    // An empty path renders only the root label.
    if(paths==null) paths = new String[0];
paths_tmp=paths;
    if((paths.length!=0)&&(blink)){
      sb.append("<a class=\"menu\" href=\"/system/site/foldercontent.jsp?actiontype=enter&position=FOLD:\">\u6587\u4ef6|\u6a21\u677f</a>");
    }else{
      // Without links, the root label depends on curHrefstat, which distinguishes the file view
      // from the content view.
      if(curHrefstat=="1") sb.append("\u6587\u4ef6|\u6a21\u677f");
      else sb.append("\u7ba1\u7406\u5185\u5bb9");
    }
    for(int i = 0; i < paths.length; i++)
    {
      StringBuffer linkpath = new StringBuffer();
      for(int j = 0; j <= i; j++)
      {
         linkpath.append(paths[j]);
         if(j+1<=i) linkpath.append(File.separator);
      }

      if((i+1<paths.length)&&blink){
          chs = filedesc.getFileDesc(linkpath.toString(),paths[i],true);
          sb.append("&gt;&gt;<a id=poslink class=\"menu\" en=\""+StringUtil.escapeForValue(paths[i])+"\" chs=\""+StringUtil.escapeForValue(chs)+"\" title=\""+StringUtil.escapeForValue(paths[i]));
          sb.append("\" href=\"/system/site/foldercontent.jsp?actiontype=enter&position=FOLD:");
          sb.append(StringUtil.escapeForValue(linkpath.toString().replace(File.separatorChar,'|')));
          sb.append("\">"+StringUtil.escapeHTMLTags(chs)+"</a>");
      }else if(belmt&&blink){//FILE
          chs = filedesc.getFileDesc(linkpath.toString(),paths[i],type.equals("FOLD:"));
          sb.append("&gt;&gt;<a id=poslink class=\"menu\" en=\""+StringUtil.escapeForValue(paths[i])+"\" chs=\""+StringUtil.escapeForValue(chs)+"\" title=\""+StringUtil.escapeForValue(paths[i]));
          sb.append("\" href=\"/system/site/jspcontent.jsp?actiontype=enter&position=FILE:");
          sb.append(StringUtil.escapeForValue(linkpath.toString().replace(File.separatorChar,'|')));
          sb.append("\">"+StringUtil.escapeHTMLTags(chs)+"</a>");
      }else{
          chs = filedesc.getFileDesc(linkpath.toString(),paths[i],type.equals("FOLD:"));
          sb.append("&gt;&gt;<font id=poslink en=\""+StringUtil.escapeForValue(paths[i])+"\" chs=\""+StringUtil.escapeForValue(chs)+"\" title=\""+StringUtil.escapeForValue(paths[i])+"\">"+StringUtil.escapeHTMLTags(chs)+"</font>");
      }
      if((i+2==paths.length)&&!belmt) {
        parent = "/system/site/foldercontent.jsp?actiontype=enter&position=FOLD:"+linkpath.toString().replace(File.separatorChar,'|');
      } else if((i+1==paths.length)&&belmt){
        parent = "/system/site/jspcontent.jsp?actiontype=enter&position=FILE:"+linkpath.toString().replace(File.separatorChar,'|');
      }
    }
    if((parent==null)&&(paths.length==1)) parent = "/system/site/foldercontent.jsp?actiontype=enter&position=FOLD:";
    return parent;
  }
  /**
   * Renders the site name and then the files root. For "STUP:" positions a known keyword
   * (template, inexport, navigation, attach, newsstyle, basecomponent) adds one more fixed label,
   * and an unknown keyword adds nothing. The parent is the site page for "STFD:" and the files
   * root otherwise.
   */
  private String appendSitePath(StringBuffer sb, String type, String path,boolean blink)
  {
    String parent = null;
    if(blink){
      sb.append("<a id=poslink class=\"menu\" en=\""+ownername+"\" chs=\""+StringUtil.escapeForValue(firmname)+"\" title=\""+ownername+"\"");
      sb.append(" href=\"/system/site/sitecontent.jsp?actiontype=enter&position=SITE:"+ownername+"\">"+firmname+"</a>");
    }else{
      sb.append("<font id=poslink en=\""+ownername+"\" chs=\""+StringUtil.escapeForValue(firmname)+"\" title=\""+ownername+"\">"+StringUtil.escapeHTMLTags(firmname)+"</font>");
    }
    if(type.equals("STFD:"))
    {
      sb.append("&gt;&gt;\u6587\u4ef6|\u6a21\u677f");
      parent = "/system/site/sitecontent.jsp?actiontype=enter&position=SITE:"+ownername;
    }
    else
    {
      if(blink){
        sb.append("&gt;&gt;<a class=\"menu\" href=\"/system/site/foldercontent.jsp?actiontype=enter&position=FOLD:\" title=\"\u6587\u4ef6|\u6a21\u677f\">\u6587\u4ef6|\u6a21\u677f</a>");
      }else{
        sb.append("&gt;&gt;\u6587\u4ef6|\u6a21\u677f");
      }
      if(path.equals("template"))
      {
        sb.append("&gt;&gt;\u7f51\u7ad9\u6a21\u7248");
      }
      else if(path.equals("inexport"))
      {
        sb.append("&gt;&gt;\u5bfc\u5165\u5bfc\u51fa");
      }
             else if(path.equals("navigation"))
      {
        sb.append("&gt;&gt;\u7f51\u7ad9\u680f\u76ee");
      }
	     else if(path.equals("attach"))
      {
        sb.append("&gt;&gt;\u9644\u4ef6\u7ba1\u7406");
      }
                  else if(path.equals("newsstyle"))
      {
        sb.append("&gt;&gt;\u6587\u7ae0\u6837\u5f0f");
      }
			      else if(path.equals("basecomponent"))
      {
        sb.append("&gt;&gt;\u57fa\u7840\u7ec4\u4ef6");
      }
      parent = "/system/site/foldercontent.jsp?actiontype=enter&position=FOLD:";
    }
    return parent;
  }

  /**
   * Paths with more than one part are read at indexes 2 and 4, so they need at least five
   * '|'-separated parts or the array access throws. With belmt the category becomes a link back to
   * the full ELFD position, which is also the parent; otherwise the parent is "ELFD:unuse".
   */
  private String appendElementFolderPath(StringBuffer sb, String type, String path,boolean blink, boolean belmt)
  {
    String parent = null;
    String[] paths = StringUtil.stringToArray(path,'|');
    if (blink) {
      sb.append("<a class=\"menu\" href=\"/system/site/recyclecontent.jsp?actiontype=enter&position=RECY:\">\u56de\u6536\u7ad9</a>");
      if (paths.length > 1) {
        sb.append(
            "&gt;&gt;<a class=\"menu\" href=\"/system/site/efcontent.jsp?actiontype=enter&position=ELFD:unuse\">\u7ec4\u4ef6</a>");
        sb.append("&gt;&gt;");
        if (!belmt) {
          sb.append(paths[2]);
          sb.append("&gt;&gt;");
          sb.append(paths[4]);
          parent =
              "/system/site/efcontent.jsp?actiontype=enter&position=ELFD:unuse";
        }
        else {
          sb.append(paths[2]);
          sb.append("&gt;&gt;");
          sb.append(
              "<a class=\"menu\" href=\"/system/site/efcontent.jsp?actiontype=enter&position=ELFD:" +
              StringUtil.escapeForValue(path) +
              "\">" + paths[4] + "</a>");
          parent =
              "/system/site/efcontent.jsp?actiontype=enter&position=ELFD:" +
              path;
        }
      }
      else {
        sb.append("&gt;&gt;\u7ec4\u4ef6");
        parent = "/system/site/recyclecontent.jsp?actiontype=enter&position=RECY:";
      }
    }
    else {
      sb.append("\u56de\u6536\u7ad9&gt;&gt;\u7ec4\u4ef6");
      if (paths.length > 1) {
        sb.append("&gt;&gt;").append(paths[2]);
        sb.append("&gt;&gt;");
        sb.append(paths[4]);
        if (!belmt) {
          parent = "/system/site/efcontent.jsp?actiontype=enter&position=ELFD:unuse";
        }
        else {
          parent = "/system/site/efcontent.jsp?actiontype=enter&position=ELFD:" +
              path;
        }
      }
      else
        parent = "/system/site/recyclecontent.jsp?actiontype=enter&position=RECY:";
    }
    return parent;
  }

  /**
   * Looks up the title in order: the fixed label for "unuse", the elmttype cache, then the
   * wbaction description. If all of these fail, the id itself is returned.
   */
  private String getElementTitle(String id)
  {
    if(id.equals("unuse")) return "\u7ec4\u4ef6";
    XmlNode node = (XmlNode)elmttype.get(id);
    if(node!=null) return node.title;
    try
    {
      Value value = BasePeer.getOneValue("SELECT wbactiondesc FROM wbaction where wbactionclass='"+id+"'","vsb");
      if(value!=null) id = value.asString();
    }catch(Exception ex){
			ex.getStackTrace();
		}
    return id;
  }
  public String showSysmenuPosition(String id)
  {
    return showSysmenuPosition(id,null,null,null,true);
  }
  public String showSysmenuPosition(String id, String append)
  {
    return showSysmenuPosition(id,append,null,null,true);
  }
  /**
   * Starts at the menu node for id and walks the parent links until a node named sitemenu, sysmenu
   * or appmenu, or a null parent. Each node is inserted at the front. The starting node is plain
   * text unless append is given; ancestors become links when href is non-null. With no parent
   * given, the first ancestor's href and target become the "up" link. For item x under y (href h):
   * "y-link >> x", with parent h.
   */
  public String showSysmenuPosition(String id, String append, String parent, String parenttarget,boolean bsingle)
  {
    XmlNode node = (XmlNode)sysmenu.get(id);
    StringBuffer sb = new StringBuffer();
    boolean bcur = true;
    if((append!=null)&&(append.length()!=0))
    {
      sb.append(append);
      bcur = false;
    }
    while((node!=null)&&(!node.name.equalsIgnoreCase("sitemenu"))&&(!node.name.equalsIgnoreCase("sysmenu"))&&(!node.name.equalsIgnoreCase("appmenu")))
    {
      if((parent==null)&&(!bcur))
      {
        parent = node.href;
        parenttarget = node.target;
      }
      if(bcur)
      {
        sb.insert(0,"<font title=\""+node.note+"\">"+node.title+"</font>");
      }
      else
      {
        if(node.href!=null) sb.insert(0,"<a class=\"menu\" href=\""+node.href+"\" target=\""+node.target+"\" title=\""+node.note+"\">"+node.title+"</a>&gt;&gt;");
        else sb.insert(0,"<font color=\"#666666\" title=\""+node.note+"\">"+node.title+"</font>&gt;&gt;");
      }
      node = node.parent;
      bcur = false;
    }

    sb.insert(0,"<table width=100% border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td "
    +"width=\"1\" bgcolor=\"#AFBEC8\"></td><td background=\"/system/images/new/posbak"+(bsingle?"2":"")+".jpg\" height=\""+(bsingle?"27":"27")+"\" nowrap>\r\n<img src=/system/images/new/pos.gif align=absmiddle width=\"16\" height=\"16\">&nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a");
    sb.append("</td>");
    if(parent!=null)
    {
      // An empty target is left out altogether, so the link opens in the same frame.
      if((parenttarget==null)||(parenttarget.length()==0)) parenttarget = ""; else parenttarget = "target=\""+parenttarget+"\"";
      sb.append("<td align=right background=\"/system/images/new/posbak"+(bsingle?"2":"")+".jpg\"><a id=\"uplink\" href=\""+parent+"\" + "+parenttarget+"><img border=0 align=\"absmiddle\" height=16 width=16 title=\"\u5411\u4e0a\" src=\"/system/images/new/up.gif\"></a>&nbsp;</td>");
    }
    sb.append("<td width=\"1\" bgcolor=\"#AFBEC8\"></td></tr><tr height=5><td></td></tr></table>");
    return sb.toString();
  }

  /**
   * firmid -1 shows the fixed label for a new firm instead of a name. A non-zero typeid inserts a
   * link to that firm type in front. The menu anchor is "allfirm" when type is empty and type +
   * "firm" otherwise, with the matching list page as the "up" link.
   */
  public String showFirmPosition(int firmid, int typeid, String type){
    StringBuffer sb = new StringBuffer();
    if(firmid!=-1) {
      sb.append(BasePeer.getOneValue("select wbname from wbfirm where wbfirmid="+firmid,"vsb"));
    } else sb.append("\u65b0\u589e\u4f01\u4e1a");
    String parenturl = null;
    if(type.length()==0) {
      if(typeid!=0)
      {
        String sql = "select wbname, wbdesc from wbfirmtype where wbtypeid="+typeid;
        try
        {
          Vector vector = BasePeer.executeQuery(sql,"vsb");
          Record record = (Record)vector.firstElement();
          String name = record.getValue(1).asString("");
          String desc = record.getValue(2).asString("");
          sb.insert(0,"<a class=\"menu\" href=\"firmtype.jsp?typeid="+typeid+"\" title=\""+StringUtil.escapeForValue(desc)+"\">"+StringUtil.escapeHTMLTags(name)+"</a>&gt;&gt;");
        }catch(Exception e)
        {
        }
      }
      parenturl = "typefirm.jsp?typeid="+typeid;
    } else
    {
            parenturl = "firmlist.jsp?type="+type;
    }
    if(type.length()==0) return showSysmenuPosition("allfirm",sb.toString(),parenturl,null,false);
    else return showSysmenuPosition(type+"firm",sb.toString(),parenturl,null,false);
  }

	public String getRootSitePosition()
	{
		return new StringBuffer().append("SITE:").append(ownername).toString();
	}

	public String getCurSysID() {
		  return curSysID;
	}

	public String getCurSysURL()
	{
		return curSysURL;
	}

	/**
	 * A null argument leaves that part unchanged, so the id and the URL can be updated separately.
	 */
	public void setCurSys(String id,String url)
	{
    if(id!=null) curSysID = id;
    if(url!=null) curSysURL = url;
	}

  public String getSiteFileDesc(File file)
  {
    return filedesc.getFileDesc(file);
  }

  public String getSiteFileDesc(String uri)
  {
    return filedesc.getFileDesc(uri);
  }

  /**
   * Drops the five-character type prefix, so position must carry one, e.g. "FOLD:a|b" becomes
   * "a|b".
   */
  public String getSiteFileDesc(String position, String name, boolean bFolder)
  {
    return filedesc.getFileDesc(position.substring(5),name,bFolder);
  }

	public String getSiteFileDesc2(String relpath, String name, boolean bFolder)
  {
    return filedesc.getFileDesc(relpath,name,bFolder);
  }

  /**
   * Lists the positions from the root down to the current one. For example, "FILE:a|b|c.htm" gives
   * ["FOLD:", "FOLD:a", "FOLD:a|b", "FILE:a|b|c.htm"] and "ELFD:x|y" gives ["ELFD:x", "ELFD:x|y"].
   * An empty position gives ["FOLD:", "FOLD:*"]. Element positions end with "ELMT:" plus the view
   * id. An element whose parent type is none of FILE:, PATH: or ELFD: returns null.
   */
  public String[] getSitePosition()
  {
    String[] ids = null;
    if(curposition.length()==0)
    {
      ids = new String[2];
      ids[0] = "FOLD:";
      ids[1] = "FOLD:*";
      return ids;
    }

    String path = curposition.substring(5);
    String type = curposition.substring(0,5);
    if(type.equals("FILE:") || type.equals("FOLD:"))
    {
      String[] paths = StringUtil.stringToArray(path,'|');

      if(paths==null) paths = new String[0];
      ids = new String[paths.length+1];
      ids[0] = "FOLD:";
      for(int i = 0; i < paths.length; i++)
      {
        if(i+1<paths.length) ids[i+1] = "FOLD:";
        else ids[i+1] = type;
        for(int j = 0; j <= i; j++)
        {
          ids[i+1] = ids[i+1]+paths[j];
          if(j+1<=i) ids[i+1] = ids[i+1]+'|';
        }
      }
    }
    else if(type.equals("ELFD:"))
    {
      String[] paths = StringUtil.stringToArray(path,'|');
      if(paths==null) paths = new String[0];
      ids = new String[paths.length];
      for(int i = 0; i < paths.length; i++)
      {
        ids[i] = "ELFD:";
        for(int j = 0; j <= i; j++)
        {
          ids[i] = ids[i]+paths[j];
          if(j+1<=i) ids[i] = ids[i]+'|';
        }
      }
    }
    else if(type.equals("ELMT:"))
    {
      int index = path.indexOf("*");
      String father = path.substring(index+1);
      String ftype  = father.substring(0,5);
      String fpath  = father.substring(5);
      if(ftype.equals("FILE:")||(ftype.equals("PATH:")))
      {
        String[] paths = StringUtil.stringToArray(fpath,'|');
        if(paths==null) paths = new String[0];
        ids = new String[paths.length+2];
        ids[1] = "FOLD:";
        int i;
        for(i = 0; i < paths.length; i++)
        {
          if(i+1<paths.length) ids[i+1] = "FOLD:";
          else ids[i+1] = "FILE:";
          for(int j = 0; j <= i; j++)
          {
            ids[i+1] = ids[i+1]+paths[j];
            if(j+1<=i) ids[i+1] = ids[i+1]+'|';
          }
        }
        ids[i+1] = "ELMT:"+path.substring(0,index);
      }
      else if(ftype.equals("ELFD:"))
      {
        String[] paths = StringUtil.stringToArray(fpath,'|');
        if(paths==null) paths = new String[0];
        ids = new String[paths.length+1];
        int i=0;
        for(i = 0; i < paths.length; i++)
        {
          ids[i] = "ELFD:";
          for(int j = 0; j <= i; j++)
          {
            ids[i] = ids[i]+paths[j];
            if(j+1<=i) ids[i] = ids[i]+'|';
          }
        }
        ids[i] = "ELMT:"+path.substring(0,index);
      }
    }
    return ids;
  }

	/**
	 * Strips the last '|' segment: "FILE:a|b.htm" gives "FOLD:a", a one-level path such as
	 * "FILE:x" gives "FOLD:", and the folder root "FOLD:" gives the site root "SITE:" + ownername.
	 */
	public String getCurParentPosition()
	{
		String parentPosition = "FOLD:";
		if(curposition.equals("FOLD:"))
		{
		  parentPosition = new StringBuffer().append("SITE:").append(ownername).toString();
		}
		else
		{
			int index = curposition.lastIndexOf("|");
			if(index!=-1)
			{
				parentPosition = parentPosition+curposition.substring(5,index);
			}
		}
		return parentPosition;
	}

	public String getCurPosition()
	{
		return curposition;
	}

	/**
	 * Returns the last '|' segment, or the whole path when there is none, e.g. "FOLD:a|b" gives
	 * "b" and "FILE:x.htm" gives "x.htm". The site root and the folder root give "".
	 */
	public String getCurFileName()
	{
		if(curposition.equals(getRootSitePosition())||curposition.equals("FOLD:"))
                {
                  return "";
                }
		int index = curposition.lastIndexOf("|");
		if(index!=-1)
		{
		  return curposition.substring(index+1);
		}
		else
		{
		  return curposition.substring(5);
		}
	}

	/**
	 * Turns the parent position's path into a slash path and passes it through StringUtil.fixPath.
	 */
	public String getSiteParentPath()
	{
		String temp = getCurParentPosition().substring(5);
		return StringUtil.fixPath(temp.replace('|','/'));
	}

	/**
	 * Returns the path part of the position with '|' still in place; bare roots and an empty
	 * position give "".
	 */
	public String getSiteDirecotry()
	{
		if(curposition.equals("FOLD:")||curposition.equals("FILE:")||curposition.equals(getRootSitePosition())||curposition==null||curposition.equals(""))
		{
			return "";
		}
		else
		{
			String type  = curposition.substring(0,5);
			String fathPath = curposition.substring(5);
			return fathPath;
		}
	}

  /**
   * validate, isvisible and the element branch of getAuthority use this path to build the
   * "<owner>/<path>" node id.
   */
  public String getSiteRealPath()
	{
    return FileManager.toPath(getSiteDirecotry());
  }

  public String getSiteFrame()
  {
    return m_frame;
  }

	public long getFileAuthority(String relpath)
	{
    return 0;
	}

	public String getLoginPage()
	{
		return loginpage;
	}

	/**
	 * Walks the parsed menu DOM. Only elements named "item" become XmlNodes, keyed by their name
	 * attribute, so a later item with the same name replaces an earlier one. Only "item" children
	 * are visited, so items nested inside other elements are skipped. Children of the top-level
	 * element get a null parent, which ends the upward walk in showSysmenuPosition.
	 */
	static void menuWalk(Hashtable menutable, Node node,XmlNode parentxmlnode)
	{
    switch (node.getNodeType())
    {
      case Node.DOCUMENT_NODE:
          menuWalk(menutable,((Document)node).getDocumentElement(),parentxmlnode);
          break;
      case Node.ELEMENT_NODE:
	    {
        XmlNode xmlnode = null;

        if(node.getNodeName().equalsIgnoreCase("item"))
        {
           xmlnode = new XmlNode();
           xmlnode.name   = getAttr((Element)node, "name");
           xmlnode.title  = getItemValue((Element)node, "title");
           xmlnode.href   = getItemValue((Element)node, "href");
           xmlnode.target = getItemValue((Element)node, "target");
           xmlnode.icon   = getItemValue((Element)node, "icon");
           xmlnode.note   = getItemValue((Element)node, "note");
           xmlnode.action   = getItemValue((Element)node, "action");
           // Items without a note reuse their title, so the tooltip is never left empty.
           if((xmlnode.note==null)||(xmlnode.note.length()==0))
           xmlnode.note = xmlnode.title;

           xmlnode.parent = parentxmlnode;
           menutable.put(xmlnode.name,xmlnode);
        }

        if (node.hasChildNodes())
        {
            NodeList list = node.getChildNodes();
            for(int i = 0; list!=null&&i<list.getLength(); i++)
            {
              Node temp = list.item(i);
              if((temp.getNodeType() == Node.ELEMENT_NODE)&&(temp.getNodeName().equalsIgnoreCase("item")))
                menuWalk(menutable, temp,xmlnode);
            }
        }
        break;
	    }
			default:
				break;
		}
	}

	/**
	 * Matches the attribute name ignoring case, and returns "" when the attribute is missing.
	 */
	static String getAttr(Element e,String name) {
    Node node = (Node)e;
    if(node==null) return "";
    NamedNodeMap attrs = node.getAttributes();
    if (attrs == null) return "";
    int length = attrs.getLength();
    for (int i = 0; i < length; ++i) {
    Attr attribute = (Attr)attrs.item(i);
    if (attribute.getName().equalsIgnoreCase(name)) {
      return attribute.getValue();
      }
    }
    return "";
	}

	/**
	* Utility method to parse a tag out of a DOM.  This is a simplified version of <tag>data</tag>.
	* @param  n  Parent node (of tag)
	* @param  tag Name of the tag to retrieve
	* @return value for the specified tag, blank ("") if not found
	*/
	static String getItemValue(Element n, String tag)
	{
		// Returns the text of the last matching child, since the loop does not stop at the first.
		// A missing tag gives "", and a tag with no text gives null, which showSysmenuPosition
		// treats as "no link".
		String ret = "";
        try
        {
		  NodeList nl = n.getChildNodes();
		  for(int i = 0; nl!=null&&i<nl.getLength(); i++)
		  {
				Node temp = nl.item(i);
				if(temp.getNodeType() == Node.ELEMENT_NODE)
				{
					String nodeName = temp.getNodeName();
					if(nodeName.equalsIgnoreCase(tag))
					{
						ret = getNodeTextValue(temp);
					}
				}
			}
        }catch(Exception e)
        {
          ret = "";
        }
        return ret;
    }

	/**
	* Looks for an ELEMENT node with CDATA or TEXT data and returns it.
	* @param  node A parent node to parse down into looking for CDATA or TEXT
	* @return value of the first CDATA or TEXT node as resolved by SysMenu, null if not found
	*/
	static String getNodeTextValue(Node node)
	{
		// Returns the first text or CDATA child, so a whitespace-only text node ahead of the value
		// is the one used.
		if(node.getNodeType() == Node.ELEMENT_NODE && node.hasChildNodes())
		{
			NodeList nl=node.getChildNodes();
			for(int k=0;k<nl.getLength();k++)
			{
				Node n=nl.item(k);
				if(n.getNodeType()==Node.TEXT_NODE || n.getNodeType()==Node.CDATA_SECTION_NODE)
				{
					return SysMenu.GetSysmenuValue(n.getNodeValue());
				}
			}
		}
		return null;
	}
	public static void disableCache(HttpServletResponse response) {
    response.setHeader("Cache-Control","no-store");
    response.setHeader("Pragma","no-cache");
    response.setDateHeader("Expires",0);
  }

  /**
   * Any exception from the user manager, including a failed cast, gives null.
   */
  public User getUser(int userid) {
   try {
    return (User) VsbGlobals.usermanager.getUser(String.valueOf(userid));
   }catch(Exception e) {}
   return null;
  }
  /**
   * Falls back to defaultValue when the menu file has no item with this name.
   */
  public String getSysmenuTitle(String id, String defaultValue) {
    XmlNode node = (XmlNode)sysmenu.get(id);
    if(node==null) return defaultValue;
    return node.title;
  }

  /**
   * Creating the object runs the static block first, so the configuration and the menu file must
   * be reachable.
   */
  public static void main(String[] args)
  {
    VsbSys sys = new VsbSys();
    System.out.println(sys.showSysmenuPosition("admin_link"));
  }

  /**
   * A parse failure is logged and leaves sysmenu holding whatever was added before it. The stream
   * is closed in finally whether or not parsing succeeded.
   */
  private static void loadSysMenu(String path,Hashtable menutable){
    InputStream io = null;
    try {
    io = new FileInputStream(path);

    DOMParser ps = new DOMParser();
    ps.parse(new InputSource(io));
    Document document = ps.getDocument();
      menuWalk(menutable,document,null);
    }catch(Exception e) {
        Log.error("menu-parse:"+path+"-"+e.toString());
    }
    finally
  {
  	try
  	{
  		if (io!=null)
  			io.close();
  	}
  	catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  }

  }

  /**
   * Numeric form of userid, used for file-authority lookups and reloadUser. It is -1 before any
   * login and 0 after the system-account login.
   */
  long nuserid = -1;

  /**
   * For example, randname "k3Q" and suffix "main" give "Vk3Qmain".
   */
  public String getRandFrameName(String suffix)
  {
    return new StringBuffer().append("V").append(randname).append(suffix).toString();
  }
  /**
   * Re-reads the account and display name for nuserid; on failure the exception is printed and
   * both fields keep their old values.
   */
  public void reloadUser()
  {
    try
    {
      User user= (User)VsbGlobals.usermanager.buildUser(String.valueOf(nuserid));
      useraccount  = user.getAccount();
      username        = user.getUserName();
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public void setSessionCheck()
  {
    bsessioncheck = true;
  }
  public boolean isSessionCheck()
  {
    return bsessioncheck;
  }


  /**
   * A null date gives "" instead of throwing.
   */
  public static String formatDate(Date date)
  {
    if(date==null) return "";
    return df.format(date);
  }

  public boolean isAdmin()
  {
	 return admin;
  }

  /**
   * True only for id 0, the platform superuser id.
   */
  public boolean idAdmin(long userid){
	if(userid == 0){
		 return true;
	}
         return false;
  }
  public String getUserName(String userid)
  {
    String name = "username";
     if(userid.equals("8")){
     	name = "\u7528\u62371";
     }
     if(userid.equals("9")){
     	name = "\u7528\u62372";
     }
     if(userid.equals("13")){
     	name = "\u7528\u62373";
     }
     if(userid.equals("1")){
     	name = "\u7528\u62374";
     }
     if(userid.equals("11")){
     	name = "\u7528\u62375";
     }
      if(userid.equals("0")){
     	name = "\u7ba1\u7406\u5458";
     }
    return name;
  }

  public String[] getAdminid()
  {
  	String []admin = new String[3];
  	admin[0]= "0";
  	admin[1]="0";
  	admin[2]="1";
  	return admin;
  }
  /**
   * Both date getters return the current time instead of null when no date is stored, and logout
   * stores null.
   */
  public Date getLastlogindate()
  {
    return  lastlogindate !=null ? lastlogindate : new Date();
  }
  public Date getLogindate()
  {
    return logindate !=null ? logindate : new Date();
  }
  public int getLogintimes()
  {
    return logintimes;
  }
  public void setCurSiteViewid(String curSiteViewid)
  {
    this.curSiteViewid = curSiteViewid;
  }
  /**
   * The cookie lives 3153600 × 100 = 315,360,000 seconds, about ten years. The path "/" makes
   * every page on the host send it back, which is how the login paths restore the mode.
   */
  public void setEditMode(HttpServletResponse response,int editMode)
  {
    this.editMode = editMode;
    Cookie editmodecookie = new Cookie("webeditmode",Integer.toString(editMode));
    editmodecookie.setMaxAge(3153600 * 100);
    editmodecookie.setPath("/");
    response.addCookie(editmodecookie);
  }

  public void setLoginPage(String page)
  {
    loginpage = page;
  }

  public String getEtstatus()
	{
		return etstatus;
	}
  public int getEditMode()
  {
    return editMode;
  }
  /**
   * Puts the object into state 2 for the given owner, copying the name and database from Firm.
   * There is no password check, no session attributes and no Site object, and isLogin(request)
   * accepts this state only under /system/_owners/.
   */
  public void cmsLogin(String owner){
    Firm firm = Firm.getInstance();
    login = 2;
    this.owner = owner;
    ownername = firm.getOwnerName(owner);
    dbname = firm.getDbName(owner);
  }

  /**
   * Login for the information-publishing module. It checks the code and password like cmslogin,
   * then always loads Site "0" and sets file descriptions to the "system" owner. It refuses with
   * SP_NO_DEPT when the user has no department and is not a super admin. Owner, ownername and
   * dbname are not changed here, so the session mirror copies whatever they held before.
   */
  public synchronized int egovinfologin(HttpServletRequest request, String useraccount, String password) {
      boolean egovadmin = false;

      if(!checkAuthCode(request)){
        return SP_IDENTIFYINGCODE_ERR;
      }
      User user =  VsbGlobals.usermanager.getaUser(useraccount);
      if (user == null) return SP_ACCOUNT_DENY;
      aManager.setUManager(VsbGlobals.usermanager);
      try {
        boolean loggedIn = aManager.login(user.getUserID(), password);
        if (loggedIn==false) {
        return SP_ACCOUNT_DENY;
        }
      } catch (RepeatLoginException re) {
        //重复登录时继续
      } catch (UserNotFoundException e) {
        e.printStackTrace();
        return SP_ACCOUNT_DENY;
      }

      try
      {
        site = getApp().getSite("0");
      }catch(Exception e)
      {
      }
      filedesc.setOwnerName("system");

      //按配置的类名创建用户信息对象
      UserInfo userinfo = null;
      try {
          // The UserInfo class name comes from the egovinfo.login.userinfo setting, with a default
          // class; failures to create it are only printed.
          userinfo = (UserInfo)Class.forName(VsbResources.getString("egovinfo.login.userinfo","calrilin.egovinfo.service.UserInfoImpl")).newInstance();
          System.out.println("userinfo\u7684\u7c7b:"+userinfo.getClass().getName());
      }
      catch (InstantiationException e1) {
          e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
          e1.printStackTrace();
      }
      catch (ClassNotFoundException e1) {
          e1.printStackTrace();
      }
      userinfo.iniWithDeptUser(useraccount);
      egovadmin = userinfo.isSupperGovinfoAdmin();
      String []codes = userinfo.getDeptCode();

      if( (codes == null) || (codes.length == 0) ){
          deptcodes = new String[0];
          deptcode = "";
      }
      else{
        deptcodes = codes;
        deptcode = deptcodes[0];
      }
      //没有部门且不是信息公开超级管理员时拒绝登录
      if ((deptcode.length() == 0) && (!egovadmin)) {
        deptcodes = null;
        cmsadmin = false;
        return SP_NO_DEPT;
      }

      System.out.println("\u90e8\u95e8\u7f16\u7801\u4e2a\u6570\u662f:"+deptcodes.length);

      this.useraccount = user.getAccount();
      userid =  ""+user.getUserID();
      nuserid =  Long.parseLong(user.getUserID());
      username = user.getUserName();
      // This module sends users who are not logged in to a different auth page than the other
      // login paths do.
      loginpage = "/system/resource/code/auth/auth.htm";
      login=3;
      preuserid = userid;
      clearPosition();
      Cookie[] allname = request.getCookies();
      if(allname!=null)
      {
        for(int i=0;i<allname.length;i++)
        {
          if(allname[i].getName().equals("webeditmode"))
          {
            try
            {
              this.editMode = Integer.parseInt(allname[i].getValue());
            }
            catch(NumberFormatException e)
            {
              this.editMode = 1;
            }
          }
        }
      }

       // The login stamp goes to the "vsb" database, regardless of dbname.
       String sql = "update wbsysuser set "
                                 +"wbenterdate="+Util.sysDate("vsb")
                                 +" ,wbentercount=wbentercount+1 "
                                 +"where wbaccount='"+this.useraccount+"'";
        try
        {
          BasePeer.executeStatement(sql,"vsb");
        }catch(Exception e)
        {
          e.printStackTrace();
        }



      HttpSession session = request.getSession();
      session.setAttribute("_sysowner",String.valueOf(owner));
      session.setAttribute("_sysuseraccount",useraccount);
      session.setAttribute("_sysusername",username);
      session.setAttribute("_sysuserid",String.valueOf(userid));
      session.setAttribute("_sysownername",ownername);
      session.setAttribute("_sysdbname",dbname);
      session.setAttribute("_sysownerpath",ownerpath);

      // State 3 set above becomes 1 once the session attributes are written, so isLogin(request)
      // accepts this user from here on.
      login = 1;
      return SP_SUCCESS;
    }


/*** egovinfo权限控制部分
* */
 public int  validate(HttpServletRequest request, HttpServletResponse response,  String nodeType,int auth)
       {
        String nodeID = new StringBuffer().append(getOwnerName()).append("/").append(getSiteRealPath()).toString();
        int status = -1;
        int pauth = 0;
        int fauth = 0;
        if(!site.validate(nodeID,nodeType,userid,auth)){
              pauth = site.getpermittedUserNodeAuthority(nodeID,nodeType,userid);
              fauth = site.getforbiddenUserNodeAuthority(nodeID,nodeType,userid);
              if ((pauth==0)&&(fauth==0)) {
                  status = 0;
                  }
        }
        else {
              status = 1;
              }

        if(status < 0) {
         try {
              redirect(request,response,"/system/auth/auth.htm");
          }catch(IOException e){
              e.printStackTrace();
             }
        }
        return status;
    }


    /**
     * Same three results and the same redirect on -1, but for a caller-supplied node id.
     */
    public int  validate(HttpServletRequest request, HttpServletResponse response,  String nodeID,String nodeType,int auth)
       {
        int status = -1;
        int pauth = 0;
        int fauth = 0;
        if(!site.validate(nodeID,nodeType,userid,auth)){
              pauth = site.getpermittedUserNodeAuthority(nodeID,nodeType,userid);
              fauth = site.getforbiddenUserNodeAuthority(nodeID,nodeType,userid);
              if ((pauth==0)&&(fauth==0)) {
                  status = 0;
                  }
        }
        else {
              status = 1;
              }

        if(status < 0) {
         try {
              redirect(request,response,"/system/auth/auth.htm");
          }catch(IOException e){
              e.printStackTrace();
             }
        }
        return status;
    }

    /**
     * Visible when the check passes, or when the user has no explicit grant or denial on the
     * current node, so an unconfigured node stays visible.
     */
    public boolean isvisible(String nodeType,int auth){
        String nodeID = new StringBuffer().append(getOwnerName()).append("/").append(getSiteRealPath()).toString();
        boolean status = true;
        if(!site.validate(nodeID,nodeType,userid,auth)){
            status = false;
            if ((site.getpermittedUserNodeAuthority(nodeID,nodeType,userid)==0)&&(site.getforbiddenUserNodeAuthority(nodeID,nodeType,userid)==0)) {
                status = true;
            }
        }
        return status;
    }

public String getUserid(){
		return userid;
}
public String getModelName() {
	return modelName;
}
public void setModelName(String modelName) {
	this.modelName = modelName;
}
public long getNuserid() {
	return nuserid;
}

/**
 * Same three-way result as validate, without any redirect. The validate call receives nodeid with
 * '|' turned into '/', while the two authority lookups receive nodeid as passed in.
 */
public int hasElementauth(String nodeid,int authority){
           int result = -1;
           if(!site.validate(nodeid.replace('|','/'),"element",userid,authority)){
                 int pauth = site.getpermittedUserNodeAuthority(nodeid,"element",userid);
                 int fauth = site.getforbiddenUserNodeAuthority(nodeid,"element",userid);
                 if ((pauth==0)&&(fauth==0)) {
                     result = 0;
                     }
           }
           else {
                 result = 1;
                 }
return result;
}

/**
 * Reads the user's authority bits for "<owner>/<path>". Returns 0 when there are none (or the
 * lookup throws), and 1 when every requested bit is set and the value is not -1. For example, bits
 * 6 with authority 2 give 1, while bits 6 with authority 1 give -1.
 */
public int hasFileAuthority(String path,int authority){
           int result = -1;
           long userauth = 0;
           try{
               userauth = VsbGlobals.fileauthman.getAuthority(new StringBuffer().append(getOwnerName()).append("|").append(path).toString().replace('|','/'),getNuserid(),-1);
            }catch(Exception e){ }
            if (userauth==0) result = 0;
            else if(((userauth&authority)==authority)&&(userauth!=-1)) result = 1;

return result;
}
/*****cms可视化编辑部分*************************************************************/

public TreeManager getTreeManager(){
    TreeManager tm = null;
    Manager manager=Manager.getInstance();
    tm = manager.getTreeManager(owner);
    return tm;
}

public TreePageManager getTreePageManager(String treeid){
    TreePageManager tpm = null;
    Manager manager=Manager.getInstance();
    tpm = manager.getTreePageManager(owner,treeid);
    return tpm;
}
public TreeViewManager getTreeViewManager(String treeid){
    Manager manager=Manager.getInstance();
    return manager.getTreeViewManager(owner,treeid);
}
public Manager getManager(){
    return Manager.getInstance();
}
///getter和settter
public String getTreeid() {
    return treeid;
}
public void setTreeid(String treeid) {
    this.treeid = treeid;
}
public String getContentid(){
    return contentid;
}
public void setContentid(String contentid){
    // null or "" normalised to "-1", the "no content selected" value the position builders test.
    if (contentid == null|| contentid.equals("")){
        contentid = "-1";
    }
    this.contentid = contentid;
}
public String getContentTreeId(){
    return contentTreeId;
}

static private Application app = null;
/**
 * Creates the shared Application once, on first use. The method is synchronized on the class and
 * the creation also holds the Manager.class lock. A failed construction leaves app null, so the
 * next call tries again, and callers that wrap getSite in try/catch then keep their old Site.
 */
public static synchronized Application getApp() {
   if (app == null) {
      synchronized (Manager.class) {
         if (app == null) {
           try {
             app = new Application("vsb2006");
           } catch (Exception ex) {
           }
        }
      }
   }
   return app;
}
static private Domain domain = null;
/**
 * Lazily fetches the shared Domain from dManager on first call.
 */
public static Domain getDomain(){
  if (domain == null) {
    domain =(Domain)dManager.getDomain("domainvsb2006");
  }
  return domain;
}

public void setContentTreeId(String contentTreeId){
    this.contentTreeId = contentTreeId;
}

/**
 * 栏目组件拖动时所展示的位置结构
 */
public String[] getSiteColumnPosition()
{
    String[] result=null;
    try{
        LinkedList location = null;
        location = this.getTreeManager().getPosition(this.getTreeid());
        result = new String[location.size()];
        String temp="";
        String[] temps=null;
        for(int i=0; i<location.size();i++){
            temp = (String)location.get(i);
            temps = temp.split(":");
            result[i]="TREE:"+temps[0]+":"+this.getOwner();
        }

    }catch(Exception ex){
      return null;
    }
    return result;
}

/**
 * 内容组件拖动时所展示的位置结构
 */
public String[] getSiteContentPosition()
{
    // The recycle-bin view has no tree path, so it gets a fixed two-step path: root "0", then
    // "-1".
    if("-1".equals(contentTreeId)){
        String[] result = new String[2];
        result[0]="CONT:0:"+this.getOwner();
        result[1]="CONT:-1:"+this.getOwner();
        return result;
    }
    String[] result=null;
    try{
        LinkedList location = null;
        location = this.getTreeManager().getPosition(this.getContentTreeId());
        //选中内容时多留一个位置给内容节点
        if(contentid.equals("-1")){
            result = new String[location.size()];
            }
        else{
            result = new String[location.size()+1];
            
            }
        String temp="";
        String[] temps=null;
        for(int i=0; i<location.size();i++){
            temp = (String)location.get(i);
            temps = temp.split(":");
            result[i]="CONT:"+temps[0]+":"+this.getOwner();
        }
        if(!contentid.equals("-1")){
            result[location.size()]="CTND:"+contentid;            
        }
    }catch(Exception ex){
      return null;
    }
    return result;
}
/**
 * 显示栏目或内容当前位置
 * @param linkURL 栏目或位置的链接
 */
public String showCMSPosition(String linkURL,String extendStr) {
    StringBuffer result = new StringBuffer();

    result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' >")
    .append("<tr >")
    .append("<td width='1' bgcolor='#AFBEC8'></td><td background='/system/images/new/posbak.jpg' height='27' nowrap> &nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a")
    .append(showRootNodePosition(false))
    .append(showColumnPosition(linkURL));
    if (extendStr != null && !extendStr.equals("")) {
        result.append(showColumnItem("","",extendStr,extendStr,extendStr,extendStr,true));
    }
    result.append("</td><td width=\"1\" bgcolor=\"#AFBEC8\"></td></tr><tr height=5><td></td></tr></table>");

    return result.toString();
}
/**
 * 栏目树位置
 */
public String showSiteColumnPositon() {
    String linkurl = "/system/site/column/home.jsp";
    StringBuffer result = new StringBuffer();
    result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' >")
    .append("<tr >")
    .append("<td width='1' bgcolor='#AFBEC8'></td><td background='/system/images/new/posbak.jpg' height='27' nowrap> &nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a")
    .append(showColumnPosition(linkurl))
    .append("</td>");

    if(!treeid.equals("0")){
        Column column = getTreeManager().getColumn(treeid);
            if(column!=null){
              result.append("<td align=right background=\"/system/images/new/posbak.jpg\"><a href=\"/system/site/column/home.jsp?actiontype=enter&treeid=")
                .append(column.getDbtree().getWbtreefid())
                .append("\"><img border=0 align=\"absmiddle\" height=16 width=16 title=\"\u5411\u4e0a\" src=\"/system/images/new/up.gif\"></a>&nbsp;</td>");
        }
    }
    result.append("</td><td width=\"1\" bgcolor=\"#AFBEC8\"></td></tr><tr height=5><td></td></tr></table>");
    return result.toString();
}
/**
 * 显示当前内容所属位置
 */
public String showSiteContentPositon() {
    String linkurl = "/system/site/content/home.jsp";
    StringBuffer result = new StringBuffer();
    result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' >")
    .append("<tr >")
    .append("<td width='1' bgcolor='#AFBEC8'></td><td background='/system/images/new/posbak.jpg' height='27' nowrap> &nbsp;\u5f53\u524d\u4f4d\u7f6e\uff1a")
    .append(showContentPosition(linkurl))
    .append("</td>");

    if(!contentid.equals("-1")){
      result.append("<td align=right background=\"/system/images/new/posbak.jpg\"><a href=\"/system/site/content/home.jsp?actiontype=enter&treeid=")
      .append(contentTreeId)
      .append("\"><img border=0 align=\"absmiddle\" height=16 width=16 title=\"\u5411\u4e0a\" src=\"/system/images/new/up.gif\"></a>&nbsp;</td>");
    }else if(!contentTreeId.equals("0")){
        Column column = getTreeManager().getColumn(contentTreeId);
        if(column!=null&&column.getDbtree().getWbtreefid()!=0){
              result.append("<td align=right background=\"/system/images/new/posbak.jpg\"><a href=\"/system/site/content/home.jsp?actiontype=enter&treeid=")
                .append(column.getDbtree().getWbtreefid())
                .append("\"><img border=0 align=\"absmiddle\" height=16 width=16 title=\"\u5411\u4e0a\" src=\"/system/images/new/up.gif\"></a>&nbsp;</td>");          
        }
    }
    result.append("</td><td width=\"1\" bgcolor=\"#AFBEC8\"></td></tr><tr height=5><td></td></tr></table>");
    return result.toString();
}
/**
 * 根节点栏目：站点名称
 */
String showRootNodePosition(boolean showLink){
    StringBuffer result = new StringBuffer();
    String linkURL="";
    if(showLink){
        linkURL = "/system/site/sitecontent.jsp";
    }
    result.append(showColumnItem(linkURL,"?actiontype=enter&position=SITE:"+this.getOwnerName(),this.getOwnerName(),this.getOwnerName(),this.getOwnerName(),this.getOwnerName(),false));
    return result.toString();
}
/**
 * 输出链接字符串
 */
String showColumnItem(String linkURL,String term,String en,String chs,String title,String viewName,boolean showPreIcon){
    boolean showLink = true;
    if(linkURL==null||linkURL.equals("")){
        showLink = false;
    }
    StringBuffer result = new StringBuffer();
    if(showPreIcon){
        result.append("&gt;&gt;");
    }
    if(showLink){
        result.append("<a class='menu' ");
    }else{
        result.append("<font ");
    }
    result.append(" id='poslink' title='").append(title).append("' ");
    if(showLink){
        result.append(" href=\"").append(linkURL).append(term).append("\">");
    }else{
        result.append(">");
    }
    result.append(viewName);
	if(showLink){
    	result.append("</a>");
	}else{
		result.append("</font>");
	}
    return result.toString();
}
/**
 * 栏目树位置
 */
public String showColumnPosition(String linkURL) {
    try{
        StringBuffer result = new StringBuffer();
        LinkedList location = this.getTreeManager().getPosition(this.getTreeid());

        String temp="";
        String[] temps=null;
        for(int i=0; i<location.size();i++){
            temp = (String)location.get(i);
            temps = temp.split(":");
            if(temps[0].equals("0")){
                temps[1]="\u680f\u76ee";
            }
            result.append(showColumnItem(i+1==location.size()?null:linkURL,"?actiontype=enter&treeid="+temps[0],temps[1],temps[1],temps[1],temps[1],(i!=0)));
        }
        return result.toString();
    }catch(Exception ex){
      return "";
    }
}
/**
 * 内容树位置
 */
public String showContentPosition(String linkURL) {
    try{
        StringBuffer result = new StringBuffer();
        if(contentTreeId.equals("-1")){
            result.append("\u8d44\u6599\u5e93>>\u56de\u6536\u7ad9");
            return result.toString();
        }
        TreeManager tm = this.getTreeManager();
        LinkedList location = tm.getPosition(contentTreeId);
        String temp="";
        String[] temps=null;
        for(int i=0; i<location.size();i++){
            temp = (String)location.get(i);
            temps = temp.split(":");
            if(temps[0].equals("0")){
                temps[1]="\u8d44\u6599\u5e93";
            }
            result.append(showColumnItem((((i+1==location.size())||temps[0].equals("0"))&&contentid.equals("-1"))?null:linkURL,"?actiontype=enter&treeid="+temps[0],temps[1],temps[1],temps[1],temps[1],(i!=0)));
        }
        if(!contentid.equals("-1")){
            Column tempcolumn = tm.getColumn(contentTreeId);
            if(tempcolumn!=null){
            WbTreeContent treecontent = tempcolumn.getContents().
                getTreeContentNode(Integer.parseInt(contentid));
                if(treecontent!=null){
                    result.append(">>").append(treecontent.getWbcontentname());
                }
            }
        }
        return result.toString();
    }catch(Exception ex){
      return "";
    }
}

    public Configurations getConfig(){
      return  Firm.getInstance().getSiteContext(owner).getConfig();
    }
    public SiteContext getSiteContext(){
            return Firm.getInstance().getSiteContext(owner);
    }
    /**
     * Admins get -1; others get the column's CMS authority, with 6 passed as the last argument.
     */
    public int getCmsColumnAuth(String treeid){
        if(this.isAdmin()){
            return -1;
        }
        return this.getTreeManager().getColumn(treeid).getCmsUserAuth(userid,admin,6);
    }
    /**
     * Admins get -1; others get the permitted authority on "<owner>/site", or 0 when no rule is
     * found.
     */
    public int getSiteAuth(){
        if(this.isAdmin()){
            return -1;
        }
        PersonalAuthority auth = (PersonalAuthority)VsbSys.getApp().getPersonalAuthority(userid,owner);
        int userauth = 0;
        try{
           userauth = auth.getPermittedAuthority(ownername+"/site","site");
         }catch(AuthorityNotFoundException ex){}
        return userauth;
    }
  //切换当前管理的网站
  public int relog(HttpServletRequest request,String cownername, String cuseraccount)
  {
    Vector sitesvector = null;
    try {
      String sql =
        "select wbadmin.wbfirmid, wbfirm.wbaccount,wbfirm.wbname, "
        + "wbfirm.wblevel, wbfirm.wbdbname, wbadmin.wbtype "
        + "from  wbadmin,wbfirm,wbvirhost "
        + "where wbfirm.wbfirmid=wbvirhost.owner and "
        + "wbadmin.wbfirmid=wbfirm.wbfirmid "
        + "and wbadmin.wbsysuserid="
        + userid + " and wbfirm.wbaccount='" + StringUtil.replace(cownername,"'","''") + "'";
      sitesvector = BasePeer.executeQuery(sql, "vsb");
    }
    catch (Exception ex) {
    }
    if (sitesvector==null||sitesvector.size() == 0) return SP_ACCOUNT_DENY;

    try {
      Record siterecord = (Record) sitesvector.elementAt(0);
      String cip = request.getRemoteAddr();
      if (IpLimit.getInstance(siterecord.getValue(1).asString())
          .checkIp(cip,
                   Firm.getInstance().getIpruleid(siterecord.getValue(1).
                                                  asString())) == false) {
        return SP_IP_DENY;
      }

      owner = siterecord.getValue(1).asString();
      ownername = siterecord.getValue(2).asString();
      firmname = siterecord.getValue(3).asString();
      firmlevel = siterecord.getValue(4).asInt(0);
      dbname = siterecord.getValue(5).asString();
      admin = siterecord.getValue(6).asInt(2) == 1 ? true : false;
      ownerpath = ownername;
    }
    catch (DataSetException ex1) {}
    ;
    try {
      site = getApp().getSite(owner);
    }
    catch (Exception e) {}
    loginpage = "/system/auth/needlogin.htm";
    login = 1;
    preuserid = userid;

    String sql = "update wbsysuser set "
        +"wbenterdate="+Util.sysDate(dbname)
        +" ,wbentercount=wbentercount+1 "
        +"where wbaccount='"+useraccount+"'";
    try {
      BasePeer.executeStatement(sql, dbname);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    clearPosition();
    Cookie[] allname = request.getCookies();
    if (allname != null) {
      for (int i = 0; i < allname.length; i++) {
        if (allname[i].getName().equals("webeditmode")) {
          try {
            this.editMode = Integer.parseInt(allname[i].getValue());
          }
          catch (NumberFormatException e) {
            this.editMode = 1;
          }
        }
      }
    }
    filedesc.setOwnerName(ownername);

    HttpSession session = request.getSession();
    session.setAttribute("_sysowner", String.valueOf(owner));
    session.setAttribute("_sysuseraccount", useraccount);
    session.setAttribute("_sysusername", username);
    session.setAttribute("_sysuserid", String.valueOf(userid));
    session.setAttribute("_sysownername", ownername);
    session.setAttribute("_sysdbname", dbname);
    session.setAttribute("_sysownerpath", ownerpath);

    Note.note(request, "\u5207\u6362\u7ba1\u7406\u7f51\u7ad9", "", "\u767b\u5f55");
    return SP_SUCCESS;
  }
	public Department getDepartment(String deptCode){
		return Manager.getInstance().getDepartment(deptCode);
	}

	public String getDeptcode() {
		return deptcode;
	}

	public void setDeptcode(String deptcode) {
		this.deptcode = deptcode;
	}

	public String[] getDeptcodes() {
		return deptcodes;
	}

    public boolean isCmsadmin(){
        return cmsadmin;
    }
	/**
	 * Returns null when the user has no default department, so callers must check the result.
	 */
	public Department getCurDepartment(){
		if((deptcode == null) || deptcode.length()==0){
	
			return null;
		}
		else{
			return Manager.getInstance().getDepartment(deptcode);
		}
	}

	public String getCurDeptName(){
		return getDeptName(deptcode);
	}

	/**
	 * Returns "" as soon as any step is missing: an empty code, an unknown department or a
	 * department without info.
	 */
	public String getDeptName(String code){
		if((code == null) || (code.length() == 0)){
			return "";
		}
		Department dept = Manager.getInstance().getDepartment(code);
		if(dept == null){
			return "";
		}
		Wbdept wbdept = dept.getDeptInfo();
		if(wbdept == null){
			return "";
		}
		return wbdept.getWbdeptname();
	}
}
