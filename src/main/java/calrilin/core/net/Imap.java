/*
 * Wraps one CIMAP delegate that holds the IMAP connection, mailbox and message properties and runs
 * the commands. Every operation method and every property getter and setter forwards straight to
 * that delegate, and any NetException reaches the caller unchanged. The constructor creates the
 * delegate and seeds its properties with empty or zero defaults and the mailbox "Inbox". The
 * public fire methods turn raw values into event objects and pass them to the single registered
 * listener, so with no listener they do nothing.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Imap implements Serializable {
    /**
     * Written only in setAction, which changes it from null to an empty string on the first
     * non-idle action; transient, so default serialization does not write it.
     */
    private transient String commandText = null;
    /**
     * Action codes run from 0 to 25 without gaps and pass unchanged through setAction;
     * ImapActionPropertyEditor pairs each one with a tag of the same name, so a new code needs a
     * matching entry in both of its arrays.
     */
    public static final int imapIdle = 0;
    public static final int imapNoop = 1;
    public static final int imapConnect = 2;
    public static final int imapDisconnect = 3;
    public static final int imapSelectMailbox = 4;
    public static final int imapExamineMailbox = 5;
    public static final int imapCreateMailbox = 6;
    public static final int imapDeleteMailbox = 7;
    public static final int imapRenameMailbox = 8;
    public static final int imapSearchMailbox = 9;
    public static final int imapAppendToMailbox = 10;
    public static final int imapCopyToMailbox = 11;
    public static final int imapCheckMailbox = 12;
    public static final int imapExpungeMailbox = 13;
    public static final int imapCloseMailbox = 14;
    public static final int imapListMailboxes = 15;
    public static final int imapListSubscribedMailboxes = 16;
    public static final int imapSubscribeMailbox = 17;
    public static final int imapUnsubscribeMailbox = 18;
    public static final int imapGetMessageInfo = 19;
    public static final int imapGetMessageHeaders = 20;
    public static final int imapGetMessageText = 21;
    public static final int imapGetMessagePart = 22;
    public static final int imapResetMessageFlags = 23;
    public static final int imapSetMessageFlags = 24;
    public static final int imapUnsetMessageFlags = 25;
    /**
     * Firewall type codes; the constructor picks fwNone.
     */
    public static final int fwNone = 0;
    /**
     * The remaining firewall codes follow fwNone in sequence and are handed to the delegate
     * through setFirewallType unchanged.
     */
    public static final int fwTunnel = 1;
    public static final int fwSOCKS4 = 2;
    public static final int fwSOCKS5 = 3;
    /**
     * The delegate behind every forwarding method; if the CIMAP constructor throws, the exception
     * is caught and this stays null, so each later forwarding call throws NullPointerException.
     */
    private CIMAP cimap = null;
    /**
     * Holds at most one listener; transient, and while it is null every fire method returns
     * without building an event.
     */
    private transient ImapEventListener eventListener = null;

    public Imap() {
        try {
            // The wrapper passes itself as both constructor arguments.
            cimap = new CIMAP(this, this);
            // Seeds the defaults: empty strings, zero port and timeout, no firewall and the
            // mailbox "Inbox"; a NetException from any call jumps to the empty catch, so the calls
            // after the failing one are skipped and construction still completes.
            cimap.setFirewallData(new byte[0]);
            cimap.setFirewallHost("");
            cimap.setFirewallPassword("");
            cimap.setFirewallPort(0);
            cimap.setFirewallType(fwNone);
            cimap.setFirewallUser("");
            cimap.setLocalFile("");
            cimap.setMailbox("Inbox");
            cimap.setMailServer("");
            cimap.setMessageSet("");
            cimap.setPassword("");
            cimap.setSearchCriteria("");
            cimap.setTimeout(0);
            cimap.setUser("");
        } catch (NetException e) {
        }
    }

    /**
     * The command argument is not used; the object is set up exactly as by the no-argument
     * constructor.
     */
    public Imap(String command) {
        this();
    }

    /**
     * Keeps only one listener, so a later call replaces the earlier one instead of adding to it.
     */
    public synchronized void addImapEventListener(ImapEventListener listener)
            throws TooManyListenersException {
        eventListener = listener;
    }

    /**
     * This and the command methods below each call one do_ method of the delegate and add no
     * checks of their own, so validation and any NetException come from the delegate.
     */
    public void addMessageFlags(String flagSet) throws NetException {
        cimap.do_AddMessageFlags(flagSet);
    }

    public void appendToMailbox() throws NetException {
        cimap.do_AppendToMailbox();
    }

    public void checkMailbox() throws NetException {
        cimap.do_CheckMailbox();
    }

    public void closeMailbox() throws NetException {
        cimap.do_CloseMailbox();
    }

    public void connect() throws NetException {
        cimap.do_Connect();
    }

    public void copyToMailbox() throws NetException {
        cimap.do_CopyToMailbox();
    }

    public void createMailbox() throws NetException {
        cimap.do_CreateMailbox();
    }

    public void deleteMailbox() throws NetException {
        cimap.do_DeleteMailbox();
    }

    public void disconnect() throws NetException {
        cimap.do_Disconnect();
    }

    public void examineMailbox() throws NetException {
        cimap.do_ExamineMailbox();
    }

    public void expungeMailbox() throws NetException {
        cimap.do_ExpungeMailbox();
    }

    public void fetchMessageHeaders() throws NetException {
        cimap.do_FetchMessageHeaders();
    }

    public void fetchMessageInfo() throws NetException {
        cimap.do_FetchMessageInfo();
    }

    public void fetchMessagePart() throws NetException {
        cimap.do_FetchMessagePart();
    }

    public void fetchMessageText() throws NetException {
        cimap.do_FetchMessageText();
    }

    /**
     * Each fire method builds a fresh event whose source is this wrapper, copies its arguments
     * into public fields and calls the matching listener method; anything the listener throws,
     * Error included, is caught and dropped, so firing never fails back to its caller.
     */
    public void fireEndTransfer() {
        if (eventListener != null) {
            ImapEndTransferEvent event = new ImapEndTransferEvent(this);
            try {
                eventListener.endTransfer(event);
            } catch (Throwable t) {
            }
        }
    }

    public void fireError(int errorCode, String error) {
        if (eventListener != null) {
            ImapErrorEvent event = new ImapErrorEvent(this);
            event.errorCode = errorCode;
            event.description = error;
            try {
                eventListener.error(event);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * The hierarchy argument is stored in the event's separator field and mailboxFlags in its
     * flags field.
     */
    public void fireMailboxList(String mailbox, String hierarchy,
                                String mailboxFlags) {
        if (eventListener != null) {
            ImapMailboxListEvent event =
                    new ImapMailboxListEvent(this);
            event.mailbox = mailbox;
            event.separator = hierarchy;
            event.flags = mailboxFlags;
            try {
                eventListener.mailboxList(event);
            } catch (Throwable t) {
            }
        }
    }

    public void fireMessageInfo(String messageId, String subject,
                                String messageDate, String from,
                                String messageFlags, int size) {
        if (eventListener != null) {
            ImapMessageInfoEvent event =
                    new ImapMessageInfoEvent(this);
            event.messageId = messageId;
            event.subject = subject;
            event.messageDate = messageDate;
            event.from = from;
            event.flags = messageFlags;
            event.size = size;
            try {
                eventListener.messageInfo(event);
            } catch (Throwable t) {
            }
        }
    }

    public void fireMessagePart(String partId, int size,
                                String contentType, String filename,
                                String contentEncoding, String parameters,
                                String multipartMode) {
        if (eventListener != null) {
            ImapMessagePartEvent event =
                    new ImapMessagePartEvent(this);
            event.partId = partId;
            event.size = size;
            event.contentType = contentType;
            event.filename = filename;
            event.contentEncoding = contentEncoding;
            event.parameters = parameters;
            event.multipartMode = multipartMode;
            try {
                eventListener.messagePart(event);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * transferType is stored as the event's direction and value as its message.
     */
    public void firePITrail(int transferType, String value) {
        if (eventListener != null) {
            ImapPITrailEvent event = new ImapPITrailEvent(this);
            event.direction = transferType;
            event.message = value;
            try {
                eventListener.PITrail(event);
            } catch (Throwable t) {
            }
        }
    }

    public void fireStartTransfer() {
        if (eventListener != null) {
            ImapStartTransferEvent event = new ImapStartTransferEvent(this);
            try {
                eventListener.startTransfer(event);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * streamLength becomes bytesTransferred and value becomes the event's text; no running total
     * is kept here, so each event carries only the figure passed in.
     */
    public void fireTransfer(int streamLength, String value) {
        if (eventListener != null) {
            ImapTransferEvent event = new ImapTransferEvent(this);
            event.bytesTransferred = streamLength;
            event.text = value;
            try {
                eventListener.transfer(event);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns a constant; setAbout ignores its argument, so this value never changes.
     */
    public String getAbout() {
        return "calrilin.core.net-www.vendor.example";
    }

    /**
     * The getters below read straight from the delegate with no caching, so each call returns
     * whatever the delegate holds at that moment.
     */
    public int getAction() {
        return cimap.getAction();
    }

    public int getEndByte() {
        return cimap.getEndByte();
    }

    public byte[] getFirewallData() {
        return cimap.getFirewallData();
    }

    public String getFirewallHost() {
        return cimap.getFirewallHost();
    }

    public String getFirewallPassword() {
        return cimap.getFirewallPassword();
    }

    public int getFirewallPort() {
        return cimap.getFirewallPort();
    }

    public int getFirewallType() {
        return cimap.getFirewallType();
    }

    public String getFirewallUser() {
        return cimap.getFirewallUser();
    }

    public String getLastReply() {
        return cimap.getLastReply();
    }

    public String getLocalFile() {
        return cimap.getLocalFile();
    }

    public String getLocalHost() {
        return cimap.getLocalHost();
    }

    public int getMailPort() {
        return cimap.getMailPort();
    }

    public String getMailServer() {
        return cimap.getMailServer();
    }

    public String getMailbox() {
        return cimap.getMailbox();
    }

    public String getMailboxFlags() {
        return cimap.getMailboxFlags();
    }

    /**
     * The indexed recipient getters pass the index to the delegate unchecked and, unlike the plain
     * getters, may throw NetException.
     */
    public String getMessageBCc(int index) throws NetException {
        return cimap.getMessageBCc(index);
    }

    public String getMessageCc(int index) throws NetException {
        return cimap.getMessageCc(index);
    }

    public String getMessageContentEncoding() {
        return cimap.getMessageContentEncoding();
    }

    public String getMessageContentType() {
        return cimap.getMessageContentType();
    }

    public int getMessageCount() {
        return cimap.getMessageCount();
    }

    public String getMessageDate() {
        return cimap.getMessageDate();
    }

    public String getMessageDeliveryTime() {
        return cimap.getMessageDeliveryTime();
    }

    public String getMessageFlags() {
        return cimap.getMessageFlags();
    }

    public String getMessageFrom() {
        return cimap.getMessageFrom();
    }

    public String getMessageHeaders() {
        return cimap.getMessageHeaders();
    }

    public String getMessageId() {
        return cimap.getMessageId();
    }

    public String getMessageInReplyTo() {
        return cimap.getMessageInReplyTo();
    }

    public String getMessageNetId() {
        return cimap.getMessageNetId();
    }

    public String getMessageReplyTo() {
        return cimap.getMessageReplyTo();
    }

    public String getMessageSender() {
        return cimap.getMessageSender();
    }

    public String getMessageSet() {
        return cimap.getMessageSet();
    }

    public int getMessageSize() {
        return cimap.getMessageSize();
    }

    public String getMessageSubject() {
        return cimap.getMessageSubject();
    }

    public String getMessageText() {
        return cimap.getMessageText();
    }

    public String getMessageTo(int index) throws NetException {
        return cimap.getMessageTo(index);
    }

    public String getNewMailbox() {
        return cimap.getNewMailbox();
    }

    public String getPartId() {
        return cimap.getPartId();
    }

    public String getPassword() {
        return cimap.getPassword();
    }

    public int getRecentMessageCount() {
        return cimap.getRecentMessageCount();
    }

    public String getSearchCriteria() {
        return cimap.getSearchCriteria();
    }

    public int getStartByte() {
        return cimap.getStartByte();
    }

    public int getTimeout() {
        return cimap.getTimeout();
    }

    public String getUser() {
        return cimap.getUser();
    }

    public void interrupt() throws NetException {
        cimap.do_Interrupt();
    }

    /**
     * Boolean properties use the is prefix here while the delegate uses get, for example
     * isConnected reads getConnected.
     */
    public boolean isConnected() {
        return cimap.getConnected();
    }

    public boolean isPeekMode() {
        return cimap.getPeekMode();
    }

    public boolean isUIDMode() {
        return cimap.getUIDMode();
    }

    public void listMailboxes() throws NetException {
        cimap.do_ListMailboxes();
    }

    public void listSubscribedMailboxes() throws NetException {
        cimap.do_ListSubscribedMailboxes();
    }

    public void noop() throws NetException {
        cimap.do_Noop();
    }

    void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
    }

    /**
     * Clears the listener whatever argument is given, so it also removes a listener other than the
     * one passed in.
     */
    public synchronized void removeImapEventListener(ImapEventListener listener) {
        eventListener = null;
    }

    public void renameMailbox() throws NetException {
        cimap.do_RenameMailbox();
    }

    public void resetMessageFlags() throws NetException {
        cimap.do_ResetMessageFlags();
    }

    public void searchMailbox() throws NetException {
        cimap.do_SearchMailbox();
    }

    public void selectMailbox() throws NetException {
        cimap.do_SelectMailbox();
    }

    public void setAbout(String value) {
    }

    /**
     * A non-zero code while commandText is still null sets commandText to an empty string, while
     * imapIdle (0) leaves it null; the code is then passed on whatever its value, with no range
     * check here.
     */
    public void setAction(int value) throws NetException {
        if (commandText == null && value != 0) {
            commandText = "";
        }
        cimap.setAction(value);
    }

    public void setCommand(String value) throws NetException {
        cimap.setCommand(value);
    }

    public void setEndByte(int value) throws NetException {
        cimap.setEndByte(value);
    }

    public void setFirewallData(byte[] buffer) throws NetException {
        cimap.setFirewallData(buffer);
    }

    /**
     * The offset and length are passed to the delegate unchecked.
     */
    public void setFirewallData(byte[] buffer, int offset, int length)
            throws NetException {
        cimap.setFirewallData(buffer, offset, length);
    }

    public void setFirewallHost(String value) throws NetException {
        cimap.setFirewallHost(value);
    }

    public void setFirewallPassword(String value) throws NetException {
        cimap.setFirewallPassword(value);
    }

    public void setFirewallPort(int value) throws NetException {
        cimap.setFirewallPort(value);
    }

    public void setFirewallType(int value) throws NetException {
        cimap.setFirewallType(value);
    }

    public void setFirewallUser(String value) throws NetException {
        cimap.setFirewallUser(value);
    }

    public void setLocalFile(String value) throws NetException {
        cimap.setLocalFile(value);
    }

    public void setLocalHost(String value) throws NetException {
        cimap.setLocalHost(value);
    }

    public void setMailPort(int value) throws NetException {
        cimap.setMailPort(value);
    }

    public void setMailServer(String value) throws NetException {
        cimap.setMailServer(value);
    }

    public void setMailbox(String value) throws NetException {
        cimap.setMailbox(value);
    }

    public void setMessageFlags(String flagSet) throws NetException {
        cimap.setMessageFlags(flagSet);
    }

    public void setMessageHeaders(String value) throws NetException {
        cimap.setMessageHeaders(value);
    }

    public void setMessageSet(String messageSet) throws NetException {
        cimap.setMessageSet(messageSet);
    }

    public void setMessageText(String messageText) throws NetException {
        cimap.setMessageText(messageText);
    }

    public void setNewMailbox(String mailbox) throws NetException {
        cimap.setNewMailbox(mailbox);
    }

    public void setPartId(String partId) throws NetException {
        cimap.setPartId(partId);
    }

    public void setPassword(String value) throws NetException {
        cimap.setPassword(value);
    }

    public void setPeekMode(boolean value) throws NetException {
        cimap.setPeekMode(value);
    }

    public void setSearchCriteria(String criteria) throws NetException {
        cimap.setSearchCriteria(criteria);
    }

    public void setStartByte(int value) throws NetException {
        cimap.setStartByte(value);
    }

    public void setTimeout(int value) throws NetException {
        cimap.setTimeout(value);
    }

    public void setUIDMode(boolean value) throws NetException {
        cimap.setUIDMode(value);
    }

    public void setUser(String value) throws NetException {
        cimap.setUser(value);
    }

    public void subscribeMailbox() throws NetException {
        cimap.do_SubscribeMailbox();
    }

    public void unsetMessageFlags() throws NetException {
        cimap.do_UnsetMessageFlags();
    }

    public void unsubscribeMailbox() throws NetException {
        cimap.do_UnsubscribeMailbox();
    }

    void writeObject(ObjectOutputStream stream) throws IOException {
    }
}
