/*
 * Holds a chunk of stderr bytes and its EOL flag for listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RexecStderrEvent extends EventObject {

  public byte[] text=null;
  public boolean EOL=false;

  RexecStderrEvent(Object theImpl) {
    super(theImpl);
  }
}
