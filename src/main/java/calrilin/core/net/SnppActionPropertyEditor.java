package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class SnppActionPropertyEditor extends PropertyEditorSupport
{
  /**
   * Parallel to values: tags[i] names values[i], mirroring the action constants in Snpp.
   */
  private static String tags[] = {
    "snppIdle", "snppConnect", "snppDisconnect", "snppSend", "snppReset" };
  private static int values[] = {
    0, 1, 2, 3, 4 };

  /**
   * Constructor
   */
  public SnppActionPropertyEditor()
  {
    super();
  }

  /**
   * Return a property value as text
   * @return the property value as text
   */
  public String getAsText()
  {
    // A value outside the table yields an empty string rather than an error.
    int value = ( (Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)
    {
      if (value == values[i]) return tags[i];
    }

    return "";
  }

  /**
   * Returns Java initialization code for the current value.
   * @return Java initialization code
   */

  public String getJavaInitializationString()
  {
    // Emits the bare number, e.g. snppSend becomes "3".
    return getValue().toString();
  }

  /**
   * Returns an array of strings: one for each enumeration value.
   * @return the array
   */
  public String[] getTags()
  {
    return tags;
  }

  /**
   * Set the property value by parsing a given String
   * @param text The string to be parsed
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    // Exact, case-sensitive match. Unknown text throws, and null text throws NullPointerException.
    for (int i = 0; i < tags.length; i++)
    {
      if (text.equals(tags[i]))
      {
        setValue(new Integer(values[i]));
        return;
      }
    }

    throw new IllegalArgumentException("bad property value");
  }
}
