/*
 * Turns the container's validation id into the hint shown after a form field. Id 0 yields nothing,
 * 1 yields a required-field notice and 2 yields a reminder to enter a valid email. Any other id
 * also gives an empty string. setObj must be called first, as the container starts as null.
 */
package calrilin.vsb.leadermailbox.util;

import calrilin.vsb.leadermailbox.dao.iaction.IDisplay;
import calrilin.vsb.leadermailbox.vo.DispContainerVo;

public class LmbValidateInfo implements IDisplay {
	DispContainerVo dispContainerVo = null;

	public String displayOnPage() {
		StringBuffer sb = new StringBuffer();
		
		int wbfieldvalidateid = dispContainerVo.getDispwbfieldvalidateid();
		if (wbfieldvalidateid ==0) {
			sb.append("");
		}else if (wbfieldvalidateid ==1) {
			sb.append("&nbsp;&nbsp;&nbsp;<font color='#FF8000'>*该项为必填项</font>");
		}else if (wbfieldvalidateid ==2) {
			sb.append("&nbsp;&nbsp;&nbsp;<font color='#FF8000'>*请认真填写email,以便及时回复!</font>");
		}
		return sb.toString();
	}

	public Object getObj() {
		return dispContainerVo;
	}

	public void setObj(Object obj) {
		dispContainerVo = (DispContainerVo) obj;
	}



}
