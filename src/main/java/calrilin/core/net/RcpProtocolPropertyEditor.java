/*
 * Lets a bean builder show and edit a protocol int as one of two names, with each name paired to
 * the number at its index.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class RcpProtocolPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {
    "protRexec",
    "protRshell"
  };

  private static int[] values = {
    0,
    1
  };

  public String getAsText() {
    int theValue = ((Integer)getValue()).intValue();
    for (int i=0; i<values.length; i++) {
      if (theValue == values[i]) return(tags[i]);
    }
    return("");
  }
  
  public String getJavaInitializationString() {
    return(getValue().toString());
  }
  public String[] getTags() {
    return(tags);
  }
  /**
   * Matching is exact and case-sensitive: "protRshell" stores 1, while any other text, such as
   * "protrshell", throws IllegalArgumentException.
   */
  public void setAsText(String theValue)
    throws IllegalArgumentException
  {
    for (int i=0; i<tags.length; i++) {
      if (theValue.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw(new IllegalArgumentException("bad property value"));
  }
}
