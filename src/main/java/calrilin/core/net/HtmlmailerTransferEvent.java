package calrilin.core.net;

import java.util.EventObject;

/** An event type for data transfer. */
public class HtmlmailerTransferEvent extends EventObject {
  /**
   * Zero until the firing code sets it.
   */
  public int bytesTransferred = 0;

  HtmlmailerTransferEvent(Object source) { super(source); }
}
