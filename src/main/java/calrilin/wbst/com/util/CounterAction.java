/*
 * Counter component: declares one VARCHAR output, _counter, and each doAction writes the fixed
 * value "counter" into it; setProperties registers its metadata.
 */
package calrilin.wbst.com.util;

import calrilin.wbst.com.BaseAction;

public class CounterAction extends BaseAction {

	public void setProperties() {
		setName("CounterAction");
		setVersion("1.0");
		setAuthor("asmith");
		setDate("2003/4/16");
		setDescription("计数器");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void defineOutPara() throws Exception{
		addOutPara("_counter", "VARCHAR");
	}

	public void doAction() {
		addCell("_counter", "counter");
	}

}
