/*
 * Extends the CMS directory tree with configuration folders for the leader mailbox. setSon reads
 * the first colon-separated part of a node path and adds children for it: under SITE a
 * configuration folder, under that folder an information folder and two page links, and under the
 * information folder one form-display page. hasSon reports true for just the two folders that are
 * given children here, so the tree knows which nodes expand.
 */
package calrilin.vsb.leadermailbox.base;

import calrilin.vsb.site.file.cmsdirectory.CMSTree;

/**
 * <p>Title: 领导信箱树基类 </p>
 * <p>Description: 领导信箱树基类 </p>
 */
public class CMSLeaderMailBoxTree extends CMSTree {
	
    public CMSLeaderMailBoxTree(String appTypeName,String linkURL,String dbName,
                             String ownerName, String owner) {
        super(appTypeName,linkURL,dbName, ownerName, owner); //调用父类构造函数
        setShowContent(false); //直接显示应用界面
    }
    
    /**
     * 建立父亲节点与子节点关系
     */
    public void setSon(String paths) {
         // Only the part before the first colon chooses the branch, so a path such as "lmbconf:x"
         // is handled as "lmbconf".
         String[]  values  = paths.split(":");
         if(values[0].equals("SITE")){ //显示站点下的文件夹
        	    addNode("lmbconf", "领导信箱配置", "", "right","/system/images/icons/elementfolder.gif","title=\"领导信箱配置\"");	
             super.setSon(paths) ; //调用父类setSon方法
         }else if(values[0].equals("lmbconf")){ //如果是当前站点下的业务文件夹
          	 addNode("infoconf", "信息配置", "","right","/system/images/icons/elementfolder.gif","title=\"这里配置相关的领导信箱提交的表单信息\"");
          	 addNode("leaderinfo", "领导信息", "/system/leadermailbox/leaderinfo/leaderinfo.jsp","right","/system/images/icons/elementfolder.gif","title=\"领导信息\"");
          	 addNode("personinfo", "其他人员信息", "/system/leadermailbox/personinfo/personinfo.jsp","right","/system/images/icons/elementfolder.gif","title=\"其他人员信息\"");
             super.setSon(paths) ; //调用父类setSon方法
         }else if(values[0].equals("infoconf")){ //如果是当前站点下的业务文件夹
         	   addNode("formdispconf", "表单显示配置", "/system/leadermailbox/formdispconf/formdispconf.jsp", "right","/system/images/icons/elementfolder.gif","title=\"表单显示配置\"");
         }
    }


    /**
     * 指定某一结点下面是否存在子节点
     * @param folderName String
     * @return boolean : 如果存在子节点，返回true; 否则，返回false
     */
    public boolean hasSon(String folderName) {
       String[]  values  = folderName.split(":");
       if(values[0].equals("lmbconf")){
           return true ; //领导信箱配置下有子目录
       }else if(values[0].equals("infoconf")){
           return true ; //信息配置下有子目录
       }
       return false ;
    }


    public static void main(String[] args) {
    }
}
