/*
 * A general-type action that registers under the name "SpaceAction", the same name as SpaceAction,
 * and has one VARCHAR output, "_vsb2008", set to the fixed value "vsb2008". getContentUrl chooses
 * which content page to use for a given layout.
 */
package calrilin.wbst.com;

public class SpaceStaticAction extends BaseAction
{
	/**
	 * 这里边初始化一些变量的属性
	 */
	public void setProperties()
	{
		setName("SpaceAction");
		setVersion("1.0");
		setAuthor("Jordan Moe");
		setDate("2006/05/25");
		setDescription("SpaceAction");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
		
	}
	/**
	 根据布局指向不同的content.jsp
	 */
	public String getContentUrl(String layout)
	{
		String contentPath="/system/site/element/content/content.jsp";
		// Only this exact layout path maps to the newsresp page; every other layout gets the
		// default content.jsp. A null layout throws here.
		if(layout.equals("/system/_component/newsresponse/dynamicresp.jsp"))
			 contentPath="/system/site/element/content/newsresp/dynamicresp.jsp";
		return contentPath;
	}

	/**
	 * 该方法用来定义输出参数
	 */

	public void defineOutPara() throws Exception
	{
		addOutPara("_vsb2008", "VARCHAR");
	}


	/**
	*   定义执行方法doAction
	*/
	public void doAction()
	{
		addCell("_vsb2008","vsb2008");
	}
}
