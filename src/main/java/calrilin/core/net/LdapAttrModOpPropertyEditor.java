/*
 * Bean property editor that translates the three attribute modification modes between their int
 * codes and constant names, through parallel tag and value arrays kept in the same order.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/**
 *  Specially for 'AttrModOp' property of Ldap bean.
 */
public class LdapAttrModOpPropertyEditor extends PropertyEditorSupport {

  public String getAsText() {
    int i;
    int v;
    
    v = ((Integer)getValue()).intValue();
    for (i = 0; i < values.length; i++) {
      if (v == values[i])
        return(tags[i]);
    }
    return("");
  }

  public String getJavaInitializationString() {
    return(getValue().toString());
  }

  public String[] getTags() {
    return(tags);
  }

  public void setAsText(String text) throws IllegalArgumentException {
    int i;
    
    for (i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        // For example "amoReplace" stores 2; a text with no match falls through to the exception.
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

  private static String[] tags = {"amoAdd", "amoDelete", "amoReplace"};
  private static int[] values = {Ldap.amoAdd, Ldap.amoDelete, Ldap.amoReplace};

}
