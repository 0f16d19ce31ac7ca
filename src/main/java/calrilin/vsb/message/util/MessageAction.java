/*
 * MessageAction has an empty doAction, and getContentUrl always returns the message property
 * configuration page, whatever layoutUrl is.
 */
package calrilin.vsb.message.util;

import calrilin.wbst.com.BaseAction;

public class MessageAction extends BaseAction
{

	public void doAction() throws Exception
	{
		
	}

	public String getContentUrl(String layoutUrl) throws Exception
	{
		
		return "/system/message/messagemag/msgpropertyconfig.jsp";
	}

}
