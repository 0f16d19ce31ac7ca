/*
 * Calendar component: declares one VARCHAR output, _calandar, and each doAction fills it with the
 * fixed value "calandar"; setProperties gives its metadata.
 */
package calrilin.wbst.com.util;

import calrilin.wbst.com.BaseAction;

public class CalendarAction extends BaseAction {

	public void setProperties() {
		setName("CalendarAction");
		setVersion("1.0");
		setAuthor("asmith");
		setDate("2003/4/16");
		setDescription("日历");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void defineOutPara() throws Exception{
		addOutPara("_calandar", "VARCHAR");
	}

	public void doAction() {
		addCell("_calandar", "calandar");
	}

}
