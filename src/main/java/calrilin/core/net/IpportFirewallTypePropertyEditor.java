/*
 * Lets a bean builder edit the firewall type as one of four names instead of an integer. It uses
 * two parallel arrays in which the tag at each index names the value at the same index.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class IpportFirewallTypePropertyEditor extends PropertyEditorSupport {
  public String getAsText() {
    // Expects an Integer value; for example 2 gives "fwSOCKS4", and a number outside 0 to 3 gives
    // an empty string.
    int v = ((Integer)getValue()).intValue();
    for (int i = 0; i < firewallTypeValues.length; ++i)
      if (v == firewallTypeValues[i])
        return firewallTypeTags[i];
    return "";
  }
  public String getJavaInitializationString() {
    // Emits the bare number, for example 3, as the Java source for the value.
    return getValue().toString();
  }
  public String[] getTags() {
    return firewallTypeTags;
  }
  /**
   * Needs an exact, case-sensitive match: "fwSOCKS5" stores Integer 3, and any other text throws.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < firewallTypeTags.length; ++i)
      if (text.equals(firewallTypeTags[i])) {
        setValue(new Integer(firewallTypeValues[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
  private static String[] firewallTypeTags = new String[] {
    "fwNone",
    "fwTunnel",
    "fwSOCKS4",
    "fwSOCKS5",
  };
  private static int[] firewallTypeValues = new int[] {
    0,
    1,
    2,
    3,
  };
}
