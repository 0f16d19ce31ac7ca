/*
 * Lets bean builders pick a firewall type for Rexec by name; RexecBeanInfo attaches it to
 * firewallType. Each name maps to the number at the same index, matching the Rexec fw constants.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class RexecFirewallTypePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {
    "fwNone",
    "fwTunnel",
    "fwSOCKS4",
    "fwSOCKS5"
  };

  private static int[] values = {
    0,
    1,
    2,
    3
  };

  /**
   * Needs an Integer value; a number outside 0 to 3 shows as empty text.
   */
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
