package calrilin.core.net;

import java.util.EventListener;

/**
 * <p>Title: McastEventListener</p>
 * <p>Description: Listener interface for multicasting component Mcast</p>
 */

public interface McastEventListener extends EventListener
{
  /**
   * Callbacks run on the firing thread. Mcast swallows anything they throw.
   */
  public void dataIn(McastDataInEvent e);

  public void error(McastErrorEvent e);

  public void readyToSend(McastReadyToSendEvent e);
}
