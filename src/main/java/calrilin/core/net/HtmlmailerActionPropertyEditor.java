/*
 * Edits the Htmlmailer action property as the names htmlmailerIdle and htmlmailerSend. values
 * reads the class constants, so the numbers here follow any change to them.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class HtmlmailerActionPropertyEditor extends PropertyEditorSupport{
  private static String[] tags = {"htmlmailerIdle", "htmlmailerSend"};
  private static int[] values = {Htmlmailer.htmlmailerIdle, Htmlmailer.htmlmailerSend};
  public String getAsText() {
    // The value must be a non-null Integer; a number matching neither constant shows as an empty
    // string.
    int value = ((Integer) getValue()).intValue();
    for (int j=0; j< values.length; j++) {
       if (value == values[j])
         return tags[j];
    }
    return "";
  }
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  public String[] getTags() {
    return tags;
  }
  /**
   * Exact, case-sensitive match: htmlmailerSend sets 1, and any other text throws.
   */
  public void setAsText(String s) throws IllegalArgumentException {
    for (int i=0; i<tags.length; i++) {
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
