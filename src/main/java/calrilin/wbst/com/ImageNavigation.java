/*
 * Builds HTML for an image-based hover navigation menu and for a site-map table, both drawn from
 * one owner's column tree. For the menu, init stores the request, owner, database and instance id,
 * and the setters adjust layout. getCode then picks a start node from the request's wbtreeid and
 * the view's "menuways" setting, and marks the current path in allCurrentPos. mapTree flattens the
 * visible nodes into alltrees, each tagged with the id it is shown under. addRootNode renders the
 * first level, and appendSonLayer and addNode render hidden nested layers. getMap and mapWalk
 * instead query wbtree directly and emit rowspan-based table rows.
 */
package calrilin.wbst.com;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.vsb.DebugInit;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.site.publish.WebPublish;

/**
 * 图片导航
 */
public class ImageNavigation {

	/**
	 * Flat list of Tree entries filled by mapTree. getSonNodeList scans it by treefIdInShow.
	 * getCode creates it only when null and never empties it, so entries from earlier calls stay
	 * in it.
	 */
	protected LinkedList alltrees; // 所有节点

	protected String owner; // 站点所有者
	protected String dbName; // 数据库名称

	/**
	 * Supplies the "menuways" config, view id, database name, mode and modeLink. It must be set
	 * before getCode or getMap, which call it unguarded.
	 */
	protected Container view;
	protected String pageUrl;
	protected HttpServletRequest request;

	/**
	 * Prefix joined to each column path before modeLink rewrites it. init resets it to "".
	 */
	protected String pathUrl; // 附加固定的路径

	/**
	 * Concatenated into every generated element id and name, and passed to the page's script
	 * handlers. This keeps one component's markup apart from another's.
	 */
	protected String uqid;

	/**
	 * The td height setters ignore null or blank input and keep the previous value.
	 */
	protected String height = "18"; // td的默认高
	protected String heightTow = "21";
	/**
	 * When empty, addRootNode omits the width attribute, but addNode still writes "width=" with no
	 * value.
	 */
	protected String width = ""; // td的默认宽
	/**
	 * 多行多列显示,每行显示个数
	 */
	protected int tableCols = 255;

	/**
	 * 纵向显示时
	 */
	protected boolean isVertical = false;

	// 是否弹出新窗口
	protected boolean isToNewWindow = false;

	/**
	 * Depth limit set by getCode. mapTree recurses while its level is below it, and addNode nests
	 * layers while its level is below it.
	 */
	protected int level = 0; // 显示的深度

	// 表格的默认宽高
	protected String tableWidth = "";
	protected String tableHeight = "";
	/**
	 * Keys are tree ids from the requested node up through its ancestors, and values are "".
	 * needFocus checks only whether a key is present.
	 */
	protected HashMap allCurrentPos = new HashMap();
	/**
	 * Tree names, not ids, skipped while rendering menu cells. Being a set, duplicates collapse.
	 */
	protected HashSet navfilter = new HashSet();
	protected String showFix = "";

	// 显示树的层次
	protected String linage = "0";
	private String firstTrStyle = "";
	private String secondTrStyle = "";
	/**
	 * Text placed between sibling leaf links in the site map, once buildMapLeader has wrapped it
	 * in a span.
	 */
	private String mapLeader = "";
	private String mapLeaderStyle = "";
	/**
	 * Prefix written before every site-map link, built by setMapQdString.
	 */
	private String qdString = "";
	private String mapLeaderHtml = "";
	/**
	 * Row style chosen by getMap for each top-level node. mapWalk reuses it whenever it opens a
	 * new row inside that node's block.
	 */
	private String currentTrStyle = "";
	/**
	 * yn-----设置地图显示表格的有无边框
	 */
	public String ynDisplayBorder = "";
	public String firstLevelStyle = "";
	public String secondLevelStyle = "";
	public String thirdLevelStyle = "";
	/**
	 * 设置表格单元格垂直对齐方式的参数
	 */
	protected String valign = "middle";
	protected String secondalign = "right";

	/**
	 * Bit flags tested against a node's show status. Status 5 is 1|4, so it passes
	 * CURRENT_NODE_SHOW and SON_NODE_SHOW but not FATHER_NODE_SHOW.
	 */
	static final int CURRENT_NODE_SHOW = 0x00000001;
	/**
	 * A grandchild with this bit is listed beside its parent, under the grandparent's id.
	 */
	static final int FATHER_NODE_SHOW = 0x00000002;
	/**
	 * When the start node itself carries this bit, it is listed among its own children.
	 */
	static final int SON_NODE_SHOW = 0x00000004;

	// for get node's son or father
	TreeManager treeManager = null;

	// user roles used for filter
	protected String[] userRoles = null;

	/**
	 * 是否显示带权限栏目的标志
	 */
	private boolean showProtectColumn = true;

	/**
	 * getMap gives even-indexed top-level rows this style and odd ones the second style.
	 */
	public void setFirsttrstyle(String firsttrstyle) {
		firstTrStyle = firsttrstyle;
	}

	public void setSecondtrstyle(String secondtrstyle) {
		secondTrStyle = secondtrstyle;
	}

	/**
	 * 构造函数
	 */
	public ImageNavigation() {

	}

	/**
	 * 设置视图容器
	 * 
	 * @param view
	 *            Container
	 */
	public void setView(Container view) {
		// getCode, addRootNode, getMap and mapWalk all dereference the view, so this must be
		// called first.
		this.view = view;
	}

	public void setTdWidth(String width) {
		if (width == null || width.trim().equals(""))
			return;
		this.width = width;
	}

	public void setTdHeight(String height) {
		if (height == null || height.trim().equals(""))
			return;
		this.height = height;
	}

	public void setTowTdHeight(String heightTow) {
		if (heightTow == null || heightTow.trim().equals(""))
			return;
		this.heightTow = heightTow;
	}

	public void setTableWidth(String width) {
		if (width == null || width.trim().equals(""))
			return;
		this.tableWidth = width;
	}

	public void setTableHeight(String height) {
		if (height == null || height.trim().equals(""))
			return;
		this.tableHeight = height;
	}

	/**
	 * Zero is ignored because addRootNode computes count % tableCols, and a zero divisor would
	 * throw ArithmeticException.
	 */
	public void setTableCols(int cols) {
		if (cols != 0) {
			tableCols = cols;
		}
	}

	/**
	 * 设置分隔符号
	 */
	public void setShowFix(String fix) {
		showFix = fix;
	}

	/**
	 * 显示网站树的层级数量
	 */
	public void setLinage(String linage) {
		this.linage = linage;
	}

	/**
	 * 增加节点信息
	 * 
	 * @param ret
	 *            StringBuffer
	 * @param treeid
	 *            String
	 * @param name
	 *            String
	 * @param picurl
	 *            String
	 * @param fpicurl
	 *            String
	 * @param linkUrl
	 *            String
	 * @param uqid
	 *            String
	 * @param curLevel
	 *            int
	 * @param hasSon
	 *            boolean 有无下级节点
	 */
	protected void addNode(StringBuffer ret, String treeid, String name,
			String picurl, String fpicurl, String linkUrl, String uqid,
			int curLevel, boolean hasSon, int siteid) {

		// Emits one row of a son layer: an image cell, plus a cell holding the next layer when
		// sons are shown. Unlike addRootNode, these images always start with picurl in src,
		// fpicurl in bsrc and cur=0, whether or not the node is on the current path.
		ret.append("<tr>");

		// 鼠标聚焦后,鼠标离开的图片
		String image = "<img name=i" + uqid + treeid + " src=\"" + picurl
				+ "\" bsrc=\"" + fpicurl + "\"" // cur=0指示当前是鼠标离开状态
				+ " border=\"0\" cur=0 "
				+ " vsbhrefname=bsrc onmouseover=\"NOVR('" + uqid + treeid
				+ "')\" onmouseout=\"NOUT('" + uqid + treeid + "')\" alt=\""
				+ name + "\">";

		// A node with sons below the depth limit gets hover handlers that open its layer. A node
		// without sons, or one sitting exactly at the limit, gets a plain linked cell.
		if (hasSon == true && curLevel != level) // 有下级节点并且不是最底层时候
		{
			if (curLevel < level) {
				ret.append("<TD height=" + height + " width=" + width
						+ " nowrap " + "align=" + secondalign + " " + "id=a"
						+ uqid + treeid + " onmouseover=\"show" + "('" + treeid
						+ "',this, '" + uqid + "')\"" + " onmouseout=\"hideLayers"
						+ "('" + treeid + "', '" + uqid + "')\">");
				ret.append("<a href='" + linkUrl + "'");
				// A node whose site id is 1 always opens in a new window, even when isToNewWindow
				// is false.
				if (isToNewWindow || siteid == 1)
					ret.append(" target='_blank'");
				ret.append(">" + image + "</a></TD>");
			}
		} else // 无子节点或者是最底层
		{
			ret.append("<TD height=" + height + " width=" + width + " "
					+ "align=" + secondalign + " nowrap>");
			ret.append("<a href='" + linkUrl + "'");
			if (isToNewWindow || siteid == 1)
				ret.append(" target='_blank'");
			ret.append(">" + image + "</A>" + "</TD>");
		}

		// Recursion runs through appendSonLayer back into addNode. With level 3, addRootNode
		// passes 2, a node at 2 nests a layer at 3, and nodes at 3 stop.
		if (hasSon == true && (curLevel < level)) // 有子节点而且当前显示的级数小于显示的限制级数时才输出布局的代码
		{
			ret.append("<td height=" + height + " nowrap width=0 valign=\"top\" >");
			appendSonLayer(ret, treeid, curLevel + 1);
			ret.append("</td>");
		}

		ret.append("</tr>");
	}

	public void init(HttpServletRequest request, String owner, String dbName,
			String uqid) {
		// pageUrl, the request URI, is the base that modeLink resolves every link against.
		// userRoles comes from the session attribute "_userroles" and may be null.
		this.request = request;
		this.owner = owner;
		this.dbName = dbName;
		this.uqid = uqid;

		this.pageUrl = request.getRequestURI();
		this.pathUrl = "";
		this.treeManager = Manager.getInstance().getTreeManager(owner);

		this.userRoles = (String[]) request.getSession().getAttribute(
				"_userroles");
	}

	public void init(HttpServletRequest request, String owner, String dbName,
			String uqid, String styleTyp) {
		// Does the same as the four-argument init except fetching treeManager. getCode fetches it
		// itself, so rendering does not depend on it.
		this.request = request;
		this.owner = owner;
		this.dbName = dbName;
		this.uqid = uqid;

		this.pageUrl = request.getRequestURI();
		this.pathUrl = "";

		this.userRoles = (String[]) request.getSession().getAttribute(
				"_userroles");
	}

	/**
	 * 设置是否有垂直的鼠标跟踪菜单
	 */
	public void setVertical(boolean isVertical) {
		// Selects the vertical branch of addRootNode: one row per first-level node, with its layer
		// beside it.
		this.isVertical = isVertical;
	}

	/**
	 * 将$wbstyle[样式名称]转化为样式对应的内容
	 */
	public String convertClassToContent(String className) {
		// Returns wbstylestr of this owner's style of type className, or "" when there is no row or
		// reading fails.
		String ret = "";
		String sql = "select wbstylestr from wbstyle where owner=? and wbstyletype=?";
		Vector values = new Vector();
		values.add(owner);
		values.add(className);
		try {
			Vector rs = BasePeer.executeQuery(sql, values, 0, 1, dbName);
			if (rs.size() > 0)
				ret = BasePeer.getValue(rs, 0, 0).asString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 当前节点是否以新窗口打开
	 */
	public boolean isToNewWindow() {
		return isToNewWindow;
	}

	/**
	 * 设置当前节点是否以新窗口打开
	 */
	public void setToNewWindow(boolean isToNewWindow) {
		// When true, every generated link gets target='_blank'.
		this.isToNewWindow = isToNewWindow;
	}

	/**
	 * Returns the menu table HTML, or a red notice div when no start node or no child is found.
	 * The start node comes from the request's wbtreeid and the view's menuways config.
	 */
	public String getCode(String treefid, int level) {
		// 重新初始化treeManager
		treeManager = Manager.getInstance().getTreeManager(owner);
		// Read later by mapTree and addNode. With level 1, only the first level is rendered, and
		// addRootNode emits no layer row.
		this.level = level;

		// Created only once, so a second call on the same instance adds to the entries already
		// present.
		if (alltrees == null) {
			alltrees = new LinkedList();
		}

		// 开始节点的处理
		String wbtreeid = request.getParameter("wbtreeid");

		// 网站导航无参数时，显示网站所有节点
		String menuways = view.getActionConfig("menuways");
		try {
			// 标记当前路径
			if (wbtreeid != null) {
				// Marking happens before wbtreeid is replaced by the start node, so focus follows
				// the requested column.
				markCurrentPath(wbtreeid);
			}
			// 根据参数查找节点树的根节点
			// top-根节点,column-来自栏目,单个数字-指定层次的上级栏目,autobrother-同级栏目,autofather-上级栏目
			if (menuways == null || menuways.equals("")) {
				wbtreeid = "0";
			} else {
				String sql = null;
				// For "column", the start node is the one linked to this view in wbviewnav.
				if (menuways.equals("column")) {
					// 上下文中指定栏目
					sql = "select wbtreeid from wbviewnav where wbviewid="
							+ view.getViewId();
				} else if (menuways.equals("top")) {
					wbtreeid = "0";
				} else if (menuways.length() == 1) // 母栏目
				{
					// A one-character menuways is parsed as a number and passed with the requested
					// id to getTreeFatherLevelId. A non-digit throws, which the catch below turns
					// into "0".
					if (wbtreeid != null) {
						wbtreeid = treeManager.getTreeFatherLevelId(wbtreeid,
								Integer.parseInt(menuways));
					}
				} else if (menuways.equals("autoson")) {
					// 保持当前栏目为起始节点
				} else if (menuways.equals("autobrother")) {
					// For "autobrother", the start node is the requested node's parent, so its
					// siblings are listed.
					if (wbtreeid != null)
						sql = "select wbtreefid from wbtree where wbtreeid="
								+ Integer.parseInt(wbtreeid);
				} else if (menuways.equals("autofather")) {
					// For "autofather", the start node is the grandparent, so the parent and its
					// siblings are listed.
					if (wbtreeid != null)
						sql = "select wbtreefid from wbtree where wbtreeid in(select wbtreefid from wbtree where wbtreeid="
								+ Integer.parseInt(wbtreeid) + ")";
				}

				// Only "column", "autobrother" and "autofather" set sql. "autoson" keeps the
				// requested id. A found row replaces wbtreeid, and a null value becomes "0". With
				// no row, "column" falls back to the root while the other two keep the requested
				// id.
				if (sql != null) {
					Vector rs = BasePeer
							.executeQuery(sql, this.view.getDbName());
					if (rs.size() > 0)
						wbtreeid = BasePeer.getValue(rs, 0, 0).asString("0");
					else if (menuways.equals("column")) // 如果中栏目树不存在就显示根部
						wbtreeid = "0";
				}
			}

			// 未取得起始节点时,直接显示全部的树
			if ((wbtreeid == null || wbtreeid.equals(""))
					&& (menuways == null || menuways.equals("") || view
							.getMode() == 1))
				wbtreeid = "0";
		} catch (Exception ex) {
			Log.error("ImageNavigation:" + ex.toString());
			ex.printStackTrace();
			// Any failure while choosing the start node falls back to showing the whole tree from
			// the root.
			wbtreeid = "0";
		}

		// 开始节点的处理,如果id为null
		if (wbtreeid == null || wbtreeid.equals("")) {
			// Reached, for example, when menuways is "autobrother" with no wbtreeid parameter and
			// the view mode is not 1.
			return "<div style='background-color:red;color:white'>提示:网站导航组件在当前页面和配置下，没有获得可显示的导航项。</div>";
		}

		// mapTree starts at curLevel 0, while addRootNode counts its first level as 1.
		this.treeManager = Manager.getInstance().getTreeManager(owner);
		// 真正地map树
		mapTree(wbtreeid, alltrees, 0);

		// root node
		String ret = addRootNode(wbtreeid);
		// addRootNode returns "" when no alltrees entry is grouped under the start node.
		if (ret.equals("")) {
			ret = "<div style='background-color:red;color:white'>提示: 网站导航组件在当前页面和配置下，没有获得可显示的导航项。</div>";
		}
		return ret;
	}

	/**
	 * mark the current click path, so navigation can select(show) it!
	 * 
	 * @throws Exception
	 */
	private void markCurrentPath(String wbtreeid) throws Exception {
		// Walks upward by recursion until a node's parent id is 0 or a node is missing. For 15 → 7
		// → 0, the keys become 15 and 7, and "0" is never added.
		allCurrentPos.put(wbtreeid, "");

		WbTree node = treeManager.getTreeNode(wbtreeid);
		if (node == null)
			return;

		if (node.getWbtreefid() != 0) {
			markCurrentPath(String.valueOf(node.getWbtreefid()));
		}
	}

	/**
	 * 增加根节点下的子对象
	 * 
	 * @param treefid
	 *            String
	 */
	protected String addRootNode(String treefid) {
		// Renders the children grouped under treefid into a table whose id joins "t1" and uqid.
		StringBuffer ret = new StringBuffer();
		// 第一级单独处理
		int curLevel = 1;
		List sonNodeList = getSonNodeList(treefid);
		if (sonNodeList.size() > 0) {
			try {
				String treeid = "";
				String link = "";
				String name = "";
				String picurl = "";
				String fpicurl = "";
				// 采用多级的导航
				ret
						.append("<TABLE id=\"t1"
								+ uqid
								+ "\" cellSpacing=0 cellPadding=0 border=0 height="
								+ tableHeight + " width=" + tableWidth + ">");
				// In horizontal mode, rows wrap every tableCols cells. With tableCols 3 and five
				// nodes, rows open at counts 0 and 3, one closes after count 2, and the check
				// after the loop closes the last one because (5-1)%3 is 1, not 2.
				if (!isVertical) // 水平方向
				{
					// 处理一级
					int count = 0;
					for (int i = 0; i < sonNodeList.size(); i++) {
						if (count % tableCols == 0) {
							ret.append("<tr>");
						}

						Tree tree = (Tree) sonNodeList.get(i);
						if (this.navfilter.contains(tree.treename))
							continue;
						treeid = tree.treeid;
						link = pathUrl + tree.linkurl;
						link = view.modeLink(link, pageUrl);
						name = tree.treename;
						picurl = view.modeLink(tree.picurl, pageUrl);
						fpicurl = view.modeLink(tree.fpicurl, pageUrl);
						StringBuffer image = new StringBuffer();
						image
								.append("<img name=i"
										+ uqid
										+ treeid
										+ " vsbhrefname=bsrc onmouseover=\"NOVR('"
										+ uqid
										+ treeid
										+ "')\" onmouseout=\"NOUT('"
										+ uqid
										+ treeid + "')\"" + " src=\"");
						// Nodes on the current path start with the focus image in src, the normal
						// image in bsrc and cur=1. The others start the other way round.
						if (this.needFocus(treeid)) {
							image.append(fpicurl);
							image.append("\" bsrc=\"" + picurl + "\" cur=1 ");
						} else {
							image.append(picurl);
							image.append("\" bsrc=\"" + fpicurl + "\" cur=0 ");
						}
						image.append(" border=\"0\" alt=\"" + name + "\">");

						ret.append("<TD valign=" + valign + " height=" + height);
						if (!width.equals(""))
							ret.append(" width=" + width);
						ret.append(" nowrap align=\"center\" " + "id=a" + uqid
								+ treeid + " onmouseover=\"showLayers" + "('"
								+ treeid + "'," + " '" + uqid + "')\""
								+ " onmouseout=\"hideLayers" + "('" + treeid
								+ "'," + "'" + uqid + "')\">");
						// A node with an empty link is shown as a bare image without an anchor.
						if (!link.equals("")) {
							ret.append("<a href='" + link + "'");
							if (isToNewWindow || tree.siteid == 1)
								ret.append(" target='_blank'");
							ret.append(">" + image.toString() + "</a>");
						} else {
							ret.append(image.toString());
						}
						ret.append("</TD>");
						if ((count % tableCols) == (tableCols - 1))
							ret.append("</tr>");
						count++;
					}
					if (((count - 1) % tableCols) != (tableCols - 1))
						ret.append("</tr>");

					// 处理二级
					if (level > 1) {
						// Layer row with one cell per first-level node, each holding that node's
						// hidden son layer.
						ret.append("<tr>");
						for (int i = 0; i < sonNodeList.size(); i++) {
							Tree tree = (Tree) sonNodeList.get(i);
							ret.append("<td>");
							appendSonLayer(ret, tree.treeid, curLevel + 1);
							ret.append("</td>");
						}

						ret.append("</tr>");
					}
				} else // 垂直方向
				{
					// In vertical mode, each node gets its own row, and a second cell carries its
					// layer.
					for (int i = 0; i < sonNodeList.size(); i++) {
						Tree tree = (Tree) sonNodeList.get(i);
						if (this.navfilter.contains(tree.treename))
							continue;

						treeid = tree.treeid;
						link = pathUrl + tree.linkurl;
						link = view.modeLink(link, pageUrl);
						boolean has = tree.hasSon;

						name = tree.treename;
						picurl = view.modeLink(tree.picurl, pageUrl);
						fpicurl = view.modeLink(tree.fpicurl, pageUrl);
						StringBuffer image = new StringBuffer();
						image
								.append("<img name=i"
										+ uqid
										+ treeid
										+ " vsbhrefname=bsrc onmouseover=\"NOVR('"
										+ uqid
										+ treeid
										+ "')\" onmouseout=\"NOUT('"
										+ uqid
										+ treeid + "')\"" + " src=\"");
						if (this.needFocus(treeid)) {
							image.append(fpicurl);
							image.append("\" bsrc=\"" + picurl + "\" cur=1 ");
						} else {
							image.append(picurl);
							image.append("\" bsrc=\"" + fpicurl + "\" cur=0 ");
						}
						image.append(" border=\"0\" alt=\"" + name + "\">");

						ret.append("<tr>");
						ret.append("<TD valign=" + valign + " nowrap height="
								+ height);
						if (!width.equals(""))
							ret.append(" width=" + width);
						ret.append(" align=\"right\" " + "id=a" + uqid + treeid
								+ " onmouseover=\"showLayers" + "('" + treeid
								+ "'," + " '" + uqid + "')\""
								+ " onmouseout=\"hideLayers" + "('" + treeid
								+ "'," + "'" + uqid + "')\">");

						if (!link.equals("")) {
							ret.append("<a href='" + link + "'");
							if (isToNewWindow || tree.siteid == 1)
								ret.append(" target='_blank'");
							ret.append(">" + image.toString() + "</a>");
						} else {
							ret.append(image.toString());
						}
						ret.append("</TD>");

						// 处理子层
						if (has && level > 1) {
							// Added only when mapTree found sons for this node and the depth limit
							// allows a second level.
							ret.append("<td valign=top>");
							appendSonLayer(ret, tree.treeid, curLevel + 1);
							ret.append("</td>");
						}

						ret.append("</tr>");
					}
				}
			} // try
			catch (Exception e) {
				// A failure mid-loop keeps the markup built so far, and the table is still closed.
				e.printStackTrace();
			}
			ret.append("</table>");
		}
		return ret.toString();
	}

	// focus handle
	boolean needFocus(String treefid) {
		if (allCurrentPos.get(treefid) == null)
			return false;
		return true;
	}

	/**
	 * 增加子节点列表
	 * 
	 * @param ret
	 * @param treefid
	 */
	private void appendSonLayer(StringBuffer ret, String treefid, int curLevel) {
		// Does nothing when no alltrees entry is grouped under treefid, so no empty layer is
		// emitted.
		List sonNodeList = getSonNodeList(treefid);
		if (sonNodeList.size() > 0) {
			// The div id joins uqid and the parent id, the same two values the parent's cell
			// passes to its hover handlers.
			ret.append("<DIV id=layer" + uqid + treefid
					+ " onmouseover=\"shownull('" + treefid + "',");
			ret.append(" '" + uqid + "')\"");

			// Layers at level 2, directly under first-level nodes, are hidden with display:none.
			// Deeper layers use visibility:hidden.
			if (curLevel <= 2) {
				ret
						.append("style=\"display: none; POSITION: absolute;\" onmouseout=\"hideLayers('"
								+ treefid + "',");
			} else {
				ret
						.append("style=\"visibility: hidden; POSITION: absolute;\" onmouseout=\"hideLayers('"
								+ treefid + "',");
			}

			if (this.needFocus(treefid))
				ret.append("'" + uqid + "')\">");
			else
				ret.append("'" + uqid + "')\">");
			ret.append("<TABLE class=tablestyle1" + uqid
					+ " cellSpacing=0 cellPadding=0>");
			try {
				for (int i = 0; i < sonNodeList.size(); i++) {
					Tree tree = (Tree) sonNodeList.get(i);
					if (this.navfilter.contains(tree.treename))
						continue;

					boolean hasSon = tree.hasSon;
					String link = pathUrl + tree.linkurl;
					link = view.modeLink(link, pageUrl);
					String spicurl = view.modeLink(tree.picurl, pageUrl);
					String sfpicurl = view.modeLink(tree.fpicurl, pageUrl);

					addNode(ret, tree.treeid, tree.treename, spicurl, sfpicurl,
							link, uqid, curLevel, hasSon, tree.siteid);

				}
			} catch (Exception e) {
			}
			// Both tags are appended even when the loop fails, since the catch above drops the
			// exception silently.
			ret.append("</table>").append("</div>");
		}
	}

	public void setYnDisplayBorder(String ynDisplayBorder) {
		this.ynDisplayBorder = ynDisplayBorder;
	}

	/**
	 * Style for top-level names in getMap and mapWalk. secondLevelStyle is used for every deeper
	 * name.
	 */
	public void setFirstLevelStyle(String firstLevelStyle) {
		this.firstLevelStyle = firstLevelStyle;
	}

	public void setSecondLevelStyle(String secondLevelStyle) {
		this.secondLevelStyle = secondLevelStyle;
	}

	public void setThirdLevelStyle(String thirdLevelStyle) {
		this.thirdLevelStyle = thirdLevelStyle;
	}

	/**
	 * 设置可显示带权限栏目的标记
	 */
	public void setShowProtectColumn(boolean showProtectColumn) {
		this.showProtectColumn = showProtectColumn;
	}

	/**
	 * Horizontal alignment of the image cells that addNode writes inside son layers.
	 */
	public void setSecondalign(String secondalign) {
		this.secondalign = secondalign;
	}

	public void setMapleader(String mapleader) {
		this.mapLeader = mapleader;
	}

	public void setMapleaderStyle(String mapleaderStyle) {
		this.mapLeaderStyle = mapleaderStyle;
	}

	private void buildMapLeader() {
		// With an empty leader, mapLeaderHtml keeps its previous value, which is "" unless an
		// earlier call set it.
		if (mapLeader != null && !mapLeader.equals("")) {
			mapLeaderHtml = "<span " + mapLeaderStyle + " >" + mapLeader
					+ "</span>";
		}
	}

	public void setMapQdString(String qdImage, String qdChar, String qdStyle) {
		// An image takes precedence over the character. When both are empty, the prefix is "".
		qdString = "";
		if (qdImage != null && !qdImage.equals("")) {
			qdString = "<span " + qdStyle + ">"
					+ "<img align=absmiddle src=\"" + qdImage + "\" border=0>"
					+ "</span>" + "&nbsp;";
		} else if (qdChar != null && !qdChar.equals("")) {
			qdString = "<span " + qdStyle + ">" + qdChar + "</span>"
					+ "&nbsp;";
		}
	}

	/**
	 * Returns bare <tr> rows for a site map of at most maxlevel columns, and the caller supplies
	 * the table element. Top-level nodes with children are expanded by mapWalk, and childless ones
	 * get a single row spanning all columns.
	 */
	public String getMap(int maxlevel) {
		buildMapLeader();
		// 0 means the default of 10 columns.
		if (maxlevel == 0)
			maxlevel = 10;
		StringBuffer str = new StringBuffer();
		// Status values 1, 3, 5 and 7 are the ones with bit 0x1 set, so a node with status 2 is
		// left out.
		String sql = "select wbtreeid,wbname from wbtree where wbtreefid=0 and owner="
				+ owner
				+ " and wbshowstatus in(1,3,5,7) order by wborder,wbtreeid";

		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, -1);
		if (list.Nums > 0) {
			try {
				for (int i = 0; i < list.Nums; i++) {
					sql = "select wbtreeid from wbtree where owner=" + owner
							+ " and wbtreefid=" + list.getValue(i, 0);
					calrilin.vsb.util.List sonList = new calrilin.vsb.util.List();
					sonList.executeStatement(sql, dbName);
					if (sonList.Nums > 0) {
						StringBuffer tempstr1 = new StringBuffer();
						// 为行对象配置样式
						currentTrStyle = (i % 2 == 0) ? firstTrStyle
								: secondTrStyle;
						// Passing true makes mapWalk open the row for this block itself.
						mapWalk(list.getValue(i, 0), tempstr1,
								1, maxlevel, true);
						str.append(tempstr1.toString());
					} else {
						String linkUrl = view.modeLink(pathUrl
								+ getLinkUrlWithTreeID(list.getValue(i, 0)),
								pageUrl);
						str
								.append("<tr"
										+ ((i % 2 == 0) ? firstTrStyle
												: secondTrStyle)
										+ "><td valign=middle class=td1 style='' colspan="
										+ maxlevel + ">" + qdString
										+ "<a class=\"f" + uqid + "\" href="
										+ linkUrl + "><font style=\""
										+ firstLevelStyle + "\">"
										+ list.getValue(i, 1) + "</font></a></td></tr>");
					}
				}
			} // try
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str.toString();
	}

	/**
	 * 取得栏目的动态访问路径
	 */
	protected String getLinkUrlWithTreeID(String treeid) {
		// Callers add pathUrl and run the result through modeLink.
		return WebPublish.getTppColumnDynamicPath(this.owner, treeid);
	}

	/**
	 * Renders a node and its subtree as table cells. Returns rv, where rv[0] is the depth rendered
	 * from this node down and rv[1] is the rows it spans, used as its rowspan. The node's own cell
	 * is built last but inserted at the buffer position recorded on entry, so it comes before its
	 * children's output.
	 */
	public int[] mapWalk(String treefid, StringBuffer str, int level,
			int maxlevel, boolean btr) {
		String wbtreeid = "";
		String wbname = "";
		String wblinkurl = "";
		int[] rv = new int[] { 0, 0 };
		// Insertion point for this node's cell and for the joined leaf cell.
		int len = str.length();
		try {
			String sql = "select wbtreeid,wbname from wbtree where wbtreefid="
					+ treefid
					+ " and owner="
					+ owner
					+ " and wbshowstatus in(1,3,5,7) order by wborder,wbtreeid";
			calrilin.vsb.util.List list = new calrilin.vsb.util.List();
			list.executeQuery(sql, dbName, -1);
			int temp1 = 0;
			if (list.Nums > 0) {
				boolean bleaver = true;
				// Grandchildren are only looked for if another column fits. With maxlevel 3, level
				// 1 checks (2<3) while level 2 does not (3<3), and it lists its children in one
				// cell.
				if ((level + 1) < maxlevel) {
					sql = "select count(*) from wbtree where owner=" + owner
							+ " and wbtreefid in "
							+ "(select wbtreeid from wbtree where owner="
							+ owner + " and wbtreefid=" + treefid + ")";
					calrilin.vsb.util.List countList = new calrilin.vsb.util.List();
					countList.executeQuery(sql, dbName, -1);
					if (countList.getObject(0, 0).asInt() > 0) {
						bleaver = false;
					}
				}

				// Children that have sons are recursed into and append their own rows. Childless
				// children are joined into one cell that ends this node's first row.
				if (!bleaver) {
					StringBuffer tempBuffer = new StringBuffer();
					boolean pos = false;
					for (int i = 0; i < list.Nums; i++) {
						sql = "select wbtreeid from wbtree where owner="
								+ owner + " and wbtreefid ="
								+ list.getValue(i, 0);
						calrilin.vsb.util.List sonList = new calrilin.vsb.util.List();
						sonList.executeStatement(sql, dbName);
						if (sonList.Nums > 0) {
							if (i == 0)
								pos = true;
							// Only the first child is called with btr false, so it continues a row
							// opened here rather than opening its own.
							int[] temp = mapWalk(list.getValue(i, 0), str,
									level + 1, maxlevel, i > 0);
							rv[0] = Math.max(rv[0], temp[0]);
							rv[1] += temp[1];
							temp1++;
						} else {
							wbtreeid = list.getValue(i, 0);
							wbname = list.getValue(i, 1);
							wblinkurl = pathUrl + getLinkUrlWithTreeID(wbtreeid);
							String linkUrl = view.modeLink(wblinkurl, pageUrl);

							// temp1 counts children with sons seen so far. For children A (with
							// sons), B and C: at B, i=1 equals temp1=1, so no separator; at C, one
							// is added.
							if (i != 0 && i != temp1)
								tempBuffer.append(mapLeaderHtml + "&nbsp;");
							if (level == 1) {
								tempBuffer.append(qdString + "<a class=\"f"
										+ uqid + "\" href=" + linkUrl
										+ "><font style=\"" + secondLevelStyle
										+ "\">" + wbname + "</font></a>&nbsp;");
							} else if (level > 1) {
								tempBuffer.append(qdString + "<a class=\"f"
										+ uqid + "\" href=" + linkUrl
										+ "><font style=\"" + secondLevelStyle
										+ "\">" + wbname + "</font></a>&nbsp;");

							}
						}
					}

					if (tempBuffer.length() > 0) {
						tempBuffer
								.insert(
										0,
										"<td valign=middle class=td1 style='' colspan="
												+ (maxlevel - level) + " rowspan=1>");
						tempBuffer.append("</td>\r\n</tr>\r\n");

						// The first child has sons, so the row it continues must be opened after
						// the leaf cell closes this one.
						if (pos) {
							tempBuffer.append("<tr" + currentTrStyle + ">");
						}

						// The joined leaf cell adds one row to this node's rowspan.
						rv[1]++;

						str.insert(len, tempBuffer.toString());
					}
				} else {
					// With maxlevel 1, no child cell is written and rv stays {0,0}.
					if (maxlevel != 1) {
						str.append("<td valign=middle class=td1 style='' colspan="
								+ (maxlevel - level) + " rowspan=1>");
						for (int i = 0; i < list.Nums; i++) {
							wbtreeid = list.getValue(i, 0);
							wbname = list.getValue(i, 1);
							wblinkurl = pathUrl + getLinkUrlWithTreeID(wbtreeid);
							String linkUrl = view.modeLink(wblinkurl, pageUrl);

							// temp1 is incremented before the check, so it always equals i+1
							// there, and only the first item goes without a separator.
							temp1++;
							if (i != 0 && i != temp1)
								str.append(mapLeaderHtml + "&nbsp;");
							str.append(qdString + "<a class=\"f" + uqid
									+ "\" href=" + linkUrl + "><font style=\""
									+ secondLevelStyle + "\">" + wbname
									+ "</font></a>&nbsp;");
						}

						str.append("</td>\r\n</tr>\r\n");
						// One row at depth 0, raised to 1 by the increment after the own cell.
						rv[0] = 0;
						rv[1] = 1;
					}
				}
			} else {
				rv[0] = 0;
				rv[1] = 1;
			}

			// The node's own name is read last, because the cell's rowspan depends on rv[1] from
			// the children.
			sql = "select wbname from wbtree where wbtreeid=" + treefid
					+ " and owner=" + owner;
			calrilin.vsb.util.List nameList = new calrilin.vsb.util.List();
			nameList.executeQuery(sql, dbName, 1);
			wbname = nameList.getValue(0, 0);
			wblinkurl = pathUrl + getLinkUrlWithTreeID(treefid);
			String linkUrl = view.modeLink(wblinkurl, pageUrl);

			// Opens a row only when btr is true. A node without listed children fills the
			// remaining columns, for example colspan 2 at level 2 of 3, and closes the row itself.
			// Otherwise it takes one column and spans rv[1] rows.
			str.insert(
					len,
					(btr ? "<tr" + currentTrStyle + ">\r\n" : "")
							+ "<td valign=middle class=td1 style='' nowrap colspan="
							+ ((list.Nums == 0) ? ("" + (maxlevel - level + 1))
									: "1")
							+ " rowspan="
							+ rv[1]
							+ ">"
							+ qdString
							+ "<a class=\"f"
							+ uqid
							+ "\" href="
							+ linkUrl
							+ "><font style=\""
							+ (level == 1 ? firstLevelStyle : secondLevelStyle)
							+ "\">" + wbname + "</font></a>&nbsp;</td>\r\n"
							+ ((list.Nums == 0) ? "</tr>\r\n" : ""));
			rv[0]++;
		} catch (Exception e) {
		}
		return rv;
	}

	private Tree createTree(WbTree node, String treefidInShow) {
		// treefIdInShow is the id the entry is grouped under for rendering. It can differ from the
		// real parent in treefid, as with the start node itself or pulled-up grandchildren.
		Tree tree = new Tree();
		tree.treefIdInShow = treefidInShow;
		tree.treefid = String.valueOf(node.getWbtreefid());
		tree.treeid = String.valueOf(node.getWbtreeid());
		tree.treename = node.getWbname();
		tree.linkurl = getLinkUrlWithTreeID(tree.treeid);
		tree.picurl = node.getWbpicurl();
		tree.fpicurl = node.getWbfpicurl();
		tree.siteid = node.getWbsiteid();
		tree.hasSon = false; // 缺省认为无儿子
		return tree;
	}

	private boolean isTreeVisible(Tree tree) {
		// 系统要求显示需要权限保护的栏目
		if (this.showProtectColumn)
			return true;

		// Reached only when protected columns must be hidden. A column that is protected and fails
		// checkUserRoles is dropped, while a missing Column counts as visible.
		Column c = treeManager.getColumn(tree.treeid);
		if (c != null && c.needProtected() && !c.checkUserRoles(userRoles))
			return false;
		return true;
	}

	/**
	 * 采用TreeManager寻找树的儿子
	 * 
	 * @param treefid
	 *            String
	 * @param list
	 *            List
	 * @param curLevel
	 *            int
	 * @return boolean
	 */
	protected boolean mapTree(String treefid, List list, int curLevel) {

		// Returns true when at least one visible child or pulled-up grandchild was added under
		// treefid. With level 2, the call at 0 recurses into each shown child at 1, the calls at 1
		// recurse at 2, and those stop.
		boolean hasSon = false;
		try {
			WbTree node = treeManager.getTreeNode(treefid);
			// 父节点
			if (node != null
					&& (node.getWbshowstatus() & SON_NODE_SHOW) != 0) {
				// The start node is grouped under its own id, so it is listed first among its
				// children.
				Tree tree = createTree(node, treefid);
				if (isTreeVisible(tree)) {
					list.add(tree);
					tree.hasSon = false;
				}
			}

			LinkedList sons = treeManager.getSon(treefid);
			for (int i = 0; sons != null && i < sons.size(); i++) {
				WbTree curNode = treeManager.getTreeNode((String) sons.get(i));
				Tree tree = createTree(curNode, treefid);
				// 当前节点
				if ((curNode.getWbshowstatus() & CURRENT_NODE_SHOW) != 0) {
					if (isTreeVisible(tree)) {
						hasSon = true;
						list.add(tree);
					}

					// The recursion result marks whether this child's cell should carry a layer.
					if (curLevel < level) {
						tree.hasSon = mapTree(tree.treeid, list, curLevel + 1);
					}
				}

				// add father node
				LinkedList uplist = treeManager.getSon(String
						.valueOf(curNode.getWbtreeid()));
				for (int j = 0; uplist != null && j < uplist.size(); j++) {
					WbTree sonNode = treeManager.getTreeNode((String) uplist
							.get(j));
					// 上级节点
					if ((sonNode.getWbshowstatus() & FATHER_NODE_SHOW) != 0) {
						// Grandchildren with FATHER_NODE_SHOW are grouped under treefid, beside
						// their own parent.
						tree = createTree(sonNode, treefid);
						if (isTreeVisible(tree)) {
							hasSon = true;
							list.add(tree);
							tree.hasSon = false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasSon;
	}

	/**
	 * 取得导航脚本
	 * 
	 * @param treefid
	 *            String
	 * @return 目前总是空串
	 */
	public String getScript(String treefid) {
		StringBuffer ret = new StringBuffer();
		return ret.toString();
	}

	/**
	 * 取得当前节点下所有在树根的子节点
	 * 
	 * @param treefid
	 *            获得treefid的所有子节点
	 * @return
	 */
	public List getSonNodeList(String treefid) {
		// Preserves insertion order from mapTree. It needs alltrees, which getCode creates, so
		// calling it first throws NullPointerException.
		ListIterator allIterator = alltrees.listIterator();
		LinkedList ret = new LinkedList();
		// 每个节点循环，找到自己的father字段和参数相等的就加入到list中
		while (allIterator.hasNext()) {
			Tree tree = (Tree) allIterator.next();
			if (tree.treefIdInShow.equals(treefid)) {
				ret.add(tree);
			}
		}
		return ret;
	}

	/**
	 * 取得节点下可显示的栏目节点
	 * 
	 */
	public ArrayList getSons(String treefid) {
		// Applies the same show-status selection as mapTree one level deep, but returns raw nodes
		// with no role check or recursion. The order is the start node, then each shown child
		// followed by its pulled-up sons.
		ArrayList list = new ArrayList();
		try {
			WbTree node = treeManager.getTreeNode(treefid);
			// 父节点
			if (node != null
					&& (node.getWbshowstatus() & SON_NODE_SHOW) != 0) {
				list.add(node);
			}

			LinkedList sons = treeManager.getSon(treefid);
			for (int i = 0; sons != null && i < sons.size(); i++) {
				WbTree curNode = treeManager.getTreeNode((String) sons.get(i));

				// 当前节点
				if ((curNode.getWbshowstatus() & CURRENT_NODE_SHOW) != 0) {
					list.add(curNode);
				}

				// add father node
				LinkedList uplist = treeManager.getSon(String
						.valueOf(curNode.getWbtreeid()));
				for (int j = 0; uplist != null && j < uplist.size(); j++) {
					WbTree sonNode = treeManager.getTreeNode((String) uplist
							.get(j));
					// 上级节点
					if ((sonNode.getWbshowstatus() & FATHER_NODE_SHOW) != 0) {
						list.add(sonNode);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 设置高亮的树节点,当前不做处理
	 */
	public void setFocustreeid(String focustreeid) {
	}

	/**
	 * add the trees[name] to filter list, the tree in list will not display
	 * 
	 * @param str
	 *            String
	 */
	public void addFilter(String str) {
		// Names are matched exactly against each node's name during rendering.
		navfilter.add(str);
	}

	/**
	 * remove the trees[name] from filter list
	 * 
	 * @param str
	 *            String
	 */
	public void removeFilter(String str) {
		navfilter.remove(str);
	}

	public static void main(String[] args) {
		// Sets owner and database fields directly instead of calling init, after DebugInit.init
		// has run.
		ImageNavigation n = new ImageNavigation();
		DebugInit.init();
		n.dbName = "vsb";
		n.owner = "1";

		n.getCode("0", 10);
	}

	public boolean isShowProtectColumn() {
		return this.showProtectColumn;
	}

	public String getSecondalign() {
		return this.secondalign;
	}

}
