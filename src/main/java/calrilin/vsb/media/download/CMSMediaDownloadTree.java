/*
 * Builds the admin directory tree for media downloads on top of CMSTree, with category contents
 * hidden. Both setSon and hasSon act only on the first ":"-separated segment of the path they are
 * given. Under "SITE" a recommendation folder is added before CMSTree adds its own children. Under
 * that folder, four nodes all point to the same recommendation JSP and differ only in the id
 * parameter. Every other path goes to CMSTree unchanged.
 */
package calrilin.vsb.media.download;

import calrilin.vsb.site.file.cmsdirectory.CMSTree;

/**
 * CMS Media System网站
 * 下载管理  目录树缺省处理
 */ 
public class CMSMediaDownloadTree extends CMSTree {

	/**
	 * @param appTypeName
	 * @param linkURL
	 * @param dbName
	 * @param ownerName
	 * @param owner
	 */
	public CMSMediaDownloadTree(String appTypeName,String linkURL,String dbName,String ownerName,String owner){
		super(appTypeName,linkURL,dbName,ownerName,owner);
		//不显示分类内容
		this.setShowContent(false);
	}
		
	/**
	 * 增加下载新成员到上层结点中
	 * @param paths 上层结点,以":"分隔
	 */
	public void setSon(String paths){
		// Only values[0] is compared below, so "dnCommend:abc" is handled the same as "dnCommend".
		// An empty path splits to [""], matches no name here and falls through to CMSTree.
		String[] values=paths.split(":");	
		if (values[0].equals("SITE")){
			this.addNode("dnCommend","推荐管理", "","right",
					"/system/images/icons/elementfolder.gif","title=\"推荐管理\"");
			// For SITE the recommendation folder is added first and CMSTree is still called, so
			// the site root keeps its inherited children too.
			super.setSon(paths);			
		}else if (values[0].equals("dnCommend")){
			// The four nodes differ only in their label and the id query value: 0 common, 3
			// category picks, 2 monthly, 1 weekly.
			this.addNode("dnCommonCommand","常用推荐",
					"/system/site/media/download/commandjsp/mediadldcommand.jsp?id=0",
					"right","/system/images/icons/elementfolder.gif",
					"title=\"请点击常用推荐\"");
			this.addNode("dnSortCommand","分类精品推荐",
					"/system/site/media/download/commandjsp/mediadldcommand.jsp?id=3",
					"right","/system/images/icons/elementfolder.gif",
					"title=\"请点击精品推荐\"");
			this.addNode("dnmonthCommand","下载月推荐",
					"/system/site/media/download/commandjsp/mediadldcommand.jsp?id=2",
					"right","/system/images/icons/elementfolder.gif",
					"title=\"请点击下载月推荐\"");
			this.addNode("dnweekCommand","下载周推荐",
					"/system/site/media/download/commandjsp/mediadldcommand.jsp?id=1",
					"right","/system/images/icons/elementfolder.gif",
					"title=\"请点击下载周推荐\"");
		}else{
			super.setSon(paths);
		}
	}

	/**
	 * 判断是否存在此结点下级
	 */
	public boolean hasSon(String folderName){
		// The same first-segment rule as setSon applies. These three names report children without
		// asking CMSTree, so the tree shows them as expandable.
		String[] values=folderName.split(":");  
		if (values[0].equals("dnDownloadUp")){
			return true;
		}else if (values[0].equals("dnCommend")){
			return true;
		}else if (values[0].equals("dnRamark")){
			return true;
		}else{
			return super.hasSon(folderName);
		}
	}

}
