/*
 * Builder-tool editor that shows and sets the int firewall type as one of four named tags.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class LdapFirewallTypePropertyEditor extends PropertyEditorSupport {

  /**
   * Returns the tag paired with the Integer value, e.g. 2 gives "fwSOCKS4", or an empty string
   * when none matches.
   */
  public String getAsText() {

    int 	value = ((Integer) this.getValue()).intValue();

    for (int i = 0; i < VALUES.length; i ++)
      if (value == VALUES[i]) return TAGS[i];

    return "";

  }

  public String getJavaInitializationString() {

    return this.getValue().toString();

  }

  public String[] getTags() {

    return TAGS;

  }

  public void setAsText(String s) throws IllegalArgumentException {

    for (int i = 0; i < TAGS.length; i ++)
      if (s.equals(TAGS[i])) { setValue(new Integer(VALUES[i])); return; }

    throw( new IllegalArgumentException("bad property value"));

  }

  /**
   * Paired with VALUES by index.
   */
  private static String[] TAGS = new String[] { 
		"fwNone",
		"fwTunnel",
		"fwSOCKS4",
		"fwSOCKS5"
		};

  private static int[] VALUES = new int[] {
		0,
		1,
		2,
		3
		};

}
