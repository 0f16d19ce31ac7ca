/*
 * Parses a text of bracketed field definitions into Field objects and renders them as a form. The
 * constructor runs parse once: splitBrackets cuts out each [...] segment, parseField turns its
 * key(value) pairs into a HashMap, and createField picks a Field subclass by the htmltype entry
 * and appends it to fieldList. The list keeps definition order, which toString follows when
 * printing each display name with its input markup.
 */
package calrilin.vsb.news.extend.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FieldUtil {

  /**
   * 保存字段类
   */
  List fieldList = new ArrayList();

  /**
   * 解析一个字段定义串
   * @param str String 原始字符串
   * <br>        例[name(name_name),dispname(名称),datatype(varchar),length(20),validtype(email),htmltype(text),valuenull(true,邮件地址不能为空),remark(输入你的邮件地址)]
   * <br>        [name(desc),dispname(网站简介),datatype(longText),length(1024),htmltype(textarea),valuenull(false,必须填写网站简介),remark(网站简介最多输入1024个字符)]
   */
  public FieldUtil(String str) {
    parse(str);
  }

  /**
   * 对字段定义进行解析
   * @param str String
   */
  private void parse(String str) {
    Vector vc = splitBrackets(str);
    if (vc == null) {
      return;
    }
    for (int i = 0; i < vc.size(); i++) {
      String field = (String) vc.get(i);
      // This only tests for the substring, which dispname also contains; the exact name key is
      // required later in createField.
      if (field.indexOf("name") >= 0) { //确定为正确的字段才解析
        parseField(field);
      }
    }
  }

  /**
   * 使用中括号分离定义的单个字段定义 例[name(name_name),dispname(名称),……]
   * @param strs String
   * @return Vector
   */
  private Vector splitBrackets(String strs) {
    if (strs == null) {
      return null;
    }
    Vector vc = new Vector();
    String str = strs;
    String temp = "";
    // Example: "[a(1)][b(2)]" yields "a(1)", then str becomes "[b(2)]", whose ']' is its last
    // character, so "b(2)" is taken and the loop ends; text outside brackets is dropped, and a '['
    // with no later ']' stops the scan.
    while (true) {
      if (str.indexOf("[") >= 0
          && str.indexOf("[") < str.indexOf("]")) {
        temp = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
        vc.add(temp);
        if (str.length() - 1 == str.indexOf("]")) {
          break;
        }
        str = str.substring(str.indexOf("]") + 1);
      } else {
        break;
      }
    }
    return vc;
  }

  /**
   * 解析一个完整字段，并将其放入到一个HashMap里
   * @param field String
   */
  private void parseField(String field) {
    if (field == null) {
      return;
    }
    HashMap attrs = new HashMap();
    String key = "";
    String value = "";
    String temp = field;
    while (true) {
      // Searching for the comma only after the first ')' keeps commas inside a value:
      // "valuenull(true,msg),remark(x)" gives valuenull = "true,msg" and then remark = "x". Each
      // piece must have the form key(value), otherwise substring throws; a repeated key overwrites
      // the earlier one.
      int comma = temp.indexOf(",", temp.indexOf(")"));
      if (comma > 0) {
        String str = temp.substring(0, comma); //例name(name_name)
        key = str.substring(0, str.indexOf("("));
        value = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
        attrs.put(key, value);
        temp = temp.substring(comma + 1);
      } else {
        key = temp.substring(0, temp.indexOf("("));
        value = temp.substring(temp.indexOf("(") + 1, temp.indexOf(")"));
        attrs.put(key, value);
        break;
      }
      // A trailing comma or a one-character remainder ends the loop here, so that remainder is
      // never parsed.
      if (temp.length() < 2) {
        break;
      }
    }
    createField(attrs);
  }

  /**
   * 根据不同形式的HTMLTYPE值生成不同的字段
   * @param hat HashMap
   */
  private void createField(HashMap hat) {
    String html = "";
    if (!hat.containsKey("name")) { //过滤ID
      return;
    }
    if (hat.containsKey("htmltype")) {
      String htmltype = (String) hat.get("htmltype");
      // Matching is exact and case-sensitive; a map with any other htmltype, or none, produces no
      // field.
      if (htmltype.equals("textarea")) {
        fieldList.add(new TextAreaField(hat));
      }
      if (htmltype.equals("date")) {
        fieldList.add(new DateField(hat));
      }
      if (htmltype.equals("text")) {
        fieldList.add(new TextField(hat));
      }
      if (htmltype.equals("select")) {
        fieldList.add(new SelectField(hat));
      }
    }
  }

  /**
   * 返回所有的字段列表
   * @return List
   */
  public List getFieldList() {
    return fieldList;
  }

  /**
   * 输出所有字段的html
   * @return String
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < fieldList.size(); i++) {
      Field f = (Field) fieldList.get(i);
      sb.append(
          new StringBuffer().append(f.getShowname()).append(":").toString()).
          append(f.getInputHtml()).append("\n");
    }
    return sb.toString();
  }


  /**
   * Returns a new array one longer with value at the end, e.g. {"a","b"} plus "c" gives
   * {"a","b","c"}; null or empty input gives a one-element array.
   */
  public static String[] addInStringArray(String[] a, String value) {
    if (a == null || a.length==0) {
      String[] b = new String[1];
      b[0] = value;
      return b;
    }
    String[] b = new String[a.length + 1];
    System.arraycopy(a, 0, b, 0, a.length);
    b[b.length - 1] = value;
    return b;
  }

  public static void main(String[] args) {
  String[] news = {"a","b","c"};
  news = FieldUtil.addInStringArray(news,"c");

  }

}
