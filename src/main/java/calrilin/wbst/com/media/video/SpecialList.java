/*
 * Declares a general action with one VARCHAR output parameter, vsb2006, and no work in doAction;
 * getContentUrl ignores its layout argument and always returns the same content page path.
 */
package calrilin.wbst.com.media.video;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class SpecialList extends BaseAction{
	public void setProperties() {
		setName("SpecialList");
		setVersion("1.0");
		setAuthor(" edit zhang san");
		setDate("2007/2/07");
		setDescription("专辑详细");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void doAction() throws Exception {
		
	}
	public void defineInPara() throws Exception {
		
	}
	
	public void defineOutPara() throws Exception {
		addOutPara("vsb2006", Types.VARCHAR);
	}
	
	public String getContentUrl(String layout){
		return "/system/site/element/content/content.jsp";
	}	
}
