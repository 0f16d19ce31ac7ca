/*
 * Supplies this RSS component's metadata through setProperties and declares one VARCHAR output
 * parameter, _rss_read, through defineOutPara, both using setters inherited from BaseAction.
 */
package calrilin.wbst.com.rss;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class RssRead extends BaseAction {

	public void setProperties(){
		setName("RSS");
		setVersion("1.0");
		setAuthor("jdoe");
		setDate("2006/11/9");
		setDescription("RSS组件");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	 public void defineOutPara() throws Exception {
		 addOutPara("_rss_read", Types.VARCHAR);
	 }

	public void doAction() throws Exception{
	}

	public static void main(String[] args){
		RssRead rss=new RssRead();
	}
}
