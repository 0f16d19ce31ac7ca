/*
 * An interact-type action with one VARCHAR output, "_vsb2006", which doAction always sets to the
 * fixed value "vsb2006".
 */
package calrilin.wbst.com;

public class SpaceAction extends BaseAction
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
		setType("TPP_INTERACT");

	}

	/**
	 * 该方法用来定义输出参数
	 */

	public void defineOutPara() throws Exception
	{
		addOutPara("_vsb2006", "VARCHAR");
	}


	/**
	*   定义执行方法doAction
	*/
	public void doAction()
	{
		addCell("_vsb2006","vsb2006");
	}

}
