/*
 * Renders a tree menu from the parsed menu document as client-side script calls (tb…, td…, tt…,
 * e…) and writes them to the response. showTree writes a style block, opens a script element and
 * walks the document from its root element through writeNode. writeNode numbers every node m1, m2,
 * … and recurses into child items. makeItem builds the calls for one row. setMenuPara switches
 * links and targets into an override mode that resolveHref and resolveTarget consult. getResultSet
 * loads the owner's wbtree rows into allData, grouped by parent key, and serves children from that
 * shared map.
 */
package calrilin.core.menu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;

public class Explorer1 extends SmartMenu {
   /**
    * Incremented once per writeNode call to build ids. Nothing in this class resets it, so
    * repeated showTree calls on one instance keep counting upward.
    */
   int m_nodeCount = 0;
   /**
    * Used only when overrideMode is 1. resolveHref prepends it to each item's name attribute.
    */
   private String hrefPrefix;
   private String targetOverride;
   /**
    * 0 means links and targets come from the document. 1, set by setMenuPara, means hrefPrefix and
    * targetOverride apply to every item.
    */
   private int overrideMode;

   private final static boolean flagOne=true;
   private final static boolean flagTwo=true;
   private final static boolean flagThree = true;
 
	/**
	 * Copied into iconWidth and iconHeight by the constructor; setIconWidth and setIconHeight
	 * replace them.
	 */
	private final static int defaultIconWidth = 24;
    private final static int defaultIconHeight = 22;

	// Link styles
    protected final static String ITEM_LINK =
        "{color:black; font-weight:normal;font-family:arial;font-size:9pt;text-decoration:underline;}";
    /**
     * Each style string starts with "{", so insertStyle can append it directly after a class
     * selector to form a complete CSS rule.
     */
    protected final static String ITEM_NO_LINK =
        "{color:black;font-weight:normal;font-family:arial;font-size:9pt;}";
    protected final static String ITEM_FOLDER_LINK =
        "{color:black; font-weight:normal;font-family:arial;font-size:9pt;text-decoration:none;}";
    protected final static String ITEM_FOLDER_NO_LINK =
        "{color:black; font-weight:normal;font-family:arial;font-size:9pt;text-decoration:none;}";

	private boolean showRoot;
	private boolean showIcons;
    private int iconWidth;
    private int iconHeight;
    private boolean showTextLinks;

    private String itemLinkStyle;
    private String itemNoLinkStyle;
    private String itemFolderLinkStyle;
    private String itemFolderNoLinkStyle;

    public String m_ExpandString;
    public String m_CollapseString;

   public Explorer1() {
		  hrefPrefix = "";
		  targetOverride = "";
	      overrideMode = 0;
		  showRoot = true;
		  showIcons = true;
		  iconWidth = defaultIconWidth;
		  iconHeight = defaultIconHeight;
		  showTextLinks = true;
         m_ExpandString="打开";
         m_CollapseString="Collapse all";
         itemLinkStyle = ITEM_FOLDER_LINK;
         itemNoLinkStyle = ITEM_NO_LINK;
         itemFolderLinkStyle = ITEM_FOLDER_LINK;
         itemFolderNoLinkStyle = ITEM_FOLDER_NO_LINK;
     }

   /**
    * Only a call with "0" queries the database and rebuilds allData; every other id is answered
    * from the map built by the last "0" call. Unknown ids, including any call before the first
    * "0", return a fresh empty Vector.
    */
   public Vector getResultSet(String treefatherid,String owner,String DbName) throws Exception {

      if (treefatherid.equals("0")){
          // owner is trimmed and parsed as a long, so a null or non-numeric owner throws before
          // any query runs. Rows come back ordered by wborder, then wbtreeid, and keep that order
          // inside each group.
          String sql="select wbtreeid,wbtreefid,wbname from "+
              " wbtree where owner = "+Long.parseLong(owner.trim())+" order by wborder,wbtreeid";

          try{
           Vector tempData = BasePeer.executeQuery(sql,DbName);

           // The old map is replaced before the loop runs. A failure inside the loop therefore
           // leaves a partly filled map, while a failure in executeQuery keeps the previous one.
           allData = new Hashtable(tempData.size()+1);

           for (int i = 0; i < tempData.size(); i++) {
               Record rcrd = (Record) tempData.elementAt(i);

               String treefid = rcrd.getValue(2).asString("");

               // Groups rows by the string at index 2. For example, rows with keys "0", "0", "5"
               // produce "0" → [r1, r2] and "5" → [r3].
               Vector temp = (Vector) allData.get(treefid);
               if (temp == null) {
                   temp = new Vector(1);
               }
               temp.addElement(rcrd);
               allData.put(treefid, temp);
           }
         } catch (Exception e) {
             // Rethrows the same exception unchanged to the caller.
             throw (e);
          }
      }

     Vector rs =(Vector) allData.get(treefatherid);
     if(rs==null)
     {rs = new Vector(); }
     return rs;
   }

   /**
    * Builds the script calls that render one tree item.
    */
   protected String makeItem(Element e, int level,String menuid) {
      // Leaf items keep this tb1() prefix. For folders it is discarded, because the folder branch
      // below assigns ret instead of appending to it.
      String ret = "\r\ntb1()\r\n";
      try {
	 // Get item information
      String title = getTitle(e,m_titleTag);
      // Both calls honour override mode, so with setMenuPara active the href and target here
      // ignore m_hrefTag and m_targetTag.
      String href  = resolveHref(e,m_hrefTag);
      String target= resolveTarget(e,m_targetTag);
      // Get the item's icon
	  String icon = null;

      boolean iconIsSet = false;
      if (icon != null && !icon.trim().equals("")){
				    iconIsSet = true;
      }

	    // If it has sub items, make it a folder
	    if(hasChild(e)) {
	       // If an icon has been defined, set the icon, otherwise
	       // set the folder icon
	       if (iconIsSet) {

		   ret = "tb2(\""+menuid+"\")\r\n";
	           ret += "tb3(\""+menuid + "\")\r\n";
           }else {
             // The folder gets tb4() plus tb5 and tb6 calls carrying the menu id, the expanded and
             // collapsed folder icon names from icons, and the level.
             ret = " tb4()\r\n "  ;
		ret += "tb5(\""+ menuid + "\"," +"\""+icons.getString("FolderExpanded")+"\","+level+")\r\n";
		ret += "tb6(\""+ menuid + "\"," +"\""+icons.getString("FolderCollapsed")+"\","+level+")\r\n";
		   }
	    }
	    // Write the icon and text for top level items
	    ret += "e("+level+")\r\n";
	    if(iconIsSet) {  //程序设置icon用这个
	        ret += "td1(\""+ icon + "\")\r\n";
           }else if(level != 0){  //默认icon用这个

	    	   if(hasChild(e)) {

	    		   ret += "td2(\""+ menuid+"\",\""+icons.getString("FolderCollapsed") + "\")\r\n";
	    	   }else {

	    		   ret += "td2(\""+ menuid+"\",\""+icons.getString("Item") + "\")\r\n";
	    	   }
	       }
            ret += "td3(\""+menuid + "\")\r\n";
            // A null or empty href renders the title as plain text through o(); otherwise hrf1
            // receives id, href, target and title.
            if( (href != null) && !(href.equals("")) ) {
                  ret += "hrf1(\""+menuid + "\",\"" + href+"\",\"" + target+"\",\"" +title +"\")\r\n";
            }else {
                  ret += "o(\""+title +"\")\r\n";
            }
           ret += "tt1()\r\n" ;

      }catch(Exception ex) {
	     // Any exception is printed and swallowed, so the caller gets whatever calls were built up
	     // to that point.
	     ex.printStackTrace();
      }
      return ret;
   }

   protected String space(int number) {
		return "e("+number+")";
     }


   /**
    *Write the root
    */
   private void writeRoot(Element e) throws Exception {
		String title = getTitle(e,m_titleTag);
		String href = resolveHref(e,m_hrefTag);
		String target = resolveTarget(e,m_targetTag);

         //get rootNode.
           responseWriteLn(     m_name+".node1 = "
           +m_name
           +".makeFolder('"
           +title
           +"','"
           +href
           +"','"
           +target
           +"','"
           +m_iconsPath+""
           +icons.getString("Root")
           +"');");
        // getElementsByTagName searches all descendants, so writeNode runs if any item tag exists
        // anywhere below the root.
        NodeList nl_suite = e.getElementsByTagName(m_itemTag);
        if(nl_suite.getLength() != 0) {
            writeNode(e,1);
        }
   }


   /**
    * Returns "" when the element is null, has no attribute map, or lacks the named attribute, so
    * callers never receive null from the missing-attribute cases.
    */
   private String getAttributeValue(Element e, String name) {
		Node node = (Node)e;
		if (node == null) return "";
		NamedNodeMap attr = node.getAttributes();
		if(attr == null) return "";
		Node attrNode = attr.getNamedItem(name);
		if(attrNode == null) return "";
		return attrNode.getNodeValue();
	  }


	private String resolveHref(Element e, String hrefTag) throws SmartMenuException {
	      // check the override mode
	      if(overrideMode == 1) {
		  // For example, a prefix of "view.jsp?id=" and a name attribute of "12" give
		  // "view.jsp?id=12".
		  return hrefPrefix + this.getAttributeValue(e, "name");
	      }

	      return getHref(e, hrefTag);
	}

   /**
    * Nothing in this class sets overrideMode back to 0, so the override stays on for every item
    * rendered afterwards.
    */
   public void setMenuPara(String linkUrl,String target) {
         overrideMode = 1;
	      targetOverride = target;
	      hrefPrefix = linkUrl ;
   }

	private String resolveTarget(Element e, String targetTag) throws SmartMenuException {
	      // check the override mode
	      if(overrideMode == 1) {
		  return targetOverride;
	      }

	      return getTarget(e, targetTag);
	}


   /**
    * Depth-first preorder: the counter is bumped before the id is made, so the root is m1, its
    * first child item m2, that child's first item m3, and so on. Folders are wrapped in
    * tb()/tt()…tt1() with their children written in between. Leaves get only makeItem's output.
    */
   private  void writeNode(Element e,int num) throws Exception
   {
      m_nodeCount++;
      Date m_date = new Date();
 	  String menuid = "m"+m_nodeCount;
      if (hasChild(e)) {
 	     responseWrite("\r\ntb()\r\n");
 	     responseWrite(makeItem(e,num,menuid));
            responseWrite("tt()\r\n");
        // Only level 0 uses trid; all deeper folders use trid1.
        if(num == 0) {
            responseWrite("trid(\""+menuid+"\")");
       }else {
           responseWrite("trid1(\""+menuid+"\")");
       }
         NodeList nl = e.getChildNodes();
      // Only direct children whose node name equals m_itemTag recurse, at num+1. Text nodes and
      // other elements are skipped.
      for (int i = 0; i< nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeName().equals(m_itemTag)) {
                writeNode((Element)n,num+1);
           }
       }
         responseWrite("tt1()\r\n");
  }else {
       responseWrite(makeItem(e,num,menuid));
   }   int new_num = num;
   }

   /**
    * Writes a script include, selection helpers and the hidden anchor stone_1. Because the anchor
    * follows the script, it exists by the time a click calls setPath.
    */
   public void insertJS() throws Exception {
         StringBuffer jscode = new StringBuffer(65535);
         String temp="";

         jscode.append("<script language=\"JavaScript\" src=\"/system/_js/tree.js\"></script>\r\n");
         jscode.append("<script language=\"javascript\">").append("\r\n").append("<!--\r\n");

         // isSelect and selectid remember the highlighted element. recover() resets its class to
         // listContentBright before another element is marked "select".
         jscode.append("var isSelect = false;\r\n");
         jscode.append("var selectid = -1;\r\n");
         jscode.append("function recover()\r\n");
         jscode.append(" {");
         jscode.append("if(!isSelect)\r\n");
         jscode.append("{\r\n").append("return;\r\n").append("}\r\n");

         jscode.append("document.all.item(selectid).className=\"listContentBright\"\r\n");
         jscode.append("isSelect = false;\r\n").append("}\r\n");
         jscode.append("function setPath(id)\r\n").append("{\r\n");

         jscode.append("  if(isSelect)\r\n").append("{\r\n").append("recover();\r\n");
         jscode.append("}\r\n");
         jscode.append("isSelect = true;\r\n");
         jscode.append("selectid = id;\r\n");
         jscode.append("var obj1 = document.all.item(id);\r\n");
         jscode.append("obj1.className = \"select\";");
         jscode.append("}\r\n");


        // JavaScript keeps only the last declaration of a function name, so this three-argument
        // setPath is the one page calls reach.
        jscode.append("function setPath(id,lk,tg)\r\n").append("{\r\n");

        jscode.append("  if(isSelect)\r\n").append("{\r\n").append("recover();\r\n");
        jscode.append("}\r\n");
        jscode.append("isSelect = true;\r\n");
        jscode.append("selectid = id;\r\n");
        jscode.append("var obj1 = document.all.item(id);\r\n");
        jscode.append("obj1.className = \"select\";");
        // Navigation works by pointing the hidden stone_1 anchor at lk with target tg, then
        // clicking it.
        jscode.append("var obj2 = document.all.item(\"stone_1\");");
        jscode.append("obj2.href = lk; ");
        jscode.append("obj2.target = tg;");
        jscode.append("obj2.click(); ");
        jscode.append("}\r\n");




        jscode.append("//-->\r\n");
         jscode.append("</script>\r\n");
         jscode.append("<a id='stone_1'></a>");
         temp = jscode.toString();
         responseWriteLn(temp);

    }

    public void insertTreeJs() throws Exception {


    }

    /**
     * The four class rules take their bodies from the style fields, so setter calls must happen
     * before this runs to take effect.
     */
    public void insertStyle() throws Exception  {
     responseWriteLn("<STYLE TYPE='text/css'>");
     responseWriteLn(".listContentBright"
                         +"{BACKGROUND-COLOR:#ffffff;}");
     responseWriteLn(".SmartMenuTocItemFolderNoLinkStyle"+itemFolderNoLinkStyle);
     responseWriteLn(".SmartMenuTocItemFolderLinkStyle"+itemFolderLinkStyle);
     responseWriteLn(".SmartMenuTocItemNoLinkStyle"+itemNoLinkStyle);
     responseWriteLn(".SmartMenuTocItemLinkStyle"+itemLinkStyle);
     responseWriteLn("</STYLE>");

    }

    public void setIconHeight(int iconHeight) {
	 this.iconHeight = iconHeight;
     }

    public void setIconWidth(int iconWidth) {
	 this.iconWidth = iconWidth;
     }

   public void setItemFolderLinkStyle(String itemFolderLink) {
		  itemFolderLinkStyle = itemFolderLink;
     }

   public void setItemFolderNoLinkStyle(String itemFolderNoLink) {
		  itemFolderNoLinkStyle = itemFolderNoLink;
     }

   public void setItemLinkStyle(String itemLink) {
	 itemLinkStyle = itemLink;
     }

   public void setItemNoLinkStyle(String itemNoLink) {
	 itemNoLinkStyle = itemNoLink;
     }

   public void setShowIcons(boolean showIcons) {
	 this.showIcons = showIcons;
     }

   public void setShowRoot(boolean showRoot) {
	 this.showRoot = showRoot;
     }

   public void setShowTextLinks(boolean enable) {
	 showTextLinks = enable;
     }


        /**
         * String.valueOf turns a null label into the text "null".
         */
        public void setExpandLabel(String expandname)
        {
            m_ExpandString=String.valueOf(expandname);
        }
        public void setCollapseLabel(String collapseString)
        {
            m_CollapseString=String.valueOf(collapseString);
        }

        /**
         * The link calls expandAll() on the client tree object named m_name.
         */
        public void insertExpand() throws Exception {
            responseWriteLn("<a href='javascript:"
                    +m_name+".expandAll()'> "+m_ExpandString+"</a>");
        }
        /**
         * The label is stored, so later calls to insertExpand() without arguments reuse this
         * title.
         */
        public void insertExpand(String title) throws Exception {
            setExpandLabel(title);
            responseWriteLn("<a href='javascript:"
                +m_name+".expandAll()'> "+m_ExpandString+"</a>");
        }
        public void insertCollapse() throws Exception {
            responseWriteLn("<a href='javascript:"
                +m_name+".collapseAll()'> "+m_CollapseString+"</a>");
        }
        /**
         * Stores the label the same way as insertExpand(String), so later calls to
         * insertCollapse() reuse it.
         */
        public void insertCollapse(String title) throws Exception {
            setCollapseLabel(title);
            responseWriteLn("<a href='javascript:"
                +m_name+".collapseAll()'> "+m_CollapseString+"</a>");
        }

        /**
        * Show Treemenu in the doc
     */

   protected void showTree() throws Exception {

     // Styles go out first, then one script element wraps the whole tree. The document's root
     // element is rendered at level 0, which gives it trid and no icon.
     insertStyle();


        responseWrite("<script language=\"javascript\"><!--\r\n");

        Element e = doc.getDocumentElement();
        writeNode(e,0 );
        responseWrite("//--></script>");

    }

    /**
     * Shared across getResultSet calls. It starts empty, so lookups before the first "0" call
     * return empty results.
     */
    Hashtable allData = new Hashtable();

}
