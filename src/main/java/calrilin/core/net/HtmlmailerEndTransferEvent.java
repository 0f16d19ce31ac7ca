package calrilin.core.net;

import java.util.EventObject;

/** An event type for the end of data transfer. */
public class HtmlmailerEndTransferEvent extends EventObject {
  /**
   * Package-private, so only code in this package can create and fire it.
   */
  HtmlmailerEndTransferEvent(Object source) { super(source); }
}
