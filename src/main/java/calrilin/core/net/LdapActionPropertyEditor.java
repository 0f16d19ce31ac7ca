/*
 * Bean property editor that maps the Ldap action integers to and from their constant names, using
 * two parallel arrays where tags[i] names values[i]; a builder tool reads the tags to offer a
 * choice list.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/**
 *  Specially for 'Action' property of Ldap bean.
 */
public class LdapActionPropertyEditor extends PropertyEditorSupport {

  public String getAsText() {
    int i;
    int v;
    
    // An int not among the ten values yields an empty string rather than an exception.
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
        setValue(new Integer(values[i]));
        return;
      }
    }
    // Matching is exact and case-sensitive; for example "ldapSearch" sets 3, while "LDAPSEARCH"
    // lands here.
    throw new IllegalArgumentException("bad property value");
  }

  private static String[] tags = {"ldapIdle", "ldapBind", "ldapUnbind", "ldapSearch",
                                  "ldapModify", "ldapModifyRDN", "ldapAdd",
                                  "ldapDelete", "ldapCompare", "ldapAbandon"};
  private static int[] values = {Ldap.ldapIdle, Ldap.ldapBind, Ldap.ldapUnbind, Ldap.ldapSearch,
                                  Ldap.ldapModify, Ldap.ldapModifyRDN, Ldap.ldapAdd,
                                 Ldap.ldapDelete, Ldap.ldapCompare, Ldap.ldapAbandon};

}
