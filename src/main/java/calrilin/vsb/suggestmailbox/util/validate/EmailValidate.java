/*
 * Generates a client-side JavaScript check for one form field, using the field name and title from
 * the ValidateContainerVo given to setObj. The returned snippet alerts and returns false when the
 * value is empty or fails an email pattern. setObj must come before validateOnField, since the
 * container starts as null.
 */
package calrilin.vsb.suggestmailbox.util.validate;

import calrilin.vsb.suggestmailbox.dao.iaction.IValidate;
import calrilin.vsb.suggestmailbox.vo.ValidateContainerVo;

/**
 * 对特定的域内容进行验证
 */

public class EmailValidate implements IValidate {
    /**
     * Filled only by setObj, and getObj returns whatever it currently holds.
     */
    ValidateContainerVo  validateContainerVo=null;

    public Object getObj() {
        return validateContainerVo;
    }

    public void setObj(Object obj) {
        validateContainerVo=(ValidateContainerVo)obj;
    }
    //验证机制
    public String validateOnField() {
        //验证是否为邮箱
        StringBuffer sb =new StringBuffer();
        sb.append("if(document.all.").append(validateContainerVo.getWbfieldname()).append(".value != null && document.all.").append(validateContainerVo.getWbfieldname()).append(".value==\"\"){")
          .append("alert(\"请填写").append(validateContainerVo.getWbtitlename()).append("！\");")
          .append("document.all.").append(validateContainerVo.getWbfieldname()).append(".focus();")
          .append("return false;").append("}");
        // A non-empty value is copied into a script variable named after the field plus "s" (field
        // "email" gives "emails"). It is then tested for word characters, an "@", and a domain
        // containing at least one dot.
        sb.append("else if(document.all.").append(validateContainerVo.getWbfieldname()).append(".value!=\"\")").append("{")
          .append("var patrn=/^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$/;")
          .append("var ").append(validateContainerVo.getWbfieldname()).append("s = document.all.").append(validateContainerVo.getWbfieldname()).append(".value;")
          .append("if(!patrn.exec(").append(validateContainerVo.getWbfieldname()).append("s))").append("{")
          .append("alert(\"您的Email格式不正确，请认真填写Email，以便及时回复！\");")
          .append("return false;").append("}").append("}");
        return sb.toString();
    }
}
