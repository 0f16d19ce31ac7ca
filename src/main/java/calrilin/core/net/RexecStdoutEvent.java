/*
 * Holds a chunk of stdout bytes and its EOL flag for listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RexecStdoutEvent extends EventObject {

  public byte[] text=null;
  public boolean EOL=false;

  RexecStdoutEvent(Object theImpl) {
    super(theImpl);
  }
}
