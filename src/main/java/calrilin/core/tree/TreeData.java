/*
 * Holds one tree node's display fields and renders its caption and icon as HTML for ActiveTree.
 * toString builds a link carrying id d plus the DOM id when lnk is set, which lets the tree script
 * select it, and a plain span otherwise. The getters turn null or empty fields into empty strings,
 * so absent attributes are left out.
 */
package calrilin.core.tree;

public class TreeData{
  public String id = "";
  public String caption = "";
  public String lnk = "";
  public String target = "";
  public String icon = "";
  public TreeResource treeResource = new TreeResource();
  public String extendString = "";
  TreeData(String id,String caption,String lnk,String target,String icon,String extendString){
	this.id = id;
	this.caption = caption;
	this.lnk = lnk;
	this.target = target;
	this.icon = icon;
	this.extendString = extendString;
  }
  /**
   * selected picks between the nodeselected and nodeunselected classes; the span form has neither
   * a class nor an id, so clicking it never selects it.
   */
  public String toString(String iid,boolean selected){
	String className = "";
	if(selected){
		className = ActiveTree.SELECTED_NODE;
	}
	else{
		className = ActiveTree.UNSELECTED_NODE;
	}
    StringBuffer ret = new StringBuffer();
	if(lnk!=null && !lnk.equals("")){  
	  ret.append(new StringBuffer().append("<a id=d").append(iid).append(" ").toString())
		 .append(getClassName(className))
		 .append(" ").append(getHref())
		 .append(" ").append(getExtendString())
		 .append(" ").append(getTarget()).append(">")
		 .append(getCaption()).append("</a>");
	}
	else{
		ret.append( new StringBuffer().append("<span ").append(getExtendString()).append(">").append(getCaption()).append("</span>").toString());
	}
	return ret.toString();
  }
  public String getClassName(String className){
	if((className != null)&&(!className.equals(""))){
	  return new StringBuffer().append("class=\"").append(className).append("\"").toString();
	}else{
	  return "";
	}
  }
  public String getExtendString(){
	if((extendString != null)&&(!extendString.equals(""))){
	  return extendString;
	}else{
	  return "";
	}
  }
  public String getHref(){
	if((lnk != null)&&(!lnk.equals(""))){
	  return new StringBuffer().append("href=\"").append(lnk).append("\"").toString();
	}else{
	  return "";
	}
  }
  public String getTarget(){
	if((target != null)&&(!target.equals(""))){
	  return new StringBuffer().append("target=\"").append(target).append("\"").toString();
	}else{
	  return "";
	}
  }

  /**
   * Falls back to treeResource.getClose() when no icon is set; imgid becomes the image id, i plus
   * the DOM id when called from MakeTree.
   */
  public String getIcon(String imgid){
	String ret = icon;
	if(icon == null || icon.equals("")){
      ret = treeResource.getClose();
	}
	return new StringBuffer().append (" <img align=\"absmiddle\" id=").append (imgid).
	  append (" src=\"").append (ret).append ("\" border=0>").toString();
  }
  public String getCaption(){
	if((caption != null)&&(!caption.equals(""))){
		return caption;
	}else{
		return "";
	}
  }
  /**
   * ActiveTree sets this to the tree's shared resource when adding and again when drawing the
   * node.
   */
  public void setTreeResource(TreeResource tr){
  	treeResource = tr;
  }
}
