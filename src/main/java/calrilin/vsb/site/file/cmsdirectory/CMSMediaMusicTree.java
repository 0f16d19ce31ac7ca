/*
 * Builds the music section of a CMS navigation tree on top of CMSTree: setSon adds child nodes for
 * a given folder id, and hasSon tells whether an id can be expanded. Ids are compared only on
 * their text before the first colon, so "SITE" and "SITE:x" both match. The two methods must
 * agree, because RAMAR and MUSICCLICK are reported as expandable here and get their children only
 * in setSon.
 */
package calrilin.vsb.site.file.cmsdirectory;

public class	CMSMediaMusicTree	extends	CMSTree {
	public		CMSMediaMusicTree(String appTypeName, String linkURL, String dbName,
									String ownerName, String owner) {
		super(appTypeName, linkURL, dbName, ownerName, owner);
		this.setShowContent(false);
	}
	
	public void setSon(String paths) {
		String values[] = paths.split(":");
		// The site root gets the ranking and review folders first, then the parent's own children.
		if (values[0].equals("SITE")) {
			//音乐排行
			this.addNode("MUSICCLICK", "音乐排行", "/system/site/media/music/mediamusicclicktab.jsp",
							"right", "/system/images/icons/elementfolder.gif", "title=\"请点击音乐统计排行\"");
			//评论管理
			this.addNode("RAMAR", "评论管理", "", "right", "/system/images/icons/elementfolder.gif", "title=\"评论管理\"");
			super.setSon(paths);
		} else	if (values[0].equals("RAMAR")) {
			//未处理
			this.addNode("uable", "未处理", "/system/site/media/music/mediareviewtab.jsp?id=1", "right",
					"/system/images/icons/elementfolder.gif", "title=\"请点击未处理\"");
			//已处理
			this.addNode("aable", "已处理", "/system/site/media/music/mediareviewtab.jsp?id=2", "right",
					"/system/images/icons/elementfolder.gif", "title=\"请点击已处理\"");
		} else if (values[0].equals("MUSICCLICK")) {
			//音乐点击统计
			this.addNode("musicclicktotal", "音乐点击统计", "/system/site/media/music/mediamusicclicktotaltab.jsp", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击音乐点击统计\"");
			//音乐总推荐
			this.addNode("musicgeneral", "音乐总推荐", "/system/site/media/music/mediamusicgeneralcommendtab.jsp?id=0", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击音乐总推荐\"");
			//音乐周推荐
			this.addNode("musicweek", "音乐周推荐", "/system/site/media/music/mediamusicgeneralcommendtab.jsp?id=1", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击音乐周推荐\"");
			//音乐月推荐
			this.addNode("musicmonth", "音乐月推荐", "/system/site/media/music/mediamusicgeneralcommendtab.jsp?id=2", "right", "/system/images/icons/elementfolder.gif", "title=\"请点击音乐月推荐\"");
		}	else {
			super.setSon(paths);
		}
	}
	
	public boolean hasSon(String folderName) {
		String values[] = folderName.split(":");
		if (values[0].equals("MUSICCLICK")) {
			return true;
		}
		if (values[0].equals("RAMAR")) {
			return true;
		}
		return super.hasSon(folderName);
	}
}
