/*
 * Carries the status code and description passed to Rexec.fireConnected to listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RexecConnectedEvent extends EventObject {

  public int statusCode=0;
  public String description=null;

  RexecConnectedEvent(Object theImpl) {
    super(theImpl);
  }
}
