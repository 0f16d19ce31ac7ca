/*
 * Registers, creates, updates and deletes hosted sites, and reports their disk usage. Each site
 * spans the wbfirm, wbsysuser, wbadmin, wbip and wbvirhost tables on the "vsb" pool, plus its own
 * database and a folder tree under the owners directory. Callers must call init(request) first,
 * because both the field loading and the request parameter helpers read that request. After load()
 * fills sitelist and hostlist, each getter returns the value read from the request if one is set,
 * and otherwise the stored row. Failures in reg, add and the update methods are reported as text
 * through getMessage(), not as exceptions; add and updateVirhost also raise a success flag that
 * getUpdateStatus() returns.
 */
package calrilin.vsb.site;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.Crypt;
import calrilin.vsb.DebugInit;
import calrilin.vsb.application.siteApp.SiteAppTypeManager;
import calrilin.vsb.auth.Application;
import calrilin.vsb.auth.Site;
import calrilin.vsb.backup.VsbSetup;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.tree.ApacheDomainManage;
import calrilin.vsb.tree.DomainManage;
import calrilin.vsb.util.List;

/**
 * An instance is stateful and holds one request's form values plus the rows loaded for one firm
 * id, so it should serve a single request. The static size and type helpers need no instance.
 */
public class SiteManage {
  //新的文件系统下，子目录定义如下：
  private static final String FOLDER_OWNERS = "_owners";        //站点根系目录
  private static final String FOLDER_ELEMENT = "_element";      //网站元素目录
  private static final String FOLDER_IMGLIB = "_imglib";        //图片库
  private static final String FOLDER_PUBLISH = "_publish";      //发布
  private static final String FOLDER_TEMP = "_temp";            //临时目录
  private static final String FOLDER_TEMPLATE = "_template";    //模板目录
  private static final String FOLDER_WEBINFO = "_webinfo";      //网站整理信息目录
  private static final String FOLDER_WEBPRJ = "_webprj";        //网站工程目录
  private static final String DIR_IMAGES = "images";
  private static final String DIR_STYLE = "style";
  private static final String FOLDER_ATTACH = "_attach";        //附件目录
  private static final String FOLDER_DOWNLOAD="_download";  //下载目录
  private static final String DIR_LOG = "log";

  /**
   * Site state codes. reg writes "2" as text into wbfirm.wbstate for new sign-ups, and reg and add
   * write the same "2" into wbvirhost.wbstatus when no domain is given.
   */
  public static final int STATUS_RUN = 0;
  public static final int STATUS_CHANGE = 1;
  public static final int STATUS_APPLY = 2;
  public static final int STATUS_PAUSE = 3;
  public static final int STATUS_WAIT = 4;
  public static final int STATUS_DELETE = -1;
  /**
   * The three arrays are aligned by index, so allstatusdesc[i] and allstatuscode[i] describe
   * allstatus[i]. STATUS_DELETE is left out of them.
   */
  public static final int[] allstatus = {STATUS_RUN,STATUS_CHANGE,STATUS_APPLY,STATUS_PAUSE,STATUS_WAIT};
  public static final String[] allstatusdesc = {"运行","留言","申请","暂停","待议"};
  public static final String[] allstatuscode = {"run","change","apply","pause","wait"};

  /**
   * In these request-derived fields, null means the parameter was missing or empty, and in that
   * case the matching getter reads the loaded database row.
   */
  HttpServletRequest request = null;
  String firmid = null;
  String newfirmid = null;
  String typeid = null;
  String firmname = null;
  String firmdesc = null;
  String dbname = null;
  String account = null;
  String country = null;
  String province = null;
  String city = null;
  String postcode = null;
  String phone = null;
  String email = null;
  String domain = null;
  /**
   * publishmode and publishmanner are ints with the same defaults (1 and 0) that loadRequestParams
   * and the getters fall back to.
   */
  int publishmode = 1;
  int publishmanner = 0;
  String totleroom = null;
  Date begindate = null;
  Date enddate = null;
  String status = null;
  String level = null;
  String singledb = null;
  String repeatMeg = null;
  List sitelist = null;
  List hostlist = null;
  List userlist = null;
  String userid = null;
  String userName = null;
  String password = null;
  /**
   * This pool name is passed to VsbSetup.createFirmDb as the template, and deleteFirms uses it to
   * run the DROP statements.
   */
  String sitetempletdb = "sitedb";
  String ftpDocRoot = "";
  String ftpHost = "";
  String errMsg = "";
  int errType=0;
  /**
   * This value is never set from the request and is only written by reg.
   */
  int wbipruleid = 0;

  public SiteManage() {
  }

  /**
   * Must run before anything else. It stores the request that every getRequestParam call reads,
   * and it takes firmid, which load, updateSite, updateVirhost and the getters key on.
   */
  public void init(HttpServletRequest request) {
    this.request = request;
    firmid = getRequestParam("firmid");
  }

  /**
   * Both a missing parameter and an empty one become null. Any other value goes through
   * StringUtil.toLocal and is then trimmed, so a parameter of only spaces comes back as "" rather
   * than null.
   */
  private String getRequestParam(String name) {
    String value = request.getParameter(name);
    if (value == null || value.equals("")) {
      return null;
    }
    else{
      return StringUtil.toLocal(value).trim();
    }
  }

  /**
   * Same as the one-argument form, but a missing or empty parameter yields defaultValue, for
   * example "PORT" for wbftphost or "1" for publishmode.
   */
  private String getRequestParam(String name, String defaultValue) {
    String value = request.getParameter(name);
    if (value == null || value.equals("")) {
      return defaultValue;
    }
    else{
      return StringUtil.toLocal(value).trim();
    }

  }

  /**
   * Doubles each single quote so that a value can sit inside a quoted SQL literal. For example,
   * O'Hara becomes O''Hara. Null stays null.
   */
  private static String escapeSql(String value) { //转义SQL字符串中的单引号
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Rejects account names that contain "..", "/" or "\", because the account becomes a folder name
   * under the owners directory. For example, "a/b" is rejected. Null returns false.
   */
  private static boolean isBadAccount(String name) { //帐号不得包含路径分隔符或上级目录
    return name != null && (name.indexOf("..") >= 0 || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0);
  }

  /**
   * Becomes true only after add() inserts the wbvirhost row, or after updateVirhost() writes it.
   * It is never reset, so one instance reports the first success.
   */
  boolean addtrue = false;
  /**
   * Copies the form fields used by add, updateSite, updateLevel and updateVirhost. Each field is
   * overwritten, including with null when its parameter is absent.
   */
  private void loadRequestParams() {
    userid = getRequestParam("userid");
    userName = getRequestParam("username");
    password = getRequestParam("password");
    newfirmid = getRequestParam("wbfirmid");
    typeid = getRequestParam("wbtypeid");
    firmname = getRequestParam("firmname");
    firmdesc = getRequestParam("firmdesc");
    account = getRequestParam("account");
    country = getRequestParam("country");
    province = getRequestParam("province");
    city = getRequestParam("city");
    postcode = getRequestParam("postcode");
    phone = getRequestParam("phone");
    email = getRequestParam("email");
    ftpDocRoot = getRequestParam("ftpdocroot");
    // "PORT" is the default FTP host mode, and getFtpHost() uses the same fallback.
    ftpHost = getRequestParam("wbftphost","PORT");
    domain = getRequestParam("domain");
    // These parseInt calls are not guarded, so a non-numeric publishmode or publishmanner throws
    // out of this method and the caller's work is aborted.
    publishmode = Integer.parseInt(getRequestParam("publishmode", "1"));
    publishmanner = Integer.parseInt(getRequestParam("publishmanner", "0"));
    totleroom = getRequestParam("totleroom");
    // A missing or non-numeric value throws inside the try and ends up as "". A negative value
    // loses its sign, so "-50" is stored as "50".
    try{
      totleroom = ""+Math.abs(Integer.parseInt(totleroom));
    }catch(Exception e){
      totleroom = "";
    }
    status = getRequestParam("status");
    level = getRequestParam("level");
    singledb = getRequestParam("singledb");
    String year = getRequestParam("year");
    String month = getRequestParam("month");
    String day = getRequestParam("day");
    try{
      // The deprecated Date constructor takes the year minus 1900 and a zero-based month. If month
      // or day is missing, parseInt(null) throws, the exception is swallowed, and begindate keeps
      // its previous value.
      if(year!=null) begindate = new Date(Integer.parseInt(year)-1900,Integer.parseInt(month)-1,Integer.parseInt(day));
    }catch(Exception e){}
    String year1 = getRequestParam("year1");
    String month1 = getRequestParam("month1");
    String day1 = getRequestParam("day1");
    try{
      if(year1!=null) enddate = new Date(Integer.parseInt(year1)-1900,Integer.parseInt(month1)-1,Integer.parseInt(day1));
    }catch(Exception e){}
  }

  /**
   * This pattern repeats in every getter below. A value set from the request wins. Otherwise the
   * named column of the first sitelist row is used. If load() was not called, or it found no row,
   * the resulting exception is caught and "" is returned.
   */
  public String getFirmid() {
    if (firmid != null)
      return firmid;
    try {
      return sitelist.getValue(0, "wbfirmid");
    } catch (Exception e) {
      return "";
    }
  }

  public String getTypeid() {
    if (typeid != null)
      return typeid;
    try {
      return sitelist.getValue(0, "wbtypeid");
    } catch (Exception e) {
      return "";
    }
  }

  public String getStatus() {
    if (status != null)
      return status;

    try {
      return sitelist.getValue(0, "wbstatus");
    } catch (Exception e) {
      return "";
    }
  }

  public String getLevel() {
    if (level != null)
      return level;
    try {
      return sitelist.getValue(0, "wblevel");
    } catch (Exception e) {
      return "";
    }
  }

  public String getFirmname() {
    if (firmname != null)
      return firmname;

    try {
      return sitelist.getValue(0, "wbname");
    } catch (Exception e) {
      return "";
    }
  }

  public String getFirmdesc() {
    if (firmdesc != null)
      return firmdesc;

    try {
      return sitelist.getValue(0, "wbdesc");
    } catch (Exception e) {
      return "";
    }
  }

  public String getAccount() {
    if (account != null)
      return account;

    try {
      return sitelist.getValue(0, "wbaccount");
    } catch (Exception e) {
      return "";
    }
  }

  public String getDbname() {
    if (dbname != null)
      return dbname;

    try {
      return sitelist.getValue(0, "wbdbname");
    } catch (Exception e) {
      return "";
    }
  }

  public String getCountry() {
    if (country != null)
      return country;

    try {
      return sitelist.getValue(0, "wbcountry");
    } catch (Exception e) {
      return "";
    }
  }

  public String getProvince() {
    if (province != null)
      return province;
    try {
      return sitelist.getValue(0, "wbprovince");
    } catch (Exception e) {
      return "";
    }
  }

  public String getCity() {
    if (city != null)
      return city;
    try {
      return sitelist.getValue(0, "wbcity");
    } catch (Exception e) {
      return "";
    }
  }

  public String getPostcode() {
    if (postcode != null)
      return postcode;

    try {
      return sitelist.getValue(0, "wbpostcode");
    } catch (Exception e) {
      return "";
    }
  }

  public String getPhone() {
    if (phone != null)
      return phone;

    try {
      return sitelist.getValue(0, "wbphone");
    } catch (Exception e) {
      return "";
    }
  }

  public String getEmail() {
    if (email != null)
      return email;

    try {
      return sitelist.getValue(0, "wbemail");
    } catch (Exception e) {
      return "";
    }
  }

  public Date getBegindate() {
    if (begindate != null)
      return begindate;

    try {
      // The start and end dates are read by column position (9 and 10 here) rather than by name,
      // so they depend on the column order that select * returns from wbfirm.
      Value d = sitelist.getObject(0, 9);
      return d.asDate();
    } catch (Exception e) {
      return null;
    }
  }

  public Date getEnddate() {
    if (enddate != null)
      return enddate;

    try {
      Value d = sitelist.getObject(0, 10);
      return d.asDate();
    } catch (Exception e) {
      return null;
    }
  }

  public String getDomain() {
    if (domain != null)
      return domain;
    try {
      return hostlist.getValue(0, "wbdomain");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Unlike the getters above, this one ignores the request field and reads only the loaded host
   * row. It falls back to 1 when no row is loaded or the value is not numeric.
   */
  public int getPublishMode() {
    try {
      return Integer.parseInt(hostlist.getValue(0, "wbpublishmode"));
    } catch (Exception e) {
      return 1;
    }
  }

  public int getPublishManner() {
    try {
      return Integer.parseInt(hostlist.getValue(0, "wbpublishmanner"));
    } catch (Exception e) {
      return 0;
    }
  }

  public String getFtpHost(){
    try {
      return hostlist.getValue(0, "wbftphost");
    } catch (Exception e) {
      return "PORT";
    }
  }

  public String getTotleroom() {
    if (totleroom != null)
      return totleroom;

    try {
      return hostlist.getValue(0, "wbtotleroom");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Builds a candidate wbfirmid from the clock and queries wbfirm for it. Synchronized so that two
   * calls on the same instance do not interleave their checks.
   */
  public synchronized String newSeq() {
    java.util.Date now=new java.util.Date();
    java.util.Date baseDate=new java.util.Date(103,0,1);
    List list = new List();
    int seq = 0;
    int tryTimes = 0;
    do{
      // The elapsed milliseconds since a fixed base date are counted in steps of 333 ms. For
      // example, 999 ms after the base gives seq 3. A negative difference is flipped to positive.
      seq = (int)((now.getTime() - baseDate.getTime()) / 333);
      if(seq<0) seq = -seq;
      String pSql = "select wbfirmid from wbfirm where wbfirmid="+seq;
      list.executeQuery(pSql,"vsb",1);
      tryTimes++;
    }while(list.Nums == 1 && tryTimes<100);
    return Integer.toString(seq);
  }

  /**
   * Self-registration flow. In order, it checks the account, creates the site database, then
   * inserts wbfirm, a new wbsysuser, the wbadmin link, a wbip row, and a wbvirhost row. It also
   * creates the folder tree. It stops at the first failure, except that failures on wbadmin, wbip
   * and wbvirhost are only logged.
   */
  public void reg() {
    newfirmid = ""+newSeq();
    typeid = "0";
    firmname = getRequestParam("wbname");
    firmdesc = getRequestParam("wbdesc");
    account = getRequestParam("wbaccount");
    country = getRequestParam("wbcountry");
    province = getRequestParam("wbprovince");
    city = getRequestParam("wbcity");
    postcode = getRequestParam("wbpostcode");
    phone = getRequestParam("wbphone");
    email = getRequestParam("wbemail");
    // The end date is exactly one year after the start date, done by bumping the deprecated year
    // field.
    begindate = new Date();
    enddate = new Date();
    enddate.setYear(enddate.getYear()+1);
    status = "2"; //设置为申请状态
    // Account uniqueness is checked before the database is created, so a duplicate name creates
    // nothing.
    String sql = "select wbaccount from wbfirm where wbaccount='" + escapeSql(account) + "'";
    List list = new List();
    list.executeStatement(sql, "vsb");
    if (list.Nums > 0) {
      repeatMeg = "此域名已经存在,请重新输入!";
      return;
    }
    else{
      if (isBadAccount(account)) {
        repeatMeg = "此域名不合法,请重新输入!";
        return;
      }
      try {
        // Passing true asks for a dedicated database named "site" plus the new id, which matches
        // the wbdbname written below.
        createDB(newfirmid,true);
      } catch (Exception e) {
        repeatMeg = "创建数据库失败，请与系统管理员联系：" + e.getMessage();
        return;
      }
    }

    domain = account;
    dbname = "site"+newfirmid;
    java.util.Date registerdate = new java.util.Date();
    Criteria criteria = new Criteria("vsb");
    // 1.保存企制库
    criteria.add("wbfirm.wbfirmid", newfirmid);
    criteria.add("wbfirm.wbtypeid", typeid);
    // Self-registered sites always get level 2, whatever the request says.
    criteria.add("wbfirm.wblevel", 2);
    criteria.add("wbfirm.wbaccount", account);
    criteria.add("wbfirm.wbdbname", dbname);
    criteria.add("wbfirm.wbname", firmname);
    criteria.add("wbfirm.wbregisterdate", registerdate);
    criteria.add("wbfirm.wbemail", email);
    criteria.add("wbfirm.wbdesc", firmdesc);
    criteria.add("wbfirm.wbcountry", country);
    criteria.add("wbfirm.wbprovince", province);
    criteria.add("wbfirm.wbcity", city);
    criteria.add("wbfirm.wbpostcode", postcode);
    criteria.add("wbfirm.wbphone", phone);
    criteria.add("wbfirm.wbstartdate", begindate);
    criteria.add("wbfirm.wbenddate", enddate);
    criteria.add("wbfirm.wbstate", status);
    criteria.add("wbfirm.wbipruleid", wbipruleid);
    try {
      BasePeer.doInsert(criteria);
      // firmid is set only when the insert succeeds. The check below uses it to skip the admin,
      // folder and host steps after a failed insert.
      firmid = newfirmid;
    }
    catch (Exception e) {
      Log.error("SiteManage add error " + e.toString());
      repeatMeg = "存取出错:" + e.getMessage();
    }
    //2.保存管理员
    if (firmid == null || firmid.length() == 0) {
      return;
    }
    else {
      Firm.getInstance().refreshFirm(firmid,false);
      String oldpassword = getRequestParam("wbsyspassword");
      // The admin password is stored in its Crypt.encode form, trimmed.
      String newpassword = Crypt.encode(oldpassword).trim();
      String adminid = "";
      Criteria adminCriteria = new Criteria("vsb");
      adminCriteria.add("wbsysuser.owner",-1);
      adminCriteria.add("wbsysuser.wbaccount", getRequestParam("wbsysaccount"));
      adminCriteria.add("wbsysuser.wbpassword", newpassword);
      adminCriteria.add("wbsysuser.wbname", getRequestParam("wbsysname"));
      adminCriteria.add("wbsysuser.wbemail", getRequestParam("wbsysemail"));
      adminCriteria.add("wbsysuser.wbphone", getRequestParam("wbsysphone"));
      try {
        // The key returned by the wbsysuser insert becomes the wbsysuserid of the wbadmin row,
        // which links the user to the site.
        adminid = BasePeer.doInsert(adminCriteria).toString();
      }
      catch (Exception e1) {
        Log.error("SiteManage-doSaveInfo2 " + e1.toString());
        repeatMeg = "存取出错:" + e1.getMessage();
        return;
      }

      adminCriteria = new Criteria("vsb");
      adminCriteria.add("wbadmin.wbsysuserid", adminid);
      adminCriteria.add("wbadmin.wbfirmid", firmid);
      adminCriteria.add("wbadmin.wbtype", 1);
      try {
        BasePeer.doInsert(adminCriteria);
      }
      catch (Exception e) {
        e.printStackTrace();
        Log.error("SiteManage-doSaveInfo3 " + e.toString());
      }
      //3.生成网站目录
      createFolder(account);
      //4.添加ip域模型
      String remote = request.getRemoteAddr();
      criteria = new Criteria("vsb");
      criteria.add("wbip.wbipdesc",remote);
      criteria.add("wbip.owner",firmid);
      try {
        BasePeer.doInsert(criteria);
      }
      catch (Exception e7) {
        Log.error("SiteManage saveSiteInfo8 error " + e7.toString());
      }
      //5.发布主机,第一个发布主机默认为主发布主机
      String wbvirhost = "";
      int hostid = 0;
      criteria = new Criteria("vsb");
      criteria.add("wbvirhost.owner", firmid);
      criteria.add("wbvirhost.wbdomain", domain);
      criteria.add("wbvirhost.wbtotleroom", totleroom);
      criteria.add("wbvirhost.wbpublishmode", publishmode);
      criteria.add("wbvirhost.wbpublishmanner", publishmanner);
      criteria.add("wbvirhost.wbftphost", ftpHost);
      // Without a domain, the virtual host gets status "2". With a domain, it copies the site
      // status, which is also "2" in this flow.
      if (domain == null || domain.length() == 0)
        criteria.add("wbvirhost.wbstatus", "2"); //域名设为申请状态
      else
        criteria.add("wbvirhost.wbstatus", status);
      try {
        wbvirhost = BasePeer.doInsert(criteria).toString();
      }
      catch (Exception e) {
        Log.error("SiteManage-saveSiteInfo9 error " + e.toString());
      }

    }

  }



  /**
   * Administrator-driven creation. It reads all fields with loadRequestParams and expects the new
   * id in the wbfirmid parameter. If no userid is given, it creates or reuses an admin user. It
   * then creates the database, the wbfirm row, the wbadmin link, the folders, the wbip and
   * wbvirhost rows, the default site apps and the site publish context.
   */
  public void add() {
    loadRequestParams();
    String sql = "select wbaccount from wbfirm where wbaccount='" + escapeSql(account) + "'";
    List list = new List();
    list.executeStatement(sql, "vsb");
    if (list.Nums > 0) {
      repeatMeg = "网站帐号" + account + "已经存在,请重新输入!";
      return;
    }
    else{
      if (isBadAccount(account)) {
        repeatMeg = "网站帐号" + account + "不合法,请重新输入!";
        return;
      }
      // With no username in the request, a built-in default account and password are used.
      if(userName == null) {userName = "admin";password = "calrilin";}
      // A new user is created only when no existing userid is passed, so the name clash check
      // applies only then.
      if(userid == null) {
        sql = "select wbsysuserid from wbsysuser where wbaccount ='"+escapeSql(userName)+"'";
        Value uid = BasePeer.getOneValue(sql,"vsb");
        if (uid != null){
          repeatMeg = "用户" + userName + "已经存在,请重新输入.";
          return;
        }
      }
      try {
        // Only a singledb value of "1" requests a dedicated database. Any other value, including
        // null, uses the shared setup.
        if("1".equals(singledb))
          createDB(newfirmid,true);
        else
          createDB(newfirmid,false);
      } catch (Exception e) {
        repeatMeg = "创建数据库出错:" + e.getMessage();
        return;
      }
    }
    //2.保存管理员
    Criteria adminCriteria = new Criteria("vsb");
    if(userid == null){
      String regDate = Util.toDate(Calendar.getInstance().getTime());
      adminCriteria.add("wbsysuser.wbaccount",userName);
      adminCriteria.add("wbsysuser.wbname",userName);
      adminCriteria.add("wbsysuser.owner",-1);
      adminCriteria.add("wbsysuser.wbpassword",Crypt.encode(password));
      adminCriteria.add("wbsysuser.wbregisterdate",regDate);
      try{
          Object obj = BasePeer.doInsert(adminCriteria);
          // The criteria object is cleared and reused below for the wbadmin link, so no wbsysuser
          // columns leak into that insert.
          adminCriteria.clear();
          userid = obj.toString();
      }catch(Exception e){
        e.printStackTrace();
        repeatMeg = "存取出错:" + e.getMessage();
        return;
      }
    }

    // This must match the database chosen in createDB: "site" plus the id for a dedicated
    // database, otherwise the shared "vsb" pool.
    if("1".equals(singledb))
      dbname = "site"+newfirmid;
    else
      dbname = "vsb";
    java.util.Date registerdate = new java.util.Date();
    Criteria criteria = new Criteria("vsb");
    // 1.保存企制库
    criteria.add("wbfirm.wbfirmid", newfirmid);
    criteria.add("wbfirm.wbtypeid", typeid);
    criteria.add("wbfirm.wblevel", level);
    criteria.add("wbfirm.wbaccount", account);
    criteria.add("wbfirm.wbdbname", dbname);
    criteria.add("wbfirm.wbname", firmname);
    criteria.add("wbfirm.wbregisterdate", registerdate);
    criteria.add("wbfirm.wbemail", email);
    criteria.add("wbfirm.wbdesc", firmdesc);
    criteria.add("wbfirm.wbcountry", country);
    criteria.add("wbfirm.wbprovince", province);
    criteria.add("wbfirm.wbcity", city);
    criteria.add("wbfirm.wbpostcode", postcode);
    criteria.add("wbfirm.wbphone", phone);
    criteria.add("wbfirm.wbstartdate", begindate);
    criteria.add("wbfirm.wbenddate", enddate);
    criteria.add("wbfirm.wbstate", status);
    try {
      BasePeer.doInsert(criteria);
      firmid = newfirmid;
    }
    catch (Exception e) {
      e.printStackTrace();
      Log.error("SiteManage add error " + e.toString());
      repeatMeg = "存取出错:" + e.getMessage();
    }

    if (firmid == null || firmid.length() == 0) {
      return;
    }
    else {
      Firm.getInstance().refreshFirm(firmid,false);
      // When userid came from the request, adminCriteria is still empty at this point and gets
      // only these wbadmin columns.
      adminCriteria.add("wbadmin.wbsysuserid",userid);
      adminCriteria.add("wbadmin.wbfirmid",newfirmid);
      adminCriteria.add("wbadmin.wbtype",1);
      try {
        BasePeer.doInsert(adminCriteria).toString();
      }
      catch (Exception e1) {
        e1.printStackTrace();
      }
      //3.生成网站目录
      createFolder(account);
      //4.添加ip域模型
      String remote = request.getRemoteAddr();
      criteria = new Criteria("vsb");
      criteria.add("wbip.wbipdesc",remote);
      criteria.add("wbip.owner",firmid);
      try {
        BasePeer.doInsert(criteria);
      }
      catch (Exception e7) {
        Log.error("SiteManage saveSiteInfo8 error " + e7.toString());
      }
      //5.发布主机,第一个发布主机默认为主发布主机
      String wbvirhost = "";
      int hostid = 0;
      criteria = new Criteria("vsb");
      criteria.add("wbvirhost.owner", firmid);
      criteria.add("wbvirhost.wbdomain", domain);
      criteria.add("wbvirhost.wbtotleroom", totleroom);
      if (domain == null || domain.length() == 0)
        criteria.add("wbvirhost.wbstatus", "2"); //域名设为申请状态
      else
        criteria.add("wbvirhost.wbstatus", status);
      criteria.add("wbvirhost.wbftphost", ftpHost);
      criteria.add("wbvirhost.wbpublishmode", publishmode);
      criteria.add("wbvirhost.wbpublishmanner", publishmanner);
      try {
        BasePeer.doInsert(criteria);
        addtrue = true;
      }
      catch (Exception e) {
        e.printStackTrace();
        Log.error("SiteManage-saveSiteInfo9 error " + e.toString());
      }
      // 建立子站点默认
      SiteAppTypeManager satm = Manager.getInstance().getSiteAppTypeManager(String.valueOf(firmid));
      satm.bulideSiteDefaultApps();

      // 生成站点上下文并初始化站点
      try {
        // Binds a Site for this id and account to an Application, reloads the firm, and
        // initialises its publish parameters. Any failure here is printed, but the rows and
        // folders created above stay in place.
        Site site = new Site("vsb2006",firmid,account);
        Application app = new Application("vsb2006");
        app.setSite(site);
        Firm firm = Firm.getInstance();
        firm.refreshFirm(firmid);
        firm.getSiteContext(firmid).initSitePublishParam();
      }catch(Exception e){ e.printStackTrace();}
    }
  }

  /**
   * Rewrites the wbfirm row for the current firmid. Missing text fields are written as "", which
   * clears them. Type, level and dates change only when they are supplied. On success it refreshes
   * the cached firm and its publish parameters.
   */
  public void updateSite() {
    loadRequestParams();
    Criteria updatecriteria = new Criteria("vsb");
    updatecriteria.add("wbfirm.wbfirmid", firmid);
    if (firmdesc == null)
      firmdesc = "";
    updatecriteria.add("wbfirm.wbdesc", firmdesc);
    if (firmname == null)
      firmname = "";
    updatecriteria.add("wbfirm.wbname", firmname);
    if (typeid != null)
      updatecriteria.add("wbfirm.wbtypeid", typeid);
    if (level != null)
      updatecriteria.add("wbfirm.wblevel", level);
    if (country == null)
      country = "";
    updatecriteria.add("wbfirm.wbcountry", country);
    if (province == null)
      province = "";
    updatecriteria.add("wbfirm.wbprovince", province);
    if (city == null)
      city = "";
    updatecriteria.add("wbfirm.wbcity", city);
    if (postcode == null)
      postcode = "";
    updatecriteria.add("wbfirm.wbpostcode", postcode);
    if (phone == null)
      phone = "";
    updatecriteria.add("wbfirm.wbphone", phone);
    if (email == null)
      email = "";
    updatecriteria.add("wbfirm.wbemail", email);
    if (begindate != null)
      updatecriteria.add("wbfirm.wbstartdate", begindate);
    if (enddate != null)
      updatecriteria.add("wbfirm.wbenddate", enddate);
    try {
      // The criteria carry wbfirmid alongside the changed columns. The cache refresh runs only if
      // the update did not throw.
      BasePeer.doUpdate(updatecriteria);
      Firm.getInstance().refreshFirm(firmid,false);
      Firm.getInstance().getSiteContext(firmid).initSitePublishParam();
    }
    catch (Exception e) {
      Log.error("SiteManage updatesite error " + e.toString());
      repeatMeg = "存取出错:" + e.getMessage();
    }
  }

  /**
   * Changes only wblevel, but it still reloads every request field. When level is absent, the
   * criteria hold only the firm id.
   */
  public void updateLevel(){
    loadRequestParams();
    Criteria updatecriteria = new Criteria("vsb");
    updatecriteria.add("wbfirm.wbfirmid", firmid);
    if (level != null)
      updatecriteria.add("wbfirm.wblevel", level);
    try {
      BasePeer.doUpdate(updatecriteria);
      Firm.getInstance().refreshFirm(firmid,false);
      Firm.getInstance().getSiteContext(firmid).initSitePublishParam();
    }
    catch (Exception e) {
      Log.error("SiteManage updateLevel error " + e.toString());
      repeatMeg = "存取出错:" + e.getMessage();
    }

  }

  /**
   * Updates the site's virtual host from the request. If the site has none, it inserts one owned
   * by firmid.
   */
  public void updateVirhost() {
    loadRequestParams();
    Criteria updatecriteria = new Criteria("vsb");
    try {
      // A null or non-numeric firmid throws here. The catch at the end turns that into a message,
      // and addtrue stays false.
      String sql = "select wbvirhostid,wbdomain,wbstatus, wbdocroot, wbftphost from wbvirhost where owner=" + Integer.parseInt(firmid);
      List list = new List();
      list.executeStatement(sql, "vsb");
      if (list.Nums > 0) {
        updatecriteria.add("wbvirhost.wbvirhostid", list.getValue(0, "wbvirhostid"));
      }
      updatecriteria.add("wbvirhost.wbdomain", domain);
      updatecriteria.add("wbvirhost.wbpublishmode", publishmode);
      updatecriteria.add("wbvirhost.wbpublishmanner", publishmanner);
      updatecriteria.add("wbvirhost.wbdocroot", ftpDocRoot);
      updatecriteria.add("wbvirhost.wbftphost", ftpHost);
      if (totleroom != null)
        updatecriteria.add("wbvirhost.wbtotleroom", totleroom);
      if (status != null)
        updatecriteria.add("wbvirhost.wbstatus", status);
      // The host id from the first matching row is put into the criteria only in this branch. The
      // insert branch instead adds the owner column.
      if(list.Nums > 0) { //更新已有的虚拟主机
        BasePeer.doUpdate(updatecriteria);
      }
      else { //此网站没有虚拟主机需插入
        updatecriteria.add("wbvirhost.owner", firmid);
        BasePeer.doInsert(updatecriteria);
      }
      addtrue = true;
      Firm.getInstance().getSiteContext(firmid).initSitePublishParam();
    }
    catch (Exception e) {
      Log.error("SiteManage update virtual host error " + e.toString());
      repeatMeg = "存取出错:" + e.getMessage();
    }
  }
  public boolean getUpdateStatus() {
    return addtrue;
  }
  /**
   * For each non-empty id, it removes the site folder, the wbadmin and wbip rows, and any
   * dedicated database with its pool settings. It then removes the domain configuration entries
   * and the wbvirhost and wbfirm rows, and refreshes the firm cache. An exception skips the rest
   * of that id, is logged, and the loop moves on to the next id.
   */
  public void deleteFirms(String[] ids) {
    String deleteFirm = "delete from wbfirm where wbfirmid=";
    String deleteAdmin = "delete from wbadmin where wbfirmid=";
    String deleteIP = "delete from wbip where owner=";
    String deleteHost = "delete from wbvirhost where owner=";
    String deleteDB = "drop database ";
    String deleteDBUser = "drop user ";
    List dellist = new List();
    for (int i = 0; i < ids.length; i++) {
      if (ids[i] != null && !ids[i].equals("")) { //1.删除网站文件及资源文件
        try {
          //删除文件
          String getaccount = "select wbaccount, wbdbname from wbfirm where wbfirmid=" + Integer.parseInt(ids[i]);
          String tempaccount = "";
          String tempdbname = "";
          List blist = new List();
          blist.executeStatement(getaccount, "vsb");
          try {
            tempaccount = blist.getValue(0, "wbaccount");
            tempdbname = blist.getValue(0, "wbdbname");
          }
          catch (Exception e) { Log.error("SiteManage doDelete-delete folder error " + e.toString());}
          // The folder is removed only when an account was found, because an empty account would
          // point at the owners root itself.
          if (tempaccount != null && !tempaccount.equals("")) {
            String path = StringUtil.fixPath(VsbResources.getString("context.realpath"));
            path =path + FOLDER_OWNERS + File.separator + tempaccount;
            new FileHandle();
            FileHandle.deleteFolder(path);
          } //删除成员分配
          // Owner-keyed rows are removed before the host and firm rows further down.
          dellist.executeStatement(deleteAdmin + ids[i], "vsb");
          //删除IP
          dellist.executeStatement(deleteIP + ids[i], "vsb");
              //判断是否单独用户，单独的就把用户名、口令删除
              if(tempdbname!=null && tempaccount!=null && !tempdbname.equalsIgnoreCase("commondb") &&
                   !tempdbname.equalsIgnoreCase("vsb") && !tempdbname.equalsIgnoreCase("sitedb")) {
                //删除数据库的账号
                String url = CalrilinResources.getString("database." + tempdbname + ".url","").trim();
                // The url, user and db type are read before the configuration keys are erased,
                // because the pool shutdown and the choice of DROP statement below need them. This
                // branch runs only for database names other than the shared commondb, vsb and
                // sitedb.
                String username = CalrilinResources.getString("database." + tempdbname + ".username","").trim();
                String db = CalrilinResources.getString("database." + tempdbname + ".db","").trim();
                Hashtable ht = new Hashtable();
                ht.put("database." + tempdbname + ".db", "");
                ht.put("database." + tempdbname + ".map", "");
                ht.put("database." + tempdbname + ".driver", "");
                ht.put("database." + tempdbname + ".url", "");
                ht.put("database." + tempdbname + ".username", "");
                ht.put("database." + tempdbname + ".password", "");
                // All six database.<name>.* settings are cleared together, and then the matching
                // connection pool is shut down.
                CalrilinResources.delete(ht);
                PoolBrokerService.getInstance().shutdown(url,username);
                //删除数据库
                if(db.equals("mssql2000"))
                  dellist.executeStatement(deleteDB+tempdbname,sitetempletdb);
                else if(db.equals("oracle"))
                  dellist.executeStatement(deleteDBUser+tempdbname+" CASCADE",sitetempletdb);
                else if(db.equals("db2") || db.equals("mysql")) {
                  //db2、mysql不在此删除数据库
                }
              }

              //删除配置文件
              String getdomain = "select wbdomain from wbvirhost where owner="+Integer.parseInt(ids[i]);
              String wbdomain = "";
              List clist = new List();
              clist.executeStatement(getdomain,"vsb");
              try{
                  wbdomain = clist.getValue(0,"wbdomain");
                  if(!wbdomain.equals("")){
                      DomainManage dm= new DomainManage();
                      dm.getTargetFile();
                      dm.loadFile();
                      dm.deleteDomain(tempaccount);
                      ApacheDomainManage adm=new ApacheDomainManage();
                       // The Apache configuration is edited only when its target file resolves to
                       // non-null.
                       if(adm.getTargetFile()!=null){
                          adm.loadFile();
                          adm.deleteDomain(tempaccount);
                       }
                  }
              }catch(Exception e){Log.error("SiteManage doDelete-delete config error " + e.toString());}
              //删除host
              dellist.executeStatement(deleteHost + Integer.parseInt(ids[i]), "vsb");
              //删除网站
              dellist.executeStatement(deleteFirm + Integer.parseInt(ids[i]), "vsb");
              // Refreshing after the rows are gone lets the Firm cache drop or reload this id.
              Firm.getInstance().refreshFirm(ids[i] + "",false);
        }
        catch (Exception e) {
          e.printStackTrace();
          Log.error("SiteManage doDelete error " + e.toString());
        }
      }
    }

  }


  /**
   * Fills sitelist and hostlist for firmid. If firmid is null or not a number, both lists stay
   * empty, and every getter falls back to its request value or default.
   */
  public void load() {
    //站点信息
    sitelist = new List();
    hostlist = new List();
    int id;
    try {
      id = Integer.parseInt(firmid);
    } catch (NumberFormatException e) {
      return;
    }
    String siteinfo = "select * from wbfirm where wbfirmid=" + id;
    sitelist.executeStatement(siteinfo, "vsb");
    String hostinfo = "select * from wbvirhost where owner=" + id;
    hostlist.executeStatement(hostinfo, "vsb");
  }

  /**
   * Path building only. It does not check that the folder exists.
   */
  public String getLocate(String name) { //取得网站的存放路径
    String path = StringUtil.fixPath(VsbResources.getString("context.realpath"));
    path =path +  FOLDER_OWNERS + File.separator + name;

    return path;
  }

  /**
   * Creates the site's folder tree under the owners directory. Every step creates a folder only if
   * it is missing, so running it again on an existing site is harmless.
   */
  public void createFolder(String account) { //生成网站目录结构
    String path = getLocate(account);
    String temp = path;
    File f1 = CalrilinFileSystem.newFile(temp);
    // Parent folders are checked first, because File.mkdir creates only the last path element and
    // would fail if the owners directory were absent.
    CalrilinFileSystem.checkFatherDirExist(f1);
    if (!f1.exists())
      f1.mkdir(); //创建网站根目录

    temp = path + File.separator + FOLDER_ELEMENT;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); // 1.创建元素库目录
    temp = path + File.separator + FOLDER_IMGLIB;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists()) {
      f1.mkdir(); // 2.创建图片库目录
    }
    temp = path + File.separator + FOLDER_TEMP;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); // 3.创建临时文件目录
    temp = path + File.separator + FOLDER_TEMPLATE;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); // 4.创建页面模板目录
    temp = path + File.separator + FOLDER_WEBINFO;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); //5.创建网站整理信息文件
    temp = path + File.separator + FOLDER_WEBPRJ;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); //6.创建网站工程文件
    temp = path + File.separator + FOLDER_WEBPRJ + File.separator + DIR_IMAGES;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); //7.创建网站下的图片目录
    temp = path + File.separator + FOLDER_WEBPRJ + File.separator + DIR_STYLE;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); //8.创建网站下的样式目录
    temp = path + File.separator + FOLDER_WEBPRJ + File.separator + FOLDER_ATTACH;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists())
      f1.mkdir(); //8.创建网站下的附件目录
    temp = path + File.separator + FOLDER_WEBINFO + File.separator + DIR_IMAGES;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists()) {
      // The catalog file is written only when the folder is new, so an existing catalog is never
      // overwritten.
      f1.mkdir(); //9.创建对应图片子目录及目录文件
      writeCatalogInfo(temp, "\\u56FE\\u7247");
    }
    temp = path + File.separator + FOLDER_WEBINFO + File.separator + DIR_STYLE;
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists()) {
      f1.mkdir(); //10.创建对应样式子目录及目录文件
      writeCatalogInfo(temp, "\\u6837\\u5F0F");
    }
    temp = path + File.separator + FOLDER_WEBINFO + File.separator + FOLDER_ATTACH; //11.创建附件存放位置
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists()) {
      f1.mkdir(); //创建对应附件子目录及目录文件
      writeCatalogInfo(temp, "\\u9644\\u4EF6");
    }
    temp = path + File.separator + FOLDER_DOWNLOAD; //12.创建下载目录
    f1 = CalrilinFileSystem.newFile(temp);
    if (!f1.exists()) {
      f1.mkdir();
    }
  }


  /**
   * Writes _catalog.inf as a version line and a timestamp line, followed by key=value lines. Only
   * description is filled in, from filecontent. An IOException is printed and not rethrown.
   */
  private void writeCatalogInfo(String filepath, String filecontent) {
    try {
      File file = new File(filepath + File.separator + "_catalog.inf");
      FileWriter out = new FileWriter(file);
      out.write("#vsb3.0\n");
      out.write("#" + new java.util.Date().toString() + "\n");
       out.write("name=" + "\n");
       out.write("attribute=" + "\n");
       out.write("role=" + "\n");
       out.write("newsstyle=" + "\n");
         out.write("type=" + "\n");
       out.write("defaulttpp=" + "\n");
       out.write("description=" + filecontent+"\n");
       out.write("isprotect=" + "\n");
      out.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Recursive byte total. A plain file counts its own length, and a directory sums its children.
   */
  private static long sumFileSizes(File f) {

    if (f.isFile())
      return f.length();
    else {
      long size =0;
      File[] fs = f.listFiles();
       for (int i=0;i<fs.length;i++) {
           size+=sumFileSizes(fs[i]);
       }

       return size;
    }

  }

  /**
   * Uses the site name from getFirmname() as the folder name under the owners directory.
   */
  public long getSiteSize() {
    return getSiteSize(getFirmname());
  }

   /**
    * Total bytes under the owners directory, which covers every site.
    */
   public static long getTotleSiteSize(){
       String path = StringUtil.fixPath(VsbResources.getString("context.realpath")) +  FOLDER_OWNERS;
       File f =new File(path);
       return sumFileSizes(f);
   }

   /**
    * Counts entries in the site's project folder. num[0] holds counted files plus folders, num[1]
    * holds files, and num[2] holds folders. Files whose names start with sys_ are skipped. If the
    * folder is missing, all three stay 0.
    */
   public static int[] getFileNum(String firmname){
       int[] num={0,0,0};
       String path = StringUtil.fixPath(VsbResources.getString("context.realpath")) +  FOLDER_OWNERS+File.separator+
                                         firmname+File.separator+FOLDER_WEBPRJ;
       File f =new File(path);
       if(f.exists() && f.isDirectory()){
         countFiles(f,num);
         // The subtraction removes the project folder itself. For example, a project folder with
         // one subfolder and two files gives {4,2,1}.
         num[2] = num[2]-1;
       }
       return num;
   }

   /**
    * A sys_ file returns before any counter changes. Every other file or folder adds one to num[0]
    * and one to its own kind.
    */
   private static void countFiles(File f,int[] num){
       if(f.isFile()){
           if( f.getName().toLowerCase().startsWith("sys_"))
                return;
           num[1]=num[1]+1;
       }else{
           num[2]=num[2]+1;
           File[] fs = f.listFiles();
           for(int i=0;i<fs.length;i++){
              countFiles(fs[i],num);
           }
       }

      num[0]=num[0]+1;
   }

   /**
    * Returns 0 when the site folder does not exist. Otherwise it returns the recursive byte total.
    */
   public static long getSiteSize(String firmname){
       String path = StringUtil.fixPath(VsbResources.getString("context.realpath")) +  FOLDER_OWNERS+ File.separator+
           firmname;
       File f =new File(path);
       if(!f.exists()){
         return 0;
       }
       return sumFileSizes(f);
   }

  /**
   * Reads only the loaded host row, and returns "" when none was loaded.
   */
  public String getFTPDocRoot(){
    try{
      return hostlist.getValue(0, "wbdocroot");
    }catch(Exception e){
      return "";
    }
  }


  /**
   * Returns "" when the type id is empty or not numeric.
   */
  public String getSiteType(){
    String type = getTypeid();
    try {
      return getSiteType(Integer.parseInt(type));
    }
    catch (Exception e) { return "";}
  }


  /**
   * Type 0 returns the built-in default name without a query. Otherwise it returns column 1 of the
   * first wbfirmtype row. A missing row or any failure returns the unknown-type text.
   */
  public static String getSiteType(int typeid) { // 由站点类别ID返回名称
    try {
      if (typeid == 0)
        return "缺省类别";
      String sql = "select wbname from wbfirmtype where wbtypeid=" + typeid;
      Vector vector = BasePeer.executeQuery(sql, "vsb");
      Record record = (Record) vector.elementAt(0);
      String name = record.getValue(1).asString("");
      return name;
    } catch (Exception e) {
      return "未知类别";
    }
  }

  public String getMessage() {
    return repeatMeg;
  }

  /**
   * The database is always named "site" plus ownerid. The flag chooses a dedicated or a shared
   * setup, and sitetempletdb is the template.
   */
  public void createDB(String ownerid,boolean bsingledb) throws Exception{
     VsbSetup.createFirmDb("site"+ownerid,bsingledb,sitetempletdb);
  }

  /**
   * Counts wbfirm rows that have at least one joined wbvirhost row. Returns -1 if the query or the
   * number parse fails.
   */
  public int getSiteNums() { //取得已有站点的数量
    String sql = "";
    int  realnums = -1;
    try{
        sql = "select count(*) from wbfirm,wbvirhost where wbfirm.wbfirmid=wbvirhost.owner";
       Value sitenums = (Value)BasePeer.getOneValue(sql,"vsb");
       realnums = Integer.parseInt(String.valueOf(sitenums));
    }catch(Exception e){realnums = -1;}
    return realnums;
  }

  public static int getMaxSiteCount() {
    return 1;
  }

   /**
    * True when any virtual host has publish manner 0. A query failure returns false.
    */
   public boolean SiteDefaultDomain(){ //判断是否已经申请域名
      boolean registerbool = false;
      try{
        List list = new List();
        String sql = "select * from wbvirhost where wbpublishmanner='0'";
        list.executeStatement(sql,"vsb");
        if(list.Nums > 0){
          registerbool = true;
        }
      }catch(Exception e){
        registerbool = false;
      }
      return registerbool;
    }



  /**
   * Allows registration only when the count is below 1. Because a failed count returns -1, which
   * is also below 1, a failed count allows registration.
   */
  public boolean registerSite() { //判断是否还可以注册站点
    boolean registerbool = false;
    if (getSiteNums() < 1) {
      registerbool = true;
    }
    return registerbool;
  }

  /**
   * Runs add() only under the same count rule. It returns true whenever add() was called, so the
   * caller must check getMessage() or getUpdateStatus() for add's own outcome. Otherwise it sets
   * errMsg and errType 2 and returns false.
   */
  public boolean SiteAdd() { //每添加一个站点前调用此函数，返回true可添加,否则不可
    boolean addT = true;
    if (getSiteNums() < 1) {
      add();
      return addT;
    }
    else {
      errMsg = "网站数量已达到限制，请与www.sitebuilder.example联系！";
      addT = false;
      errType = 2;
    }
    return addT;
  }
  /**
   * Standalone check that initialises the debug environment and prints today's date in the format
   * used for wbregisterdate.
   */
  public static void main(String[] args) {
    DebugInit.init();
     java.util.Date now = new java.util.Date(Calendar.getInstance().getTimeInMillis());
         String regDate = Util.toDate(Calendar.getInstance().getTime());
         System.out.println("class:lhc:regdate:"+regDate);

  }
}
