/*
 * An action with a single VARCHAR output, "_rsscreate", which doAction always fills with the fixed
 * value "rsswrite".
 */
package calrilin.wbst.com;

/**
* RSS文章发布的TPP组件
*
*/
public class RssFeeds extends BaseAction
{
	/**
	* 这里边初始化一些变量的属性
	*/
	public void setProperties()
	{
		setName("RssFeeds");
		setVersion("1.0");
		setAuthor("Chris Poe");
		setDate("2006/11/13");
		setDescription("RSS文章发布");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}


	public void defineOutPara() throws Exception 
	{
		addOutPara("_rsscreate", "VARCHAR");
	}

	public void doAction()
	{
		addCell("_rsscreate", "rsswrite");
	}
}
