/*
 * Exposes file-share permission changes as DWR remote calls, each one taking the owner key and a
 * file-share id. Every call gets the per-owner FSPermissionManage and reads the caller's session
 * through the DWR WebContext. A call refuses by returning false, or code 1, when there is no
 * session, no user id, or the caller fails the access check; only after that is the change handed
 * to FSPermissionManage. The edit methods require the caller to be an owner user of the entry,
 * while becomeOwnerUser and setOwnerUser use isCanPermission on the session instead.
 */
package calrilin.vsb.fileshare.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;

import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;
import calrilin.vsb.fileshare.manage.FSPermissionManage;

public class FileShareDwr {
 public FileShareDwr() {
  }; //end of constructor

  /**
   * allow and deny are passed unchanged to updatePermisson for this group on this entry. The
   * _userid attribute is parsed as an int, so a non-numeric value throws NumberFormatException.
   */
  public boolean savePermission(String owner,int fileshareid,int groupid,int allow,int deny){
    FSPermissionManage fsm = FSPermissionManage.getInstance(owner);
    HttpSession session=currentSession();
    if(session==null)
      return false;
    String userid=(String)session.getAttribute("_userid");
    if(userid==null)
      return false;
    // Only an owner user of this entry may change its permissions.
    if(!fsm.isOwneruser(fileshareid,Integer.parseInt(userid)))
      return false;
    fsm.updatePermisson(fileshareid,groupid,allow,deny);
    return true;
  }
  //添加群组
  public boolean addGroup(String owner,int fileshareid , int groupid) {
    FSPermissionManage fsm = FSPermissionManage.getInstance(owner);
   HttpSession session=currentSession();
   if(session==null)
      return false;
    String userid=(String)session.getAttribute("_userid");
    if(userid==null)
      return false;
    if(!fsm.isOwneruser(fileshareid,Integer.parseInt(userid)))
      return false;

    // Attaches the group to the entry, after the same session and owner-user checks as
    // savePermission.
    fsm.addGroup(fileshareid, groupid);
    return true;
  }

  //删除群组
   public boolean removeGroup(String owner,int fileshareid ,int groupid) {
     FSPermissionManage fsm = FSPermissionManage.getInstance(owner);
     HttpSession session=currentSession();
     if(session==null)
        return false;
      String userid=(String)session.getAttribute("_userid");
      if(userid==null)
        return false;
      if(!fsm.isOwneruser(fileshareid,Integer.parseInt(userid)))
        return false;
     // Detaches the group from the entry, after the same checks.
     fsm.removeGroup(fileshareid,groupid);
     return true;
   }

   //修改是否继承
   public boolean saveInhert(String owner,int fileshareid,boolean inhert){
     FSPermissionManage fsm = FSPermissionManage.getInstance(owner);
      HttpSession session=currentSession();
      if(session==null)
         return false;
       String userid=(String)session.getAttribute("_userid");
       if(userid==null)
         return false;
       if(!fsm.isOwneruser(fileshareid,Integer.parseInt(userid)))
         return false;
     // Stores the inherit flag for the entry, after the same checks.
     fsm.updateInhert(fileshareid,inhert);
     return true;
   }

   //让当前用户成为管理员用户
   public boolean becomeOwnerUser(String owner ,int fileshareid){
     // The permission check runs before the user id is read. The current user is then passed
     // twice, as the new owner user and as the user making the change.
     FSPermissionManage fsm = FSPermissionManage.getInstance(owner);
     HttpSession session=currentSession();
     if(session==null)
       return false;
     if(!fsm.isCanPermission(session,fileshareid))
       return false;
          String useridstr=(String)session.getAttribute("_userid");
          if(useridstr==null)
            return false;
          int userid=Integer.parseInt(useridstr);
    String useraccount=(String)session.getAttribute("_useraccount");
    if(useraccount==null)
      return false;
    fsm.setOwnerUser(fileshareid,userid,useraccount,userid,useraccount);
    return true;
   }

   //设置分类的管理员用户
   /*
    *return :0 成功；1 操作不允许；2 用户不存在
    */
   public int setOwnerUser(String owner ,int fileshareid ,String account){
     // Checks run in this order: session, user id, account, then isCanPermission. Only after they
     // pass is the target account looked up through the global user manager.
     FSPermissionManage fsm = FSPermissionManage.getInstance(owner);
     HttpSession session=currentSession();
     if (session==null)
       return 1;
     String useridstr=(String)session.getAttribute("_userid");
     if(useridstr==null)
       return 1;
     String useraccount=(String)session.getAttribute("_useraccount");
     if(useraccount==null)
       return 1;
             if(!fsm.isCanPermission(session,fileshareid))
               return 1;
          User user = VsbGlobals.usermanager.getaUser(account);
          if(user==null)
            return 2;
         // The target's id and account come first, followed by the id and account of the acting
         // user, matching the order used in becomeOwnerUser.
         fsm.setOwnerUser(fileshareid,Integer.parseInt(user.getUserID()),user.getAccount(),Integer.parseInt(useridstr),useraccount);
         return 0;
   }
   /**
    * Returns null when no DWR context is bound to the current call.
    */
   private HttpServletRequest currentRequest(){
     WebContext context=WebContextFactory.get();
     if(context==null)
       return null;
     HttpServletRequest request=context.getHttpServletRequest();
     return request;
   };
   /**
    * Every public method relies on this and treats null as "not allowed".
    */
   private HttpSession currentSession(){
     WebContext context=WebContextFactory.get();
     if(context==null)
       return null;
     HttpSession request=context.getSession();
     return request;
   }
  public static void main(String[] args) {
    FileShareDwr tDwrTest = new FileShareDwr();
  } //end of main

} //end of class
