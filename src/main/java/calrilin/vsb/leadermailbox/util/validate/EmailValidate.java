/*
 * Builds a JavaScript snippet that checks an email field before a form is submitted. The element
 * name and display title come from the ValidateContainerVo passed to setObj. The snippet first
 * alerts and focuses the field when it is empty. It then tests a non-empty value against an email
 * regular expression and alerts when the value does not match. Each failing branch returns false,
 * so the surrounding page script can stop the submit.
 */
package calrilin.vsb.leadermailbox.util.validate;

import calrilin.vsb.leadermailbox.dao.iaction.IValidate;
import calrilin.vsb.leadermailbox.vo.ValidateContainerVo;

public class EmailValidate implements IValidate{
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
//		先验证是否为空
		sb.append("if(document.all.").append(validateContainerVo
				.getWbfieldname()).append(".value != null && document.all.")
				.append(validateContainerVo.getWbfieldname()).append(
						".value==\"\"){").append("alert(\"请填写").append(
						validateContainerVo.getWbtitlename()).append("！\");")
				.append("document.all.").append(validateContainerVo
						.getWbfieldname()).append(".focus();").append("return false;}");
//		再验证Email格式是否正确
		sb.append("else if(document.all.").append(validateContainerVo.getWbfieldname()).append(".value!=\"\"").append(")").append("{")
			.append("var patrn=/^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$/;").append("var ").append(validateContainerVo.getWbfieldname()).append("s = document.all.")
				.append(validateContainerVo.getWbfieldname()).append(".value;").append("if(!patrn.exec(").append(validateContainerVo.getWbfieldname()).append("s))").append("{")
					.append("alert(\"您的Email格式不正确，请认真填写Email，以便及时回复！\");")
					.append("return false;").append("}").append("}");
		return sb.toString();
	}
}
