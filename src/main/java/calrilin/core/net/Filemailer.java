/*
 * Wraps a CFileMailer object as a JavaBean for sending a mail message with file attachments,
 * optionally through a firewall. Each property getter and setter passes straight through to that
 * object, which the constructor creates with this instance and fills with empty or zero defaults.
 * The fire methods are the way back out: each builds one event, fills its public fields and hands
 * it to the single registered listener, so a caller sets properties, optionally adds a listener,
 * then calls send.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Filemailer implements Serializable {
    /**
     * Stays null until setAction first receives a non-idle code, then holds an empty string from
     * then on; transient, so default serialization skips it.
     */
    private transient String actionState = null;

    /**
     * Action codes for setAction; the numbers match the values array in
     * FilemailerActionPropertyEditor, so a bean tool shows 1 as filemailerSend.
     */
    public final static int filemailerIdle = 0;
    public final static int filemailerSend = 1;

    /**
     * Firewall type codes for setFirewallType, with the same numbers that
     * FilemailerFirewallTypePropertyEditor maps to names.
     */
    public final static int fwNone = 0;
    public final static int fwTunnel = 1;
    public final static int fwSOCKS4 = 2;
    public final static int fwSOCKS5 = 3;

    /**
     * Assigned only in the constructor; every property accessor and the send, interrupt and
     * attachment calls go through this object.
     */
    private CFileMailer m = null;

    /**
     * Holds at most one listener at a time; transient, so a deserialized bean starts with none
     * registered.
     */
    private transient FilemailerEventListener listener = null;

    public Filemailer() {
        try {
            m = new CFileMailer(this, this);
// The defaults are set in this order; if one call throws NetException, the later ones are skipped
// and the bean is still built with the state reached so far.
m.setAttachmentCount(0);
m.setBCc("");
m.setCc("");
m.setDate("");
m.setFirewallData(new byte[0]);
m.setFirewallHost("");
m.setFirewallPassword("");
m.setFirewallPort(0);
// fwNone is 0, so by default no firewall type is selected.
m.setFirewallType(fwNone);
m.setFirewallUser("");
m.setFrom("");
m.setMailServer("");
m.setMessageDate("");
m.setMessageText("");
m.setReplyTo("");
m.setSendTo("");
m.setSubject("");
m.setTimeout(0);
        } catch (NetException _e) {

        }
    }

    /**
     * Ignores its argument and builds exactly the same defaults as the no-argument constructor.
     */
    public Filemailer(String javabeansIgnoreThis) {
        this();
    }

    /**
     * Adds one file path; NetException from the CFileMailer object reaches the caller unchanged.
     */
    public void addAttachment(String path) throws NetException {
        m.do_AddAttachment(path);
    }

    /**
     * Replaces any listener registered before rather than adding to it, so only the last one added
     * receives events.
     */
    public synchronized void addFilemailerEventListener(FilemailerEventListener listener)
    throws TooManyListenersException {
        this.listener = listener;
    }

    /**
     * With no listener nothing is built; otherwise any Throwable the listener throws is caught
     * here, so the caller continues as if delivery worked.
     */
    public void fireEndTransfer() {
        if (!(listener == null)) {
            FilemailerEndTransferEvent event = new FilemailerEndTransferEvent(this);
            try {
                listener.endTransfer(event);
            } catch (Throwable _e) {
            }
        }
    }

    /**
     * Copies the code and description into the event's public fields before dispatch, so the
     * listener sees both.
     */
    public void fireError(int errorCode, String description) {
        if (!(listener == null)) {
            FilemailerErrorEvent event = new FilemailerErrorEvent(this);
            event.errorCode = errorCode;
            event.description = description;
            try {
                listener.error(event);
            } catch (Throwable _e) {
            }
        }
    }

    /**
     * Direction and message are stored on the event as given, without checks, before the listener
     * is called.
     */
    public void firePITrail(int direction, String message) {
        if (!(listener == null)) {
            FilemailerPITrailEvent event = new FilemailerPITrailEvent(this);
            event.direction = direction;
            event.message = message;
            try {
                listener.PITrail(event);
            } catch (Throwable _e) {
            }
        }
    }

    /**
     * Builds an event with only this bean as its source; exceptions from the listener are
     * discarded as in the other fire methods.
     */
    public void fireStartTransfer() {
        if (!(listener == null)) {
            FilemailerStartTransferEvent event = new FilemailerStartTransferEvent(this);
            try {
                listener.startTransfer(event);
            } catch (Throwable _e) {
            }
        }
    }

    /**
     * Passes the count through unchanged, e.g. fireTransfer(512) gives the listener an event whose
     * bytesTransferred is 512.
     */
    public void fireTransfer(int bytesTransferred) {
        if (!(listener == null)) {
            FilemailerTransferEvent event = new FilemailerTransferEvent(this);
            event.bytesTransferred = bytesTransferred;
            try {
                listener.transfer(event);
            } catch (Throwable _e) {
            }
        }
    }

    /**
     * Returns a constant; since setAbout discards its argument, the About property never changes.
     */
    public String getAbout() {
        return "calrilin.core.net-www.vendor.example";
    }

    public int getAction() {
        return m.getAction();
    }

    public int getAttachmentCount() {
        return m.getAttachmentCount();
    }

    /**
     * Index handling and range checks happen in the CFileMailer object, which may throw
     * NetException.
     */
    public java.lang.String getAttachments(int index) throws NetException {
        return m.getAttachments(index);
    }

    public String getBCc() {
        return m.getBCc();
    }

    public String getCc() {
        return m.getCc();
    }

    public String getDate() {
        return m.getDate();
    }

    public byte[] getFirewallData() {
        return m.getFirewallData();
    }

    public String getFirewallHost() {
        return m.getFirewallHost();
    }

    public String getFirewallPassword() {
        return m.getFirewallPassword();
    }

    public int getFirewallPort() {
        return m.getFirewallPort();
    }

    public int getFirewallType() {
        return m.getFirewallType();
    }

    public String getFirewallUser() {
        return m.getFirewallUser();
    }

    public String getFrom() {
        return m.getFrom();
    }

    /**
     * Read-only: there is no matching setter, so the bean info registers lastReply without a write
     * method.
     */
    public String getLastReply() {
        return m.getLastReply();
    }

    public String getLocalHost() {
        return m.getLocalHost();
    }

    public int getMailPort() {
        return m.getMailPort();
    }

    public String getMailServer() {
        return m.getMailServer();
    }

    public int getMaxHeaderLength() {
        return m.getMaxHeaderLength();
    }

    public String getMessageDate() {
        return m.getMessageDate();
    }

    public String getMessageText() {
        return m.getMessageText();
    }

    public String getOtherHeaders() {
        return m.getOtherHeaders();
    }

    public String getReplyTo() {
        return m.getReplyTo();
    }

    public String getSendTo() {
        return m.getSendTo();
    }

    public String getSubject() {
        return m.getSubject();
    }

    public int getTimeout() {
        return m.getTimeout();
    }

    /**
     * Forwards the interrupt request; whether a send is stopped depends on the CFileMailer object.
     */
    public void interrupt() throws NetException {
        m.do_Interrupt();
    }

    void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    }

    /**
     * Clears the single held listener whatever argument is given, so later fire calls do nothing
     * until a listener is added again.
     */
    public synchronized void removeFilemailerEventListener(FilemailerEventListener listener) {
        this.listener = null;
    }

    /**
     * Sends with whatever properties were set before this call; set from, sendTo and mailServer
     * first.
     */
    public void send() throws NetException {
        m.do_Send();
    }

    public void setAbout(String about) {
        // Always ignored.
    }

    /**
     * Marks actionState once the first non-idle code arrives; filemailerIdle alone leaves it null.
     * The code is forwarded either way.
     */
    public void setAction(int action)
    throws NetException {
        if (actionState == null)
            if (action != Filemailer.filemailerIdle)
                actionState = "";
        m.setAction(action);
    }

    public void setAttachmentCount(int attachmentCount)
    throws NetException {
        m.setAttachmentCount(attachmentCount);
    }

    public void setAttachments(int index, java.lang.String attachments)
    throws NetException {
        m.setAttachments(index, attachments);
    }

    public void setBCc(String bcc)
    throws NetException {
        m.setBCc(bcc);
    }

    public void setCc(String cc)
    throws NetException {
        m.setCc(cc);
    }

    public void setDate(String date)
    throws NetException {
        m.setDate(date);
    }

    public void setFirewallData(byte[] firewallData)
    throws NetException {
        m.setFirewallData(firewallData);
    }

    /**
     * Passes only the slice from offset for length bytes on to the CFileMailer object.
     */
    public void setFirewallData(byte[] firewallData, int offset, int length)
    throws NetException {
        m.setFirewallData(firewallData, offset, length);
    }

    public void setFirewallHost(String firewallHost)
    throws NetException {
        m.setFirewallHost(firewallHost);
    }

    public void setFirewallPassword(String firewallPassword)
    throws NetException {
        m.setFirewallPassword(firewallPassword);
    }

    public void setFirewallPort(int firewallPort)
    throws NetException {
        m.setFirewallPort(firewallPort);
    }

    public void setFirewallType(int firewallType)
    throws NetException {
        m.setFirewallType(firewallType);
    }

    public void setFirewallUser(String firewallUser)
    throws NetException {
        m.setFirewallUser(firewallUser);
    }

    public void setFrom(String from)
    throws NetException {
        m.setFrom(from);
    }

    public void setLocalHost(String localHost)
    throws NetException {
        m.setLocalHost(localHost);
    }

    public void setMailPort(int mailPort)
    throws NetException {
        m.setMailPort(mailPort);
    }

    public void setMailServer(String mailServer)
    throws NetException {
        m.setMailServer(mailServer);
    }

    public void setMaxHeaderLength(int length)
    throws NetException {
        m.setMaxHeaderLength(length);
    }

    public void setMessageDate(String messageDate)
    throws NetException {
        m.setMessageDate(messageDate);
    }

    public void setMessageText(String messageText)
    throws NetException {
        m.setMessageText(messageText);
    }

    public void setOtherHeaders(String otherHdrs)
    throws NetException {
        m.setOtherHeaders(otherHdrs);
    }

    public void setReplyTo(String replyTo)
    throws NetException {
        m.setReplyTo(replyTo);
    }

    public void setSendTo(String sendTo)
    throws NetException {
        m.setSendTo(sendTo);
    }

    public void setSubject(String subject)
    throws NetException {
        m.setSubject(subject);
    }

    public void setTimeout(int timeout)
    throws NetException {
        m.setTimeout(timeout);
    }

    void writeObject(ObjectOutputStream out)
    throws IOException {
    }
}
