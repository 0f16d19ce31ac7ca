/*
 * Generates a JavaScript snippet for the field named in the ValidateContainerVo given to setObj:
 * when the value is empty, it alerts with the field's title, focuses the field and returns false.
 * Its return statement means the snippet only works placed inside a function body.
 */
package calrilin.vsb.suggestmailbox.util.validate;

import calrilin.vsb.suggestmailbox.dao.iaction.IValidate;
import calrilin.vsb.suggestmailbox.vo.ValidateContainerVo;

/**
 * 对特定的域内容进行验证
 */

public class NullValidate implements IValidate {
    ValidateContainerVo  validateContainerVo=null;

    public Object getObj() {
        return validateContainerVo;
    }

    public void setObj(Object obj) {
        // Any object other than a ValidateContainerVo fails here with a ClassCastException.
        validateContainerVo=(ValidateContainerVo)obj;
    }
    //验证机制
    public String validateOnField() {
        //验证是否空
        StringBuffer sb =new StringBuffer();
        sb.append("if(document.all.").append(validateContainerVo.getWbfieldname()).append(".value != null && document.all.").append(validateContainerVo.getWbfieldname()).append(".value==\"\"){")
          .append("alert(\"请填写").append(validateContainerVo.getWbtitlename()).append("！\");")
          .append("document.all.").append(validateContainerVo.getWbfieldname()).append(".focus();")
          .append("return false;").append("}");
        return sb.toString();
    }
}
