/*
 * Builds, inside its constructor, the XML for one level of the file-share browsing tree, which
 * holds file entries as well as folders, and toString returns it. Unlike the manage tree, nodes
 * the user may not list are left out entirely. Files get an icon chosen by file type and a
 * download link in their userdata. On op=init the children are wrapped in a root item, plus a
 * second open item for the current node when id is not 0.
 */
package calrilin.vsb.fileshare.util;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.fileshare.manage.FSPermissionManage;
import calrilin.vsb.fileshare.manage.FileShareManage;
import calrilin.vsb.fileshare.value.Wbfileshare;

public class AjaxTree {
  StringBuffer sb = null;

  int id = 0;
  String type = null;
  int owner = 0;
  String closeimg = "folder1.gif";
  String openimg = "folder2.gif";
  /**
   * Ends with "wbfileshareid=" so that a node id can be appended directly.
   */
  String downloadpath="/system/resource/fileshare/downloadfile.jsp?wbfileshareid=";
  FSPermissionManage fspm = null;
  FileShareManage fsm = null;
  String[] userroles=null;
  String useridstr=null;
  public AjaxTree(HttpServletRequest request) {
    buildTree(request);
  }

   private void buildTree(HttpServletRequest request) {
     sb = new StringBuffer(
         "<?xml version=\"1.0\" encoding=\"" +
         CalrilinResources.getLocal() + "\"?>"
         );

      // A missing id becomes -1 and a missing owner becomes 0. Either one returns only the XML
      // declaration, before any manager is created or the session is read.
      id = StringUtil.getParameterInt(request, "id", -1);
     owner = StringUtil.getParameterInt(request, "owner", 0);
     String op = StringUtil.getParameter(request, "op", "");
     if (id ==-1 || owner == 0) {
       return;
     }
     fspm = FSPermissionManage.getInstance(String.valueOf(owner));
     userroles = (String[]) request.getSession().getAttribute("_userroles");
     useridstr = (String) request.getSession().getAttribute("_userid");
     fsm = new FileShareManage(String.valueOf(owner));
   // The children of id are fetched once here and emitted after the header that follows.
   Wbfileshare[] node = fsm.getSon(String.valueOf(id), "-1");

     if (op.equals("init")) {
       sb.append("<tree  id='");
       sb.append(id);
       sb.append("'>");

       sb.append("<item im0='");
       sb.append(closeimg);
       sb.append("' im1='");
       sb.append(openimg);
       sb.append("' im2='");
       sb.append(closeimg);
      sb.append("' open='1' id='fileshare'  text='文档共享区'><userdata name='type'>0</userdata>");
       // For a non-root id the current node is nested under the root, and its child attribute
       // holds the count from getSonCounts. The closing tags at the end must match this nesting.
       if (id != 0) {
         // id must name an existing entry, because currentnode is used without a null check.
         Wbfileshare currentnode = fsm.getById(String.valueOf(id));
         sb.append("<item open='1' im0='");
         sb.append(closeimg);
         sb.append("' im1='");
         sb.append(openimg);
         sb.append("' im2='");
         sb.append(closeimg);
         sb.append("'  id='curentdocument' text='");
         sb.append(StringUtil.escapeForValue(StringUtil.escapeHTMLTags(currentnode.getWbname())));
         sb.append("' child='");
         sb.append(fsm.getSonCounts(String.valueOf(currentnode.getWbfileshareid())));
         sb.append("'>");
       }
     }else{
        sb.append("<tree id='");
       sb.append(id);
       sb.append("' >");
     }


     for (int i = 0; node != null && i <node.length; i++) {
       String childsize = "0";
       String nodeid=String.valueOf(node[i].getWbfileshareid());
       String nodename=node[i].getWbname();
       // Permission is checked for each child, using the same session user id and roles for all of
       // them.
       int permission = fspm.getPermission(node[i].getWbfileshareid(),useridstr,userroles);
       /* 判定是否父节点时也需考虑权限，否则无权限的子节点虽不输出，
        上一节点仍被判为父节点，导致空目录前出现（+）*/
       boolean ischild = (permission & FSPermissionManage.P_LIST)==FSPermissionManage.P_LIST &&(
           fsm.getHasSon(nodeid, "-1"));

        if (ischild) {
         childsize = "1";
       } if((permission & FSPermissionManage.P_LIST)==FSPermissionManage.P_LIST){
         // The icon comes from the file type and is replaced by the closed-folder icon for type 0.
         String img=FileShareUtil.getImgByExt(node[i].getWbfiletype(),false);
         int type=node[i].getWbtype();
         String userdata="";
         // Type 0 gets userdata "0". Type 1 gets the download URL, for example id 42 gives
         // ".../downloadfile.jsp?wbfileshareid=42". Any other type gets empty userdata.
         if(type==0){
           img=closeimg;
           userdata="<userdata name='type'>0</userdata>";
         }else if (type==1){
           userdata="<userdata name='type'>" +
               downloadpath +nodeid+
               "</userdata>";
         }
         sb.append("<item  im0='");
         sb.append(img);
         sb.append("' im1='");
         sb.append(openimg);
         sb.append("' im2='");
         sb.append(closeimg);
         sb.append("'  id='");
         sb.append(nodeid);
         sb.append("' text='");
         sb.append(StringUtil.escapeForValue(StringUtil.escapeHTMLTags(nodename)));
         sb.append("' child='");
         sb.append(childsize);
         sb.append("'>");
         sb.append(userdata);
         // Each child is closed immediately. Its own children come from a later request with id
         // set to that child.
         sb.append("</item>");
       }
       }
       // Closes the current-node item when id is not 0, then the root item, in reverse of how they
       // were opened.
       if (op.equals("init")) {
       if (id != 0) {
           sb.append("</item>");
       }
         sb.append("</item>");
     }

     sb.append("</tree>");
   }

  public String toString(){
    return sb.toString();
  }

}
