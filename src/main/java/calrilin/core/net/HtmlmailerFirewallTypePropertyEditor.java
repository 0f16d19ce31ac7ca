/*
 * Edits the firewallType int as one of four tags, so tools can offer a choice list while generated
 * code holds the plain integer.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class HtmlmailerFirewallTypePropertyEditor extends PropertyEditorSupport {
  public String getAsText() {
    int val = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (val == values[i]) return tags[i];
    return "";
  }
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  public String[] getTags() {
    return tags;
  }
  public void setAsText(java.lang.String text) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; i++)
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
  /**
   * These are parallel arrays, so tags[i] names values[i]: setAsText("fwSOCKS4") stores 2, and an
   * unmatched int reads back as empty text.
   */
  private static String[] tags = { "fwNone" ,"fwTunnel" ,"fwSOCKS4" ,"fwSOCKS5"  };
  private static int[] values = { 0 ,1 ,2 ,3  };
}
