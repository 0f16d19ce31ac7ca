/*
 * Renders a multi-level hover menu as an HTML string from the node tree given by getSonNodeList.
 * addRootNode lays out the first level either in table rows that wrap every tableCols visible
 * nodes or as one row per node, then calls getNavDiv, which writes a hidden, absolutely positioned
 * DIV whose table rows come from addNode. addNode calls getNavDiv again for a node with children
 * while the current level is below level, so that field bounds the nesting depth. Element ids and
 * inline handler calls carry uqid, which the four- and five-argument init overloads also append to
 * the menu class names.
 */
package calrilin.wbst.com;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.vsb.column.Manager;

/**
* <p>Title:自定义多级导航菜单 </p>
*
* <p>Description:这个类生成html文档,
可以设置菜单文字是纵向排列还是横向排列(参见isVertical),
对于横向的菜单可以设置其每行放几列(参见tableCols),
可以根据不同的级别设置菜单文字格式(参见bstyle1,bstyle2)及菜单框框颜色(参见bstyle3,bstyle4),
可以设置菜单分隔线符号(参见leader)及分隔线格式(参见leaderStyle).
</p>
*/

public class Navigation extends ImageNavigation {
	protected String level1BgPic = "1";
	/**
	 * Recorded by the five-argument init and returned by getStyleType.
	 */
	String styleType = "1";
	/**
	 * Both colours are chosen together by setStyleType from the style type code.
	 */
	String tbBgColor = "white";
	String borderColor = "#abcdef";
	/**
	 * Class pairs: first-level cells use bstyle1 and pass bstyle2 to the show handler on hover.
	 * Submenu cells use bstyle3 and pass bstyle4. getNavDiv uses the first pair up to level 2 and
	 * the second pair deeper.
	 */
	protected String bstyle1 = "";
	protected String bstyle2 = "";
	protected String bstyle3 = "";
	protected String bstyle4 = "";
	protected boolean isAutoDef = false;
	/**
	 * When true and imageTag is not blank, addNode puts an extra cell holding imageTag before each
	 * submenu node.
	 */
	protected boolean imageHeader = false;
	/**
	 * Separator between first-level nodes; in the vertical layout an empty leader also suppresses
	 * the separator rows.
	 */
	protected String leader = "";
	/**
	 * Cell width used only when showFix is "2".
	 */
	protected String widthTow = "";
	protected String leaderStyle = "";
	/**
	 * Marker appended after the name of a node that has children, both in submenus and in the
	 * vertical first level.
	 */
	protected String erleader = "";
	protected String erleaderStyle = "";
	/**
	 * Prefix markup placed before every node name; setQdString builds it.
	 */
	protected String qdString = "";
	/**
	 * Null means not yet built; the first render caches the markup, so leader or style changes
	 * made afterwards have no effect on this instance.
	 */
	protected String splitString = null;
	protected String erSplitString = null;
	/**
	 * Raw attribute text put inside the name span of first-level nodes; ejfontStyle plays the same
	 * role for submenu nodes.
	 */
	protected String fontStyle = "";
	protected String ejfontStyle = "";
	/**
	 * Replaces the node's usual span attributes when its treeid equals currentId and this value is
	 * not empty.
	 */
	protected String currentfontStyle = "";
	protected String currentId = "";
	protected String imageHeaderurl = ""; //图象头测路径
	protected String imageTag = ""; //图象头html代码
	/**
	 * Base class names; the four- and five-argument init overloads append uqid to each, and
	 * menu0Class goes on every node link.
	 */
	private String menu14Class = "menu14";
	private String menu1Class = "menu1";
	private String menu0Class = "menu0";
	/**
	 * "splitspace" pads separators and cells with &nbsp;, "namespace" pads only the name inside
	 * its span, and any other value adds no padding.
	 */
	private String spaceType = "splitspace";

	public Navigation() {
	}

	public void setImageHeader(boolean imageHeader) {
		this.imageHeader = imageHeader;
	}

	protected String getImageTag() {
		return imageTag;
	}

	public boolean needImageHeader() {
		return this.imageHeader;
	}

	/**
	 * A blank or null URL leaves the previous imageTag unchanged.
	 */
	public void setImageHeaderurl(String imageHeaderurl) {
		this.imageHeaderurl = imageHeaderurl;
		if (imageHeaderurl != null && imageHeaderurl.trim().length() > 0) {
			setImageTag("<img src='" + imageHeaderurl + "' border=0>");
		}
	}

	public void setImageTag(String imageTag) {
		this.imageTag = imageTag;
	}

	//设置导航菜单分隔符
	public void setLeader(String leader) {
		this.leader = leader;
	}

	public void setwidthTow(String widthTow) {
		this.widthTow = widthTow;
	}

	//设置导航菜单分隔符格式
	public void setLeaderStyle(String leaderStyle) {
		this.leaderStyle = leaderStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

//设置导航菜单各级格式
	public void setStyle(String style1, String style2, String style3, String style4, boolean isAutoDef) {
		this.bstyle1 = style1;
		this.bstyle2 = style2;
		this.bstyle3 = style3;
		this.bstyle4 = style4;
		this.isAutoDef = isAutoDef;
	}

	public String getStyleType() {
		return styleType;
	}

	/**
	 * type must not be null. "1" and "2" select fixed colour pairs, and any other value gives the
	 * table and the border the same colour.
	 */
	public void setStyleType(String type) {
		if (type.equals("1")) {
			tbBgColor = "white";
			borderColor = "#abcdef";
		}
		else if (type.equals("2")) {
			tbBgColor = "#97EADB";
			borderColor = "#85E0D0";
		}
		else {
			tbBgColor = "#abcdef";
			borderColor = "#abcdef";
		}
	}

	public void setLevel1BgPic(String pic) {
		level1BgPic = pic;
	}

	public String getLevelBgPic() {
		return level1BgPic;
	}

	public String getScript() {
		StringBuffer ret = new StringBuffer();
		return ret.toString();
	}

	/**
	 * Builds "<span [disabled ]attrs>name</span>", with attrs as raw attribute text. Example: name
	 * "Home", empty link, treeid "7", currentId "7", currentfontStyle "class=cur" and spaceType
	 * "namespace" give "<span disabled class=cur>&nbsp;Home&nbsp;</span>".
	 */
	private String buildNodeSpan(String name, String link, String treeid, String fontStyle) {
		StringBuffer ret = new StringBuffer("<span ");
		if (link.length() == 0) {
			ret.append("disabled ");
		}
		
		if(treeid.equals(this.currentId)&&!this.currentfontStyle.equals("")){
			ret.append(this.currentfontStyle).append(">");
		}
		else{
			ret.append(fontStyle).append(">");
		}
		if (spaceType.equals("namespace")) {
			ret.append("&nbsp;").append(name).append("&nbsp;</span>");
		}
		else {
			ret.append(name).append("</span>");
		}
		return ret.toString();
	}

	//添加节点菜单并编写html文档的核心部分
	protected void addNode(StringBuffer ret, String treeid, String name, String linkUrl, String uqid, int curLevel,
		boolean hasSon, int siteid) {
		// With showFix "2", getNavDiv opens a single row, so the nodes sit side by side instead of
		// one per row.
		if (!"2".equals(showFix)) {
			ret.append("<tr>");
		}

		if (hasSon && curLevel != level) {
			if (curLevel < level) {
				if (needImageHeader() && getImageTag() != null && getImageTag().trim().length() > 0) {
					ret.append("<td>");
					ret.append(getImageTag());
					ret.append("</td>");
				}
				// The id a+uqid+treeid lets the handlers find this cell. Hover passes bstyle4 and
				// leaving restores bstyle3.
				ret.append("<TD height=").append(height).append(" nowrap align=left id=a").append(uqid).append(
					treeid).append(" onmouseover=\"tshow").append("('").append(treeid).append("','").append(
					bstyle4).append("', this, '").append(uqid).append("')\"").append(" onmouseout=\"thideLayers").append(
					"('").append(treeid).append("','").append(bstyle3).append("', '").append(uqid).append(
					"')\" class=").append(bstyle3).append(">");
				if (linkUrl.length() != 0) {
					ret.append(" <a class=");
					ret.append(menu0Class);
					ret.append(" href='").append(linkUrl).append("'");
					// Links also open in a new window whenever the node's siteid is 1.
					if (isToNewWindow || siteid == 1) {
						ret.append(" target='_blank'");
					}
					ret.append(">");
				}
				if (spaceType.equals("splitspace")) {
					ret.append("&nbsp;");
				}
				ret.append(qdString);
				ret.append(buildNodeSpan(name, linkUrl, treeid, ejfontStyle));
				ret.append(getErSplitMarkup());
				if (linkUrl.length() != 0) {
					ret.append("</a>");
				}
				ret.append("</TD>");
			}
		}
		else { //no son , no next layer
			if (needImageHeader() && getImageTag() != null && getImageTag().trim().length() > 0) {
				ret.append("<td>");
				ret.append(getImageTag());
				ret.append("</td>");
			}

			// Fixed mode takes its size from widthTow and heightTow and centres the text.
			if ("2".equals(showFix)) {
				ret.append("<TD width=").append(this.widthTow).append(" height=").append(this.heightTow).append(
					" align=center nowrap ").append(" onmouseover=\"TOVT");
			}
			else {
				ret.append("<TD height=").append(height).append(" align=left nowrap ").append(
					" onmouseover=\"TOVT");
			}
			ret.append("(this,'").append(bstyle4).append(
				"', '").append(uqid).append("');\"");
			ret.append(" onmouseout=\"TOUT").append("(this,'").append
				(bstyle3).append("', '").append(uqid).append("');\" class=").
				append(bstyle3).append(">").append("\r\n");
			if (linkUrl.length() != 0) {
				ret.append("<A class=");
				ret.append(menu0Class);
				ret.append(" href='").append(linkUrl).append("'");
				if (isToNewWindow || siteid == 1) {
					ret.append(" target='_blank'");
				}
				ret.append(">");
			}

			if (spaceType.equals("splitspace")) {
				ret.append("&nbsp;");
			}
			ret.append(qdString);
		
			ret.append(buildNodeSpan(name, linkUrl, treeid, ejfontStyle));

			if (linkUrl.length() != 0) {
				ret.append("</a>");
			}

			if (spaceType.equals("splitspace")) {
				ret.append("&nbsp;");
			}
		}

		// Same condition as the parent branch above, so the nested DIV appears only beside a cell
		// that calls tshow.
		if (hasSon && curLevel < level) {
			ret.append("<td height=").append(height).append(" nowrap width=0 valign=\"top\" >");
			getNavDiv(ret, treeid, curLevel + 1);
			ret.append("</td>");
		}

		if (!"2".equals(showFix)) {
			ret.append("</tr>");
		}
	}

	/**
	 * request must not be null; userRoles is read from the session attribute "_userroles" and must
	 * be a String array. treeManager is fetched from Manager for owner.
	 */
	public void init(HttpServletRequest request, String owner, String dbName, String uqid) {
		this.request = request;
		this.owner = owner;
		this.dbName = dbName;
		this.uqid = uqid;
		this.pageUrl = request.getRequestURI();
		this.pathUrl = "";
		this.treeManager = Manager.getInstance().getTreeManager(owner);
		menu14Class = menu14Class + this.uqid;
		menu1Class = menu1Class + this.uqid;
		menu0Class = menu0Class + this.uqid;

		this.userRoles = (String[]) request.getSession().getAttribute("_userroles");
	}
	/**
	 * Unlike the four-argument form, this applies setStyleType and leaves treeManager as it was.
	 */
	public void init(HttpServletRequest request, String owner, String dbName, String uqid, String styleTyp) {
		this.request = request;
		this.owner = owner;
		this.dbName = dbName;
		this.uqid = uqid;
		this.styleType = styleTyp;
		this.pageUrl = request.getRequestURI();
		this.setStyleType(styleTyp);
		this.pathUrl = "";
		menu14Class = menu14Class + this.uqid;
		menu1Class = menu1Class + this.uqid;
		menu0Class = menu0Class + this.uqid;

		this.userRoles = (String[]) request.getSession().getAttribute("_userroles");
	}

	/**
	 * Without a uqid, the class names keep their base values and uqid keeps its inherited value.
	 */
	public void init(HttpServletRequest request, String owner, String dbName) {
		this.owner = owner;
		this.request = request;
		this.dbName = dbName;
		this.pageUrl = request.getRequestURI();
		this.pathUrl = "";
		this.userRoles = (String[]) request.getSession().getAttribute("_userroles");
	}

	/**
	 * A non-empty image wins over the character. When qdImage is empty, qdChar must not be null,
	 * and if it is empty too the prefix stays empty. Example: qdChar "*" and qdStyle "class=q"
	 * give "<span class=q>*&nbsp;</span>".
	 */
	public void setQdString(String qdImage, String qdChar, String qdStyle) {
		qdString = "";
		if (qdImage != null && !qdImage.equals("")) {
			qdString = "<span " + qdStyle + ">" +
				"<img src=\"" + qdImage + "\" border=0>" + "&nbsp;</span>";
		}
		else if (!qdChar.equals("") && !qdChar.equals("")) {
			qdString = "<span " + qdStyle + ">" + qdChar + "&nbsp;</span>";
		}
	}

	/**
	 * leaderStyle follows "<span" directly, so it needs a leading space. Example: leader "|",
	 * leaderStyle " class=s" and splitspace give "<span class=s>&nbsp;|&nbsp;</span>".
	 */
	private String getSplitMarkup() {
		if (splitString == null) {
			StringBuffer ret = new StringBuffer("<span").append(leaderStyle).append(">");
			if (spaceType.equals("splitspace")) {
				ret.append("&nbsp;");
			}
			ret.append(leader);
			if (spaceType.equals("splitspace")) {
				ret.append("&nbsp;");
			}
			splitString = ret.append("</span>").toString();
		}
		return splitString;
	}

	/**
	 * Same construction as getSplitMarkup, but from erleader and erleaderStyle, with its own
	 * cache.
	 */
	private String getErSplitMarkup() {
		if (erSplitString == null) {
			StringBuffer ret = new StringBuffer("<span").append(erleaderStyle).append(">");
			if (spaceType.equals("splitspace")) {
				ret.append("&nbsp;");
			}
			ret.append(erleader);
			if (spaceType.equals("splitspace")) {
				ret.append("&nbsp;");
			}
			erSplitString = ret.append("</span>").toString();
		}
		return erSplitString;
	}

	/**
	 * Returns an empty string when treefid has no children. In fixed mode (showFix "2"), hover
	 * calls tshowLayer instead of tshowLayers.
	 */
	protected String addRootNode(String treefid) {
		StringBuffer ret = new StringBuffer();
		String onclick = "tshowLayers";
		if ("2".equals(showFix)) {
			onclick = "tshowLayer";
		}
		int curLevel = 1;
		List sonNodeList = getSonNodeList(treefid);
		String treeid = "";
		String link = "";
		String name = "";
		if (sonNodeList.size() > 0) {
			try {
				ret.append("<TABLE id=\"t1").append(this.uqid).append
					("\" cellSpacing=0 cellPadding=0 border=0 height=").append(tableHeight).append
					(" width=").append(tableWidth).append(">");
				// Counts only nodes that pass navfilter, so row wrapping and separators follow
				// visible positions.
				int count = 0;
				if (!isVertical) {
					for (int i = 0; i < sonNodeList.size(); i++) {
						// Example with tableCols 3 and four visible nodes: counts 0 and 3 open
						// rows, counts 1 and 2 get a separator cell first, count 2 closes the
						// first row, and the check after the loop closes the second.
						if (count % tableCols == 0) {
							ret.append("<TR>");
						}
						Tree treeNode = (Tree) sonNodeList.get(i);
						if (!navfilter.contains(treeNode.treename)) {
							treeid = treeNode.treeid;
							String linkUrl = getLinkUrlWithTreeID(String.valueOf(treeid));
							if (linkUrl!= null && !linkUrl.equals("")) {
								link = pathUrl + linkUrl;
								link = this.view.modeLink(link, this.pageUrl);
							}
							else {
								link = "";
							}
							name = treeNode.treename;
							if (count % tableCols != 0) {
								ret.append(new StringBuffer().
									append("<TD valign=center nowrap width='1' class=").
									append(bstyle1).
									append(">").toString());
								ret.append(getSplitMarkup());
								ret.append("</TD>");
							}

							ret.append("<TD valign=middle height=").append(height);
							if (!width.equals("")) {
								ret.append(new StringBuffer().append(" width=").append(width).toString());
							}
							ret.append(new StringBuffer().append(" nowrap class=").append(bstyle1).
								append(" align=center id=a").toString()).append(
								new StringBuffer().append(uqid).append(treeid).toString()).
								append(new StringBuffer().append(" onmouseover=\"").append(onclick).toString())
								.append(new StringBuffer().append("('").append(treeid).append("','").
								append(bstyle2).append(
								"', '").append(uqid).append("')\" ").toString())
								.append(" onmouseout=\"thideLayers").append(new StringBuffer().append("('").
								append(treeid).append(
								"','").append(bstyle1).append("', '").append(uqid).append("')\">").
								toString());
							if (link.length() != 0) {
								ret.append("<a class=");
								ret.append(menu0Class);
								ret.append(" href='").append(link).append("'");
								if (isToNewWindow || treeNode.siteid == 1) {
									ret.append(" target='_blank'");
								}
								ret.append(">");
							}
							ret.append(qdString);
							ret.append(buildNodeSpan(name, link, treeid, fontStyle));
							if (link.length() != 0) {
								ret.append("</a>");
							}
							ret.append("</TD>");

							if (count % tableCols == tableCols - 1) {
								ret.append("</TR>");
							}
							count++;
						}
					}
					if ( (count - 1) % tableCols != tableCols - 1) {
						ret.append("</TR>");
					}

					ret.append("</TR>");
					// Second row with one cell pair per child in list order; each pair holds that
					// child's dropdown DIV, which is empty when it has no children.
					if (level > 1) {
						ret.append("<TR>");
						for (int i = 0; i < sonNodeList.size(); i++) {
							Tree treeNode = (Tree) sonNodeList.get(i);
							ret.append("<td align=left nowrap>");
							getNavDiv(ret, treeNode.treeid, curLevel + 1);
							ret.append("</td><td></td>");
						}
						ret.append("</TR>");
					}

				}
				else { //vertical
					// Separator rows go only between visible nodes and only when leader is not
					// empty.
					for (int i = 0; i < sonNodeList.size(); i++) {
						Tree treeNode = (Tree) sonNodeList.get(i);
						if (!navfilter.contains(treeNode.treename)) {
							treeid = treeNode.treeid;
							String linkUrl = getLinkUrlWithTreeID(String.valueOf(treeid));
							if (linkUrl!= null && !linkUrl.equals("")) {
								link = pathUrl + linkUrl;
								link = this.view.modeLink(link, this.pageUrl);
							}
							else {
								link = "";
							}
							boolean has = treeNode.hasSon;
							name = treeNode.treename;
							if (count > 0 && !leader.equals("")) {
								ret.append("<TR><TD colspan=6 align=center nowrap height=3>");
								ret.append(getSplitMarkup());
								ret.append("</TD></TR>");
							}
							count++;

							ret.append("<TR>");
							ret.append(new StringBuffer().append("<TD valign=middle nowrap height=").append(
								height).
								toString());
							if (!width.equals("")) {
								ret.append(new StringBuffer().append(" width=").append(width).toString());
							}
							ret.append(new StringBuffer().append(" class=").append(bstyle1).
								append(" align=\"left\" id=a").toString()).append(
								new StringBuffer().append(uqid).append(treeid).toString()).
								append(new StringBuffer().append(" onmouseover=\"").append(onclick).toString())
								.append(new StringBuffer().append("('").append(treeid).append("','").
								append(bstyle2).append(
								"', '").append(uqid).append("')\" ").toString())
								.append(" onmouseout=\"thideLayers").
								append(new StringBuffer().append("('").append(treeid).
								append("','").append(bstyle1).append("', '").append(uqid).
								append("')\">").toString());
							if (link.length() != 0) {
								ret.append(" <a class=");
								ret.append(menu0Class);
								ret.append(" href='").append(link).append("'");
								if (isToNewWindow || treeNode.siteid == 1) {
									ret.append(" target='_blank'");
								}
								ret.append(">");
							}
							if (spaceType.equals("splitspace")) {
								ret.append("&nbsp;");
							}
							ret.append(qdString);
							ret.append(buildNodeSpan(name, link, treeid, fontStyle));
							// When submenus are enabled, a parent gets the erleader marker inside
							// its link, and a leaf gets a plain space if padding applies.
							if (level > 1) {
								if (has) {
									ret.append(getErSplitMarkup());
								}
								else if (spaceType.equals("splitspace")) {
									ret.append("&nbsp;");
								}
							}
							if (link.length() != 0) {
								ret.append("</a>");
							}

							ret.append("</TD>");
							if (has && level > 1) {
								ret.append("<td valign=top align=left>");
								getNavDiv(ret, treeNode.treeid, curLevel + 1);
								ret.append("</td>");
							}
							ret.append("</tr>");
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			ret.append("</table>");
		}
		return ret.toString();
	}

	/**
	 * Writes the DIV with id layer+uqid+treefid. Up to level 2 it is hidden with display:none and
	 * uses bstyle2 and bstyle1; deeper levels use visibility:hidden with bstyle4 and bstyle3.
	 */
	public void getNavDiv(StringBuffer ret, String treefid, int curLevel) {
		List sonNodeList = getSonNodeList(treefid);
		if (sonNodeList.size() > 0) {
			ret.append(new StringBuffer().append("<DIV class=main").append(this.uqid).
				append(" id=layer")
				.append(this.uqid).append(treefid).append(" onmouseover=\"tshownull").
				append("('").append(treefid).
				append("',").toString());
			if (curLevel <= 2) {
				ret.append(new StringBuffer().append("'").append(bstyle2).append("', '").
					append(uqid).
					append("')\" ").toString());
			}
			else {
				ret.append(new StringBuffer().append("'").append(bstyle4).append("', '").
					append(uqid).
					append("')\" ").toString());
			}

			if (curLevel <= 2) {
				ret.append(new StringBuffer().
					append(
					"style=\"z-index:99999;display: none; POSITION: absolute;\" onmouseout=\"thideLayers('").
					append(
					treefid).append("',").toString());
			}
			else {
				ret.append(new StringBuffer().append(
					"style=\"z-index:99999;visibility: hidden; POSITION: absolute;\" onmouseout=\"thideLayers('").
					append(
					treefid).append("',").toString());
			}

			if (curLevel <= 2) {
				ret.append(new StringBuffer().append("'").append(bstyle1).append("', '").
					append(uqid).
					append("')\">").toString());
			}
			else {
				ret.append(new StringBuffer().append("'").append(bstyle3).append("', '").
					append(uqid).
					append("')\">").toString());
			}
			ret.append(
				new StringBuffer().append("<TABLE align='center' class=tb1").append(this.uqid).
				append(" cellSpacing=0 cellPadding=0 border=0>").toString());
			if ("2".equals(showFix)) {
				ret.append("<tr>");
			}
			try {
				for (int i = 0; i < sonNodeList.size(); i++) {
					Tree treeNode = (Tree) sonNodeList.get(i);
					if (!navfilter.contains(treeNode.treename)) {
						String link = "";
						String linkUrl = getLinkUrlWithTreeID(String.valueOf(treeNode.treeid));
						if (linkUrl != null && !linkUrl.equals("")) {
							link = pathUrl + linkUrl;
							link = this.view.modeLink(link, this.pageUrl);
						}
						// linage must parse as an integer; "3" starts a new row before indexes 3
						// and 6. The index counts filtered nodes too, and a parse failure ends the
						// loop through the empty catch.
						if (!"0".equals(linage)) {
							if (i != 0 && i % Integer.parseInt(linage) == 0) {
								ret.append("</tr><tr>");
							}
						}
						addNode(ret, treeNode.treeid, treeNode.treename, link, uqid, curLevel,
							treeNode.hasSon, treeNode.siteid);
					}
				}
			}
			catch (Exception ex) {
			}
			if ("2".equals(showFix)) {
				ret.append("</tr>");
			}
			ret.append("</table>").append("</div>");

		}
	}

	/**
	 * Prints whatever getScript returns.
	 */
	public static void main(String[] args) {
		Navigation n = new Navigation();
		System.out.println(n.getScript());

	}

	public String getEjfontStyle() {
		return ejfontStyle;
	}

	public void setEjfontStyle(String ejfontStyle) {
		this.ejfontStyle = ejfontStyle;
	}

	public String getCurrentfontStyle() {
		return currentfontStyle;
	}

	public void setCurrentfontStyle(String currentfontStyle) {
		this.currentfontStyle = currentfontStyle;
	}

	public String getCurrentId() {
		return currentId;
	}

	/**
	 * Compared with each node's treeid in buildNodeSpan to pick currentfontStyle.
	 */
	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	public String getErleader() {
		return erleader;
	}

	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}

	public void setErleader(String erleader) {
		this.erleader = erleader;
	}

	public String getErleaderStyle() {
		return erleaderStyle;
	}

	public void setErleaderStyle(String erleaderStyle) {
		this.erleaderStyle = erleaderStyle;
	}

}
