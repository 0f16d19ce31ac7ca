/*
 * A callback interface with one method for each event type: start, transfer, end, error, PITrail
 * and header.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface PopEventListener extends EventListener {
    void startTransfer(PopStartTransferEvent evt);
    void endTransfer(PopEndTransferEvent evt);
    void transfer(PopTransferEvent evt);
    void error(PopErrorEvent evt);
    void PITrail(PopPITrailEvent evt);
    void header(PopHeaderEvent evt);
}
