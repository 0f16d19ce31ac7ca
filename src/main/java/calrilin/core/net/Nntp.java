/*
 * Wraps a CNNTP news client in a serializable bean, and almost every action method and property
 * getter or setter forwards straight to that client. Callers read and configure the client through
 * this class and start work through methods such as connect, fetchArticle or postArticle, each of
 * which runs the matching do_ method. The public fire methods turn their arguments into event
 * objects and hand them to the one registered NntpEventListener. Integer constants name the values
 * accepted by setAction and setFirewallType.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Nntp implements Serializable {
  /**
   * Transient, so it is not part of the serialized form. It stays null until setAction receives a
   * nonzero value, and from then on holds an empty string.
   */
  private transient String actionText = null;
  /**
   * Action codes 0 to 11, in the same order as the names and values in NntpActionPropertyEditor;
   * setAction checks specifically for 0, which is nntpIdle.
   */
  public static final int nntpIdle = 0;
  public static final int nntpConnect = 1;
  public static final int nntpDisconnect = 2;
  public static final int nntpListGroups = 3;
  public static final int nntpListNewGroups = 4;
  public static final int nntpGroupOverview = 5;
  public static final int nntpGetArticle = 6;
  public static final int nntpGetArticleHeaders = 7;
  public static final int nntpGetArticleBody = 8;
  public static final int nntpPostArticle = 9;
  public static final int nntpResetHeaders = 10;
  public static final int nntpGroupSearch = 11;
  /**
   * Firewall kinds for setFirewallType; the constructor starts the client with fwNone.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;
  /**
   * Every delegating method goes through this client. It is assigned before any default setter
   * runs, so a setter that throws in the constructor still leaves it assigned.
   */
  private CNNTP client = null;
  /**
   * Transient, so a deserialized instance has no listener until one is added again.
   */
  private transient NntpEventListener eventListener = null;
  public Nntp() {
    try {
      client = new CNNTP(this, this);
      // Defaults are empty strings, an empty firewall data array, port and timeout 0 and no
      // firewall. If any of these setters throws NetException, the setters after it are skipped
      // and the exception is discarded, so construction does not fail on them.
      client.setCurrentArticle("");
      client.setCurrentGroup("");
      client.setFirewallData(new byte[0]);
      client.setFirewallHost("");
      client.setFirewallPassword("");
      client.setFirewallPort(0);
      client.setFirewallType(fwNone);
      client.setFirewallUser("");
      client.setNewsServer("");
      client.setPassword("");
      client.setTimeout(0);
      client.setUser("");
    } catch (NetException ex) {
    }
  }
  public Nntp(String about) {
    // The argument is ignored, so construction is the same as with the no-argument form.
    this();
  }
  // only a single listener is kept; a new one replaces the previous one
  public synchronized void addNntpEventListener(NntpEventListener listener) throws TooManyListenersException{
    // TooManyListenersException is declared but this body never throws it.
    eventListener = listener;
  }
  public void connect() throws NetException {
    // Action methods like this one only call the matching do_ method on the client, and any
    // NetException it throws reaches the caller unchanged.
    client.do_Connect();
  }
  public void disconnect() throws NetException {
    client.do_Disconnect();
  }
  public void fetchArticle() throws NetException {
    client.do_FetchArticle();
  }
  public void fetchArticleBody() throws NetException {
    client.do_FetchArticleBody();
  }
  public void fetchArticleHeaders() throws NetException {
    client.do_FetchArticleHeaders();
  }
  /**
   * Each fire method follows one pattern. Without a listener it does nothing. Otherwise it builds
   * an event with this instance as source, copies the arguments into the event's public fields and
   * calls one listener method. Any Throwable from the listener, Errors included, is caught and
   * dropped, so a listener failure never reaches the code that fired the event.
   */
  public void fireEndTransfer() {
    if (eventListener != null) {
      NntpEndTransferEvent e = new NntpEndTransferEvent(this);
      try {
        eventListener.endTransfer(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      NntpErrorEvent e = new NntpErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public void fireGroupList(String group, int firstArticle, int lastArticle, boolean canPost) {
    if (eventListener != null) {
      NntpGroupListEvent e = new NntpGroupListEvent(this);
      e.group = group;
      e.firstArticle = firstArticle;
      e.lastArticle = lastArticle;
      e.canPost = canPost;
      try {
        eventListener.groupList(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public void fireGroupOverview(int articleNumber, String subject, String from, String articleDate, String messageId, String references, int articleSize, int articleLines, String otherHeaders) {
    if (eventListener != null) {
      NntpGroupOverviewEvent e = new NntpGroupOverviewEvent(this);
      e.articleNumber = articleNumber;
      e.subject = subject;
      e.from = from;
      e.articleDate = articleDate;
      e.messageId = messageId;
      e.references = references;
      e.articleSize = articleSize;
      e.articleLines = articleLines;
      e.otherHeaders = otherHeaders;
      try {
        eventListener.groupOverview(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public void fireGroupSearch(int articleNumber, String header) {
    if (eventListener != null) {
      NntpGroupSearchEvent e = new NntpGroupSearchEvent(this);
      e.articleNumber = articleNumber;
      e.header = header;
      try {
        eventListener.groupSearch(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      NntpHeaderEvent e = new NntpHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        eventListener.header(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  /**
   * The direction and message are passed through unchanged; their meaning is left to the listener.
   */
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      NntpPITrailEvent e = new NntpPITrailEvent(this);
      e.direction = direction;
      e.message = message;
      try {
        eventListener.PITrail(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public void fireStartTransfer() {
    if (eventListener != null) {
      NntpStartTransferEvent e = new NntpStartTransferEvent(this);
      try {
        eventListener.startTransfer(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  /**
   * The text array is stored in the event by reference, so the listener sees the caller's buffer
   * rather than a copy.
   */
  public void fireTransfer(int bytesTransferred, byte[] text, boolean EOL) {
    if (eventListener != null) {
      NntpTransferEvent e = new NntpTransferEvent(this);
      e.bytesTransferred = bytesTransferred;
      e.text = text;
      e.EOL = EOL;
      try {
        eventListener.transfer(e);
      } catch (Throwable whoCares) {
      }
    }
  }
  public String getAbout() {
    // A fixed string that does not depend on the client; setAbout leaves it unchanged.
    return "calrilin.core.net-www.vendor.example";
  }
  /**
   * Getters from here on read the current value from the client on every call; nothing is cached
   * in this class.
   */
  public int getAction() {
    return client.getAction();
  }
  public int getArticleCount() {
    return client.getArticleCount();
  }
  public String getArticleHeaders() {
    return client.getArticleHeaders();
  }
  public String getArticleText() {
    return client.getArticleText();
  }
  public String getAttachedFile() {
    return client.getAttachedFile();
  }
  public String getCheckDate() {
    return client.getCheckDate();
  }
  public String getCurrentArticle() {
    return client.getCurrentArticle();
  }
  public String getCurrentGroup() {
    return client.getCurrentGroup();
  }
  public byte[] getFirewallData() {
    return client.getFirewallData();
  }
  public String getFirewallHost() {
    return client.getFirewallHost();
  }
  public String getFirewallPassword() {
    return client.getFirewallPassword();
  }
  public int getFirewallPort() {
    return client.getFirewallPort();
  }
  public int getFirewallType() {
    return client.getFirewallType();
  }
  public String getFirewallUser() {
    return client.getFirewallUser();
  }
  public int getFirstArticle() {
    return client.getFirstArticle();
  }
  public String getFrom() {
    return client.getFrom();
  }
  public int getLastArticle() {
    return client.getLastArticle();
  }
  public String getLastReply() {
    return client.getLastReply();
  }
  public String getLocalHost() {
    return client.getLocalHost();
  }
  public int getMaxHeaderLength() {
    return client.getMaxHeaderLength();
  }
  public int getMaxLines() {
    return client.getMaxLines();
  }
  public int getNewsPort() {
    return client.getNewsPort();
  }
  public String getNewsServer() {
    return client.getNewsServer();
  }
  public String getNewsgroups() {
    return client.getNewsgroups();
  }
  public String getOrganization() {
    return client.getOrganization();
  }
  public String getOtherHeaders() {
    return client.getOtherHeaders();
  }
  public String getOverviewRange() {
    return client.getOverviewRange();
  }
  public String getPassword() {
    return client.getPassword();
  }
  public String getReferences() {
    return client.getReferences();
  }
  public String getReplyTo() {
    return client.getReplyTo();
  }
  public String getSearchHeader() {
    return client.getSearchHeader();
  }
  public String getSearchPattern() {
    return client.getSearchPattern();
  }
  public String getSearchRange() {
    return client.getSearchRange();
  }
  public String getSubject() {
    return client.getSubject();
  }
  public int getTimeout() {
    return client.getTimeout();
  }
  public String getUser() {
    return client.getUser();
  }
  public void groupOverview() throws NetException {
    client.do_GroupOverview();
  }
  public void groupSearch() throws NetException {
    client.do_GroupSearch();
  }
  public void interrupt() throws NetException {
    client.do_Interrupt();
  }
  public boolean isConnected() {
    // Named isConnected here, but backed by the client's getConnected.
    return client.getConnected();
  }
  public void listGroups() throws NetException {
    client.do_ListGroups();
  }
  public void listNewGroups() throws NetException {
    client.do_ListNewGroups();
  }
  public void postArticle() throws NetException {
    client.do_PostArticle();
  }
  void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
  }

  public synchronized void removeNntpEventListener(NntpEventListener listener) {
    // Clears the stored listener whatever argument is passed, including null or a listener that
    // was never added.
    eventListener = null;
  }
  public void resetHeaders() throws NetException {
    client.do_ResetHeaders();
  }
  public void setAbout(String newValue) {
  }
  public void setAction(int newValue) throws NetException {
    // mark that a non-idle action has been requested at least once
    if (actionText == null && newValue != 0) actionText = "";
    // No range check happens here; the value goes to the client unchanged after the marker above
    // is set.
    client.setAction(newValue);
  }
  public void setArticleText(String newValue) throws NetException {
    client.setArticleText(newValue);
  }
  public void setAttachedFile(String newValue) throws NetException {
    client.setAttachedFile(newValue);
  }
  public void setCheckDate(String newValue) throws NetException {
    client.setCheckDate(newValue);
  }
  public void setCommand(String newValue) throws NetException {
    client.setCommand(newValue);
  }
  public void setCurrentArticle(String newValue) throws NetException {
    client.setCurrentArticle(newValue);
  }
  public void setCurrentGroup(String newValue) throws NetException {
    client.setCurrentGroup(newValue);
  }
  /**
   * The array is handed to the client as given; the constructor passes an empty array here.
   */
  public void setFirewallData(byte[] newValue) throws NetException {
    client.setFirewallData(newValue);
  }
  public void setFirewallData(byte[] newValue, int offset, int length) throws NetException {
    client.setFirewallData(newValue, offset, length);
  }
  public void setFirewallHost(String newValue) throws NetException {
    client.setFirewallHost(newValue);
  }
  public void setFirewallPassword(String newValue) throws NetException {
    client.setFirewallPassword(newValue);
  }
  public void setFirewallPort(int newValue) throws NetException {
    client.setFirewallPort(newValue);
  }
  public void setFirewallType(int newValue) throws NetException {
    client.setFirewallType(newValue);
  }
  public void setFirewallUser(String newValue) throws NetException {
    client.setFirewallUser(newValue);
  }
  public void setFrom(String newValue) throws NetException {
    client.setFrom(newValue);
  }
  public void setLocalHost(String newValue) throws NetException {
    client.setLocalHost(newValue);
  }
  public void setMaxHeaderLength(int newValue) throws NetException {
    client.setMaxHeaderLength(newValue);
  }
  public void setMaxLines(int newValue) throws NetException {
    client.setMaxLines(newValue);
  }
  public void setNewsPort(int newValue) throws NetException {
    client.setNewsPort(newValue);
  }
  public void setNewsServer(String newValue) throws NetException {
    client.setNewsServer(newValue);
  }
  public void setNewsgroups(String newValue) throws NetException {
    client.setNewsgroups(newValue);
  }
  public void setOrganization(String newValue) throws NetException {
    client.setOrganization(newValue);
  }
  public void setOtherHeaders(String newValue) throws NetException {
    client.setOtherHeaders(newValue);
  }
  public void setOverviewRange(String newValue) throws NetException {
    client.setOverviewRange(newValue);
  }
  public void setPassword(String newValue) throws NetException {
    client.setPassword(newValue);
  }
  public void setReferences(String newValue) throws NetException {
    client.setReferences(newValue);
  }
  public void setReplyTo(String newValue) throws NetException {
    client.setReplyTo(newValue);
  }
  public void setSearchHeader(String newValue) throws NetException {
    client.setSearchHeader(newValue);
  }
  public void setSearchPattern(String newValue) throws NetException {
    client.setSearchPattern(newValue);
  }
  public void setSearchRange(String newValue) throws NetException {
    client.setSearchRange(newValue);
  }
  public void setSubject(String newValue) throws NetException {
    client.setSubject(newValue);
  }
  /**
   * The constructor sets this to 0 by default.
   */
  public void setTimeout(int newValue) throws NetException {
    client.setTimeout(newValue);
  }
  public void setUser(String newValue) throws NetException {
    client.setUser(newValue);
  }
  void writeObject(ObjectOutputStream out) throws IOException {
  }
}
