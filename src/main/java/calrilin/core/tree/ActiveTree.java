/*
 * Renders a collapsible tree as HTML into a buffer, with subclasses supplying nodes through
 * hasSon, setSon and addRootNode, which call addNode to fill the shared sons list. MakeTree walks
 * the tree recursively to a given depth, also following an optional open path of node ids, and
 * draws deeper nodes collapsed with a hidden iframe that loads them on demand. show reads the
 * request: a normal request prints the script from getScript plus the whole tree, while a request
 * carrying nowid and fatherid renders one subtree and pushes it into the parent page. Selection
 * state set during MakeTree feeds getScript, so the tree must be built first.
 */
package calrilin.core.tree;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

public abstract class ActiveTree {

  /**
   * Scratch list that addNode fills; MakeTree clears it before each setSon or addRootNode call and
   * iterates over a clone, because the recursion refills it.
   */
  protected Vector sons = new Vector();
  /**
   * HTML collected by print and println; it is only ever appended to, so one instance renders one
   * tree.
   */
  protected StringBuffer data = new StringBuffer();
  /**
   * Set to the top father id when MakeTree runs at level 0.
   */
  protected String rootid = "";
  /**
   * Open path: match[k] is the id of the node to follow at depth k.
   */
  protected String match[] = null;

  /**
   * Set when MakeTree draws the node at the end of the open path as selected; selectedid then
   * holds that caption element's id, d plus its DOM id.
   */
  protected boolean hasSelected = false;
  protected String selectedid = "";
  
  public static final String SELECTED_NODE = "nodeselected";
  public static final String UNSELECTED_NODE = "nodeunselected";

  protected TreeResource treeResource = new TreeResource();
  
  /**
   * When true, the node at the end of the open path is also expanded, not only its ancestors.
   */
  protected boolean bOpenSelectedSon = false; 
  /**
   * Chosen in show from the User-Agent header; it switches CSS, script shims and table layout.
   */
  boolean isIE = false;
  /**
   * Subclass contract: hasSon tells whether a node id has children, and setSon and addRootNode
   * must call addNode once for each child of the given id.
   */
  public abstract boolean hasSon(String id);
  public abstract void setSon(String fatherID);
  public abstract void addRootNode(Object id);
  /**
   * Wraps a child in TreeData sharing this tree's resource and queues it in sons for the current
   * MakeTree step.
   */
  public void addNode(String id,String caption,String lnk,String target,String icon){
  	  TreeData son = new TreeData(id,caption,lnk,target,icon,null);
	  son.setTreeResource(treeResource);
	  sons.addElement(son);
  }
  
  public void addNode(String id,String caption,String lnk,String target,String icon,String extendString){
  		TreeData son = new TreeData(id,caption,lnk,target,icon,extendString);
		son.setTreeResource(treeResource);
		sons.addElement(son);
  }
  
  /**
   * Splits a comma-separated path of node ids into match; a null or empty string leaves any
   * earlier path in place.
   */
  public void setOpenPath(String matchStr){
  	  if((matchStr != null) && (!matchStr.equals(""))){
        match = StringUtil.stringToArray(matchStr,',');
  	  }
  }
  
  public void setOpenPath(String matchStr,char sp){
  	  if((matchStr != null) && (!matchStr.equals(""))){
  	  	match = StringUtil.stringToArray(matchStr,sp);
  	  }
  }

  public void setOpenPath(String match[]){
    this.match = match;
  }

  protected String getImg(String src){
    return new StringBuffer().append("<img src=\"").append (src).append ("\" border=0>").toString();
  }

  /**
   * Draws one row's indentation, one image per ancestor level: a '0' in spaceStr prints img7 and
   * any other char prints img2, so 10 prints img2 then img7.
   */
  public void printSpace(String spaceStr){
  	
	String ret = "";
	int lens = spaceStr.length();
	for(int j = 0;j < lens;j++){
		if(spaceStr.charAt(j) == '0'){
			print(getImg(treeResource.getImg7()));
		}
		else{
			print(getImg(treeResource.getImg2()));
		}
	}
  }

  /**
   * Appends the child index to the parent's DOM id, adding a trailing o for indexes above 9:
   * parent 12 gives 123 for index 3 and 1211o for index 11, which differs from 1211, the id of
   * child 1 of 121.
   */
  protected String getNextID(String nowID,int index){
    String ret = nowID;
    ret = new StringBuffer().append(ret).append (String.valueOf(index)).toString();
    if(index > 9){
      ret = new StringBuffer().append(ret).append ('o').toString();
    }
    return ret;
  }
  /**
   * Prints the toggle image for a node with children, first resolving resource keys that start
   * with calrilin.tree. through CalrilinResources. A collapsed node gets img0 and loaded=no, an
   * opened one gets img1 and loaded=yes; both call loadSon with the DOM id, the URL-encoded real
   * id and the child spacing string.
   */
  protected void printHeadImg(String img0,String img1,String id,String sonid,String spaceStr,boolean isLastLayer){
	
	  try {
		  if (img0.startsWith("calrilin.tree.")){
		  
			img0 = CalrilinResources.getString(img0);
		  }
		
		  if (img1.startsWith("calrilin.tree.")){
		  
			img1 = CalrilinResources.getString(img1);
		  }
		
		  if (isLastLayer) {
			print(new StringBuffer().append("<img loaded=no src=\"")
			  .append(img0).append("\"")
			  .toString());
			print(new StringBuffer().append(" id=\"fi").append(id).append(
				"\" style=\"cursor:hand;\" ").toString());
			print(new StringBuffer().append(" onclick=loadSon(\"").
			  append(id).append("\",\"").append(URLEncoder.encode(sonid,CalrilinResources.getLocal())).append("\",\"").
			  append(spaceStr).
			  append("\")").
			  toString());
			print(" title=展开>");
		  } else {
			print(new StringBuffer().append("<img loaded=yes src=\"")
			  .append(img1).append("\"")
			  .toString());
			print(new StringBuffer().append(" id=\"fi").append(id).append(
				"\" style=\"cursor:hand;\" ")
			  .toString());
			print(new StringBuffer().append(" onclick=loadSon(\"").append(
				id).append("\",\"")
			  .append(URLEncoder.encode(sonid,CalrilinResources.getLocal()))
			  .append("\",\"").append(spaceStr)
			  .append("\")")
			  .toString());
			print(" title=收缩>");
		  }
	  }catch(UnsupportedEncodingException ex){
		  
	  }
	  }
	public void setCurrentPath(String path){
		if ((path == null)||(path.equalsIgnoreCase(""))){
		   return;
		}
    }
  /**
   * Renders the children of fatherid at this level and recurses into each. layer counts the levels
   * still opened unconditionally; once it reaches zero, a node opens only while matching holds and
   * its id is the next match entry. Example with match {A,B}, bOpenSelectedSon false and layer 1
   * at level 0: A matches and opens, its child B ends the path so it is selected and drawn
   * collapsed, and a sibling C is drawn collapsed.
   */
  public void MakeTree(String fatherid,String nowID,String spaceStr,int layer,int level,boolean matching){

		// Stops once no layers remain and the path is off, absent, or too short to reach this
		// level.
		if( ( layer <= 0 ) &&
			(!matching ||
			 (match == null) ||
			 (match.length < (level + (bOpenSelectedSon?0:1)))
			) 
		   ) {
			 return;
		}

    Vector rs = null;
    
     // Cleared here and copied below, since the recursive calls reuse sons.
     sons.clear();
    if(level == 0){
      rootid = fatherid;
      addRootNode(fatherid);
    }else{
      setSon(fatherid);
    }
    rs = (Vector)sons.clone();
    layer--;
    for(int i =0;(rs != null) && (i < rs.size());i++){
      TreeData son = (TreeData)rs.elementAt(i);
      son.setTreeResource(treeResource);
      String id = getNextID(nowID,i);
      boolean hasSon = hasSon(son.id);
      boolean isLastNode = ((i + 1) == rs.size()) ? true : false;
      // True when this child is the path entry for this depth.
      boolean isMatchNode = (matching && (match != null) && (level < match.length) && (son.id.equals(match[level])));
      boolean isMatch = isMatchNode && (match.length > level);
      // With no layers left, a child is drawn collapsed unless it lies on the path and the path
      // continues past it, or ends at it while bOpenSelectedSon is set.
      boolean isLastLayer = (layer <= 0) && (!isMatchNode || match.length <= (level + (bOpenSelectedSon?0:1)));
      // The last path entry is the node drawn as selected.
      boolean isLastMatchLayer = (layer <= 0) && isMatchNode && (match.length == (level + 1));
        print("<table cellpadding=0 cellspacing=0 width=1%>");
      	print("<tr><td width=1% nowrap>");
		printSpace(spaceStr);
			String space = "";
      // Level 0 rows get no connector. Deeper rows use one of two image pairs, depending on
      // whether the child is last among its siblings, and pass 1 or 0 into the spacing string of
      // their own children.
      if(level != 0){
        if(!isLastNode){
			space = "1";
			if(hasSon){
			  printHeadImg(treeResource.getImg3(),treeResource.getImg4(),id,son.id,spaceStr + space,isLastLayer);
			}else{
			  print(getImg(treeResource.getImg1()));
			}
        }else{
			space = "0";
			
			if(hasSon){
			  printHeadImg(treeResource.getImg5(),treeResource.getImg6(),id,son.id,spaceStr + space,isLastLayer);
			}else{
			  print(getImg(treeResource.getImg0()));
			}
        }
      }
      print("</td><td nowrap>");
      print(son.getIcon("i" + id));
      print("");
      // The caption element gets id d plus the DOM id, which clickHandler in getScript uses for
      // selection.
      print(son.toString(id,isLastMatchLayer));
      if (isLastMatchLayer){
      	hasSelected = true;
      	selectedid = "d" + id;
      }
      print("</td></tr>");
      // Outside IE each row gets its own table, closed here, and a new one is opened.
      if(!isIE){
		print("</table><table cellpadding=0 cellspacing=0 width=1% >");
      }
      // A collapsed node with children gets a hidden row f+id whose cell t+id shows a loading note
      // and holds the iframe hf+id; loadSon points that iframe at the server, and the fetched
      // subtree replaces the cell's content.
      if( hasSon && isLastLayer ){
        print(new StringBuffer().append("<tr style=display:none id=\"f").append(
            id).append("\">").toString());
        print(new StringBuffer().append("<td colSpan=2 id=\"t").append(id).append("\">").toString());
        print(new StringBuffer().append("<div class=inf onclick=loadSon(\"")
            .append(id).append("\")").toString());
        if(!isIE){
		  print(new StringBuffer().append(">读取中…</div><iframe style=display:none width=0 height=0 src=\"about:blank\" id=\"hf").append(id).append("\"></iframe></td></tr>").toString());
		}
		else{
		  print(">读取中…</div></td></tr>");	
          print(new StringBuffer().append("<iframe width=0 height=0 src=\"about:blank\" id=\"hf").append(id).append("\"></iframe>").toString());
		}
  	}
	
    print("</table>");

    // An opened node's children are wrapped in a visible div f+id, so loadSon can hide them again.
    if(hasSon){
      if(!isLastLayer){
  	  	print(new StringBuffer().append("<div style=display:block id=\"f").append(id).append("\">").toString());
      }
    }
    // For a collapsed node this call returns at once through the guard, because no layers remain
    // and the path cannot reach the next level.
    MakeTree(son.id,id,spaceStr + space ,layer,level+1,isMatch);
    if(hasSon){
      if(!isLastLayer){
  		print("</div>");
      }
    }
   }
  }
  /**
   * Returns the tree's CSS and JavaScript. It reads hasSelected and selectedid, so it must run
   * after MakeTree. url must end in ? or & because the loader appends the fatherid, nowid and
   * spacestr parameters directly.
   */
  public String getScript(String url){

    StringBuffer ret = new StringBuffer();
	ret.append("<style>");
	ret.append(" .inf{width:120px;margin-left:18px;border:1px solid black;background-color:lightyellow;color:black;padding:1px}");
	if(isIE){
		ret.append(" .nodeselected{filter: mask(color=#000066);width: 1%}");
	}else{
		ret.append(" .nodeselected{background-color:#000066;color:#ffffff;width: 1%;}");
	}
	ret.append(" .nodeunselected{width: 1%}");
	ret.append(" table { font-size:10pt}");
	ret.append("</style>");

    ret.append("<script language=javascript >\n");
    ret.append("<!--\n");
	if(hasSelected){
		ret.append("var isSelect = true;");
		ret.append(new StringBuffer().append("var selectid=\"").append(selectedid).append("\";").toString());
	}
	else{
		ret.append("var isSelect = false;");
		ret.append("var selectid;");
	}
	// Outside IE, getters are added so that runtimeStyle, window.event and event.srcElement, which
	// the handlers below use, resolve.
	if(!isIE){
	    ret.append("__firefox();\n");
	    ret.append("function __firefox(){");
		ret.append("if(document.all) return;");
	    ret.append("HTMLElement.prototype.__defineGetter__(\"runtimeStyle\", __element_style);");
	    ret.append("window.constructor.prototype.__defineGetter__(\"event\", __window_event);");
	    ret.append("Event.prototype.__defineGetter__(\"srcElement\", __event_srcElement);");
	    ret.append("}");
	    ret.append("function __element_style(){");
	    ret.append("return this.style;");
	    ret.append("}");
	    ret.append("function __window_event(){");
	        ret.append("return __window_event_constructor(); ");
	    ret.append("}");
	    ret.append("function __event_srcElement(){");
	    ret.append("return this.target;");
	    ret.append("}");
	    ret.append("function __window_event_constructor(){");
	        ret.append("if(document.all){");// 如果是ie，则直接返回
	            ret.append("return window.event;");
	        ret.append("}");
	        ret.append("var _caller = __window_event_constructor.caller; ");
	        ret.append("while(_caller!=null){ ");
	            ret.append("var _argument = _caller.arguments[0];");
	            ret.append("if(_argument){");
	                ret.append("var _temp = _argument.constructor;");
	                ret.append("if(_temp.toString().indexOf(\"Event\")!=-1){");
	                    ret.append("return _argument;");
	                ret.append("}");
	            ret.append("}");
	            ret.append("_caller = _caller.caller;");
	        ret.append("} \n");
	        ret.append("return null;\n ");
	    ret.append("}\n ");
		ret.append("if(window.addEventListener){");
			ret.append("__firefox();");
		ret.append("} \n");
	}
	// Clicking an element whose id starts with d moves the nodeselected class to it from the
	// previous selection.
	ret.append("document.onclick = clickHandler;");
	ret.append("function clickHandler(){");
	ret.append("    var srcElement;");
	ret.append("    srcElement = event.srcElement;");
	ret.append("    if (srcElement.id.charAt(0) == \"d\"){");
		ret.append("        if(isSelect != false) ");
		ret.append("            try{document.getElementById(selectid).className=\"nodeunselected\";}catch(e){}");
		ret.append("        selectid = srcElement.id;");
		ret.append("        document.getElementById(selectid).className=\"nodeselected\";");
		ret.append("        isSelect = true;");
	ret.append("    }");
	ret.append(" }\n");

    // loadSon shows or hides div f+id and swaps the toggle image between names containing _0. and
    // _1.; images whose src contains nofollow are ignored. The first opening of a loaded=no node
    // points its hidden iframe at url with the node parameters, and show answers that request with
    // the subtree.
    ret.append("function loadSon(nowid, fatherid, spaceStr){\n");
    ret.append("   var targetImg =document.getElementById(\"fi\" + nowid);\n");
    ret.append("   var targetDiv =document.getElementById(\"f\" + nowid);\n");
	ret.append("   if (targetImg.src.indexOf(\"nofollow\")!=-1){return false;}\n");
    ret.append("   if (\"object\"==typeof(targetImg)){\n");
    ret.append("       if (targetDiv.style.display!='block'){\n");
    ret.append("            targetDiv.style.display=\"block\";\n");
	ret.append("\t   targetImg.title='收缩';\n");
	ret.append("\t   temp = targetImg.src;\n");
	ret.append("\t   pos = temp.indexOf(\"_0.\");\n");
	ret.append(" \t   targetImg.src = temp.substring(0, pos + 1) + \"1\" + temp.substring(pos + 2);\n");
    ret.append("       if (targetImg.getAttribute(\"loaded\") == \"no\")");
    ret.append("       {\n");
    ret.append(new StringBuffer()
               .append("            document.getElementById(\"hf\" + nowid).src = \"")
               .append(url)
               .append("fatherid=\"+ fatherid+\"&nowid=\"+nowid +\"&spacestr=\" + spaceStr;\n")
               .toString());
    ret.append("       }\n");
    ret.append("   }else{\n");
    ret.append("       targetDiv.style.display=\"none\";\n");
	ret.append("  \t   targetImg.title='展开';\n");
	ret.append("\t   temp = targetImg.src;\n");
	ret.append("\t   pos = temp.indexOf(\"_1.\");\n");
	ret.append("\t   targetImg.src= temp.substring(0, pos + 1) + \"0\" + temp.substring(pos + 2);\n");
    ret.append("    }}}\n");
    ret.append("    //-->\n</script>\n");
    return ret.toString();
  }
  public void print(String str){
    data.append(str);
  }
  public void println(String str){
    data.append(str).append("\n");
  }
  public String show(){
    return data.toString();
  }
 
  /**
   * Shorthands for the full show, with no selected-son expansion and no extra query.
   */
  public boolean show(PageContext pageContext,String firstFatherID,int firstOpenLayer,
                      int nextOpenLayer) throws IOException {
    return show(pageContext,firstFatherID,firstOpenLayer,nextOpenLayer,false,null);
  }
  public boolean show(PageContext pageContext,String firstFatherID,int firstOpenLayer,
                      int nextOpenLayer, boolean bOpenSelectedSon) throws IOException {
    return show(pageContext,firstFatherID,firstOpenLayer,nextOpenLayer,bOpenSelectedSon,null);
  }
  /**
   * Handles both the initial page and iframe subtree requests. A missing User-Agent, or one
   * containing msie after its first char, selects IE mode. nowid is reduced to digits and o, and
   * spacestr to 0 and 1, before use in markup. Returns true after writing the full tree with its
   * script, and false after writing a subtree.
   */
  public boolean show(PageContext pageContext,String firstFatherID,int firstOpenLayer,
                      int nextOpenLayer, boolean bOpenSelectedSon, String quary) throws IOException {
    HttpServletRequest request =
        (HttpServletRequest) pageContext.getRequest();
    JspWriter out = pageContext.getOut();
	String userAgent = request.getHeader("User-Agent");
	if (userAgent == null || userAgent.toLowerCase().indexOf("msie") > 0){
		isIE = true;
	}
    this.bOpenSelectedSon = bOpenSelectedSon;
    String nowid = keepChars(StringUtil.toLocal(request.getParameter("nowid")),"0123456789o");
    String fatherid = StringUtil.toLocal(request.getParameter("fatherid"));
    String spaceStr = keepChars(StringUtil.toLocal(request.getParameter("spacestr")),"01");
    String Uri = request.getRequestURI();
    // The base URL for subtree loads ends in ? or &, with quary kept as its leading parameters.
    if(quary!=null && quary.length()!=0){
      Uri = new StringBuffer().append(Uri).append("?").append(quary).append("&").toString();
    }else{
      Uri = new StringBuffer().append(Uri).append("?").toString();
    }
    // A nowid marks an iframe request, so only the children of fatherid are rendered, starting at
    // level 1 with nextOpenLayer layers and continuing the DOM ids from nowid.
    if((nowid != null) && (!nowid.equals(""))){
      MakeTree(fatherid ,nowid ,spaceStr ,nextOpenLayer ,1 ,true);
    }else{
      MakeTree(firstFatherID ,"" ,"" ,firstOpenLayer ,0 ,true);
    }
    boolean ret = true;
    // For a subtree request the HTML goes into a textarea, and a script copies it into the parent
    // page's cell t+nowid and marks the image loaded, so later clicks only toggle.
    if((fatherid != null) && (!fatherid.equals(""))){
      out.print ("<textarea name='treedata' id='treedata'>");
      out.print (this.show());
      out.println ("</textarea>");
      out.println ("<script language=javascript><!--");
      out.println (new StringBuffer().append("parent.document.getElementById('fi")
                   .append(nowid).append("').setAttribute(\"loaded\",\"yes\");").
                   toString());
      out.println (new StringBuffer().
                   append("parent.document.getElementById('t").append(nowid).
                   append("').innerHTML=document.getElementById('treedata').value;").
                   toString());
      out.println ("//-->");
      out.println ("</script>");
      ret = false;
    }
    else{
      out.println (this.getScript(Uri));
      out.println (this.show ());
    }
    return ret;
  }
  
  /**
   * A null resource is ignored and the current one kept.
   */
  public void setTreeResource(TreeResource tr){
  	if (tr == null){
  		return;
  	}
  	this.treeResource = tr;
  }

  /**
   * Returns null for null, otherwise value with every char not in allowed removed; for example
   * 12o3x with digits and o gives 12o3.
   */
  private static String keepChars(String value,String allowed){
    if (value == null){
      return null;
    }
    StringBuffer ret = new StringBuffer();
    for (int i = 0; i < value.length(); i++){
      char c = value.charAt(i);
      if (allowed.indexOf(c) >= 0){
        ret.append(c);
      }
    }
    return ret.toString();
  }

}
