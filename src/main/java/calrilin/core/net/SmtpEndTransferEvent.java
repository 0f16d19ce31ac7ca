/*
 * An event whose only content is its source. Smtp.fireEndTransfer passes it to
 * SmtpEventListener.endTransfer.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SmtpEndTransferEvent extends EventObject {
  SmtpEndTransferEvent(Object source) {
    super(source);
  }
}
