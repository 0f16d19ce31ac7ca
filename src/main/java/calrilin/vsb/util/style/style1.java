/*
 * Holds a selector and property pair, and also builds the fixed selector lists that CSSFile's
 * update methods use. getStyleList returns two lists of style1 pairs for colour updates, and
 * getStyleNamepart returns the selectors that receive the background image. getStyleNameAll
 * returns six selector groups, matched by position to request inputs 2 to 7 in CSSFile.doUpdate.
 * Each getter rebuilds its list when called, so a fresh instance is enough.
 */
package calrilin.vsb.util.style;

import java.util.Vector;

public class style1 {

	/*样式类，实现有关样式方法
	*@styleName样式名
	*@styleAttribute样式属性
	*/
	public style1(){}

	public style1(String name,String attribute){
		styleName = name;
		styleAttribute = attribute;
	}
	public style1(style1 cssName){
		styleName =cssName.getStyleName();
		styleAttribute = cssName.getStyleAttribute();
	}
	private String styleName="";//css样式名,
	private String styleAttribute="";//该样式名所对应的style属性
	/*得到该样式名称，
	*如".listTitle""TABLE.ListFrame"等
	*/
	public String getStyleName(){
		return styleName;
	}
	/*得到该样式名称所对应的style属性,
	*如"BACKGROUND-COLOR"
	*/
	public String getStyleAttribute(){
		return styleAttribute;
	}

/**
 * Index 0 holds the page background pair and index 1 the frame and border pairs; the index is the
 * itemIndex of CSSFile.doUpdateColor.
 */
private Vector styleList[] = new Vector[2];
/*得到整个样式列表
	*即整个与style:实际得到类型为style1
	*/
	public void setStyleList(){
		Vector v = new Vector();
		//.background
		v.addElement(new style1(".background","BACKGROUND-COLOR"));
		styleList[0] = v;
		//ListFrame
		v =new Vector();
		v.addElement(new style1("TABLE.listFrame","color"));
		v.addElement(new style1("TABLE.detailFrame","color"));
		v.addElement(new style1(".searchButton","BACKGROUND-COLOR"));
		v.addElement(new style1("Frame .listWin","border-color"));
		v.addElement(new style1("Frame .detailWin","border-color"));
		v.addElement(new style1("Frame .noticeWin","border-color"));
		v.addElement(new style1("Frame .treeWin","border-color"));
		v.addElement(new style1("Frame .treeviewWin","border-color"));
		v.addElement(new style1("Frame .workingWin","border-color"));
		styleList[1] = v;
	}
	/*得到整个style1对象，类型为数组
	*/
	public Vector[] getStyleList(){
		setStyleList();
		return styleList;
	}

	private Vector styleNamePart = new Vector();
	public void setStyleNamePart(){
		Vector v = new Vector();
		//.background
		v.addElement(".background");
		styleNamePart = v;
	}

	public Vector getStyleNamepart(){
		setStyleNamePart();
		return styleNamePart;
	}
	//管理模建式.css 中的参数值
	private Vector selectedStyleNames = new Vector();
	private static final int STYLE_NAME_ALL_SIZE =6;
	/**
	 * Group order must match CSSFile.getInputValue positions 2 to 7: FontAttribute, FormHeader,
	 * ColumnCaption, FieldCaption, DataCaption1, DataCaption2.
	 */
	private Vector styleNameAll[]= new Vector[STYLE_NAME_ALL_SIZE];
	public void setStyleNameAll(){
		Vector v = new Vector();
		//.fontattribute
		v.addElement(".fontAttribute");
		v.addElement(".textFont");
		v.addElement("whiteTypeFont1");
		styleNameAll[0] = v;

		//noticeFrame
		v = new Vector();
		v.addElement("TABLE.noticeFrame");
		v.addElement("BODY.noticeBody");
		v.addElement("A.a2");
		styleNameAll[1] = v;

		//TR ListTitle
		v = new Vector();
		v.addElement("TR.listTitle");
		styleNameAll[2] = v;

		//listCaption
		v = new Vector();
		v.addElement("TD.listCaption");
		styleNameAll[3] = v;

		//ListContentBright
		v = new Vector();
		v.addElement("TR.listContentBright");
		v.addElement(".listContent");
		styleNameAll[4] = v;

		//ListContentDark
		v = new Vector();
		v.addElement("TR.listContentDark");
		styleNameAll[5] = v;
	}

	/**
	 * An index outside 0 to 5 throws ArrayIndexOutOfBoundsException; the chosen group is also kept
	 * in selectedStyleNames.
	 */
	public Vector getStyleNameAll(int index){
		setStyleNameAll();
		selectedStyleNames = styleNameAll[index];
		return selectedStyleNames;
	}
	public Vector[] getStyleNameAll(){
		setStyleNameAll();
		return styleNameAll;
	}
}
