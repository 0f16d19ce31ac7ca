/*
 * Renders a read-only text input for a date-time field, with name, class, style and escaped value
 * from Field and an onfocus handler that passes WdatePicker the format yyyy-MM-dd HH:mm:ss.
 */
package calrilin.vsb.news.extend.util;

import java.util.HashMap;

import calrilin.core.StringUtil;

public class DateField extends Field {


  public DateField(HashMap hm) {
    super(hm);
  }

  @Override
  public String getInputHtml() {
    html = new StringBuffer(0);
    html.append("<input type=text  readonly name='").append(name).append(
        "'"
        ).append(addClassName()).
        append(addSyle()).
        append(" value='").append(StringUtil.escapeForValue(addValue())).append("'  onfocus=\"WdatePicker({dateFmt:'yyyy-MM-dd HH:mm:ss'})\">");
    return html.toString();
  }




  public void init(HashMap s) {

  }
}
