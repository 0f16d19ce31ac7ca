/*
 * Adds image-media folders to the CMSTree site menu, with content display turned off in the
 * constructor. Expanding the "SITE:" root inserts a click-ranking folder, a review folder and a
 * watermark link before the children from CMSTree. The ranking and review folders expand into
 * fixed tab pages, and every other id is passed to CMSTree.
 */
package calrilin.vsb.site.file.cmsdirectory;

public class CMSMediaImageTree extends CMSTree {

    public CMSMediaImageTree(String appTypeName, String linkURL,
	    String dbName, String ownerName, String owner) {

	super(appTypeName, linkURL, dbName, ownerName, owner);
	setShowContent(false);
    }

    public void setSon(String paths) {

	String[] values = paths.split(":");
	if (values[0].equals("SITE")) {
	    this.addNode("IMAGECLICK", "图片排行",
		"/system/site/media/image/mediaimageclicktab.jsp", "right",
		"/system/images/icons/elementfolder.gif",
		"title=\"请点击图片统计排行\"");
	    this.addNode("RAMAR", "评论管理", "", "right",
		    "/system/images/icons/elementfolder.gif", "title=\"评论管理\"");
	    
	    this.addNode("WATER", "水印管理",
		"/system/site/media/image/mediawatermarktab.jsp", "right",
		"/system/images/icons/elementfolder.gif",
		"title=\"水印管理\"");
	    super.setSon(paths);
	} else if (values[0].equals("RAMAR")) {
	    // The id parameter picks the review list: 1 for unprocessed, 2 for processed.
	    this.addNode("uable", "未处理",
		    "/system/site/media/image/mediareviewtab.jsp?id=1", "right",
		    "/system/images/icons/elementfolder.gif",
		    "title=\"请点击未处理\"");
	    this
		    .addNode("aable", "已处理",
			    "/system/site/media/image/mediareviewtab.jsp?id=2",
			    "right", "/system/images/icons/elementfolder.gif",
			    "title=\"请点击已处理\"");
	} else if (values[0].equals("IMAGECLICK")) {
	    this.addNode("imageclicktotal", "图片点击统计",
		    "/system/site/media/image/mediaimageclicktotaltab.jsp",
		    "right", "/system/images/icons/elementfolder.gif",
		    "title=\"请点击图片点击统计\"");
	    // The same recommendation page serves three lists through id: 0 overall, 1 weekly, 2
	    // monthly.
	    this
		    .addNode(
			    "imagegeneral",
			    "图片总推荐",
			    "/system/site/media/image/mediaimagegeneralcommendtab.jsp?id=0",
			    "right", "/system/images/icons/elementfolder.gif",
			    "title=\"请点击图片总推荐\"");
	    this
		    .addNode(
			    "imageweek",
			    "图片周推荐",
			    "/system/site/media/image/mediaimagegeneralcommendtab.jsp?id=1",
			    "right", "/system/images/icons/elementfolder.gif",
			    "title=\"请点击图片周推荐\"");
	    this
		    .addNode(
			    "imagemonth",
			    "图片月推荐",
			    "/system/site/media/image/mediaimagegeneralcommendtab.jsp?id=2",
			    "right", "/system/images/icons/elementfolder.gif",
			    "title=\"请点击图片月推荐\"");
	} else {
	    super.setSon(paths);
	}
    }

    public boolean hasSon(String folderName) {

	String[] values = folderName.split(":");
	// Only IMAGECLICK and RAMAR are answered here; WATER and every other id, SITE included, go to
	// CMSTree.
	if (values[0].equals("IMAGECLICK")) {
	    return true;
	} else if (values[0].equals("RAMAR")) {
	    return true;
	}
	return super.hasSon(folderName);
    }
}
