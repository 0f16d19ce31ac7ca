/*
 * Exposes an SMTP client as a serializable JavaBean whose properties and operations are all
 * forwarded to one CSMTP delegate created in the constructor. The delegate receives this bean as
 * two constructor arguments. The public fire methods wrap callback data in an event object and
 * pass it to the single registered listener. The int constants are the codes for the action and
 * firewallType properties, and the two property editors map those codes to names for bean
 * builders.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Smtp
    implements Serializable
{
  transient private String actionMarker = null;
  
  /**
   * Codes passed to setAction and returned by getAction. SmtpActionPropertyEditor keeps a parallel
   * name and value table, so adding a code here also needs matching entries in both of its arrays.
   */
  public final static int
      smtpIdle = 0,
      smtpConnect = 1,
      smtpDisconnect = 2,
      smtpSend = 3,
      smtpResetHeaders = 4,
      smtpExpand = 5,
      smtpVerify = 6,
      smtpSendToTerminalAndEmail = 7,
      smtpSendToTerminalOrEmail = 8,
      smtpSendToTerminalOnly = 9;

  /**
   * Codes for setFirewallType, and fwNone is the constructor's default.
   * SmtpFirewallTypePropertyEditor keeps a parallel name and value table that must change together
   * with this list.
   */
  public final static int
      fwNone = 0,
      fwTunnel = 1,
      fwSOCKS4 = 2,
      fwSOCKS5 = 3;

  /**
   * Created once in the no-argument constructor and used by every accessor and action method
   * below, none of which checks it for null.
   */
  private CSMTP csmtp = null;

  public Smtp() {
    // The delegate receives this bean as both of its first two arguments. Then each string
    // property set here is reset to empty, firewall data to a zero-length array, port and timeout
    // to 0 and the firewall type to fwNone. A NetException from any step is swallowed, and the
    // defaults after that step are not applied.
    try {
        csmtp = new CSMTP(this, this);

      csmtp.setBCc("");
      csmtp.setCc("");
      csmtp.setDate("");
      csmtp.setFirewallData(new byte[0]);
      csmtp.setFirewallHost("");
      csmtp.setFirewallPassword("");
      csmtp.setFirewallPort(0);
      csmtp.setFirewallType(fwNone);
      csmtp.setFirewallUser("");
      csmtp.setFrom("");
      csmtp.setMailServer("");
      csmtp.setMessageDate("");
      csmtp.setMessageText("");
      csmtp.setReplyTo("");
      csmtp.setSendTo("");
      csmtp.setSubject("");
      csmtp.setTimeout(0);
    }
    catch (NetException e) {}
  }

  /**
   * The argument is ignored, so construction is the same as the no-argument form.
   */
  public Smtp(String uiid) {
    this();
  }

  /**
   * Only one listener is held at a time. The field is transient, so a deserialized bean starts
   * with no listener.
   */
  private transient SmtpEventListener eventListener = null;
  /**
   * Replaces any previously registered listener. The declared TooManyListenersException is never
   * thrown here.
   */
  public synchronized void addSmtpEventListener(SmtpEventListener l)
      throws TooManyListenersException
  {
    eventListener = l;
  }

  /**
   * Each action method, like this one, forwards to the matching do_ method on the delegate and
   * passes its NetException on to the caller.
   */
  public void connect() throws NetException {
    csmtp.do_Connect();
  }

  public void disconnect() throws NetException {
    csmtp.do_Disconnect();
  }

  public void expand(String address) throws NetException {
    csmtp.do_Expand(address);
  }

  /**
   * Each fire method checks for a listener first, so with none registered the call does nothing.
   * Any Throwable from the listener is discarded, so a failing handler cannot stop the code that
   * fired the event.
   */
  public void fireEndTransfer() {
    if (eventListener != null) {
      SmtpEndTransferEvent event = new SmtpEndTransferEvent(this);
      try {
        eventListener.endTransfer(event);
      }
      catch (Throwable e) {}
    }
  }

  /**
   * The code and description go into the event's public fields before dispatch, and listeners read
   * those fields directly.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      SmtpErrorEvent event = new SmtpErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try {
        eventListener.error(event);
      }
      catch (Throwable e) {}
    }
  }

  public void fireExpand(String address) {
    if (eventListener != null) {
      SmtpExpandEvent event = new SmtpExpandEvent(this);
      event.address = address;
      try {
        eventListener.expand(event);
      }
      catch (Throwable e) {}
    }
  }

  /**
   * The direction and message are passed through unchanged, and this class gives the direction
   * value no meaning of its own.
   */
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      SmtpPITrailEvent event = new SmtpPITrailEvent(this);
      event.direction = direction;
      event.message = message;
      try {
        eventListener.PITrail(event);
      }
      catch (Throwable e) {}
    }
  }

  public void fireStartTransfer() {
    if (eventListener != null) {
      SmtpStartTransferEvent event = new SmtpStartTransferEvent(this);
      try {
        eventListener.startTransfer(event);
      }
      catch (Throwable e) {}
    }
  }

  /**
   * The count is forwarded exactly as the caller supplies it.
   */
  public void fireTransfer(int bytesTransferred) {
    if (eventListener != null) {
      SmtpTransferEvent event = new SmtpTransferEvent(this);
      event.bytesTransferred = bytesTransferred;
      try {
        eventListener.transfer(event);
      }
      catch (Throwable e) {}
    }
  }

  /**
   * Returns a fixed string. setAbout ignores its argument, so the About property cannot be
   * changed.
   */
  public String getAbout() {
    return "calrilin.core.net-www.vendor.example";
  }

  public int getAction() {
    return csmtp.getAction();
  }

  public String getAttachedFile() {
    return csmtp.getAttachedFile();
  }

  public String getBCc() {
    return csmtp.getBCc();
  }

  public String getCc() {
    return csmtp.getCc();
  }

  public String getDate() {
    return csmtp.getDate();
  }

  public byte[] getFirewallData() {
    return csmtp.getFirewallData();
  }

  public String getFirewallHost() {
    return csmtp.getFirewallHost();
  }

  public String getFirewallPassword() {
    return csmtp.getFirewallPassword();
  }

  public int getFirewallPort() {
    return csmtp.getFirewallPort();
  }

  public int getFirewallType() {
    return csmtp.getFirewallType();
  }

  public String getFirewallUser() {
    return csmtp.getFirewallUser();
  }

  public String getFrom() {
    return csmtp.getFrom();
  }

  public String getHello() {
    return csmtp.getHello();
  }

  public String getLastReply() {
    return csmtp.getLastReply();
  }

  public String getLocalHost() {
    return csmtp.getLocalHost();
  }

  public int getMailPort() {
    return csmtp.getMailPort();
  }

  public String getMailServer() {
    return csmtp.getMailServer();
  }

  public int getMaxHeaderLength() {
    return csmtp.getMaxHeaderLength();
  }

  public String getMessageDate() {
    return csmtp.getMessageDate();
  }

  public String getMessageText() {
    return csmtp.getMessageText();
  }

  public String getOtherHeaders() {
    return csmtp.getOtherHeaders();
  }

  public String getPassword() {
    return csmtp.getPassword();
  }

  public String getReplyTo() {
    return csmtp.getReplyTo();
  }

  public String getSendTo() {
    return csmtp.getSendTo();
  }

  public String getSubject() {
    return csmtp.getSubject();
  }

  public int getTimeout() {
    return csmtp.getTimeout();
  }

  public String getUser() {
    return csmtp.getUser();
  }

  public void interrupt() throws NetException {
    csmtp.do_Interrupt();
  }

  /**
   * The boolean properties use the is prefix here while the delegate uses get. These names match
   * the read methods registered in SmtpBeanInfo.
   */
  public boolean isAllowExtensions() {
    return csmtp.getAllowExtensions();
  }

  public boolean isConnected() {
    return csmtp.getConnected();
  }

  void readObject(ObjectInputStream s)
      throws ClassNotFoundException, IOException
  {
  }

  /**
   * Clears the listener whichever listener is passed in.
   */
  public synchronized void removeSmtpEventListener(SmtpEventListener l) {
    eventListener = null;
  }

  public void resetHeaders() throws NetException {
    csmtp.do_ResetHeaders();
  }

  public void send() throws NetException {
    csmtp.do_Send();
  }

  public void sendToTerminalAndEmail() throws NetException {
    csmtp.do_SendToTerminalAndEmail();
  }

  public void sendToTerminalOnly() throws NetException {
    csmtp.do_SendToTerminalOnly();
  }

  public void sendToTerminalOrEmail() throws NetException {
    csmtp.do_SendToTerminalOrEmail();
  }

  public void setAbout(String about) {
  }

  /**
   * Forwards the code to the delegate. The codes are the smtp constants declared above.
   */
  public void setAction(int action) throws NetException {
    if (actionMarker == null && action != 0) {
        actionMarker = "";
    }
    csmtp.setAction(action);
  }

  public void setAllowExtensions(boolean allowExtensions) throws NetException {
    csmtp.setAllowExtensions(allowExtensions);
  }

  public void setAttachedFile(String attachedFile) throws NetException {
    csmtp.setAttachedFile(attachedFile);
  }

  public void setBCc(String bCc) throws NetException {
    csmtp.setBCc(bCc);
  }

  public void setCc(String cc) throws NetException {
    csmtp.setCc(cc);
  }

  /**
   * There is no matching getter, and SmtpBeanInfo registers command with a null read method.
   */
  public void setCommand(String command) throws NetException {
    csmtp.setCommand(command);
  }

  public void setDate(String date) throws NetException {
    csmtp.setDate(date);
  }

  public void setFirewallData(byte[] firewallData) throws NetException {
    csmtp.setFirewallData(firewallData);
  }

  /**
   * Forwards the part of firewallData that starts at offset and spans length bytes. Any bounds
   * checking is left to the delegate.
   */
  public void setFirewallData(byte[] firewallData, int offset, int length)
      throws NetException
  {
    csmtp.setFirewallData(firewallData, offset, length);
  }

  public void setFirewallHost(String firewallHost) throws NetException {
    csmtp.setFirewallHost(firewallHost);
  }

  public void setFirewallPassword(String firewallPassword) throws NetException {
    csmtp.setFirewallPassword(firewallPassword);
  }

  public void setFirewallPort(int firewallPort) throws NetException {
    csmtp.setFirewallPort(firewallPort);
  }

  public void setFirewallType(int firewallType) throws NetException {
    csmtp.setFirewallType(firewallType);
  }

  public void setFirewallUser(String firewallUser) throws NetException {
    csmtp.setFirewallUser(firewallUser);
  }

  public void setFrom(String from) throws NetException {
    csmtp.setFrom(from);
  }

  public void setHello(String hello) throws NetException {
    csmtp.setHello(hello);
  }

  public void setLocalHost(String localHost) throws NetException {
    csmtp.setLocalHost(localHost);
  }

  public void setMailPort(int mailPort) throws NetException {
    csmtp.setMailPort(mailPort);
  }

  public void setMailServer(String mailServer) throws NetException {
    csmtp.setMailServer(mailServer);
  }

  public void setMaxHeaderLength(int maxHeaderLength) throws NetException {
    csmtp.setMaxHeaderLength(maxHeaderLength);
  }

  public void setMessageDate(String messageDate) throws NetException {
    csmtp.setMessageDate(messageDate);
  }

  public void setMessageText(String messageText) throws NetException {
    csmtp.setMessageText(messageText);
  }

  public void setOtherHeaders(String otherHeaders) throws NetException {
    csmtp.setOtherHeaders(otherHeaders);
  }

  public void setPassword(String password) throws NetException {
    csmtp.setPassword(password);
  }

  public void setReplyTo(String replyTo) throws NetException {
    csmtp.setReplyTo(replyTo);
  }

  public void setSendTo(String sendTo) throws NetException {
    csmtp.setSendTo(sendTo);
  }

  public void setSubject(String subject) throws NetException {
    csmtp.setSubject(subject);
  }

  public void setTimeout(int timeout) throws NetException {
    csmtp.setTimeout(timeout);
  }

  public void setUser(String user) throws NetException {
    csmtp.setUser(user);
  }

  public void verify(String address) throws NetException {
    csmtp.do_Verify(address);
  }

  void writeObject(ObjectOutputStream s)
      throws IOException
  {
  }

}
