/*
 * Represents one token of an HTML document, either an open tag, a close tag, a run of text, or a
 * template marker comment, and renders it back to markup through toString. Attributes are kept in
 * order and looked up by name without regard to case. A vsbhrefname attribute redirects reads and
 * writes to the attribute it names. The four-argument setHtmlNode computes hasLink once from the
 * attributes present at that moment. The link getters and setters treat a style value specially,
 * working only on the text inside url( … ).
 */
package calrilin.core.html;

import java.util.Enumeration;
import java.util.Vector;

public class HtmlNode {
  /**
   * Null for text nodes. getTag lowercases it unless caseSensitive is set.
   */
  String tag = null;
  /**
   * Kept as a StringBuffer so HtmlTree.add can append the text of a following data node in place.
   */
  StringBuffer content = null;
  /**
   * One of the TAG_*_TYPE constants below; toString picks the renderer from it.
   */
  short type = 0;
  /**
   * Holds Attribute objects in source order. It is null until attributes are supplied or the first
   * set call creates it.
   */
  Vector attributes = null;
  int index = 0;
  boolean caseSensitive = false;
  /**
   * Only setHtmlNode sets this. Later setAttr or setLinkAttr calls do not recompute it.
   */
  boolean hasLink = false; //是否有超链接

  public static String[] urlAttr = {"href", "src", "background", "action", "style", "value", "vsbhrefname"};
  /**
   * An open tag that carries any of these names, or a style containing url(, is marked hasLink in
   * setHtmlNode.
   */
  public static String[] linkAttr = {"href", "src", "background", "action", "style", "vsbhrefname"};

  public final static short TAG_OPEN_TYPE = 0; // 开始标签 <B> </B>
  public final static short TAG_CLOSE_TYPE = 1; // 结束标签
  public final static short TAG_DATA_TYPE = 2; // 数据 HelloWorld
  /**
   * Rendered as <!--#tag attrs-->, with attribute values written unquoted-escaped.
   */
  public final static short TAG_TEMPLATE_TYPE = 3; //模版标记 <!--#BeginEditable--> <!--#EndEditable-->
  public final static short TAG_END_TEMPLATE_TYPE = 4; //模版标记 <!--#BeginEditable--> <!--#EndEditable-->

  public void setCaseSensitive(boolean flag) {
    caseSensitive = flag;
  }

  public boolean getHasLink() {
    return hasLink;
  }

  public String getTag() {
    if (tag == null) return tag;
    return caseSensitive ? tag : tag.toLowerCase();
  }

  public int getType() {
    return type;
  }

  public String getContent() {
    if (content == null) return null;
    return content.toString();
  }

  public Vector getAttributes() {
    return attributes;
  }

  public void setContent(String str) {
    if (str == null)
      content = null;
    else
      content = new StringBuffer(str);
  }

  public void setTag(String t) {
    tag = t;
  }

  //由外部保证name的正确性
  private String findAttrValue(String name) {
    // Returns the value of the first attribute matching name in any case. An empty value is
    // reported as null, so callers treat an empty vsbhrefname as absent.
    if (attributes == null) return null;

    String value = null;
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attr = (Attribute) attributes.elementAt(i);

      if (attr.getName().equalsIgnoreCase(name)) {
        value = attr.getValue();
        break;
      }
    }

    if (value == null || value.equals("")) return null;

    return value;
  }

  private String extractUrl(String value) {
    if (value == null || value.equals(""))
      return null;

    // The search runs on a lowercased copy, so URL( is found too. The offset still fits the
    // original because the length is unchanged. For example, "background:url(a.png)" gives pos 11
    // and returns "a.png".
    int pos = value.toLowerCase().indexOf("url(");
    if (pos == -1)
      return null;

    int endPos = value.indexOf(')', pos + 4);
    // With no closing parenthesis, the whole style value is returned rather than null.
    if (endPos == -1)
      return value;

    return value.substring(pos + 4, endPos);
  }

  public String getLinkAttr(String attrName) {
    if (attributes == null) return null;

    //vsbhrefname属性的覆盖现象
    if (attrName.equalsIgnoreCase("vsbhrefname")) {
      // If the node has vsbhrefname="href", asking for vsbhrefname reads the href attribute
      // instead.
      String tempName = findAttrValue("vsbhrefname");
      if (tempName != null) {
        attrName = tempName;
      }
    }

    String value = null;
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attr = (Attribute) attributes.elementAt(i);

      if (attr.getName().equalsIgnoreCase(attrName)) {
        value = attr.getValue();

        // This compares with equals, so only the exact lowercase name style triggers url()
        // extraction.
        if (value != null && attrName.equals("style")) {
          //style是个特殊情况,需要提取url()内的内容
          value = extractUrl(value);
        }

        break;
      }
    }

    return value;
  }

  public String getAttr(String attrName) {
    if (attributes == null) return null;

    //vsbhrefname属性的覆盖现象
    if (attrName.equalsIgnoreCase("vsbhrefname")) {
      String tempName = findAttrValue("vsbhrefname");
      if (tempName != null) {
        attrName = tempName;
      }
    }

    String value = null;
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attr = (Attribute) attributes.elementAt(i);

      if (attr.getName().equalsIgnoreCase(attrName)) {
        value = attr.getValue();
        break;
      }
    }

    return value;
  }

//测试指定属性列表中的属性是否存在,存在则返回true
  private boolean hasLinkAttr(String[] namelist) {
    if (attributes == null) return false;
    if (namelist == null) return false;

    for (int i = 0; i < attributes.size(); i++) {
      Attribute attr = (Attribute) attributes.elementAt(i);

      // A style attribute counts only if its value contains url( after the first character. Names
      // listed in namelist are ignored for style.
      if (attr.getName().equalsIgnoreCase("style")) {
        //style是个特殊情况
        String value = attr.getValue();
        if (value == null) continue;

        if (value.indexOf("url(") > 0) return true;
      } else {
        for (int j = 0; j < namelist.length; j++) {
          if (namelist[j].equalsIgnoreCase(attr.getName()))
            return true;
        }
      }
    }

    return false;
  }

//测试指定的数性是否存在,存在则返回true
  public boolean containsAttr(String name) {
    if (attributes == null) return false;
    if (name == null) return false;

    for (int j = 0; j < attributes.size(); j++) {
      Attribute attr = (Attribute) attributes.elementAt(j);
      if (name.equalsIgnoreCase(attr.getName()))
        return true;
    }

    return false;
  }

  protected String setStyleUrl(String oldString, String newUrl) {
    if (oldString == null || oldString.equals("")) return "";

    int pos = oldString.toLowerCase().indexOf("url(");
    if (pos == -1) return oldString;

    // The prefix keeps "url(" and the suffix starts at the ")". For example, "x:url(a.png)
    // no-repeat" with newUrl "b.png" becomes "x:url(b.png) no-repeat".
    String prefix = oldString.substring(0, pos + 4);

    int endPos = oldString.indexOf(')', pos + 4);
    // An unclosed url( leaves the old value untouched.
    if (endPos == -1) return oldString;

    String endfix = oldString.substring(endPos);

    return new StringBuffer().append(prefix).append(newUrl).append(endfix).toString();
  }

  public void setLinkAttr(String attrName, String value) {
    // A growth step of 1 keeps the vector small, since most tags carry few attributes.
    if (attributes == null)
      attributes = new Vector(2, 1);

    //处理vsbhrefname
    String tempName = findAttrValue("vsbhrefname");
    // While vsbhrefname names an attribute, a direct write to that attribute is dropped. A write
    // to vsbhrefname is redirected onto the named attribute instead.
    if (tempName != null) {
      if (attrName.equalsIgnoreCase(tempName)) {
        return; //放弃设置vsbhrefname
      }
      if (attrName.equalsIgnoreCase("vsbhrefname")) {
        attrName = tempName;
      }
    }

    for (int i = 0; i < attributes.size(); i++) {
      Attribute attr = (Attribute) attributes.elementAt(i);

      if (attr.getName().equalsIgnoreCase(attrName)) {
        if (attrName.equalsIgnoreCase("style")) {
          String oldValue = attr.getValue();
          // For style, only the url( … ) part is replaced, and the rest of the declaration is
          // kept.
          value = setStyleUrl(oldValue, value);
        }
        attr.setValue(value);
        return;
      }
    }

    // When no match exists, the attribute is appended with the node's case setting, so the first
    // match in any case is updated rather than duplicated.
    Attribute newAttr = new Attribute(attrName, value, caseSensitive);
    attributes.addElement(newAttr);
  }

  public void setAttr(String attrName, String value) {
    if (attributes == null)
      attributes = new Vector(2, 1);

    //处理vsbhrefname
    String tempName = findAttrValue("vsbhrefname");
    if (tempName != null) {
      if (attrName.equalsIgnoreCase(tempName)) {
        return; //放弃设置vsbhrefname
      }
      if (attrName.equalsIgnoreCase("vsbhrefname")) {
        attrName = tempName;
      }
    }

    for (int i = 0; i < attributes.size(); i++) {
      Attribute attr = (Attribute) attributes.elementAt(i);

      if (attr.getName().equalsIgnoreCase(attrName)) {
        attr.setValue(value);
        return;
      }
    }

    Attribute newAttr = new Attribute(attrName, value, caseSensitive);
    attributes.addElement(newAttr);
  }

  public HtmlNode() {

  }

  public HtmlNode(String str) {
    setHtmlNode(str);
  }

  /**
   * Turns the node into a text node and clears the tag, the attributes and the link flag, so a
   * reused open or close node renders as plain text.
   */
  public void setHtmlNode(String str) {
    tag = null;
    setContent(str);
    type = TAG_DATA_TYPE;
    attributes = null;
    hasLink = false;
  }

  public HtmlNode(String tg, String str, short ty, Vector att) {
    setHtmlNode(tg, str, ty, att);
  }

  public void setHtmlNode(String tg, String str, short ty, Vector att) {
    if (tg == null)
      tag = null;
    else
      tag = tg;
    setContent(str);
    type = ty;
    attributes = att;
    hasLink = false;

    if (ty == TAG_OPEN_TYPE) {
      if (hasLinkAttr(linkAttr)) {
        hasLink = true;
      } else if (tg.equalsIgnoreCase("param")) {
        if (hasLinkAttr(new String[]{"name"})) {
          String name = getAttr("name");
          if (name != null && (name.equalsIgnoreCase("movie") ||
              name.equalsIgnoreCase("filename") ||
              name.equalsIgnoreCase("url") ||
              name.equalsIgnoreCase("src")))
            hasLink = true;
        }
      }
    }
  }

  private String startTagString() {
    StringBuffer ret = new StringBuffer();

    boolean hasEnd = false;

    if (type == TAG_OPEN_TYPE) {
      ret.append("<").append(tag);
      if (attributes != null) {
        for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
          Attribute attr = (Attribute) e.nextElement();

          // An attribute named "/" with no value marks a self-closing tag. It is emitted as " />"
          // after the other attributes instead of as an attribute.
          if (attr.name.equals("/") && (attr.value == null || attr.value.equals(""))) {
            hasEnd = true;
            continue;
          }

          ret.append(" ").append(attr.name);
          if (attr.value != null) {
            // Double quotes inside a value become single quotes so they cannot end the surrounding
            // quoted value.
            ret.append("=\"").append(attr.value.replace('"', '\'')).append("\"");
          }
        }
      }

      if (hasEnd) {
        ret.append(" />");
      } else {
        ret.append(">");
      }
    }
    return ret.toString();
  }

  private String endTagString() {
    StringBuffer ret = new StringBuffer();
    if (type == TAG_CLOSE_TYPE) {
      ret.append("</").append(tag).append(">");
    }
    return ret.toString();
  }

  private String dataString() {
    if (type == TAG_DATA_TYPE) {
      return getContent();
    }
    return "";
  }

  private String endTemplateString() {
    if (type == TAG_END_TEMPLATE_TYPE) {
      return "<!--#endeditable-->";
    }
    return "";
  }

  private String templateString() {
    StringBuffer ret = new StringBuffer();
    if (type == TAG_TEMPLATE_TYPE) {
      ret.append("<!--#").append(tag);
      if (attributes != null) {
        for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
          Attribute attr = (Attribute) e.nextElement();
          ret.append(" ").append(attr.name);
          if (attr.value != null) {
            ret.append("=\"").append(attr.value).append("\"");
          }
        }
      }
      ret.append("-->");
    }
    return ret.toString();
  }

  public String toString() {
    switch (type) {
      case TAG_OPEN_TYPE:
        return startTagString();
      case TAG_CLOSE_TYPE:
        return endTagString();
      case TAG_DATA_TYPE:
        return dataString();
      case TAG_TEMPLATE_TYPE:
        return templateString();
      case TAG_END_TEMPLATE_TYPE:
        return endTemplateString();
    }
    // Any type outside the five constants renders as an empty string.
    return "";
  }
}
