/*
 * Carries one address, which Smtp.fireExpand fills in before passing the event to the listener's
 * expand method.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SmtpExpandEvent extends EventObject {
  public String address = null;

  SmtpExpandEvent(Object source) {
    super(source);
  }
}
