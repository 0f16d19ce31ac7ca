/*
 * Exposes an HTML-capable mail sender as a JavaBean. Its property getters and setters (except
 * About), plus send and interrupt, are forwarded to the single CHTMLMailer held in mailer. The
 * constructor creates that delegate and sets its properties to empty or zero defaults. Each fire
 * method wraps its arguments in an event whose source is this object and hands it to the one
 * registered HtmlmailerEventListener.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * This class is used for sending eMail messages, either as plain text
 * ("MessageText") or as HTML ("MessageHTML") with embedded images
 * ("ImageCount", "Images" and "ImageIds").
 */
public class Htmlmailer implements Serializable {
	
  /**
   * Not serialized. It stays null until the first setAction call with a non-idle code, which sets
   * it to an empty string.
   */
  private transient String actionText = null;
  /**
   * Only one listener is kept. Because the field is transient it is null after deserialization,
   * and events are dropped until a listener is added again.
   */
  private transient HtmlmailerEventListener listener = null;
  private CHTMLMailer mailer = null;
  /**
   * Action codes for setAction; HtmlmailerActionPropertyEditor reads these constants for its
   * choices.
   */
  public final static int htmlmailerIdle = 0, htmlmailerSend = 1;
  /**
   * Firewall type codes, the same numbers FtpFirewallTypePropertyEditor maps to its names.
   */
  public final static int fwNone = 0, fwTunnel = 1, fwSOCKS4 = 2, fwSOCKS5 = 3;
  public Htmlmailer() { //constructor
    // Every setter here can throw NetException. With one catch around the whole block, a failure
    // skips all later defaults, and the constructor still returns normally.
    try {
      mailer = new CHTMLMailer(this, this);
      mailer.setBCc("");
      mailer.setCc("");
      mailer.setDate("");
      mailer.setFirewallData(new byte[0]);
      mailer.setFirewallHost("");
      mailer.setFirewallPassword("");
      mailer.setFirewallPort(0);
      mailer.setFirewallType(fwNone);
      mailer.setFirewallUser("");
      mailer.setFrom("");
      mailer.setImageCount(0);
      mailer.setMailServer("");
      mailer.setMessageDate("");
      mailer.setMessageHTML("");
      mailer.setMessageText("");
      // MessageHTML parsing starts enabled, so isParseHTML reports true until setParseHTML changes
      // it.
      mailer.setParseHTML(true);
      mailer.setReplyTo("");
      mailer.setSendTo("");
      mailer.setSubject("");
      mailer.setTimeout(0);
    }
    catch(NetException e) {}
  }
  /**
   * Takes a string but does not use it, building the same object as the no-argument constructor.
   */
  public Htmlmailer(String licStr) {
    this();
  }
  /**
   * A second call replaces the earlier listener instead of throwing, so only the latest one
   * receives events.
   */
  public synchronized void addHtmlmailerEventListener(HtmlmailerEventListener listener1) throws TooManyListenersException   {
         listener = listener1;
    }
  public void fireEndTransfer() {
    // With no listener, no event is built. The Throwable catch keeps a failing listener from
    // propagating into whatever fired the event, a pattern every fire method repeats.
    if (listener != null) {
      HtmlmailerEndTransferEvent evt = new HtmlmailerEndTransferEvent(this);
      try {
        listener.endTransfer(evt);
      } catch (Throwable e) { }
    }
  }
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      HtmlmailerErrorEvent evt = new HtmlmailerErrorEvent(this);
      evt.errorCode = errorCode;
      evt.description = description;
      try {
        listener.error(evt);
      } catch (Throwable e) {  }
    }
  }
  public void firePITrail(int direction, String message) {
    if (listener != null) {
      HtmlmailerPITrailEvent evt = new HtmlmailerPITrailEvent(this);
      evt.direction = direction;
      evt.message = message;
      try {
        listener.PITrail(evt);
      } catch (Throwable e) { }
    }
  }
  public void fireStartTransfer() {
    if (listener != null) {
      HtmlmailerStartTransferEvent evt = new HtmlmailerStartTransferEvent(this);
      try {
        listener.startTransfer(evt);
      } catch (Throwable e) { }
    }
  }
  public void fireTransfer(int bytesTransferred) {
    if (listener != null) {
      HtmlmailerTransferEvent evt = new HtmlmailerTransferEvent(this);
      evt.bytesTransferred = bytesTransferred;
      try {
        listener.transfer(evt);
      } catch (Throwable e) { }
    }
  }
  public String getAbout() {
    return "calrilin.core.net-www.vendor.example";
  }
  public int getAction() {
    return mailer.getAction();
  }
  public String getBCc() {
    return mailer.getBCc();
  }
  public String getCc() {
    return mailer.getCc();
  }
  public String getDate() {
    return mailer.getDate();
  }
  public byte[] getFirewallData() {
    return mailer.getFirewallData();
  }
  public String getFirewallHost() {
    return mailer.getFirewallHost();
  }
  public String getFirewallPassword() {
    return mailer.getFirewallPassword();
  }
  public int getFirewallPort() {
    return mailer.getFirewallPort();
  }
  public int getFirewallType() {
    return mailer.getFirewallType();
  }
  public String getFirewallUser() {
    return mailer.getFirewallUser();
  }
  public String getFrom() {
    return mailer.getFrom();
  }
  public int getImageCount() {
    return mailer.getImageCount();
  }
  /**
   * Unlike the plain getters, the indexed image getters declare NetException, passed up from the
   * delegate.
   */
  public String getImageIds(int index) throws NetException {
    return mailer.getImageIds(index);
  }
  public String getImages(int index) throws NetException {
    return mailer.getImages(index);
  }
  public String getLastReply() {
    return mailer.getLastReply();
  }
  public String getLocalHost() {
    return mailer.getLocalHost();
  }
  public int getMailPort() {
    return mailer.getMailPort();
  }
  public String getMailServer() {
    return mailer.getMailServer();
  }
  public int getMaxHeaderLength() {
    return mailer.getMaxHeaderLength();
  }
  public String getMessageDate() {
    return mailer.getMessageDate();
  }
  public String getMessageHTML() {
    return mailer.getMessageHTML();
  }
  public String getMessageText() {
    return mailer.getMessageText();
  }
  public String getOtherHeaders() {
    return mailer.getOtherHeaders();
  }
  public String getReplyTo() {
    return mailer.getReplyTo();
  }
  public String getSendTo() {
    return mailer.getSendTo();
  }
  public String getSubject() {
    return mailer.getSubject();
  }
  public int getTimeout() {
    return mailer.getTimeout();
  }
  /**
   * Interrupts the current operation of the underlying mailer.
   */
  public void interrupt() throws NetException {
    mailer.do_Interrupt();
  }
  public boolean isParseHTML() {
    // Named with the is prefix so bean introspection pairs it with setParseHTML as a boolean
    // property; the delegate calls it getParseHTML.
    return mailer.getParseHTML();
  }
  void readObject(ObjectInputStream ois)throws ClassNotFoundException,IOException{
  }
  public synchronized void removeHtmlmailerEventListener(HtmlmailerEventListener listener1) {
    listener = null;
  }
  /**
   * Sends the message.
   */
  public void send() throws NetException {
    mailer.do_Send();
  }
  /**
   * Discards the value. Having a setter lets tools treat About as read-write, while getAbout keeps
   * returning the same text.
   */
  public void setAbout(String value) {
  }
  public void setAction(int value) throws NetException {
    // Only a non-idle code touches actionText, and only while it is still null. For example,
    // htmlmailerSend (1) sets actionText to an empty string, and 1 is then forwarded unchanged.
    if ((actionText == null) && (value != htmlmailerIdle))
      actionText = "";
    mailer.setAction(value);
  }
  public void setBCc(String value) throws NetException {
    mailer.setBCc(value);
  }
  public void setCc(String value) throws NetException {
    mailer.setCc(value);
  }
  public void setDate(String value) throws NetException {
    mailer.setDate(value);
  }
  public void setFirewallData(byte[] value) throws NetException {
    mailer.setFirewallData(value);
  }
  /**
   * Forwards the offset and length with the array, whereas the one-argument overload passes the
   * array alone.
   */
  public void setFirewallData(byte[] value, int offset, int length) throws NetException {
    mailer.setFirewallData(value, offset, length);
  }
  public void setFirewallHost(String value) throws NetException {
    mailer.setFirewallHost(value);
  }
  public void setFirewallPassword(String value) throws NetException {
    mailer.setFirewallPassword(value);
  }
  public void setFirewallPort(int value) throws NetException {
    mailer.setFirewallPort(value);
  }
  public void setFirewallType(int value) throws NetException {
    mailer.setFirewallType(value);
  }
  public void setFirewallUser(String value) throws NetException {
    mailer.setFirewallUser(value);
  }
  public void setFrom(String value) throws NetException {
    mailer.setFrom(value);
  }
  public void setImageCount(int value) throws NetException {
    mailer.setImageCount(value);
  }
  public void setImageIds(int index, String value) throws NetException {
    mailer.setImageIds(index, value);
  }
  public void setImages(int index, String value) throws NetException {
    mailer.setImages(index, value);
  }
  public void setLocalHost(String value) throws NetException {
    mailer.setLocalHost(value);
  }
  public void setMailPort(int value) throws NetException {
    mailer.setMailPort(value);
  }
  public void setMailServer(String value) throws NetException {
    mailer.setMailServer(value);
  }
  public void setMaxHeaderLength(int value) throws NetException {
    mailer.setMaxHeaderLength(value);
  }
  public void setMessageDate(String value) throws NetException {
    mailer.setMessageDate(value);
  }
  public void setMessageHTML(String value) throws NetException {
    mailer.setMessageHTML(value);
  }
  public void setMessageText(String value) throws NetException {
    mailer.setMessageText(value);
  }
  public void setOtherHeaders(String value) throws NetException {
    mailer.setOtherHeaders(value);
  }
  public void setParseHTML(boolean value) throws NetException {
    mailer.setParseHTML(value);
  }
  public void setReplyTo(String value) throws NetException {
    mailer.setReplyTo(value);
  }
  public void setSendTo(String value) throws NetException {
    mailer.setSendTo(value);
  }
  public void setSubject(String value) throws NetException {
    mailer.setSubject(value);
  }
  public void setTimeout(int value) throws NetException {
    mailer.setTimeout(value);
  }
  void writeObject(ObjectOutputStream oos)throws IOException {
  }
}
