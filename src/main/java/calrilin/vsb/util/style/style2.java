/*
 * Holds a selector name and one property name, set through either constructor and exposed only by
 * getters; unlike style1, it has no no-argument constructor and builds no selector lists.
 */
package calrilin.vsb.util.style;

public class style2 {

	/*样式类，实现有关样式方法
	*@styleName样式名
	*@styleAttribute样式属性
	*/

	public style2(String name,String attribute){
		styleName = name;
		styleAttribute = attribute;
	}
	public style2(style2 cssName){
		styleName =cssName.getStyleName();
		styleAttribute = cssName.getStyleAttribute();
	}
	private String styleName="";//类样式名,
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

}
