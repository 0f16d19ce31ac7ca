/*
 * Receives every Rexec callback; an implementer must provide all five methods, including those for
 * events it does not use.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface RexecEventListener extends EventListener {
  public void connected(RexecConnectedEvent e);
  public void disconnected(RexecDisconnectedEvent e);
  public void error(RexecErrorEvent e);
  public void stderr(RexecStderrEvent e);
  public void stdout(RexecStdoutEvent e);
}
