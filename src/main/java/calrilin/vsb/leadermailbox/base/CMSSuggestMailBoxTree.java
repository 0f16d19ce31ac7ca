/*
 * Extends the CMS directory tree with configuration folders for the complaint and report mailbox.
 * setSon matches the first colon-separated part of a node path, adding a configuration folder
 * under SITE, an information folder and an accepting-unit page under that folder, and a
 * form-display page under the information folder. hasSon returns true just for smbconf and
 * infoconf, the two nodes given children here.
 */
package calrilin.vsb.leadermailbox.base;

import calrilin.vsb.site.file.cmsdirectory.CMSTree;

/**
 * <p>Title: 投诉举报信箱树基类 </p>
 * <p>Description: 投诉举报信箱树基类 </p>
 */
public class CMSSuggestMailBoxTree extends CMSTree {
	
    public CMSSuggestMailBoxTree(String appTypeName,String linkURL,String dbName,
                             String ownerName, String owner) {
        super(appTypeName,linkURL,dbName, ownerName, owner); //调用父类构造函数
        setShowContent(false); //直接显示应用界面
    }
    
    /**
     * 建立父亲节点与子节点关系
     */
    public void setSon(String paths) {
         // Branches compare values[0] only, so "smbconf:x" is handled as "smbconf"; a path with no
         // colon is compared whole.
         String[]  values  = paths.split(":");
         if(values[0].equals("SITE")){ //显示站点下的文件夹
        	    addNode("smbconf", "投诉举报配置", "", "right","/system/images/icons/elementfolder.gif","title=\"投诉配置配置\"");	
             super.setSon(paths) ; //调用父类setSon方法
         }else if(values[0].equals("smbconf")){ //如果是当前站点下的业务文件夹
          	 addNode("infoconf", "信息配置", "","right","/system/images/icons/elementfolder.gif","title=\"这里配置相关的投诉建议提交的表单信息\"");
          	 addNode("suggestinfo", "受理单位信息", "/system/suggestmailbox/suggestinfo/suggestinfo.jsp","right","/system/images/icons/elementfolder.gif","title=\"受理单位信息\"");
          	 super.setSon(paths) ; //调用父类setSon方法
         }else if(values[0].equals("infoconf")){ //如果是当前站点下的业务文件夹
         	       addNode("formdispconf", "表单显示配置", "/system/suggestmailbox/formdispconf/formdispconf.jsp", "right","/system/images/icons/elementfolder.gif","title=\"表单显示配置\"");
         }
    }


    /**
     * 指定某一结点下面是否存在子节点
     * @param folderName String
     * @return boolean : 如果存在子节点，返回true; 否则，返回false
     */
    public boolean hasSon(String folderName) {
       String[]  values  = folderName.split(":");
       if(values[0].equals("smbconf")){
           return true ; //投诉举报配置下有子目录
       }else if(values[0].equals("infoconf")){
           return true ; //信息配置下有子目录
       }
       return false ;
    }


    public static void main(String[] args) {
    }
}
