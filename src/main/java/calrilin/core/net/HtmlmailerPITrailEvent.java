package calrilin.core.net;

import java.util.EventObject;

/** An event type for PI trail messages. */
public class HtmlmailerPITrailEvent extends EventObject {
  /**
   * Zero and null until the firing code sets them.
   */
  public int direction = 0;
  public String message = null;

  HtmlmailerPITrailEvent(Object source) { super(source); }
}
