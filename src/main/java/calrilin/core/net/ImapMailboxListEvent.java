/*
 * One mailbox entry from a listing: its name, separator and flags, set by package code.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapMailboxListEvent extends EventObject {
    
    ImapMailboxListEvent(Object source) {
        super(source);
    }
    
    public String mailbox;
    public String separator;
    public String flags;
}
