/*
 * Summary of one message (id, subject, date, sender, flags and size), with public fields that
 * package code fills after construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapMessageInfoEvent extends EventObject {
    
    ImapMessageInfoEvent(Object source) {
        super(source);
    }
    
    public String messageId;
    public String subject;
    public String messageDate;
    public String from;
    public String flags;
    public int size;
}
