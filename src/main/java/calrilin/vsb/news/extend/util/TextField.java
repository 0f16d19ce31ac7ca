/*
 * Renders a single-line text input whose value goes through StringUtil.escapeForValue and whose
 * maxlength comes from the definition's length entry.
 */
package calrilin.vsb.news.extend.util;

import java.util.HashMap;

import calrilin.core.StringUtil;

public class TextField extends Field {

  public TextField(HashMap hm) {
    super(hm);
  }

  @Override
  public String getInputHtml() {
    html = new StringBuffer(0);
    html.append("<input type=text  name='").append(name).append("'").append(addClassName()).
        append(addSyle()).
        append(" value='").append(StringUtil.escapeForValue(addValue())).append("' ").append(maxLengthAttr()).append(">");
    return html.toString();
  }

  private String maxLengthAttr() {
  // length(20) becomes " maxlength='20' "; a null or empty length adds no attribute.
  if (datalength != null && !datalength.equals("") ) {
    return new StringBuffer().append(" maxlength='").append(datalength).append("' ").toString();
  }
  return "";
}

  public void init(HashMap s) {

  }
}
