/*
 * Carries the error code and description that Rexec.fireError delivers to listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RexecErrorEvent extends EventObject {

  public int errorCode=0;
  public String description=null;

  RexecErrorEvent(Object theImpl) {
    super(theImpl);
  }
}
