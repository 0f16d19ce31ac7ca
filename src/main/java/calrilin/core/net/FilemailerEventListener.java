/*
 * Callbacks for a Filemailer listener; each method receives the event built by the matching fire
 * method.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface FilemailerEventListener extends EventListener {
    void PITrail(FilemailerPITrailEvent event);
    void endTransfer(FilemailerEndTransferEvent event);
    void error(FilemailerErrorEvent event);
    void startTransfer(FilemailerStartTransferEvent event);
    void transfer(FilemailerTransferEvent event);
}
