/*
 * Declares one VARCHAR output and fills it with the fixed text "googlesearch" on every action,
 * without querying anything.
 */
package calrilin.wbst.com.news;

import calrilin.wbst.com.BaseAction;

public class GoogleSearch extends BaseAction {
	public void setProperties()
	{
		setName("GoogleSearch");
		setVersion("1.0");
		setAuthor("Alex Poe");
		setDate("2006/08/01");
		setDescription("GoogleSearch");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}

	public void defineOutPara() throws Exception {
		addOutPara("_googlesearch","VARCHAR");
	}
	public void doAction(){
		addCell("_googlesearch", "googlesearch");
	}
}
