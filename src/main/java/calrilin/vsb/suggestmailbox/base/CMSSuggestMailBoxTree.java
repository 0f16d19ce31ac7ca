/*
 * Builds the complaint/report configuration menu on top of CMSTree. setSon adds child nodes chosen
 * by the folder key before the colon, and hasSon reports which keys expand. The constructor turns
 * content display off.
 */
package calrilin.vsb.suggestmailbox.base;

import calrilin.vsb.site.file.cmsdirectory.CMSTree;

/**
 * 投诉举报菜单目录
 *
 */
public class CMSSuggestMailBoxTree extends CMSTree{
	
	public CMSSuggestMailBoxTree(
			String appTypeName,
			String linkURL,
			String dbName, String ownerName, String owner) {
		super (appTypeName, linkURL, dbName, ownerName, owner );
		this.setShowContent(false);
	}
	
	/**
	 * 设置子目录
	 * 
	 * @param folderName
	 */
	public void setSon(String folderName) {

		// Only the text before the first colon picks the branch. For example, "smbconf:12" gives
		// values[0] = "smbconf", and a name without a colon is used whole.
		String[] values = folderName.split(":");

		// SITE gets the smbconf folder and then the base class's own children. smbconf gets
		// infoconf and the manager page. infoconf gets only the form display page and makes no
		// call to the base class. Nodes with an empty link act as folders.
		if (values[0].equals("SITE")) {
			
			super.addNode("smbconf", "投诉举报配置",
					"", "right",
					"/system/images/icons/elementfolder.gif",
					"title=\"投诉配置配置\"");

			super.setSon(folderName);

		} else if (values[0].equals("smbconf")) { 
			
			super.addNode("infoconf", "信息配置",
					"", "right",
					"/system/images/icons/elementfolder.gif",
					"title=\"这里配置相关的投诉建议提交的表单信息\"");
			
			super.addNode("suggestinfo", "管理人员", "/system/suggestmailbox/suggestinfo/suggestinfo.jsp",
					"right",
					"/system/images/icons/elementfolder.gif",
					"title=\"投诉举报管理人员\"");
			
			super.setSon(folderName);
		}else if(values[0].equals("infoconf")){
			
			super.addNode("formdispconf", "表单显示配置", "/system/suggestmailbox/formdispconf/formdispconf.jsp",
					"right",
					"/system/images/icons/elementfolder.gif",
					"title=\"表单显示配置\"");
		}
	}

	/**
	 * 是否有子目录
	 * @param folderName
	 * @return
	 */
	public boolean hasSon(String folderName) {
		
		String[] values = folderName.split(":");

		// Only smbconf and infoconf report children. Any other key, SITE included, gives false.
		if (values[0].equals("smbconf")) {

			// 子目录
			return true;
		}
		else if (values[0].equals("infoconf")) {

			// 子目录
			return true;
		}
		else{
			return false;
		}
	}


	public static void main(String[] args) {

	}
}
