package calrilin.core.net;

import java.util.EventObject;

/** An event type for beginning of data transfer. */
public class HtmlmailerStartTransferEvent extends EventObject {
  /**
   * Package-private, so only code in this package can create and fire it.
   */
  HtmlmailerStartTransferEvent(Object source) { super(source); }
}
