/*
 * Carries a direction code and message text, which Smtp.firePITrail sets through public fields
 * after construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SmtpPITrailEvent extends EventObject {
  public int direction = 0;
  public String message = null;

  SmtpPITrailEvent(Object source) {
    super(source);
  }
}
