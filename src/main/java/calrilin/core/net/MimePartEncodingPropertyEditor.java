/*
 * Property editor that converts a part-encoding integer to and from five tag names, pairing tags
 * with values by array position.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class MimePartEncodingPropertyEditor extends PropertyEditorSupport
{

  public String getAsText () {
    int intValue = ((Integer) getValue ()).intValue ();
    // A value with no matching entry, such as 7, is shown as an empty string.
    for (int i = 0; i < values.length; i++) if (intValue == values[i]) return tags[i];
    return "";
  }

  public String getJavaInitializationString () {
    // Generated code receives the bare number, for example 2 for pe7Base64.
    return getValue ().toString ();
  }

  public String[] getTags () {
    return tags;
  }

  public void setAsText (String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++)
    if (text.equals (tags[i])) {
      setValue (new Integer (values[i]));
      return;
    }
    throw new IllegalArgumentException ("bad property value");
  }

  private static String[] tags = {"pe77Bit","pe7QuotedPrintable","pe7Base64","pe78Bit","pe7Binary"};
  private static int[] values = {0,1,2,3,4};
}
