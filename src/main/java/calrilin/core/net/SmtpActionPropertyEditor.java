/*
 * Lets bean builders show and edit the Smtp action property as constant names instead of integers.
 * getTags supplies the names, getAsText and setAsText translate through two parallel arrays
 * matched by index, and getJavaInitializationString emits the plain integer.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class SmtpActionPropertyEditor extends PropertyEditorSupport {
  /**
   * Uses a linear search, so a value that is not one of the codes, such as 42, gives an empty
   * string rather than an error.
   */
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

  /**
   * The match is exact and case-sensitive, so for example "smtpSend" stores 3. Unknown text throws
   * and leaves the value unchanged.
   */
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
      "smtpIdle",
      "smtpConnect",
      "smtpDisconnect",
      "smtpSend",
      "smtpResetHeaders",
      "smtpExpand",
      "smtpVerify",
      "smtpSendToTerminalAndEmail",
      "smtpSendToTerminalOrEmail",
      "smtpSendToTerminalOnly"
  };

  private static int values[] = {
      Smtp.smtpIdle,
      Smtp.smtpConnect,
      Smtp.smtpDisconnect,
      Smtp.smtpSend,
      Smtp.smtpResetHeaders,
      Smtp.smtpExpand,
      Smtp.smtpVerify,
      Smtp.smtpSendToTerminalAndEmail,
      Smtp.smtpSendToTerminalOrEmail,
      Smtp.smtpSendToTerminalOnly
  };
}
