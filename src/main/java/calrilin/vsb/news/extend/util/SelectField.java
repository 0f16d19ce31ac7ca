/*
 * Renders a select element whose options come from the definition's selectvalue entry. init builds
 * the option markup once, during construction, and stores it in op for every getInputHtml call to
 * reuse.
 */
package calrilin.vsb.news.extend.util;

import java.util.HashMap;

import calrilin.core.StringUtil;

public class SelectField extends Field {


  public SelectField(HashMap hm) {
    super(hm);
  }

  /**
   * These fields have no initializer, so the values init assigns inside the superclass constructor
   * are not overwritten afterwards; adding one would reset them.
   */
  String options;
  String op;

  /**
   * 构建SELECT下拉菜单属性
   * @return String
   */
  private String buildOptions() {
    String str = "";
    String selectValues = ""; //保存下拉菜单中所有的文本
    if (options == null || options.equals("")) {
      return "";
    }
    // Example: "1;Yes|2;No" yields two option elements and selectValue "Yes\nNo\n"; pieces that do
    // not give exactly two parts at ';' are skipped, and the one whose first part equals value at
    // that moment gets selected.
    String[] option = StringUtil.stringToArray(options, '|');
    for (int i = 0; i < option.length; i++) {
      if (option[i] == null || option[i].equals("")) {
        continue;
      }
      String[] parts = StringUtil.stringToArray(option[i], ';');
      if (parts.length == 2) {
        String selected = "";
        if (parts[0].equals(value)) {
          selected = " selected";
        }
        str = new StringBuffer().append(str).append("<option value='").
            append(parts[0]).append("'").append(
                selected).append(">").append(parts[1]).append(
                "</option>").toString();
        selectValues = new StringBuffer().append(selectValues).append(parts[1]).
            append("\n").toString();
      }
    }
    // Reached only when options is non-empty, so with no selectvalue entry variable stays null.
    if (variable == null) {
      variable = new HashMap();
    }
    variable.put("selectValue", selectValues);
    return str;
  }

  @Override
  public String getInputHtml() {
    html = new StringBuffer(0);
    html.append("<select name='").append(name).append("' ").append(addClassName()).
        append(addSyle()).append(" >").
        append(op).
        append("</select>");
    return html.toString();
  }

  @Override
  public void init(HashMap s) {
    options = (String) s.get("selectvalue");
    op = buildOptions();
  }

}
