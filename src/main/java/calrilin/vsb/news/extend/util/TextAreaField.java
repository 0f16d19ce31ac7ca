/*
 * Renders a textarea for a definition field, with class and style from Field's helpers; init needs
 * nothing further from the map.
 */
package calrilin.vsb.news.extend.util;

import java.util.HashMap;

import calrilin.core.StringUtil;

public class TextAreaField extends Field {

  public TextAreaField(HashMap h) {
    super(h);
  }

  @Override
  public String getInputHtml() {
    html = new StringBuffer(0);
    // The value passes through StringUtil.escapeHTMLTags before it becomes the element's content
    // between the tags.
    html.append("<textarea name='").append(name).append("' ").append(
        addClassName()).append(StringUtil.escapeHTMLTags(addSyle())
                               ).append(" >").
        append(StringUtil.escapeHTMLTags(addValue())).append("</textarea>");
    return html.toString();
  }

  /**
   * 对字符型字段进行长度限制 onblur='areatextLengthLimit('500'）
   * @return String
   */
  private String lengthLimitAttr() {
    if (datalength != null && !datalength.equals("")) {
      return new StringBuffer().append(" onblur='areatextLengthLimit('").append(
          datalength).append("') ").toString();
    } else {
      return "";
    }
  }


  public void init(HashMap s) {

  }
}
