/*
 * Generates the JavaScript required-field check for one form element. validateOnField uses the
 * ValidateContainerVo given through setObj and emits an if-block. When the element's value is
 * empty, that block alerts with the field's title, focuses the element and returns false.
 */
package calrilin.vsb.leadermailbox.util.validate;

import calrilin.vsb.leadermailbox.dao.iaction.IValidate;
import calrilin.vsb.leadermailbox.vo.ValidateContainerVo;

public class NullValidate implements IValidate{
//	前台页面
	 ValidateContainerVo validateContainerVo = null;

	public Object getObj() {
		return validateContainerVo;
	}

	public void setObj(Object obj) {
		this.validateContainerVo = (ValidateContainerVo)obj;
	}

	public String validateOnField() {
		StringBuffer sb = new StringBuffer();
		// The element is addressed as document.all.<wbfieldname>, so the name must be a valid JS
		// identifier; with "title" the test reads document.all.title.value=="".
		sb.append("if(document.all.").append(validateContainerVo
				.getWbfieldname()).append(".value != null && document.all.")
				.append(validateContainerVo.getWbfieldname()).append(
						".value==\"\"){").append("alert(\"请填写").append(
						validateContainerVo.getWbtitlename()).append("！\");")
				.append("document.all.").append(validateContainerVo
						.getWbfieldname()).append(".focus();").append("return false;}");
		return sb.toString();
	}
}
