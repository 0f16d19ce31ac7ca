/*
 * Holds one form field built from a parsed definition map and renders it as HTML. The constructor
 * copies the shared definition entries and then calls the subclass's init with the same map, so
 * init can already read them. Subclasses build the input markup from the add helpers, which return
 * ready-to-append attribute fragments or an empty string.
 */
package calrilin.vsb.news.extend.util;

import java.util.HashMap;

import calrilin.core.StringUtil;

public abstract class Field {


  String name;
  String showname;
  String datatype;
  String datalength;
  String htmltype;
  String validtype;
  /**
   * Scratch buffer that each getInputHtml replaces with a new one before building its markup.
   */
  StringBuffer html = null;
  String classname;
  String style;
  String value;
  /**
   * Extra data a subclass may publish; it stays null unless one fills it, as SelectField does with
   * its option labels.
   */
  HashMap variable = null;

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * A missing key leaves its field null, and a value that is not a String makes the cast throw
   * ClassCastException.
   */
  public Field(HashMap s) {
    name = (String) s.get("name");
    showname = (String) s.get("dispname");
    datatype = (String) s.get("datatype");
    datalength = (String) s.get("length");
    htmltype = (String) s.get("htmltype");
    validtype = (String) s.get("validtype");
    init(s);
  }


  public abstract void init(HashMap s);

  public HashMap getVariable() {
    return variable;
  }

  public abstract String getInputHtml();

  /**
   * Returns the value escaped by StringUtil.escapeHTMLTags, or the entity &nbsp; when value is
   * null or empty.
   */
  public String getPageHtml() {
  if (value != null && !value.equals("") ) {
    return StringUtil.escapeHTMLTags(value);
  }
  return "&nbsp;";
}

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getShowname() {
    return showname;
  }

  public void setShowname(String showname) {
    this.showname = showname;
  }

  public String getDatatype() {
    return datatype;
  }

  public void setDatatype(String datatype) {
    this.datatype = datatype;
  }

  public String getDatalength() {
    return datalength;
  }

  public void setDatalength(String datalength) {
    this.datalength = datalength;
  }

  public String getHtmltype() {
    return htmltype;
  }

  public String getValidtype() {
    return validtype;
  }
  public void setClassname(String classname) {
    this.classname = classname;
  }
  public void setStyle(String style) {
    this.style = style;
  }
  /**
   * 为HTML输入域添加定义的CLASS属性
   * @return String 例class='textbox' or ''
   */
  protected String addClassName() {
    if (classname != null && !classname.equals("")) {
      return new StringBuffer().append(" class='").append(classname).append("' ").toString();
    }
    return "";
  }
  /**
   * 为HTML输入域添加定义的STYLE属性
   * @return String 例style='width:80px' or ''
   */
  protected String addSyle() {
  if (style != null && !style.equals("")) {
    return new StringBuffer().append(" style='").append(style).append("' ").toString();
  }
  return "";
 }

 /**
  * 为HTML输入域添加VALUE值属性
  * @return String 例 value='calrilin' or ''
  */
  protected String addValue() {
    // Mapping null to "" keeps StringBuffer.append from writing the text null into the markup.
    if (value != null && !value.equals("")) {
      return value;
    }
    return "";
  }
}
