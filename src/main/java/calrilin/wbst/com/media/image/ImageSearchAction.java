/*
 * Registers an image search action with its properties and content page, but it declares no output
 * columns and its doAction is empty, so it adds no cells or rows.
 */
package calrilin.wbst.com.media.image;

import calrilin.wbst.com.BaseAction;

public class ImageSearchAction extends BaseAction{

	private String searchText = "";
	
	public void setProperties()
	{
		setName("ImageSearchAction");
		setVersion("1.0");
		setAuthor("wang lei");
		setDate("2007/02/15");
		setDescription("多媒体搜索图片");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}
	
	public String getContentUrl(String layout)
	{
		return "/system/site/element/content/content.jsp";
	}
	
	public void defineOutPara() throws Exception{
		
	};
	
	public void doAction() throws Exception{
	}
}
