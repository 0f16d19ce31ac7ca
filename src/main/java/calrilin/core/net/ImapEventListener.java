/*
 * Callbacks for errors, trail lines, message parts, mailbox entries, message summaries and
 * transfer start, progress and end; implementers must define all eight.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface ImapEventListener extends EventListener {
    public void error(ImapErrorEvent evt);
    public void PITrail(ImapPITrailEvent evt);
    public void messagePart(ImapMessagePartEvent evt);
    public void mailboxList(ImapMailboxListEvent evt);
    public void messageInfo(ImapMessageInfoEvent evt);
    public void startTransfer(ImapStartTransferEvent evt);
    public void transfer(ImapTransferEvent evt);
    public void endTransfer(ImapEndTransferEvent evt);
}
