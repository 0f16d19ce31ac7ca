/*
 * Builds the video section of a CMS navigation tree on top of CMSTree: setSon adds child nodes for
 * a given folder id, and hasSon tells whether an id can be expanded. Ids are compared only on
 * their text before the first colon, so "SITE" and "SITE:x" both match. The two methods must
 * agree, because RAMAR and VIDEOCLICK are reported as expandable here and get their children only
 * in setSon.
 */
package calrilin.vsb.site.file.cmsdirectory;

public class	CMSMediaVideoTree	extends	CMSTree {
	public		CMSMediaVideoTree(String appTypeName, String linkURL, String dbName,
			String ownerName, String owner) {
		super(appTypeName, linkURL, dbName, ownerName, owner);
		this.setShowContent(false);
	}
	public void setSon(String paths) {
		String values[] = paths.split(":");
		// The site root gets the ranking and review folders first, then the parent's own children.
		if (values[0].equals("SITE")) {
			//视频排行
			this.addNode("VIDEOCLICK", "视频排行", "/system/site/media/video/mediavideoclicktab.jsp",
							"right", "/system/images/icons/elementfolder.gif", "title=\"请点击视频统计排行\"");
			//评论管理
			this.addNode("RAMAR", "评论管理", "", "right", "/system/images/icons/elementfolder.gif", "title=\"评论管理\"");
			super.setSon(paths);
		} else	if (values[0].equals("RAMAR")) {
			//未处理
			this.addNode("uable", "未处理", "/system/site/media/video/mediareviewtab.jsp?id=1", "right",
					"/system/images/icons/elementfolder.gif", "title=\"请点击未处理\"");
			//已处理
			this.addNode("aable", "已处理", "/system/site/media/video/mediareviewtab.jsp?id=2", "right",
					"/system/images/icons/elementfolder.gif", "title=\"请点击已处理\"");
		} else if (values[0].equals("VIDEOCLICK")) {
			//视频点击统计
			this.addNode("videoclicktotal", "视频点击统计", "/system/site/media/video/mediavideoclicktotaltab.jsp", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击视频点击统计\"");
			//视频总推荐
			this.addNode("videogeneral", "视频总推荐", "/system/site/media/video/mediavideogeneralcommendtab.jsp?id=0", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击视频总推荐\"");
			//视频周推荐
			this.addNode("videoweek", "视频周推荐", "/system/site/media/video/mediavideogeneralcommendtab.jsp?id=1", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击视频周推荐\"");
			//视频月推荐
			this.addNode("videomonth", "视频月推荐", "/system/site/media/video/mediavideogeneralcommendtab.jsp?id=2", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击视频月推荐\"");
		}	else {
			super.setSon(paths);
		}
	}
	
	public boolean hasSon(String folderName) {
		String values[] = folderName.split(":");
		if (values[0].equals("VIDEOCLICK")) {
			return true;
		}
		if (values[0].equals("RAMAR")) {
			return true;
		}
		return super.hasSon(folderName);
	}
}
