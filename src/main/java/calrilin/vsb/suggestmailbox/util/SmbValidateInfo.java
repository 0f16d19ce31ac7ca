/*
 * Returns the hint text placed after a form field, picked from the container's validate id; setObj
 * must provide the container before displayOnPage.
 */
package calrilin.vsb.suggestmailbox.util;

import calrilin.vsb.suggestmailbox.dao.iaction.IDisplay;
import calrilin.vsb.suggestmailbox.vo.DispContainerVo;

public class SmbValidateInfo implements IDisplay{

	DispContainerVo dispContainerVo = null;
	//验证提示信息的显示样式
	public String displayOnPage(){
		StringBuffer sb =  new StringBuffer();
		int wbfieldvalidateid = this.dispContainerVo.getDispwbfieldvalidateid();
		// Id 0 appends nothing, 1 the required-field hint and 2 the email hint; any other id skips
		// all branches and yields an empty string.
		if(wbfieldvalidateid==0)
			sb.append("");
		else if(wbfieldvalidateid==1)
			sb.append("&nbsp;&nbsp;&nbsp;<font color='#FF8000'>*该项为必填项</font>");
		else if(wbfieldvalidateid==2)
			sb.append("&nbsp;&nbsp;&nbsp;<font color='#FF8000'>*请认真填写email,以便及时回复!</font>");
		return sb.toString();
	}
	
	public Object getObj() {
		return dispContainerVo;
	}

	public void setObj(Object obj) {
		this.dispContainerVo = (DispContainerVo)obj;
	}
}
