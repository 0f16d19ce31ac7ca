/*
 * Event object reporting SMTP transfer progress through a public byte count field.
 */
package calrilin.core.net;

public class SmtpTransferEvent extends java.util.EventObject {
    public int bytesTransferred = 0;

    SmtpTransferEvent(Object source) {
        super(source);
    }
}
