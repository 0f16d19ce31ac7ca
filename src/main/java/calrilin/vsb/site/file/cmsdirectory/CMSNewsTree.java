/*
 * Builds the news section of the CMS tree and filters a user's favorite articles by column
 * permissions. setSon on SITE adds fixed tool folders, then the parent's children, then the
 * recycle folder. SHARE expands into three time-range filters, and favorite expands into one node
 * per saved article the user may still see. hasSon agrees with this: SHARE always expands, and
 * favorite expands only when the user has saved rows. Permission checks go through treeManager
 * columns, isAdmin bypasses them, and getTreeRootid walks parent ids up to a root column.
 */
package calrilin.vsb.site.file.cmsdirectory;

import calrilin.core.db.query.DataSetException;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.util.List;

public class	CMSNewsTree	extends	CMSTree {
	private	String	userAccount;
	private	String	userID;
	private	boolean	isAdmin;
	
	public		CMSNewsTree(String appTypeName, String linkURL, String dbName,
			String ownerName, String owner, String userAccount, String userID, boolean isAdmin) {
		super(appTypeName, linkURL, dbName, ownerName, owner);
		this.setUserAccount(userAccount);
		this.setUserID(userID);
		this.setIsAdmin(isAdmin);
	}
	
	public	boolean	hasSon(String fatherid) {
		String	values[]	= fatherid.split(":");
		boolean	result	= false;
		this.getTreeManager();
		
		// Only the text before the first colon matters, so the "SHARE:" id added by setSon matches
		// here.
		if (values[0].equals("SHARE")) {
			return true;
		}
		if (values[0].equals("favorite")) {
			List	favoritelist	= new List();
			String	sql	=
				"select wbcontentfavorite.wbcontentid from wbcontentfavorite,wbtreecontent,wbtree where wbcontentfavorite.owner="
				+ this.getOwner()
				+ " and wbcontentfavorite.wbcontentid=wbtreecontent.wbtreecontentid and wbtreecontent.wbtreeid=wbtree.wbtreeid and wbcontentfavorite.wbsysuserid="
				+ this.getUserID();
			favoritelist.executeStatement(sql, "vsb");
			// The folder shows as expandable only when at least one saved article joins to an
			// existing tree content row and tree.
			if (favoritelist.Nums == 0) {
				return	false;
			} else {
				return	true;
			}
		}
		
		return super.hasSon(fatherid);
	}
	
	public	void	setSon(String fatherid) {
		String	values[]	= fatherid.split(":");
		String	id	= "";
		String	param	= "";
		
		if (values[0].equals("SITE")) {
			//稿件审核
			id	= "Auditing";
			param	= "position=" + id;
			this.addNode(id, "审核管理", "javascript:go('Auditing', '')", "",
					"/system/images/icons/shenhe.gif", "title=\"请点击审核管理\"");
			//外站文章
			id	= "SHARE:";
			param	= "position=" + id;
			this.addNode(id, "外站文章", "javascript:go('wbshare', '')", "",
					"/system/images/icons/share.gif", "title=\"请点击外站文章\"");
			//打包导出
			id	= "newsexport:";
			param	= "position=" + id;
			this.addNode(id, "文章打包", "javascript:go('newsexport', '')", "", "/system/site/icons/zip.gif", "title=\"打包文章，并在同结构站点间导入导出\"");
			
			//头条文章
			id	= "first:";
			param	= "position=" + id;
			this.addNode(id, "头条文章", "javascript:go('firstnews', '')", "",
					"/system/site/icons/firstnews.gif", "title=\"请点击头条文章\"");
			//搜索文章
			id	= "searchlist:";
			this.addNode(id, "搜索文章", "javascript:go('newssearch', '')", "",
			 "/system/site/icons/findnews.gif", "title=\"请点击文章搜索\"");
			//个人收藏夹
			id	= "favorite:";
			param	= "position=" + id;
			this.addNode(id, "个人收藏夹", "javascript:go('favorite', '')", "",
					"/system/site/icons/favorite.gif", "title=\"请点击收藏夹\"");
			//文章心情
			this.addNode("newsmood", "文章心情", "/system/site/column/news/mood/newsmoodtab.jsp", "right", "/system/site/icons/xl.gif", "title=\"文章心情\"");
			// The parent's children are inserted between newsmood and the recycle folder, so the
			// recycle folder comes after them.
			super.setSon(fatherid);
			//撤稿箱
			id	= "recycle:";
			param	= "position=" + id;
			this.addNode(id, "撤稿箱", "javascript:go('recycle_news', '')", "",
					"/system/images/icons/recycle.gif", "title=\"请点击撤稿箱\"");
		} else if (values[0].equals("SHARE")) {
			//最近三天
			id	= "THREE:";
			param	= "position=" + id;
			this.addNode(id, "最近三天", "javascript:go('spub', 'condition=three')",
					"",	"/system/images/icons/ico_006_05.gif", "title=\"最近三天\"");
			//最近两周
			id	= "TWOD:";
			param	= "position=" + id;
			this.addNode(id, "最近两周", "javascript:go('spub', 'condition=weeks')",
					"",	"/system/images/icons/ico_006_06.gif", "title=\"最近两周\"");
			//全部信息
			id	= "ALLS:";
			param	= "position=" + id;
			this.addNode(id, "全部信息", "javascript:go('spub', 'condition=all')",
					"",	"/system/images/icons/ico_006_07.gif", "title=\"全部信息\"");
			
			Manager.getInstance();
			new	List();
		} else	if (values[0].equals("favorite")) {
			List	favoritelist	= new	List();
			//先查出收藏夹下文章列表
			String	sql	=
				"select wbcontentfavorite.wbcontentid,wbtree.wbtreeid from wbcontentfavorite,wbtreecontent,wbtree where wbcontentfavorite.owner="
				+ this.getOwner()
				+ " and wbcontentfavorite.wbcontentid=wbtreecontent.wbtreecontentid and wbtreecontent.wbtreeid=wbtree.wbtreeid and wbcontentfavorite.wbsysuserid="
				+ this.getUserID();
			favoritelist.executeStatement(sql, "vsb");
			// Node ids use the row index, e.g. ELETL:0 and ELETL:1, so they are unique only within
			// this one expansion.
			for (int i = 0; i < favoritelist.Nums; i++) {
				id	= "ELETL:" + String.valueOf(i);
				try	{
					// Column 1 is the tree id and column 0 the content id, in the select's order;
					// a DataSetException skips only this row.
					String	treeid	= favoritelist.getValue(i, 1);
					// An article is listed only if the user has content rights on its own column
					// and column rights on that column's root.
					if ((this.checkContentAuth(treeid)) && (this.checkColumRootnAuth(treeid))) {
						Manager manager	= Manager.getInstance();
						Column	colum	= manager.getColumn(owner, treeid);
						String	sharename	= colum.getPositionWithName();
						addNode(id, sharename,
								"/system/site/column/cmshome.jsp?contentid="
										+ favoritelist.getValue(i, 0)
										+ "&treeid=" + treeid, "right",
								"/system/site/icons/content.gif", "title=\"" + sharename + "\"");
					}
				} catch (DataSetException ex1) {}
			}
		} else {
			super.setSon(fatherid);
		}
	}
	
	/**
	 * @return	返回 userAccount。
	 */
	public	String	getUserAccount() {
		return	userAccount;
	}
	
	/**
	 * @return	返回 userID。
	 */
	public	String	getUserID() {
		return	userID;
	}
	
	/**
	 * @return	返回	isAdmin。
	 */
	public	boolean	isIsAdmin() {
		return	isAdmin;
	}
	
	/**
	 * @param	userAccount		要设置的 userAccount。
	 */
	public	void	setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	/**
	 * @param	userID		要设置的 userID。
	 */
	public	void	setUserID(String userID) {
		this.userID = userID;
	}
	
	/**
	 * @param	isAdmin		要设置的	isAdmin。
	 */
	public	void	setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	public	boolean	checkColumnAuth(String treeid) {
		if (this.isAdmin) {
			return	true;
		}
		// Level 1 is passed for column rights, while checkContentAuth passes level 2 for content
		// rights.
		return	this.treeManager.getColumn(treeid).checkCmsAuth(this.userID, 1);
	}
	
	public	boolean	checkContentAuth(String treeid) {
		if (this.isAdmin) {
			return	true;
		}
		return	this.treeManager.getColumn(treeid).checkCmsAuth(this.userID, 2);
	}
	
	public	boolean	checkColumRootnAuth(String treeid) {
		String	root	= this.getTreeRootid(treeid);
		return	this.checkColumnAuth(root);
	}
	
	/**
	 * Follows wbtreefid upward until it is -1 or 0. With tree 12 whose parent is 5, and tree 5
	 * whose parent is 0, the result is "5".
	 */
	public	String	getTreeRootid(String treeid) {
		Column	column	= treeManager.getColumn(treeid);
		int	fid	= column.getDbtree().getWbtreefid();
		if ((fid != -1) && (fid != 0)) {
			return	this.getTreeRootid(String.valueOf(fid));
		}
		return	treeid;
	}
}
