/*
 * Builds, inside its constructor, an XML document that describes one level of the file-share tree
 * for an Ajax tree widget, and toString returns that XML. The owner, id, op and openid values come
 * from request parameters. The user id and roles come from the session, and FSPermissionManage
 * uses them to decide, node by node, whether the caller may list a node. buildTree writes the tree
 * element and the children of id. buildNode recurses into any child whose id appears in openid, so
 * a comma-separated path of ids comes back already expanded in one response.
 */
package calrilin.vsb.fileshare.util;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.fileshare.manage.FSPermissionManage;
import calrilin.vsb.fileshare.manage.FileShareManage;
import calrilin.vsb.fileshare.value.Wbfileshare;

public class AjaxManageTree{

  public AjaxManageTree(){
  }
  /**
   * Holds the XML as it is built. It stays null until buildTree runs, so toString needs an
   * instance made with the request constructor.
   */
  StringBuffer sb = null;


  int id = 0;
  String type = null;
  int owner = 0;
  String closefolder = "folder1.gif";
  String openfolder = "folder2.gif";
  String lockfolder="lock.gif";
  String closedisk="disk.gif";
  String opendisk="disk.gif";
  String path="/system/resource/fileshare/fileshare.jsp";
  FileShareManage fsm = null;
  /**
   * Used as a set of the ids from the openid parameter, with each key equal to its value. A node
   * found here is rendered open and its children are emitted inline.
   */
  HashMap opids = null;
  String op=null;
  FSPermissionManage fspm = null;
  String[] userroles=null;
  String useridstr =null;

  /**
   * opids must be created and filled before buildTree runs, because buildNode reads it. A missing
   * id becomes -1 and a missing owner becomes 0, and buildTree treats either as "no tree".
   */
  public AjaxManageTree(HttpServletRequest request) {

    owner = StringUtil.getParameterInt(request,"owner",0);
    id = StringUtil.getParameterInt(request,"id",-1);
    fsm = new FileShareManage(String.valueOf(owner));
    fspm = FSPermissionManage.getInstance(String.valueOf(owner));
    userroles = (String[]) request.getSession().getAttribute("_userroles");
    useridstr = (String) request.getSession().getAttribute("_userid");
    op = StringUtil.getParameter(request,"op","");
    opids = new HashMap();
    setOpenPath(StringUtil.getParameter(request,"openid",""));
    buildTree(request);
  }


  private void buildTree(HttpServletRequest request){
    sb = new StringBuffer(
        "<?xml version=\"1.0\" encoding=\"" +
        CalrilinResources.getLocal() + "\"?>"
        );
    // With no id or owner the result is only the XML declaration, with no tree element.
    if (id == -1 || owner == 0) {
      return ;
    }
    // On op=init the children are wrapped in an open root item that links to wbfileshareid=0, so
    // the first request draws the top node. Other requests return only the children of id, which
    // lets the tree load lazily.
    if (op.equals("init")) {
      sb.append("<tree  id='");
      sb.append(id);
      sb.append("'>");
      sb.append("<item open='1' im0='");
      sb.append(closedisk);
      sb.append("' im1='");
      sb.append(opendisk);
      sb.append("' im2='");
      sb.append(closedisk);
      sb.append("' id='document'  text='文档共享区' tooltip='文档共享区'><userdata name='type'>");
      sb.append(path).append("?wbfileshareid=0");
      sb.append("</userdata>");
    }else{
      sb.append("<tree id='");
      sb.append(id);
      sb.append("' >");
    }
    // permission is a bit mask. The children of id are listed only when the P_LIST bit is set;
    // otherwise the tree element stays empty.
    int permission = fspm.getPermission(id,useridstr,userroles);
    // 权限第1位为浏览权限
    if((permission & FSPermissionManage.P_LIST) == FSPermissionManage.P_LIST){
      Wbfileshare[] nodes = fsm.getSon(String.valueOf(id),"0");
      for (int i = 0; nodes != null && i < nodes.length; i++) {
        buildNode(nodes[i]);
      }
    }
    // Closes the wrapper item opened for init; this must mirror the opening branch above.
    if (op.equals("init")) {
      sb.append("</item>");
    }
    sb.append("</tree>");
  }

  /**
   * Appends one item element for node, then its subtree if the node is expanded, and closes the
   * element only at the end. Nested items therefore sit inside their parent.
   */
  private void buildNode(Wbfileshare node){
    String nodeid = String.valueOf(node.getWbfileshareid());
    String nodename = node.getWbname();
    String childsize = "";
    String desc = node.getWbdesc();
    String isopen="";
    int permission = fspm.getPermission(node.getWbfileshareid(),useridstr,userroles);
    // child='1' shows the expand marker only when the user can list the node and it has children.
    // Otherwise child is empty, so no marker appears in front of a node whose children could not
    // be shown.
    boolean ischild =(permission & FSPermissionManage.P_LIST)==FSPermissionManage.P_LIST&&(
        fsm.getHasSon(nodeid,"0"));

    if (ischild) {
      childsize = "1";
    }
    if (opids.containsKey(nodeid)) {
         isopen=" open='1' ";
    }
    String userdata = new StringBuffer().append("<userdata name='type'>").
        append(path).
        append("?wbfileshareid=").
        append(nodeid).
        append("</userdata>").
        toString();
    // A listable node gets folder icons, its name and description escaped for a single-quoted
    // attribute, and a userdata element with the fileshare.jsp link for this id.
    if((permission & FSPermissionManage.P_LIST) == FSPermissionManage.P_LIST){
      sb.append("<item ");
      sb.append(isopen);
      sb.append(" im0='");
      sb.append(closefolder);
      sb.append("' im1='");
      sb.append(openfolder);
      sb.append("' im2='");
      sb.append(closefolder);
      sb.append("'  id='");
      sb.append(nodeid);
      sb.append("' text='");
      sb.append(StringUtil.escapeForValue(StringUtil.escapeHTMLTags(nodename)));
      sb.append("' child='");
      sb.append(childsize);
      sb.append("'  tooltip='");
      sb.append(StringUtil.escapeForValue(StringUtil.escapeHTMLTags(desc)));
      sb.append("' >");
      sb.append(userdata);
    }else{
      sb.append("<item ");
      sb.append(isopen);
      sb.append(" im0='");
      sb.append(lockfolder);
      sb.append("' im1='");
      sb.append(lockfolder);
      sb.append("' im2='");
      sb.append(lockfolder);
      sb.append("' id='");
      sb.append(nodeid);
      sb.append("' text='");
      sb.append(StringUtil.escapeForValue(StringUtil.escapeHTMLTags(nodename)));
      sb.append("' child='");
      sb.append(childsize);
      sb.append("'  tooltip='您没有访问此分类的权限' >");
   }
   // Recursion happens only for nodes that are listed in opids and listable. Example: openid "3,7"
   // expands node 3, and node 7 is expanded too if it is reached among 3's children. Every other
   // node stays collapsed.
   if(opids.containsKey(nodeid)){
     if((permission & FSPermissionManage.P_LIST) == FSPermissionManage.P_LIST){
       Wbfileshare[] sonnode = fsm.getSon(String.valueOf(nodeid),"0");
       for (int i = 0; sonnode!= null && i <sonnode.length; i++) {
         buildNode(sonnode[i]);
       }
     }
   }
   // Closes the item from either branch, after any children.
   sb.append("</item>");

 }


 /**
  * Splits openid on commas and records each id. Repeated ids collapse into a single map key.
  */
 public void setOpenPath(String openid){
   String[] temp = StringUtil.stringToArray(openid,',');
   for (int i=0;temp!=null&&i<temp.length;i++){
      opids.put(temp[i],temp[i]);
   }
 }
 /**
  * Returns the XML that was built in the constructor.
  */
 public String toString(){
    return sb.toString();
 }


}
