/*
 * Property editor that converts Netclock's action integer to and from three tag names, pairing
 * tags with values by array position.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class NetclockActionPropertyEditor extends PropertyEditorSupport
{

  public String getAsText () {
    int intValue = ((Integer) getValue ()).intValue ();
    for (int i = 0; i < values.length; i++) if (intValue == values[i]) return tags[i];
    return "";
  }

  public String getJavaInitializationString () {
    return getValue ().toString ();
  }

  public String[] getTags () {
    return tags;
  }

  public void setAsText (String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++)
    if (text.equals (tags[i])) {
      // For example, setAsText("netclockGetAndSetTime") stores Integer 2; any other text,
      // including the same name in different case, throws.
      setValue (new Integer (values[i]));
      return;
    }
    throw new IllegalArgumentException ("bad property value");
  }

  private static String[] tags = {"netclockIdle","netclockGetTime","netclockGetAndSetTime"};
  private static int[] values = {0,1,2};
}
