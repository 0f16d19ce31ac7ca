/*
 * Builds the navigation menu for the form-management module and supplies the permission checks,
 * code-to-label lookups, media paths and id lists that this menu and other pages rely on.
 * getMenuTree fills a SimpleTree top-down: an audit link, an admin-only settings branch with a
 * per-department permission subtree, then a maintenance branch listing each department the user
 * may manage and the bound forms within it. The permission checks share one pattern: an admin
 * always gets true; otherwise the user's account is quoted into a query on the wbcodeuser table,
 * and any exception is printed and treated as a denial. The remaining helpers turn stored state
 * codes into Chinese labels, build file paths under the owner's media folder, and expand an empty
 * id filter into a comma-joined list of every id.
 */
package calrilin.vsb.chief.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.tree.SimpleTree;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.dao.WbbusdeptDAO;
import calrilin.vsb.chief.dao.WbbustypeDAO;
import calrilin.vsb.chief.entity.Wbbusdept;
import calrilin.vsb.chief.entity.Wbbustype;
import calrilin.vsb.chief.entity.Wbbustypedept;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

public class  BusinessUtil{


    public BusinessUtil(){

    }



    /**
     * Fills the caller's tree in place. The integer passed to addNode grows by one with each
     * nesting step and the calls run depth-first, so each node's children are added right after
     * it; reordering the calls changes which parent a node follows.
     */
    public    SimpleTree getMenuTree(SimpleTree st,VsbSys sys,HttpServletRequest request)throws Exception{
        WbbustypeDAO typedao=ChiefDAOFactory.getWbbustypeDAO(sys.getOwner());
        HttpSession session=request.getSession();
         st.addNode(0,"表单定制",null,null,"/system/images/icons/site.gif");
         st.addNode(1,"审核管理","/system/chief/audit/tasklist.jsp","right","/system/images/icons/elementfolder.gif");
         st.addNode(1,"基础信息设置",null,null,"/system/images/icons/bat.gif");
         // Form types are loaded once and reused by both department loops, so with D departments
         // and T types up to D×T bind checks run; for example, 4 departments and 5 types give 20
         // queries per section.
         List bustypelist=typedao.find();
         // Admins always pass checkUserDeptAuthority, so every department gets a node under the
         // permission settings branch.
         if(sys.isAdmin()){ //管理员

          st.addNode(2, "表单设置", "/system/chief/bustypelist.jsp",
                     "right", "/system/images/icons/bat.gif");
          st.addNode(2, "部门设置", "/system/chief/busdeptlist.jsp",
                     "right", "/system/images/icons/bat.gif");
         // An empty link makes this node a pure grouping node for the department entries below it.
         st.addNode(2,"权限设置","","right", "/system/images/icons/bat.gif");
         List deptlist = ChiefDAOFactory.getWbbusdeptDAO(sys.getOwner()).find();
         for (int i = 0; i < deptlist.size(); i++) {
           Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
           if (checkUserDeptAuthority(sys,session,busdept.getWbbusdeptid())) {
             st.addNode(3,busdept.getWbdepname(),"","right", "/system/images/icons/bat.gif");
             for (int k = 0; k < bustypelist.size(); k++) {
               Wbbustype bustype = (Wbbustype) bustypelist.get(k);
               boolean b = typedao.checkTypeBindDept(busdept.getWbbusdeptid(),
                   bustype.getWbbustypeid());
               // Each department/form pair is printed to standard output, whether or not it is
               // bound.
               System.out.println("部门名称:" + busdept.getWbdepname() +
                                  " 和表单的绑定情况是" + bustype.getWbtypename() + " 结果:" + b);
               if (b) {
                 System.out.println("结果是:" + b + "  添加节点");
                 // Both ids travel as query parameters, so the target page is tied to one
                 // department and one form.
                 st.addNode(4,bustype.getWbtypename(),"/system/chief/depttypeadminlist.jsp?busdeptid=" + busdept.getWbbusdeptid() + "&bustypeid=" + bustype.getWbbustypeid(),"right", "/system/images/icons/bat.gif");
               }

             }
           }
         }
      }

         //表单信息维护
         st.addNode(1,"表单信息维护",null,null,"/system/images/icons/site.gif");
          // The maintenance branch is built for every user; a department appears only if
          // checkUserDeptAuthority passes, which for a non-admin needs at least one wbcodeuser row
          // for the account in that department.
          List deptlist = ChiefDAOFactory.getWbbusdeptDAO(sys.getOwner()).
               find();
           for (int i = 0; i < deptlist.size(); i++) {
             Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
             if (checkUserDeptAuthority(sys,
                                        session,
                                        busdept.getWbbusdeptid())) {
               st.addNode(2,
                          busdept.getWbdepname(), "", "right", "/system/images/icons/elementfolder.gif");
               for (int k = 0; k < bustypelist.size(); k++) {
                 Wbbustype bustype = (Wbbustype) bustypelist.get(k);
                 // A form is listed only when the user holds a row for this exact department and
                 // form and the form is bound to the department; admins skip only the first of
                 // these tests.
                 if (checkUserAuthority(sys,
                                                     session,
                                                     busdept.getWbbusdeptid(),
                                                     bustype.getWbbustypeid())) {
                 if (typedao.checkTypeBindDept(busdept.getWbbusdeptid(),
                                               bustype.getWbbustypeid())) {
                   String temp = bustype.getWbtypename();
                   if (typedao.checkHasNewInfo(bustype.getWbbustypeid(),
                                               busdept.getWbbusdeptid())) {
                     // The marker is an HTML fragment inside the label text, so the tree must
                     // render labels as markup for the asterisk to show.
                     temp = temp + "<font color=red>*</font>";
                   }
                   st.addNode(3,temp,
                              "/system/chief/businfolist.jsp?busdeptid=" +
                              busdept.getWbbusdeptid() + "&bustypeid=" +
                              bustype.getWbbustypeid(),
                              "right", "/system/images/icons/elementfolder.gif");
                 }
               }
             }
           }

         }
return st;
    }

  /**
   * 判断当前登录用户有没有某个表单的管理权
   * @param sys VsbSys
   * @param session HttpSession
   * @param deptid int
   * @param bustype int
   * @return boolean
   */
  public static boolean checkUserAuthority(VsbSys sys, HttpSession session,
                                           int deptid, int bustype) {
    // Starts false, so a missing row, a non-positive id or a failed query all deny access.
    boolean b = false;
    if (sys.isAdmin()) {
      b = true;
    }
    else {
      // If the session has no account, string concatenation writes the text null into the query,
      // which then matches only an account stored under that literal name.
      String account = (String) session.getAttribute("_sysuseraccount");
      // 转义单引号，防止SQL注入
      if (account != null) {
        account = account.replace("'", "''");
      }
      // The owner is parsed to an int and the ids are ints, so the account is the only quoted
      // value in the statement.
      String sql =
          "select wbcodeuserid from wbcodeuser where owner=" +
          StringUtil.parseInt(sys.getOwner()) + " and wbbusdeptid=" + deptid +
          " and wbaccount='" + account + "' and wbbustypeid=" + bustype;
      try {
        Vector rows = BasePeer.executeQuery(sql, sys.getDbName());
        if (rows != null && rows.size() > 0) {
          Record row = (Record) rows.get(0);
          // Column indexes start at 1 here; the query selects only the row id, and a value above 0
          // grants access.
          int wbcodeuserid = row.getValue(1).asInt();
          if (wbcodeuserid > 0) {
            b = true;
          }
        }
      }
      catch (Exception e) {
        // The exception is printed and swallowed, leaving the result false.
        e.printStackTrace();
      }
    }
    return b;


  }

  /**
   * 判断某个部门中，当前用户是否是某表单或者是某流程下的管理员
   * @param sys VsbSys
   * @param deptid int
   * @return boolean
   */
  public static boolean checkUserDeptAuthority(VsbSys sys, HttpSession session,
                                               int deptid) {
    // Unlike checkUserAuthority there is no form filter: a row for any form in the department
    // grants access, e.g. rows for forms 3 and 5 in department 7 count to 2 and return true.
    boolean b = false;
    if (sys.isAdmin()) {
      b = true;
    }
    else {
      String account = (String) session.getAttribute("_sysuseraccount");
      // 转义单引号，防止SQL注入
      if (account != null) {
        account = account.replace("'", "''");
      }
      String sql =
          "select count(wbcodeuserid) from wbcodeuser where owner=" +
          StringUtil.parseInt(sys.getOwner()) + " and wbbusdeptid=" + deptid +
          " and wbaccount='" + account + "'";
      try {
        Vector rows = BasePeer.executeQuery(sql, sys.getDbName());
        if (rows != null && rows.size() > 0) {
          Record row = (Record) rows.get(0);
          int num = row.getValue(1).asInt();
          if (num > 0) {
            b = true;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return b;

  }

  public static boolean checkUserPretrial(String owner, int busdeptid,
                                          int bustypeid, VsbSys sys,HttpSession session) {
    boolean b = false;
    if (sys.isAdmin()) {
      b = true;
    } else {
      // The account comes from VsbSys rather than from the session attribute used by the two
      // checks above.
      String account = sys.getUserAccount();
      // 转义单引号，防止SQL注入
      if (account != null) {
        account = account.replace("'", "''");
      }
      String sql = "select wbpretrial from wbcodeuser where owner="
          + StringUtil.parseInt(sys.getOwner()) + " and wbbusdeptid="
          + busdeptid + " and wbaccount='" + account
          + "' and wbbustypeid=" + bustypeid;
      try {
        Vector rows = BasePeer.executeQuery(sql, sys.getDbName());
        if (rows != null && rows.size() > 0) {
          Record row = (Record) rows.get(0);
          int wbpretrial = row.getValue(1).asInt();
          // Only the exact value 1 on the first matching row counts as pre-review rights; any
          // other value, or no row, returns false.
          if (wbpretrial == 1) {
            b = true;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return b;
  }

  //判断是否有审核流程
  public static boolean checkHasAuditFlow(String owner, int busdeptid,
                                          int bustypeid) {
    // There is no admin shortcut, and the query runs without the database name argument the other
    // checks pass.
    boolean b = false;
    String sql =
        "select wbdepttypeflowid from wbdepttypeflow where owner=" +
        StringUtil.parseInt(owner) +
        " and wbbusdeptid=" + busdeptid + " and wbbustypeid=" + bustypeid;
    try {
      Vector rows = BasePeer.executeQuery(sql);
      if (rows != null && rows.size() > 0) {
        Record row = (Record) rows.get(0);
        int wbdepttypeflowid = row.getValue(1).asInt();
        if (wbdepttypeflowid > 0) {
          b = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return b;
  }

  //判断当前用户可否回复

  public static boolean checkUserCanReply(String owner, int busdeptid,
                                          int bustypeid, VsbSys sys,HttpSession session) {
    // Decision table: an admin can reply; a non-admin can reply when no audit flow exists, or when
    // a flow exists and the user is a pre-review manager; otherwise not.
    boolean b = false;
    //若果是管理员可以回复
    if (sys.isAdmin()) {
      System.out.println("当前用户是管理员");
      b = true;
    } else { //如果不是管理员
      //判断有无流程
      if (checkHasAuditFlow(owner, busdeptid, bustypeid)) {
        System.out.println("有审核流");
        //如果有流程，判断是否是预审管理员
        if (checkUserPretrial(owner, busdeptid, bustypeid, sys,session)) {
          System.out.println("当前管理员是预审管理员");
          b = true;
        }

      } else { //如果没有流程
        System.out.println("没有配置审核流");
        b=true;
      }
    }
    return b;
  }

//判断公开选项
/**
 * 满足以下任一条件即显示公开选项：
 * 1、当前用户是管理员
 * 2、没有流程。
 * @param owner String
 * @param busdeptid int
 * @param bustypeid int
 * @param sys VsbSys
 * @param session HttpSession
 * @return boolean
 */
 public static boolean isShowOpenSelect(String owner, int busdeptid,
                                          int bustypeid, VsbSys sys,HttpSession session) {
    boolean b = false;
    if (sys.isAdmin()) {
      System.out.println("当前用户是管理员");
      b = true;
    } else { //如果不是管理员
      //判断有无流程
      if (checkHasAuditFlow(owner, busdeptid, bustypeid)) {
        b = false;
      } else { //如果没有流程，
        b = true;
      }
    }


     return b;
  }
/**
 * 判断是否向流程中写入信息
 * 1、当前用户是管理员或者没有流程，就需要写入
 * @param owner String
 * @param busdeptid int
 * @param bustypeid int
 * @param isadmin boolean
 * @return boolean
 */
public static boolean isAddBusinfoToAuditFlow(String owner, int busdeptid,int bustypeid, boolean isadmin) {
    // Gives the same result as isShowOpenSelect for the same inputs, with admin status supplied by
    // the caller instead of read from VsbSys.
    boolean b = false;
    if (isadmin) {
      System.out.println("当前用户是管理员");
      b = true;
    } else { //如果不是管理员
      //判断有无流程
      if (checkHasAuditFlow(owner, busdeptid, bustypeid)) {
        b = false;
      } else { //如果没有流程，
        b = true;
      }
    }


     return b;
  }
  //单据目前状态（0-刚刚提交；1-正在处理;2-处理完毕）
  public static String getWbstate(int wbstate) {
    String temp = "";
    switch (wbstate) {
      case 0:
        temp = "刚提交";
        break;
      case 1:
        temp = "正在处理";
        break;
      case 2:
        temp = "处理完毕";
        break;
      default:
        // Only this mapping has a separate label for unknown codes; the others below fall back to
        // the label of code 0.
        temp = "未知状态";
        break;
    }
    return temp;
  }

//     受理状态（0-暂未处理；1-不受理；2-受理）
  public static String getWbadmissibility(int wbadmissibility) {
    String temp = "";
    switch (wbadmissibility) {
      case 0:
        temp = "暂未处理";
        break;
      case 1:
        temp = "不受理";
        break;
      case 2:
        temp = "受理";
        break;
      default:
        // An unknown code gets the same text as 0, so a bad value looks like a pending case on
        // screen.
        temp = "暂未处理";
        break;
    }
    return temp;
  }

//    是否公开（0不公开；1公开）
  public static String getWbisopen(int wbisopen) {
    String temp = "";
    switch (wbisopen) {
      case 0:
        temp = "不公开";
        break;
      case 1:
        temp = "公开";
        break;
      default:
        temp = "不公开";
        break;
    }
    return temp;
  }

  //是否有回复
  public static String getWbrestate(int wbrestate) {
    String temp = "";
    switch (wbrestate) {
      case 0:
        temp = "没有回复";
        break;
      case 1:
        temp = "有回复";
        break;
      default:
        temp = "没有回复";
        break;
    }
    return temp;
  }
//    获得系统媒体根目录
    public static String getMediaRoot(){
    // The configured root is read and normalised through fixPath on every call.
    return StringUtil.fixPath(VsbResources.getString("mediafile.root"));
  }

   public static String getAttachSaveBasePath(String owner,String filename){
     // Layout is media root, owner name, chief, attach, file name; with root /data and owner name
     // demo, a.doc maps to /data/demo/chief/attach/a.doc under a slash separator.
     String path=BusinessUtil.getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+File.separator+"chief"+File.separator+"attach"+File.separator+filename;

     return  path;
   }

   public static String getPhotoSaveBasePath(String owner,String filename){
     // Same layout as attachments, with image in place of attach.
     String path=BusinessUtil.getMediaRoot()+File.separator+Firm.getInstance().getOwnerName(owner)+File.separator+"chief"+File.separator+"image"+File.separator+filename;
     return  path;
   }


   /**
    * 获得表单分类
    * @return Wbbustype
    */
   public static Wbbustype getSelectBustype(String viewid,String owner)throws Exception{
     WbbustypeDAO bustypedao=ChiefDAOFactory.getWbbustypeDAO(owner);
     Wbbustype bustype=null;
     // A view without a bound form falls back to the first form from find(), and the method
     // returns null if there are no forms.
     if(bustypedao.checkViewBindBustype(viewid)==false){
       List list=bustypedao.find();
       if(list.size()>0){
         bustype=(Wbbustype)list.get(0);
       }
     }
     else{
       int id=bustypedao.getViewBindBustypeid(viewid);
       bustype=bustypedao.find(id);
     }

     return bustype;
   }

   /**
    * 获得可以下拉的选部门
    * @param bustypeid int
    * @return List
    */
   public static List getSelectBusdept(int bustypeid,String owner){
    WbbusdeptDAO deptdao=ChiefDAOFactory.getWbbusdeptDAO(owner);
    List temp=new ArrayList();
    // Zero means no form filter and returns every department; any other id returns the departments
    // bound to that form, one lookup per binding, in binding order.
    if(bustypeid==0){
      temp=deptdao.find();
    }
    else{
      List bustypedeptlist=ChiefDAOFactory.getWbbustypeDAO(owner).getBustypedeptList(bustypeid);
      for(int i=0;i<bustypedeptlist.size();i++){
        Wbbustypedept typedept=(Wbbustypedept)bustypedeptlist.get(i);
        temp.add(deptdao.find(typedept.getWbbusdeptid()));
      }
    }
    return temp;
   }
   /**
    * 根据表单获得部门列表
    * @param owner String
    * @param bustypeid int
    * @return List
    */
   public static List getBustypedeptList(String owner,int bustypeid){
     // Same as the non-zero branch of getSelectBusdept without its zero shortcut, so 0 looks up
     // bindings for form id 0.
     List temp=new ArrayList();
     WbbusdeptDAO busdeptdao=ChiefDAOFactory.getWbbusdeptDAO(owner);
     List list=ChiefDAOFactory.getWbbustypeDAO(owner).getBustypedeptList(bustypeid);
     for(int i=0;i<list.size();i++){
               Wbbustypedept typedept=(Wbbustypedept)list.get(i);
               int deptid=typedept.getWbbusdeptid();
               temp.add(busdeptdao.find(deptid));
     }
     return temp;
   }

   public static String getShowBustype(String bustypeid,String owner){
     WbbustypeDAO bustypedao=ChiefDAOFactory.getWbbustypeDAO(owner);
     StringBuffer temp=new StringBuffer();
     // An empty or null filter expands to every form id, e.g. ids 1, 2 and 3 give "1,2,3" once the
     // trailing comma is trimmed; a non-empty value is returned unchanged, and no forms give an
     // empty string.
     if(bustypeid==null||bustypeid.equals("")){
       List templist=bustypedao.find();
       for(int i=0;i<templist.size();i++){
         Wbbustype bustype=(Wbbustype)templist.get(i);
         temp.append(bustype.getWbbustypeid()+",");
       }
     }
     else{
       temp.append(bustypeid);
     }
     String ids=temp.toString();
     if(ids.endsWith(",")){
       ids=ids.substring(0,ids.length()-1);
     }
     return ids;
   }

   public static String getShowBusdept(String busdeptid,String owner){
     WbbusdeptDAO deptdao=ChiefDAOFactory.getWbbusdeptDAO(owner);

     StringBuffer temp=new StringBuffer();
     // Same expansion as getShowBustype, applied to department ids.
     if(busdeptid==null||busdeptid.equals("")){
       List templist=deptdao.find();
       for(int i=0;i<templist.size();i++){
         Wbbusdept busdept=(Wbbusdept)templist.get(i);
         temp.append(busdept.getWbbusdeptid()+",");
       }
     }
     else{
       temp.append(busdeptid);
     }
     String ids=temp.toString();
     if(ids.endsWith(",")){
       ids=ids.substring(0,ids.length()-1);
     }
     return ids;
   }
}
