/*
 * Exposes an HTTP client as a serializable bean by wrapping a single CHTTP instance. The property
 * getters and setters, apart from the About pair, forward to that instance, as do get, post, head,
 * put, resetHeaders and interrupt, and any NetException from it passes straight to the caller. The
 * constructors create the client and load default property values into it. The fire methods work
 * the other way: they turn plain arguments into event objects and hand them to the one registered
 * HttpEventListener, if there is one. setAction also records, in a transient marker, that a
 * non-idle action has been requested.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/** This component implements the client side of the HTTP protocol. The protocol provides a means to get, put and post web pages to/from an http
 * server.
 */
public class Http implements Serializable {
  /**
   * Backing client that holds the property state; because the constructor catches NetException,
   * this stays null if creating the client throws.
   */
  private CHTTP client = null;

  // Set once a non-idle action has been requested.
  private transient String actionMarker = null;
  
  // Action values:
  /** Changes the action to <code>httpIdle</code> so the component waits for a command. */
  public static final int httpIdle = 0;
  /** Changes the action to <code>httpGet</code> and starts retrieving the page in the URL propery. */
  public static final int httpGet = 1;
  /** Changes the action to <code>httpPost</code> and starts posting the data in the PostData property. */
  public static final int httpPost = 2;
  /** Changes the action to <code>httpHead</code> and starts retrieving headers only. */
  public static final int httpHead = 3;
  /** Changes the action to <code>httpResetHeaders</code> and starts setting all HTTP headers to their default values. */
  public static final int httpResetHeaders = 4;
  /** Changes the action to <code>httpPut</code> and starts sending the file in the LocalFile property. */
  public static final int httpPut = 5;

  // Firewall types:
  /** No firewall. */
  public static final int fwNone = 0;
  /** Tunnel firewall. */
  public static final int fwTunnel = 1;
  /** SOCKS4 firewall. */
  public static final int fwSOCKS4 = 2;
  /** SOCKS5 firewall. */
  public static final int fwSOCKS5 = 3;

  // FollowRedirects Constants
  /** Never follow redirections. */
  public static final int frNever = 0;
  /** Always follow redirections. */
  public static final int frAlways = 1;
  /** Follow redirections to pages in the same scheme (FTP or HTTP). */
  public static final int frSameScheme = 2;
  
  /**
   * Creates the client and sets its defaults: empty strings for text and credentials, empty
   * firewall data, fwNone with port 0, frNever, 4096 for maximum transferred data, proxy port 80
   * and timeout 0. One try block covers every step, so a NetException from any setter silently
   * skips all the setters after it, and those properties keep whatever the client started with.
   */
  public Http() {
    super();
    try {
      client = new CHTTP(this, this);
      client.setAccept("");
      client.setFirewallData(new byte[0]);
      client.setFirewallHost("");
      client.setFirewallPassword("");
      client.setFirewallPort(0);
      client.setFirewallType(fwNone);
      client.setFirewallUser("");
      client.setFollowRedirects(frNever);
      client.setLocalFile("");
      client.setMaxTransferredData(4096);
      client.setPassword("");
      client.setProxyPassword("");
      client.setProxyPort(80);
      client.setProxyServer("");
      client.setProxyUser("");
      client.setTimeout(0);
      client.setURL("");
      client.setUser("");
      client.setUserAgent("calrilin.core.net HTTP/S Component - www.vendor.example");
    } catch (NetException e) {
    }
  }

  /**
   * Runs the default constructor first, so aURL replaces the empty default URL; if setURL throws,
   * the exception is ignored and the URL stays as the default constructor left it.
   */
  public Http(String aURL){
	  this();
	  try {
	    client.setURL(aURL);
	  } catch (NetException e) {
	  }
  }
  
  public void addCookie(String name, String value) throws NetException {
    client.do_AddCookie(name, value);
  }
  /** Registers the event listener; only one is kept and a new one replaces the previous. */
  public synchronized void addHttpEventListener(HttpEventListener listener) throws TooManyListenersException {
    // Plain assignment, so passing null has the same effect as removeHttpEventListener; being
    // synchronized with that method keeps the two writes from interleaving.
    eventListener = listener;
  }
  /**
   * Every fire method follows this pattern: nothing happens without a listener, the event is built
   * and filled from the arguments, and any Throwable from the listener is caught and dropped so it
   * never reaches the code that fired the event.
   */
  public void fireConnected(int statusCode, String description) {
    if (eventListener != null) {
      // The event source is this wrapper rather than the client, so listeners always see the Http
      // instance.
      HttpConnectedEvent connectedEvent = new HttpConnectedEvent(this);
      connectedEvent.statusCode = statusCode;
      connectedEvent.description = description;
      try {
        eventListener.connected(connectedEvent);
      }catch(Throwable error){}
    }
  }
  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
      HttpDisconnectedEvent disconnectedEvent = new HttpDisconnectedEvent(this);
      disconnectedEvent.statusCode = statusCode;
      disconnectedEvent.description = description;
      try {
        eventListener.disconnected(disconnectedEvent);
      }catch(Throwable error){}
    }
  }
  public void fireEndTransfer(int direction) {
    if (eventListener != null) {
      HttpEndTransferEvent endTransferEvent = new HttpEndTransferEvent(this);
      endTransferEvent.direction = direction;
      try {
        eventListener.endTransfer(endTransferEvent);
      }catch(Throwable error){}
    }
  }
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      HttpErrorEvent errorEvent = new HttpErrorEvent(this);
      errorEvent.errorCode = errorCode;
      errorEvent.description = description;
      try {
        eventListener.error(errorEvent);
      }catch(Throwable error){}
    }
  }
  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      HttpHeaderEvent headerEvent = new HttpHeaderEvent(this);
      headerEvent.field = field;
      headerEvent.value = value;
      try {
        eventListener.header(headerEvent);
      }catch(Throwable error){}
    }
  }
  /**
   * The six cookie attributes are copied onto the event unchanged, null values included.
   */
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (eventListener != null) {
      HttpSetCookieEvent setCookieEvent = new HttpSetCookieEvent(this);
      setCookieEvent.name = name;
      setCookieEvent.value = value;
      setCookieEvent.expires = expires;
      setCookieEvent.domain = domain;
      setCookieEvent.path = path;
      setCookieEvent.secure = secure;
      try {
        eventListener.setCookie(setCookieEvent);
      }catch(Throwable error){}
    }
  }
  public void fireStartTransfer(int direction) {
    if (eventListener!=null) {
      HttpStartTransferEvent startTransferEvent = new HttpStartTransferEvent(this);
      startTransferEvent.direction = direction;
      try {
        eventListener.startTransfer(startTransferEvent);
      }catch(Throwable error){}
    }
  }
  /**
   * text is stored by reference, not copied, so the listener and the caller share one array;
   * bytesTransferred is passed as given and is not checked against text.length.
   */
  public void fireTransfer(int direction, int bytesTransferred, byte[] text) {
    if (eventListener!=null) {
      HttpTransferEvent transferEvent = new HttpTransferEvent(this);
      transferEvent.direction = direction;
      transferEvent.bytesTransferred = bytesTransferred;
      transferEvent.text = text;
      try {
        eventListener.transfer(transferEvent);
      }catch(Throwable error){}
    }
  }
  /** Performs a HTTP GET, retrieving the contents of the page in the URL.
  */
  public void get(String aURL) throws NetException {
    client.do_Get(aURL);
  }
  public String getAbout() {
    // Returns a fixed string; because setAbout discards its argument, this value never changes.
    return "calrilin.core.net-www.vendor.example";
  }

  public String getAccept() {
    return client.getAccept();
  }
  
  /** Return the HTTP operation to be performed. */
  public int getAction() {
    // Reads the action from the client rather than from actionMarker, so it reflects whatever the
    // client currently holds.
    return client.getAction();
  }

  public String getAttachedFile() {
    return client.getAttachedFile();
  }

  public String getAuthorization() {
    return client.getAuthorization();
  }

  public String getContentType() {
    return client.getContentType();
  }

  /**
   * Cookies are addressed by index, with a name and a value at each index; no index checks are
   * made here, and failures come back from the client as NetException.
   */
  public int getCookieCount() {
    return client.getCookieCount();
  }

  public String getCookieName(int index) throws NetException {
    return client.getCookieName(index);
  }

  public String getCookieValue(int index) throws NetException {
    return client.getCookieValue(index);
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

  public int getFollowRedirects() {
    return client.getFollowRedirects();
  }

  public String getFrom() {
    return client.getFrom();
  }

  public String getHTTPMethod() {
    return client.getHTTPMethod();
  }

  public String getHTTPVersion() {
    return client.getHTTPVersion();
  }

  public String getIfModifiedSince() {
    return client.getIfModifiedSince();
  }

  public String getLocalFile() {
    return client.getLocalFile();
  }

  public String getLocalHost() {
    return client.getLocalHost();
  }

  public int getMaxTransferredData() {
    return client.getMaxTransferredData();
  }

  public String getOtherHeaders() {
    return client.getOtherHeaders();
  }

  public String getPassword() {
    return client.getPassword();
  }
  
  public byte[] getPostData() {
    return client.getPostData();
  }

  public String getPragma() {
    return client.getPragma();
  }

  public String getProxyAuthorization() {
    return client.getProxyAuthorization();
  }

  public String getProxyPassword() {
    return client.getProxyPassword();
  }

  public int getProxyPort() {
    return client.getProxyPort();
  }

  public String getProxyServer() {
    return client.getProxyServer();
  }

  public String getProxyUser() {
    return client.getProxyUser();
  }

  public String getReferer() {
    return client.getReferer();
  }

  public String getStatusLine() {
    return client.getStatusLine();
  }
  
  public int getTimeout() {
    return client.getTimeout();
  }

  public byte[] getTransferredData() {
    return client.getTransferredData();
  }

  public String getTransferredHeaders() {
    return client.getTransferredHeaders();
  }

  public String getURL() {
    return client.getURL();
  }

  public String getURLPath() {
    return client.getURLPath();
  }

  public int getURLPort() {
    return client.getURLPort();
  }

  public String getURLScheme() {
    return client.getURLScheme();
  }

  public String getURLServer() {
    return client.getURLServer();
  }

  public String getUser() {
    return client.getUser();
  }

  public String getUserAgent() {
    return client.getUserAgent();
  }

  /** Performs a HTTP HEAD, retrieving the HTTP headers of the page in the URL.
  */
  public void head(String aURL) throws NetException {
    client.do_Head(aURL);
  }

  /** Interrupts the HTTP thread. */
  public void interrupt() throws NetException {
    client.do_Interrupt();
  }

  /**
   * Exposes the client's getConnected as the boolean connected property.
   */
  public boolean isConnected() {
    return client.getConnected();
  }

  public void post(String aURL) throws NetException {
    client.do_Post(aURL);
  }

  /** Performs a HTTP PUT, sending the contents of the file specified in the
  * <code>localFile</code> property, to the page given in the URL.
  */
  public void put(String aURL) throws NetException {
    client.do_Put(aURL);
  }
  
  void readObject(ObjectInputStream paramObjectInputStream) throws ClassNotFoundException, IOException {
  }

  /** Removes the registered HTTP event listener. */
  public synchronized void removeHttpEventListener(HttpEventListener listener) {
    // The argument is ignored, so whatever listener is registered is cleared, even one that
    // differs from the listener passed in.
    eventListener=null;
  }

  /** Resets all HTTP headers to their default values.
  */
  public void resetHeaders() throws NetException {
    client.do_ResetHeaders();
  }

  /**
   * Discards the value, which keeps getAbout constant.
   */
  public void setAbout(String About) {
    // not implemented!
  }

  public void setAccept(String accept) throws NetException {
    client.setAccept(accept);
  }

  /** Sets the HTTP operation to be performed to: <code>httpIdle</code>,
  * <code>httpGet</code>, <code>httpPost</code>, <code>httpHead</code>,
  * <code>httpResetHeaders</code> or <code>httpPut</code>.
  */
  public void setAction(int aAction) throws NetException {
    // The marker changes from null to an empty string on the first call with a nonzero action and
    // is never reset here. For example, setAction(httpGet) followed by setAction(httpIdle) leaves
    // it set, while setAction(httpIdle) on its own leaves it null. Because it is set before the
    // client call, it stays set even if client.setAction throws.
    if((actionMarker==null) && (aAction!=0)){
      actionMarker = "";
    }
    // The client receives the raw int, so values outside httpIdle through httpPut are not filtered
    // here.
    client.setAction(aAction);
  }

  public void setAttachedFile(String fileName) throws NetException {
    client.setAttachedFile(fileName);
  }

  public void setAuthorization(String authorization) throws NetException {
      client.setAuthorization(authorization);
  }

  public void setContentType(String contentType) throws NetException {
      client.setContentType(contentType);
  }

  public void setCookieCount(int count) throws NetException {
    client.setCookieCount(count);
  }

  public void setCookieName(int index, String name) throws NetException {
    client.setCookieName(index, name);
  }

  public void setCookieValue(int index, String value) throws NetException {
    client.setCookieValue(index, value);
  }
  
  public void setFirewallData(byte[] firewallData) throws NetException {
    client.setFirewallData(firewallData);
  }

  /**
   * Passes offset and length unchanged; no range checks are made here.
   */
  public void setFirewallData(byte[] firewallData, int offset, int length) throws NetException {
      client.setFirewallData(firewallData, offset, length);
  }
  
  public void setFirewallHost(String firewallHost) throws NetException {
    client.setFirewallHost(firewallHost);
  }

  public void setFirewallPassword(String firewallPassword) throws NetException {
    client.setFirewallPassword(firewallPassword);
  }
  public void setFirewallPort(int firewallPort) throws NetException {
    client.setFirewallPort(firewallPort);
  }

  public void setFirewallType(int firewallType) throws NetException {
    client.setFirewallType(firewallType);
  }

  public void setFirewallUser(String firewallUser) throws NetException {
    client.setFirewallUser(firewallUser);
  }

  public void setFollowRedirects(int followRedirects) throws NetException {
    client.setFollowRedirects(followRedirects);
  }

  public void setFrom(String from) throws NetException {
    client.setFrom(from);
  }

  public void setHTTPMethod(String HTTPMethod) throws NetException {
    client.setHTTPMethod(HTTPMethod);
  }

  public void setHTTPVersion(String HTTPVersion) throws NetException {
    client.setHTTPVersion(HTTPVersion);
  }

  public void setIfModifiedSince(String ifModifiedSince) throws NetException {
    client.setIfModifiedSince(ifModifiedSince);
  }

  public void setLocalFile(String localFile) throws NetException {
    client.setLocalFile(localFile);
  }

  public void setLocalHost(String localHost) throws NetException {
    client.setLocalHost(localHost);
  }

  public void setMaxTransferredData(int maxTransferredData) throws NetException {
    client.setMaxTransferredData(maxTransferredData);
  }

  public void setOtherHeaders(String otherHeaders) throws NetException {
    client.setOtherHeaders(otherHeaders);
  }

  public void setPassword(String password) throws NetException {
    client.setPassword(password);
  }

  public void setPostData(byte[] data) throws NetException {
    client.setPostData(data);
  }
  /**
   * Passes offset and length unchanged; no range checks are made here, and any bounds failure
   * surfaces from the client.
   */
  public void setPostData(byte[] data, int offset, int length) throws NetException {
      client.setPostData(data, offset, length);
  }

  public void setPragma(String pragma) throws NetException {
    client.setPragma(pragma);
  }

  public void setProxyAuthorization(String proxyAuthorization) throws NetException {
    client.setProxyAuthorization(proxyAuthorization);
  }

  public void setProxyPassword(String proxyPassword) throws NetException {
    client.setProxyPassword(proxyPassword);
  }

  public void setProxyPort(int proxyPort) throws NetException {
    client.setProxyPort(proxyPort);
  }

  public void setProxyServer(String proxyServer) throws NetException {
    client.setProxyServer(proxyServer);
  }

  public void setProxyUser(String proxyUser) throws NetException {
    client.setProxyUser(proxyUser);
  }

  public void setReferer(String referer) throws NetException {
      client.setReferer(referer);
  }
  
  public void setTimeout(int timeout) throws NetException {
    client.setTimeout(timeout);
  }

  public void setURL(String aURL) throws NetException {
    client.setURL(aURL);
  }

  public void setURLPath(String urlPath) throws NetException {
    client.setURLPath(urlPath);
	}

  public void setURLPort(int urlPort) throws NetException {
    client.setURLPort(urlPort);
  }

  public void setURLScheme(String urlScheme) throws NetException {
    client.setURLScheme(urlScheme);
  }

  public void setURLServer(String urlServer) throws NetException {
    client.setURLServer(urlServer);
  }

  public void setUser(String user) throws NetException {
    client.setUser(user);
  }

  public void setUserAgent(String userAgent) throws NetException {
    client.setUserAgent(userAgent);
  }

  void writeObject(ObjectOutputStream paramObjectOutputStream) throws IOException {
  }

  /**
   * Declared transient, so a deserialized instance starts with no listener; add and remove are
   * synchronized, but the fire methods read this field without locking.
   */
  private transient HttpEventListener eventListener = null;

}
