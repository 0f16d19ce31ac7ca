/*
 * Builds a tree menu as JavaScript calls and writes them to the response through SmartMenu's
 * responseWrite methods. Nodes are stored in allData, a table from a father id string to a Vector
 * of children. addNode fills this table in memory, and getResultSet can reload it from the wbtree
 * table. showTree then writes a style block and a script block, and walks the table recursively
 * from father id -1. It emits calls that the page script tree.js is expected to define.
 * setMenuPara switches href and target resolution for the XML-driven makeItem path.
 */
package calrilin.core.menu;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;

public class Explorer extends SmartMenu {

	/**
	 * Running counter shared by all writeTree calls; it is never reset, so a second showTree on
	 * the same object keeps counting from where the first stopped.
	 */
	int m_nodeCount = 10; // TreeMenu 的节点数
	/**
	 * Maps String.valueOf(father id) to a Vector of children in insertion or query order; addNode,
	 * getResultSet and getTreeData all use this key format.
	 */
	Hashtable allData = new Hashtable();
	int nodeId = 0; // 节点Id
	/**
	 * Sentinel father with id -1, so nodes added at level 0 are stored under key "-1", which is
	 * where showTree starts its walk.
	 */
	DataNode lastDataNode = new DataNode(-1, "Root", "", "", ""); // 最后一个节点
	int lastLevel = -1; // 最后节点的级数
	/**
	 * Maps a level (as a string, after addNode's increment) to the father that nodes at that level
	 * attach to; an entry is written only when addNode goes deeper than the previous node.
	 */
	Hashtable levelID = new Hashtable(2); // 存贮每级中最后一个节点的
	
	private String linkPrefix = ""; // 改变超链的，把name改成linkPrefix+link 
	private String menuTarget = ""; // 超链的target repalce the orginal
	private int menuParaSet = 0; // 是否设置：改变超链，固定Target
	

    // 缺省定义
    private final static boolean DEFAULT_SHOW_ICONS = true;
    private final static boolean DEFAULT_SHOW_ROOT = true;
    private final static boolean DEFAULT_SHOW_TEXT_LINKS = true;
    private final static int DEFAULT_ICON_WIDTH = 24;
    private final static int DEFAULT_ICON_HEIGHT = 22;

    //封装后的局部定义
    protected static final String ITEM_LINK="{color:black; font-weight:normal;font-family:arial;font-size:9pt;text-decoration:underline;}";
    protected static final String ITEM_NO_LINK="{color:black;font-weight:normal;font-family:arial;font-size:9pt;}";
    protected static final String ITEM_FOLDER_LINK="{color:black; font-weight:normal;font-family:arial;font-size:9pt;text-decoration:none;}";
    protected static final String ITEM_FOLDER_NO_LINK="{color:black; font-weight:normal;font-family:arial;font-size:9pt;text-decoration:none;}";

/** 添加菜单定义 */

  /**
   * 是否显示根菜单.
   */
  private boolean showRoot = DEFAULT_SHOW_ROOT;
  
  /**
   * 是否显示图标.
   */
  private boolean showIcons = DEFAULT_SHOW_ICONS;
  
  /**
   * 显示图标宽度.
   */
  private int iconWidth = DEFAULT_ICON_WIDTH;
  
  /**
   * 显示图标高度.
   */
  private int iconHeight = DEFAULT_ICON_HEIGHT;
  
  /**
   * 是否显示链接样式的菜单.
   */
  private boolean showTextLinks = DEFAULT_SHOW_TEXT_LINKS;
  
  /**
   * 当存在连接时菜单风格.
   */
  private String itemLinkStyle;
  
  /**
   * 不存在连接时菜单风格.
   */
  private String itemNoLinkStyle;
  
  /**
   * 存在连接的根菜单的风格.
   */
  private String itemFolderLinkStyle;
  
  /**
   * 不存在连接的根菜单的风格.
   */
  private String itemFolderNoLinkStyle;
    

// 自动展开和合并
  
 public String m_ExpandString = "打开";// 展开信的提示.
  public String m_CollapseString = "Collapse all";// 合并信的提示.



  public Explorer() {
    super();
	
	this.itemLinkStyle = ITEM_FOLDER_LINK;
	this.itemNoLinkStyle = ITEM_NO_LINK;
    this.itemFolderLinkStyle = ITEM_FOLDER_LINK;
	this.itemFolderNoLinkStyle = ITEM_FOLDER_NO_LINK;
  }


	/**
	 * getResultSet 底层数据接口 返回该目录下的所有子目录。<br>
	 * (String) treefatherid 返回值指定。<br>
	 * DbName ：DB 资源名称，例如PUBLIC，bwg等。<br>
	 *
	 * @param treefatherid String
	 * @param owner String
	 * @param DbName String
	 * @return Vector
	 * @exception Exception
	 */
	public Vector getResultSet(String treefatherid, String owner, String DbName) throws Exception {
		// Only the "0" call queries the database and replaces allData wholesale; every other id
		// reads the table cached by the last "0" call.
		if (treefatherid.equals("0")) {
			// Parsing to long means only a number is concatenated into the SQL, and a non-numeric
			// owner throws NumberFormatException before any query runs.
			long ownerId = Long.parseLong(owner.trim());
			// Ordering here fixes the order of every child Vector, because rows are appended one
			// by one in result order.
			String sql = "select wbtreeid,wbtreefid,wbname from  wbtree where owner = " + ownerId + " order by wborder,wbtreeid";
			try {
				Vector tempData = BasePeer.executeQuery(sql, DbName);
				allData = new Hashtable(tempData.size() + 1);
				for (int i = 0; i < tempData.size(); i++) {
					Record rcrd = (Record) tempData.elementAt(i);
					// Rows are grouped by the value at index 2 of the Record; a null or empty
					// value groups under "".
					String treefid = rcrd.getValue(2).asString("");
					Vector temp = (Vector) allData.get(treefid);
					if (temp == null) {
						temp = new Vector(1);
					}
					temp.addElement(rcrd);
					allData.put(treefid, temp);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		Vector rs = (Vector) allData.get(treefatherid);
		// An id with no children gives an empty Vector rather than null, so callers can test
		// size() directly.
		if (rs == null) {
			rs = new Vector();
		}
		return rs;
	}

	/**
	 * Constructs the appropriate javascript code for displaying the menu item.<br>
	 * 构建合适的javascript代码显示菜单项。<br>
	 *
	 * @param e
	 *            the menu item
	 * @param level
	 *            the level of the menu item within the tree
	 * @param menuid
	 *            the id for the menu item's <div> tag
	 * @return the javascript code for displaying the menu item
	 */
  protected String makeItem(Element e, int level, String menuid) {
	// This default is replaced, not appended to, when the element has children, so tb1 is emitted
	// only for leaf items.
	String ret = "\r\ntb1()\r\n";
	
	try{
		String title  = getTitle(e,m_titleTag);
		String href   = getHrefValue(e,m_hrefTag);
		String target = getTargetValue(e,m_targetTag);
		String icon   = getTarget(e,m_iconTag);

		boolean iconIsSet = false;
		if( icon!=null&&!icon.equals("") )iconIsSet = true;
		
		// With children and a custom icon, tb2/tb3 get only the div id. Without a custom icon,
		// tb4–tb6 also pass the expanded and collapsed folder icons plus the level.
		if ( hasChild(e) )
		{
			if ( iconIsSet )
			{
				ret  = "tb2(\""+menuid+"\")\r\n";
				ret += "tb3(\""+menuid+"\")\r\n";
			}
			else
			{
	  			ret  = " tb4()\r\n ";
	  			ret += "tb5(\""+menuid+"\",\""+icons.getString("FolderExpanded")+"\","+level+")\r\n";
	  			ret += "tb6(\""+menuid+"\",\""+icons.getString("FolderCollapsed")+"\","+level+")\r\n";
			}
		} 
		// Same indentation call that space() returns.
		ret+= "e("+ level + ")\r\n";

		// A custom icon always wins; without one, level 0 uses the Root icon and every other level
		// uses FolderCollapsed.
		if ( iconIsSet )
			ret+="td1(\""+icon+"\")\r\n";//td1 (icon)
		else if( level==0 )
			ret+= "td2(\""+menuid+"\",\""+icons.getString("Root")+"\")\r\n";
		else if ( hasChild(e) )
			ret+= "td2(\""+menuid+"\",\""+icons.getString("FolderCollapsed")+"\")\r\n";
		else 
			ret+= "td2(\""+menuid+"\",\""+icons.getString("FolderCollapsed")+"\")\r\n";

		ret+= "td3(\""+ menuid +"\")\r\n";
		// An empty or null href renders the title as plain text via o() instead of a hrf() link.
		if(href!=null&&!href.equals(""))
			ret+="hrf(\""+ href +"\",\"" + target + "\",\"" + title + "\")\r\n";
		else //语句标签
			ret+="o(\""+ title +"\")\r\n";
		ret+= "tt1()\r\n";

	}catch(Exception ex)
	{
		// Any failure is only printed, and the partly built string is still returned to the
		// caller.
		ex.printStackTrace();
	}
    return ret;
  }

  /**
   * Returns the javascript call which specifies indentation.<br>
   * 返回缩进调用 <br>
   *
   * @param number
   *            the indentation level
   * @return the javascript call to use for indentation
   */
  protected String space(int number) {
	return "e("+number+")";
  }

	private void initElement(Element e) throws Exception {
	}

	/**
	 * Returns "" when the element is null, has no attributes, or lacks the named attribute, so
	 * callers never get null from here.
	 */
	private String getAttributeValue(Element e, String name) {
		Node node = e;
		if (node == null) {
			return "";
		}
		NamedNodeMap attr = node.getAttributes();
		if (attr == null) {
			return "";
		}
		Node attrNode = attr.getNamedItem(name);
		if (attrNode == null) {
			return "";
		}
		return attrNode.getNodeValue();
	}

	/**
	 *  得到HREF 的值
	 * @param e Element
	 * @param hrefTag String
	 * @return String
	 * @throws SmartMenuException
	 */
    private String getHrefValue(Element e, String hrefTag) throws SmartMenuException {
		// In menuPara mode the link is linkPrefix plus the element's name attribute; for example,
		// prefix "/view?id=" and name="42" give "/view?id=42". A missing name yields just the
		// prefix.
		if (this.menuParaSet == 1)
			return this.linkPrefix + getAttributeValue(e, "name");
		else
			return getHref(e, hrefTag);
	}

	/**
	 * Only this method sets menuParaSet, and nothing clears it, so the mode stays on for the
	 * object's life.
	 */
	public void setMenuPara(String linkUrl, String target) {
		this.menuParaSet = 1;
		this.menuTarget = target;
		this.linkPrefix = linkUrl;
	}
    /**
     * 得到链接窗口
     * @param e Element
     * @param targetTag String
     * @return String
     * @throws SmartMenuException
     */
    private String getTargetValue(Element e, String targetTag) throws SmartMenuException {
		// In menuPara mode every item gets the same fixed target, whatever the element says.
		if (this.menuParaSet == 1)
			return this.menuTarget;
		else
			return getTarget(e, targetTag);
	}

	private String getTagValue(Element n, String tag) {
		String ret = null;
		try {
			String nodeName = n.getNodeName();
			// Returns null when the node name does not match tag (case-insensitive), and "" when
			// getElement throws.
			if (nodeName.equalsIgnoreCase(tag)) {
				ret = getElement( (Element) n.getParentNode(), tag, tag);
			}
		} catch (SmartMenuException e) {
			ret = "";
		}
		return ret;
	}

	public void addNode(int level, String caption, String lnk, String target) {
		this.addNode(level, caption, lnk, target, "");
	}

	/**
	 * Adds a node below the last node added at the level above.
	 *
	 * @param level
	 *            the level of the node, 0 to 30
	 * @param caption
	 *            the text of the node
	 * @param lnk
	 *            the link of the node
	 * @param target
	 *            the link target
	 * @param icon the icon of the node
	 */
	public void addNode(int level, String caption, String lnk, String target, String icon) {
		// Out-of-range levels are silently ignored and consume no node id.
		if (level > 30 || level < 0) {
			return;
		}
		// Shifting by one keeps stored levels at 1..31, above the sentinel lastLevel of -1, so the
		// first node always takes the "deeper" branch.
		level++;
		DataNode dataNode = new DataNode(nodeId, caption, target, lnk, icon);
		DataNode father = lastDataNode;
		// Worked example: addNode(0) becomes level 1 and records Root under "1"; addNode(1)
		// becomes level 2 and records node 0 under "2". A later addNode(1) finds node 0 under "2",
		// and addNode(0) finds Root under "1". Same-or-shallower levels depend on an entry already
		// existing for that level.
		if (level <= lastLevel) {
			father = (DataNode) levelID.get(String.valueOf(level));
		} else {
			levelID.put(String.valueOf(level), father);
		}
		Vector temp = (Vector) allData.get(String.valueOf(father.id));
		if (temp == null) {
			temp = new Vector(1);
		}
		temp.addElement(dataNode);
		allData.put(String.valueOf(father.id), temp);
		lastDataNode = dataNode;
		lastLevel = level;
		// Ids are assigned sequentially from 0 and are the keys children are stored under.
		nodeId++;
	}

	/**
	 * In-memory tree node built by addNode and read by writeTree; id links it to its children in
	 * allData.
	 */
	public class DataNode {
		public String title = "";
		public String target = "";
		public String href = "";
		public String icon = "";
		int id = 0;

		DataNode(int id, String title, String target, String href, String icon) {
			this.id = id;
			this.title = title;
			this.target = target;
			this.href = href;
			this.icon = icon;
		}

	}

	/**
	 * Returns an empty Vector when an id has no children, which writeTree treats as a leaf.
	 */
	Vector getTreeData(int id) {
		Vector rs = (Vector) this.allData.get(String.valueOf(id));
		if (rs == null) {
			rs = new Vector();
		}
		return rs;
	}

	/**
	 * @param fatherid
	 *            父节点
	 * @param spaceStr 空格符
	 */
	private void writeTree(int fatherid, String spaceStr) {
		// space is 0 for the last sibling and 1 otherwise; it is passed to L/M and appended to the
		// prefix given to descendants.
		int space = 0;
		boolean se = false;
		try {
			Vector rs = this.getTreeData(fatherid);
			if (rs.size() > 0) {
				// Opens a child group numbered with the current counter, which is the number of
				// the node just written (10 at the top level).
				responseWrite("o(C(" + this.m_nodeCount + "));\n");
				for (int i = 0; i < rs.size(); i++) {
					responseWrite("X('" + spaceStr + "')\n");
					DataNode srs = (DataNode) rs.elementAt(i);
					// Incremented before use, so the first node written gets 11.
					m_nodeCount++;
					se = true;
					if (getTreeData(srs.id).size() > 0) {
						se = false;
					}
					if (i == rs.size() - 1) {
						space = 0;
					} else {
						space = 1;
					}
					// Skips the connector only for the very first node of the render, where the
					// counter is exactly 11. Leaves get L(0|1) and nodes with children get
					// M(count, 6|7).
					if (m_nodeCount > 11) {
						if (se) {
							responseWrite("o(L(" + (0 + space) + "))\n");
						} else {
							responseWrite("o(M(" + this.m_nodeCount + "," + (6 + space) + "))\n");
						}
					}
					responseWrite("o(H(" + (m_nodeCount) + "))\n");
					if (srs.href != null && !srs.href.equals("")) {
						responseWrite("hrf(\"" + m_nodeCount + "\",\"" + srs.href + "\",\""
								+ srs.target + "\",\"" + srs.title + "\")\n");
					} else { //语句标签
						responseWrite("o(\"<font class=treeText>" + srs.title + "</font>\")\n");
					}
					responseWrite("B()\n");
					// Example: a top-level node A with one child a1, followed by a leaf B. A is
					// written as 11 with prefix '' and space 1, so a1 gets prefix '1' and is
					// written as 12 with L(0). B then becomes 13 with L(0).
					writeTree(srs.id, spaceStr + String.valueOf(space));
				}
				// Closes the group opened by C; empty groups emit neither C nor D.
				responseWrite("D()\n");
			}
		} catch (Exception e) {
			// Errors are only printed, so the script output may stop partway through the tree.
			e.printStackTrace();
		}
	}

	/**
	 * 在<var>Document</var>的<b>HEAD</b>标签中，添加处理选定链接的脚本代码.
	 *
	 * @exception Exception
	 *                添加链接时出现异常
	 */
	public void insertJS() throws Exception {
		StringBuffer jscode = new StringBuffer(65535);
		String temp = "";

		// The empty anchor stone_1 is the element setPath retargets and clicks to navigate.
		jscode.append("<script language=\"JavaScript\" src=\"/system/_js/tree.js\"></script>\r\n");
		jscode.append("<a id='stone_1'></a>");

		jscode.append("<script language=\"javascript\">").append("\r\n");
		jscode.append("<!--\r\n");
		jscode.append("var isSelect = false;\r\n");
		jscode.append("var selectid = -1;\r\n");
		jscode.append("function recover()\r\n");
		jscode.append(" {");
		jscode.append("if(!isSelect)\r\n");
		jscode.append("{\r\n");
		jscode.append("return;\r\n");
		jscode.append("}\r\n");
		// Relies on document.all.item, restoring the previously selected item's class before
		// another item is highlighted.
		jscode.append("document.all.item(selectid).className=\"listContentBright\"\r\n");
		jscode.append("isSelect = false;\r\n");
		jscode.append("}\r\n");

		jscode.append("function setPath(id,lnk,t)\r\n");
		jscode.append("{\r\n");
		jscode.append("  if(isSelect)\r\n");
		jscode.append("{\r\n");
		jscode.append("recover();\r\n");
		jscode.append("}\r\n");
		jscode.append("isSelect = true;\r\n");
		jscode.append("selectid = id;\r\n");
		// Marks the clicked item with class "select", then follows lnk in window t by setting and
		// clicking the stone_1 anchor.
		jscode.append("var obj1 = document.all.item(id);\r\n");
		jscode.append("obj1.className = \"select\";");
		jscode.append("var obj2 = document.all.item(\"stone_1\");");
		jscode.append("obj2.href = lnk; ");
		jscode.append("obj2.target = t;\n");
		jscode.append("obj2.click(); ");
		jscode.append("}\r\n");
		jscode.append("//-->\r\n");
		jscode.append("</script>\r\n");

		temp = jscode.toString();
		responseWriteLn(temp);
	}

	public void insertTreeJs() throws Exception {}

	public void insertStyle() throws Exception {
		responseWriteLn("<STYLE TYPE='text/css'>");
		responseWriteLn("</STYLE>");
	}

  /**
   * Sets the height for the icons in the tree.
   * @param iconHeight
   *            the height for the icons in the tree
   */
    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

  /**
   * Sets the width for the icons in the tree.
   * @param iconWidth
   *            the width for the icons in the tree
   */
    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

  /**
   * Specifies the style for folders which have a link associated with them.
   * This value is placed within the style tag of the menu item.
   * @param itemFolderLink
   *            the style for folders which have a link associated with them
   */
    public void setItemFolderLinkStyle(String itemFolderLink) {
        this.itemFolderLinkStyle = itemFolderLink;
    }

  /**
   * Specifies the style for folders which don't have a link associated with
   * them. This value is placed within the style tag of the menu item.
   * @param itemFolderNoLink
   *            the style for folders which don't have a link associated with
   *            them
   */
    public void setItemFolderNoLinkStyle(String itemFolderNoLink) {
        this.itemFolderNoLinkStyle = itemFolderNoLink;
    }

  /**
   * Specifies the style for items which have a link associated with them.
   * This value is placed within the style tag of the menu item.
   * @param itemLink
   *            the style for items which have a link associated with them
   */
    public void setItemLinkStyle(String itemLink) {
        this.itemLinkStyle = itemLink;
    }

  /**
   * Specifies the style for items which don't have a link associated with
   * them. This value is placed within the style tag of the menu item.
   * @param itemNoLink
   *            the style for items which don't have a link associated with
   *            them
   */
    public void setItemNoLinkStyle(String itemNoLink) {
        this.itemNoLinkStyle = itemNoLink;
    }

  /**
   * Set whether icons should be displayed.
   * @param showIcons
   *            whether icons should be displayed
   */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

  /**
   * Set whether the root should be displayed.
   * @param showRoot
   *            whether the root should be displayed
   */
    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
    }

  /**
   * Set whether link styles should be used for menu items.
   * @param enable
   *            whether link styles should be used for menu items
   */
    public void setShowTextLinks(boolean enable) {
        this.showTextLinks = enable;
    }

    /** 展开合并菜单的定义 */

    /**
     * Sets the label for the expand button.
     * @param expandname
     *            the label for the expand button
     */
    public void setExpandLabel(String expandname) {
       // String.valueOf on a null String resolves to the Object overload, so a null label becomes
       // the text "null".
       this.m_ExpandString = String.valueOf(expandname);
    }

    ;

    /**
     * Sets the label for the collapse button.
     * @param collapseString
     *            the label for the collapse button
     */
    public void setCollapseLabel(String collapseString) {
        this.m_CollapseString = String.valueOf(collapseString);
    }

    ;

    /**
     * Inserts the expand button.
     * @exception Exception
     *                sxception
     */
    public void insertExpand() throws Exception {
        // m_name is used as the JavaScript object whose expandAll() the link calls.
        responseWriteLn(("<a href='javascript:" + this.m_name + ".expandAll()'> " + this.m_ExpandString + "</a>"));
    }

    public void insertExpand(String title) throws Exception {
        // The title replaces the stored label permanently, not just for this link.
        this.setExpandLabel(title);
        responseWriteLn(("<a href='javascript:" + this.m_name + ".expandAll()'> " + this.m_ExpandString + "</a>"));
    }

    /**
       * Inserts the collapse button.
       * @exception Exception
       *                exception
       */
    public void insertCollapse() throws Exception {
        responseWriteLn(("<a href='javascript:" + this.m_name + ".collapseAll()'> " + this.m_CollapseString + "</a>"));
    }

    public void insertCollapse(String title) throws Exception {
        // As with insertExpand(String), the label change persists for later insertCollapse()
        // calls.
        this.setCollapseLabel(title);
        responseWriteLn(("<a href='javascript:" + this.m_name + ".collapseAll()'> " + this.m_CollapseString + "</a>"));
    }

    public void show() throws Exception {
        showTree();
    }

    /**
     * Writes the empty style block, then wraps the whole tree walk in one script element; it must
     * start at -1 because top-level addNode entries are stored under the Root sentinel's id.
     */
    protected void showTree() throws Exception {
      // 将CSS代码添加Document中

      // 显示信息
        insertStyle();
	    responseWrite("<script language=\"javascript\"><!--\r\n");
        writeTree( -1, "");
	    responseWrite("//--></script>");

    }

    public static void main(String[] args) {
    }

}
