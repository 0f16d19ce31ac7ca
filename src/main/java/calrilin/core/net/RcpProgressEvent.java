package calrilin.core.net;

import java.util.EventObject;

public class RcpProgressEvent extends EventObject {

  public int percentDone = 0;

  /**
   * Only classes in calrilin.core.net create it, and percentDone is set afterward.
   */
  RcpProgressEvent(Object theImpl) {
    super(theImpl);
  }
}
