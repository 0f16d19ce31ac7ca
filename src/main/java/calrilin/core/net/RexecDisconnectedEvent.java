/*
 * Carries the status code and description passed to Rexec.fireDisconnected to listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RexecDisconnectedEvent extends EventObject {

  public int statusCode=0;
  public String description=null;

  RexecDisconnectedEvent(Object theImpl) {
    super(theImpl);
  }
}
