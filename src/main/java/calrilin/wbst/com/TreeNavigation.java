/*
 * Writes a script block that builds a WebFXTree from rows of the wbtree table. init stores the
 * request, owner, database and page URL. The setters store icon paths and style attributes, which
 * go into the script text exactly as given. addRootNode writes a show<viewid>() function that
 * creates the root, then calls getNavDiv and addNode, which call each other to add children as
 * WebFXTreeItem objects down to the depth in level. Linked items get hidden anchors, which are
 * gathered in buffer and written after the script. buffer and sonCounter are never reset, so they
 * keep growing across calls on one instance.
 */
package calrilin.wbst.com;

import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.GenerateUniqueId;
import calrilin.core.db.BasePeer;

public class TreeNavigation extends ImageNavigation
{
		/**
		 * A running number appended to the parent's variable name to name each new tree item in
		 * the script.
		 */
		private int sonCounter=0;
                String itemname = "";
		String fontStyle = "";
		String openRootIcon = "";
		String folderIcon = "";
		String onefontStyle="";
		String fileIcon = "";
                String lineColor="";
                String  twofontStyle="";
                /**
                 * Collects anchor tags from the whole recursion, because the tree items read their
                 * link targets from these anchors.
                 */
                StringBuffer  buffer = new StringBuffer();

                /**
                 * The request URI is kept as pageUrl, which modeLink receives whenever node links
                 * are rewritten.
                 */
                public void init(HttpServletRequest request,String owner,String dbName ){
                  this.owner = owner;
                  this.request = request;
                  this.dbName = dbName;
                  pageUrl = request.getRequestURI();
                }

                public void setFontStyle(String nameStyle){
                  fontStyle = nameStyle;
                }

                public void setOpenRootIcon(String rootIcon){
                  openRootIcon = rootIcon;
                }

                public void setFolderIcon(String folderIcon){
                  this.folderIcon = folderIcon;
                }

                public void setFileIcon(String fileIcon){
                  this.fileIcon = fileIcon;
                }

                public void setLineColor(String lineColor){
                	this.lineColor = lineColor;
                }

                public void setOnefontStyle(String onefontStyle){
                	this.onefontStyle = onefontStyle;
                }
                
                public void setTwofontStyle(String twofontStyle){
                	this.twofontStyle = twofontStyle;
                }
                
                

                /**
                 * treefid is the root row id. "0" gets a fixed root with no lookup, and any other
                 * id reads that row's name and link for the root.
                 */
                protected String addRootNode(String treefid){
                  String link = "";
                  String name = "";
                  StringBuffer ret = new StringBuffer();

                  int curLevel = 1;
                  itemname = "item"+uqid;

                  String viewid = view.getViewId();

                  ret.append("<SCRIPT language=JavaScript>");
                  ret.append("function ").append("show").append(viewid).append("() { ");
                  ret.append("if (document.getElementById) {");
                  // Only the value "1" changes line drawing. Any other lineColor leaves the
                  // library default.
                  if (lineColor.equals("1") )ret.append("webFXTreeConfig.setblankLine(\"\");");
                  // An empty icon path skips the call, so the tree keeps the library's default
                  // icon.
                  if(!openRootIcon.equals("") ) ret.append("webFXTreeConfig.setOpenRootIconPath(\"").append(openRootIcon).append("\");");
                  if(!folderIcon.equals("") ) ret.append("webFXTreeConfig.setFolderIconPath(\"").append(folderIcon).append("\");");
                  if(!fileIcon.equals("") ) ret.append("webFXTreeConfig.setfileIconPath(\"").append(fileIcon).append("\");");
                  try{
                      // Parsing comes first, so a non-numeric treefid goes to the catch block, and
                      // the returned text then ends after the icon settings.
                      long treefidValue = Long.parseLong(treefid);
//                      根据树id查找树节点

                      if(treefid.equals("0")){
                        // Root id 0 gets the fixed label from this escaped literal and no link.
                        name = "\u7f51\u7ad9\u5bfc\u822a";
                        link = "";
                      }else{
                        Vector rs = BasePeer.executeQuery("select wbname,wblinkurl from wbtree where wbtreeid="+treefidValue+" and owner="+view.getOwner(),view.getDbName());
                        // When no row matches, the name and link stay empty.
                        if(rs.size()>0 ){
                          name = BasePeer.getValue(rs,0,0).asString("0");
                          link = BasePeer.getValue(rs,0,1).asString("");
                          if( !link.equals("") ){
                            link = view.modeLink(link,pageUrl);
                          }
                        }
                      }


                      // Only checks whether any row has treefid as its parent. Children are added
                      // only if one does and level is above 1.
                      Vector rs = BasePeer.executeQuery("select wbtreefid from wbtree where wbtreefid="+treefidValue+" and owner="+view.getOwner(),view.getDbName());
                      boolean has = false;
                      if(rs.size()>0) has = true;
                //      连接所有子节点

                  	  ret.append("var ").append(itemname).append(" = new WebFXTree('")
                        .append("<span ").append(fontStyle).append(">")
                        .append(name).append("</span>").append("');");

                      ret.append(itemname).append(".setBehavior('classic');");
                      // The root counts as level 1. For example, level 3 draws the root, its
                      // children (curLevel 2) and grandchildren (curLevel 3), and stops there
                      // because addNode recurses only while curLevel < level.
                      if(has && level>1){
                        getNavDiv(ret,treefid,curLevel+1,itemname);
                      }

                      // Closes the getElementById check and the show function opened above.
                      ret.append("document.write(").append(itemname).append(");}}");

                      ret.append("function MM_openBrWindow(theURL,winName,features) {");
                      ret.append("window.open(theURL,winName,features);}");
                      ret.append("</SCRIPT>");
                      // The anchors come after the script, so show<viewid>() has to run after this
                      // markup is in the page for getElementById to find them.
                      ret.append(buffer.toString());

                  }catch(Exception e){
                      e.printStackTrace();
                  }

                  return ret.toString();
                }

                /**
                 * Adds each child of treefid under the script variable itemname. Filtered names
                 * are skipped together with their whole subtree. An exception inside the loop is
                 * swallowed, so items already written stay and the rest of the siblings are
                 * dropped.
                 */
                public void getNavDiv(StringBuffer ret,String treefid,int curLevel,String itemname){
                  List sonNodeList = getSonNodeList(treefid);
                    if(sonNodeList.size()>0 ){
                    try{
                      for(int i = 0; i < sonNodeList.size(); i++) {
                        Tree treeNode = (Tree) sonNodeList.get(i);
                        if(navfilter.contains(treeNode.treename)) continue;
                        String link = "";
                        // The stored link is prefixed with pathUrl and then rewritten by modeLink
                        // against the current page.
                        if(treeNode.linkurl.length()!=0 && !treeNode.linkurl.equals("") ){
                          link = pathUrl + treeNode.linkurl;
                          link = view.modeLink(link,pageUrl);
                        }
                        addNode(ret,treeNode.treeid,treeNode.treename,link,curLevel,treeNode.hasSon,itemname);
                      }
                    }catch(Exception e){ }
                  }
                }

                protected void addNode(StringBuffer ret,String treeid,String name,String linkUrl,int curLevel,boolean hasSon,String itemname) {
                  // Overwrites the shared fontStyle field. Level 2 always gets onefontStyle, and
                  // deeper levels get twofontStyle only while fontStyle is non-empty, otherwise
                  // onefontStyle. The value from setFontStyle is therefore lost after the first
                  // child.
                  if(curLevel>2 && !fontStyle.equals("")) fontStyle = twofontStyle;
                  else fontStyle = onefontStyle;
                	// The child's variable is the parent's name plus this counter value. For
                	// example, item5 with counter 0 gives item50.
                	String idd = String.valueOf(sonCounter++);
                	
                	// A letter prefix comes before the generated identifier to form the anchor's
                	// id.
                	String uid = "a"+GenerateUniqueId.getIdentifier();
                	

                	ret.append("var ").append(itemname+idd).append(" = new WebFXTreeItem('")
                	   .append("<span ").append(fontStyle).append(">")
                	   .append(name).append("</span>").append("'");
                  // With a link, the item constructor gets the anchor's href as a second argument.
                  // Without one, the item is built from the label alone.
                  if(!linkUrl.equals("") ){
                    // hidden anchor whose href is passed to the tree item
                    buffer.append("<a id=\"").append(uid).append("\" href=\"").append(linkUrl).append("\"></a>");
                    ret.append(",document.getElementById(\"").append(uid).append("\").href "); 
                  }
                  ret.append(");");
                	ret.append(itemname+idd).append(".setTarget('_self');");
                	
                	// The parent variable is always declared earlier in the script, because the
                	// parent is written before its children are added.
                	ret.append(itemname).append(".add(").append(itemname+idd).append(");");
                  // Recursion stops at level, and also at leaf nodes that the row data marks as
                  // having no children.
                  if(hasSon && curLevel<level) getNavDiv(ret,treeid,curLevel+1,itemname+idd);
                }
}
