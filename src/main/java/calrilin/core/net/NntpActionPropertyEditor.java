/*
 * Lets a bean property editor show and set an Nntp action by name. getAsText and setAsText
 * translate between the integer value and its name through two parallel arrays, getTags offers the
 * names as choices, and getJavaInitializationString emits the plain integer.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class NntpActionPropertyEditor extends PropertyEditorSupport {
  public String getAsText() {
    // loop through the constant values to see which one is currently selected
    int x;
    // The value must be a non-null Integer, because a null fails when it is unboxed. For example,
    // 6 matches index 6 and yields nntpGetArticle.
    int currentValue = (Integer) getValue();
    for(x=0; x < actionValues.length; x++) {
      if (currentValue == actionValues[x]) {
        return actionNames[x];
      }
    }
    // no matching action value
    return "";
  }
  public String getJavaInitializationString() {
    // Emits the number itself, such as 11 for nntpGroupSearch, not the constant's name.
    return getValue().toString();
  }
  public String[] getTags() {
    // Returns the shared static array itself, so the tags come in the same order as actionValues.
    String result[] = actionNames;
    return result;
  }
  public void setAsText(String newValue) throws java.lang.IllegalArgumentException {
    // check the name against the permissible action names
    int x;
	   for(x=0; x < actionNames.length; x++) {
      // Matching is exact and case-sensitive. A null newValue throws NullPointerException here
      // rather than IllegalArgumentException.
      if (newValue.equals(actionNames[x])) {
        setValue(new Integer(actionValues[x]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
  private static String[] actionNames = {"nntpIdle",
                                         "nntpConnect",
                                         "nntpDisconnect",
                                         "nntpListGroups",
                                         "nntpListNewGroups",
                                         "nntpGroupOverview",
                                         "nntpGetArticle",
                                         "nntpGetArticleHeaders",
                                         "nntpGetArticleBody",
                                         "nntpPostArticle",
                                         "nntpResetHeaders",
                                         "nntpGroupSearch",
                                        };
  /**
   * Must keep the same length and order as actionNames, since index x links a name to its value.
   */
  private static int[] actionValues = {0,1,2,3,4,5,6,7,8,9,10,11};
}
