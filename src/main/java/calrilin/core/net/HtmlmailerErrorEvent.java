package calrilin.core.net;

import java.util.EventObject;

/** An event type when an error occurs. */
public class HtmlmailerErrorEvent extends EventObject {
  /**
   * Zero and null until the firing code sets them.
   */
  public int errorCode = 0;
  public String description = null;

  HtmlmailerErrorEvent(Object source) { super(source); }
}
