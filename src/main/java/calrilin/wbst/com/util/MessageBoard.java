/*
 * Message board component of type TPP_INTERACT: it declares the VARCHAR output _messageboard, and
 * doAction writes the fixed value "messageboard" into it, with metadata from setProperties.
 */
package calrilin.wbst.com.util;

import calrilin.wbst.com.BaseAction;

public class MessageBoard extends BaseAction {

	public void setProperties() {
		setName("留言板");
		setVersion("3.0");
		setAuthor("bjones");
		setDate("2003/6/21");
		setDescription("留言板");
		setCompany("ExampleSoft");
		setType("TPP_INTERACT");
	}

	public void defineOutPara() throws Exception{
		addOutPara("_messageboard", "VARCHAR");
	}

	public void doAction() {
		addCell("_messageboard", "messageboard");
	}

	public static void main(String[] args){
		MessageBoard mb=new MessageBoard();
	}
}
