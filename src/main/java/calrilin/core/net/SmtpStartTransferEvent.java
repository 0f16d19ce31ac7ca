/*
 * Event object marking the start of an SMTP transfer; it carries only its source.
 */
package calrilin.core.net;

public class SmtpStartTransferEvent extends java.util.EventObject {
    SmtpStartTransferEvent(Object source) {
        super(source);
    }
}
