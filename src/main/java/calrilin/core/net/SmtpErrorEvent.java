/*
 * Carries an error code and description, which Smtp.fireError sets through public fields after
 * construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SmtpErrorEvent extends EventObject {
  public int errorCode = 0;
  public String description = null;

  SmtpErrorEvent(Object source) {
    super(source);
  }
}
