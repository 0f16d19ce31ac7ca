/*
 * Shows the Smtp firewallType property as constant names in bean builders, translating through
 * parallel tags and values arrays matched by index. For example, setAsText("fwSOCKS5") stores 3.
 * Unknown text throws IllegalArgumentException, and a value outside the table displays as an empty
 * string.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class SmtpFirewallTypePropertyEditor extends PropertyEditorSupport {
  public String getAsText() {
    int value = ( (Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i])
        return tags[i];
    }
    return "";
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String[] getTags() {
    return tags;
  }

  public void setAsText(String text)
    throws IllegalArgumentException
  {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue( (new Integer(values[i])));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

  private static String tags[] = {
      "fwNone",
      "fwTunnel",
      "fwSOCKS4",
      "fwSOCKS5"
  };

  private static int values[] = {
      Smtp.fwNone,
      Smtp.fwTunnel,
      Smtp.fwSOCKS4,
      Smtp.fwSOCKS5
  };
}
