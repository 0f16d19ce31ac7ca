package calrilin.core.net;

import java.io.IOException;

/**
 * Bean-style wrapper: every property getter, setter and operation forwards to the webUpload
 * delegate. The fire methods pass events to at most one registered listener.
 */
public class Webupload implements java.io.Serializable{
  /**
   * Constructor.
   */
  public Webupload(){
    super();

    // All defaults are applied in order inside one try block. If any setter throws NetException,
    // the remaining defaults are skipped and the constructor still returns normally. If the
    // CWebUpload constructor itself throws, webUpload stays null.
    try {

      // The wrapper is passed as both constructor arguments.
      webUpload = new CWebUpload(this,this);
      webUpload.setFileCount(0);
      // An empty array rather than null, so the firewall data starts with length 0.
      webUpload.setFirewallData(new byte[0]);
      webUpload.setFirewallHost("");
      webUpload.setFirewallPassword("");
      webUpload.setFirewallPort(0);
      // No firewall is set up by default.
      webUpload.setFirewallType(fwNone);
      webUpload.setFirewallUser("");
      // 4096 is the initial limit handed to the delegate; it can be changed later with
      // setMaxTransferredData.
      webUpload.setMaxTransferredData(4096);
      webUpload.setPassword("");
      webUpload.setProxyPassword("");
      // The proxy port starts at 80 while the proxy server name is empty.
      webUpload.setProxyPort(80);
      webUpload.setProxyServer("");
      webUpload.setProxyUser("");
      webUpload.setTimeout(0);
      webUpload.setURL("");
      webUpload.setUser("");
      webUpload.setUserAgent("calrilin.core.net HTTP/S Component - www.vendor.example");
    }
    catch (NetException E) {
    }
  }
  /**
   * Constructor; the argument is ignored.
   * @param s String
   */
  public Webupload(String s){
    // Gets exactly the same defaults as the no-argument constructor.
    this();
  }
  /**
   * Sends a Cookie to the server.
   * @param CookieName String
   * @param CookieValue String
   */
  public void addCookie(String CookieName, String CookieValue) throws NetException {
    webUpload.do_AddCookie(CookieName,CookieValue);
  }
  /**
   * Specifies the name of the file used to upload data
   * @param VarName String
   * @param FileName String
   */
  public void addFileVar(String VarName, String FileName) throws NetException {
    webUpload.do_AddFileVar(VarName,FileName);
  }
  /**
   * Adds a form variable/value pair to upload.
   * @param FormVarName String
   * @param FormVarValue String
   */
  public void addFormVar(String FormVarName, String FormVarValue) throws NetException {
    webUpload.do_AddFormVar(FormVarName,FormVarValue);
  }
  /**
   * Only one listener is held, so adding one replaces any earlier listener.
   * TooManyListenersException is declared but never thrown here.
   */
  public synchronized void addWebuploadEventListener(WebuploadEventListener listener)
                                                              throws java.util.TooManyListenersException {
    this.listener = listener;
  }
  /**
   * Fires a Connected event.
   */
  public void fireConnected(int statusCode,String description){
    // Each fire method does nothing when no listener is set. Otherwise it builds a new event with
    // this wrapper as its source and hands it to the listener.
    if (listener != null){
      WebuploadConnectedEvent e = new WebuploadConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      // Throwable is caught, so Errors as well as exceptions from the listener stop here and never
      // reach the caller of the fire method.
      try{
        listener.connected(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires a Disconnected event.
   */
  public void fireDisconnected(int statusCode,String description){
    if (listener != null){
      WebuploadDisconnectedEvent e = new WebuploadDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      // Same handling as fireConnected: whatever the listener throws is discarded.
      try{
        listener.disconnected(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires an EndTransfer event.
   */
  public void fireEndTransfer(){
    if (listener != null){
      WebuploadEndTransferEvent e = new WebuploadEndTransferEvent(this);
      try{
        listener.endTransfer(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires an Error event.
   */
  public void fireError(int errorCode,String description){
    if (listener != null){
      WebuploadErrorEvent e = new WebuploadErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      // A failure inside the error handler is discarded too, so reporting an error never raises a
      // second one.
      try{
        listener.error(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires a Header event.
   */
  public void fireHeader(String field,String value){
    if (listener != null){
      WebuploadHeaderEvent e = new WebuploadHeaderEvent(this);
      e.field = field;
      e.value = value;
      try{
        listener.header(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires a SetCookie event.
   */
  public void fireSetCookie(String name,String value,String expires,
                     String domain,String path,boolean secure){
    if (listener != null){
      WebuploadSetCookieEvent e = new WebuploadSetCookieEvent(this);
      e.name = name;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      e.secure = secure;
      try{
        listener.setCookie(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires a StartTransfer event.
   */
  public void fireStartTransfer(){
    if (listener != null){
      WebuploadStartTransferEvent e = new WebuploadStartTransferEvent(this);
      try{
        listener.startTransfer(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires a Transfer event.
   */
  public void fireTransfer(int bytesTransferred,byte[] text){
    if (listener != null){
      WebuploadTransferEvent e = new WebuploadTransferEvent(this);
      e.bytesTransferred = bytesTransferred;
      // The array reference is stored as given, not copied, so the listener sees the caller's own
      // buffer.
      e.text = text;
      try{
        listener.transfer(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Fires an UploadProgress event.
   */
  public void fireUploadProgress(int percentDone){
    if (listener != null){
      WebuploadUploadProgressEvent e = new WebuploadUploadProgressEvent(this);
      // percentDone is passed through as given; no range check or clamping happens here.
      e.percentDone = percentDone;
      try{
        listener.uploadProgress(e);
      }catch (Throwable t){}
    }
  }
  /**
   * Gets the component's about string.
   * @return String
   */
  public String getAbout() {
    // Fixed value. setAbout ignores its argument, so this string never changes.
    return "calrilin.core.net-www.vendor.example";
  }
  /**
   * Specifies the action to perform on the server.
   * @return int
   */
  public int getAction() {
    return webUpload.getAction();
  }
  /**
   * Specifies authorization information when the server requires
   * user identification.
   * @return String
   */
  public String getAuthorization() {
    return webUpload.getAuthorization();
  }
  /**
   * Returns the number of Cookies received from the server.
   * @return int
   */
  public int getCookieCount() {
    return webUpload.getCookieCount();
  }
  /**
   * Returns the name of the Cookie as set by the server.
   * @param CookieIndex int
   * @return String
   */
  public String getCookieName(int CookieIndex) throws NetException {
    return webUpload.getCookieName(CookieIndex);
  }
  /**
   * Returns the value of the Cookie as set by the server.
   * @param CookieIndex int
   * @return String
   */
  public String getCookieValue(int CookieIndex) throws NetException {
    return webUpload.getCookieValue(CookieIndex);
  }
  /**
   * Specifies the number of files to upload.
   * @return int
   */
  public int getFileCount() {
    return webUpload.getFileCount();
  }
  /**
   * Specifies the names of the files to upload.
   * @param Index int
   * @return String
   */
  public String getFileNames(int Index) throws NetException {
    return webUpload.getFileNames(Index);
  }
  /**
   * Specifies the names of the variables representing the files to upload.
   * @param Index int
   * @return String
   */
  public String getFileVarNames(int Index) throws NetException {
    return webUpload.getFileVarNames(Index);
  }
  /**
   * Specifies the firewall data.
   * @return byte[]
   */
  public byte[] getFirewallData() {
    return webUpload.getFirewallData();
  }
  /**
   * Specifies the firewall host when connecting through a
   * firewall proxy server.
   * @return String
   */
  public String getFirewallHost() {
    return webUpload.getFirewallHost();
  }
  /**
   * Specifies the firewall password when connecting through
   * a firewall proxy server.
   * @return String
   */
  public String getFirewallPassword() {
    return webUpload.getFirewallPassword();
  }
  /**
   *  Specifies the firewall port when connecting through
   * a firewall proxy server.
   * @return int
   */
  public int getFirewallPort() {
    return webUpload.getFirewallPort();
  }
  /**
   * Specifies the firewall type when connecting through
   * a firewall proxy server.
   */
  public int getFirewallType() {
    return webUpload.getFirewallType();
  }
  /**
   *  Specifies the firewall user when connecting through
   * a firewall proxy server.
   */
  public String getFirewallUser() {
    return webUpload.getFirewallUser();
  }
  /**
   *Specifies the number of variable/value pairs to upload.
   */
  public int getFormVarCount() {
    return webUpload.getFormVarCount();
  }
  /**
   * Specifies the variables part of the variable/value
   * pair used to upload forms.
   * @param Index int
   * @return String
   */
  public String getFormVarNames(int Index) throws NetException {
    return webUpload.getFormVarNames(Index);
  }
  /**
   * Specifies the values part of the variable/value pair
   * used to upload forms.
   * @param Index int
   * @return String
   */
  public String getFormVarValues(int Index) throws NetException {
    return webUpload.getFormVarValues(Index);
  }
  /**
   * Specifies the From: header presented to a remote host.
   * @return String
   */
  public String getFrom() {
    return webUpload.getFrom();
  }
  /**
   * Specifies the local address to bind.
   * @return String
   */
  public String getLocalHost() {
    return webUpload.getLocalHost();
  }
  /**
   * Specifies the maximum amount of transferred data to keep.
   * @return int
   */
  public int getMaxTransferredData() {
    return webUpload.getMaxTransferredData();
  }
  /**
   * Specifies any headers to embed in the HTTP request, separated
   * by Carriage Return/Line Feed (CRLF).
   * @return String
   */
  public String getOtherHeaders() {
    return webUpload.getOtherHeaders();
  }
  /**
   * Specifies the password to use for authorization.
   * @return String
   */
  public String getPassword() {
    return webUpload.getPassword();
  }
  /**
   * Specifies the value of the Authorization field when using
   * the proxy server for HTTP operations.
   * @return String
   */
  public String getProxyAuthorization() {
    return webUpload.getProxyAuthorization();
  }
  /**
   * Specifies the password to use when a proxy requires authorization.
   * @return String
   */
  public String getProxyPassword() {
    return webUpload.getProxyPassword();
  }
  /**
   * Specifies the port number of the proxy server.
   * @return int
   */
  public int getProxyPort() {
    return webUpload.getProxyPort();
  }
  /**
   * Specifies the name or IP address of the proxy host.
   * @return String
   */
  public String getProxyServer() {
    return webUpload.getProxyServer();
  }
  /**
   * Specifies the user name to use when a proxy requires authorization.
   * @return String
   */
  public String getProxyUser() {
    return webUpload.getProxyUser();
  }
  /**
   * Specifies the URL that the user followed to find
   * the desired document.
   * @return String
   */
  public String getReferer() {
    return webUpload.getReferer();
  }
  /**
   *the status line in the server's response.
   */
  public String getStatusLine() {
    return webUpload.getStatusLine();
  }
  /**
   * Specifies the timeout.
   * @return int
   */
  public int getTimeout() {
    return webUpload.getTimeout();
  }
  /**
   * Returns the data received from the server while the file
   * was uploaded.
   */
  public byte[] getTransferredData() {
    return webUpload.getTransferredData();
  }
  /**
   * Returns the headers received from the server while the file
   * was uploaded.
   * @return String
   */
  public String getTransferredHeaders() {
    return webUpload.getTransferredHeaders();
  }
  /**
   * Specifies the URL of the resource to upload.
   * @return String
   */
  public String getURL() {
    return webUpload.getURL();
  }
  /**
   * Specifies the user name to use for authorization.
   * @return String
   */
  public String getUser() {
    return webUpload.getUser();
  }
  /**
   * Specifies the User-Agent field presented to a remote host.
   * @return String
   */
  public String getUserAgent() {
    return webUpload.getUserAgent();
  }
  /**
   * Interrupts the current method.
   */
  public void interrupt() throws NetException {
    webUpload.do_Interrupt();
  }
  /**
   *  Specifies whether or not the component is connected or not.
   * @return boolean
   */
  public boolean isConnected() {
    // Reads the delegate's connected flag; this wrapper keeps no connection state of its own.
    return webUpload.getConnected();
  }
  /**
   * Reads nothing from the stream.
   */
  void readObject(java.io.ObjectInputStream s) throws ClassNotFoundException,IOException{
  }
  public synchronized void removeWebuploadEventListener(WebuploadEventListener listener){
    // Clears the listener whatever argument is passed, even one that was never registered.
    this.listener = null;
  }
  /**
   * Resets the object to its initial state.
   */
  public void reset() throws NetException {
    webUpload.do_Reset();
  }
  /**
   * Does nothing; the about string is read-only.
   * @param About String
   */
  public void setAbout(String About) {}
  /**
   *Specifies the action to perform on the server.
   * @param Action int
   */
  public void setAction(int Action) throws NetException {
    // The marker is set the first time a nonzero Action arrives and stays set after that. Action 0
    // never sets it.
    if ((actionMarker == null)&&(Action != 0)) actionMarker = "";
    webUpload.setAction(Action);
  }
  /**
   * Specifies authorization information when the server requires
   * user identification.
   * @param Authorization String
   */
  public void setAuthorization(String Authorization) throws NetException {
    webUpload.setAuthorization(Authorization);
  }
  /**
   * Sets the number of Cookies to send to the server per method call.
   * @param CookieCount int
   */
  public void setCookieCount(int CookieCount) throws NetException {
    webUpload.setCookieCount(CookieCount);
  }
  /**
   * Sets the Cookie name to send to the server.
   * @param CookieIndex int
   * @param CookieName String
   */
  public void setCookieName(int CookieIndex, String CookieName) throws NetException {
    webUpload.setCookieName(CookieIndex,CookieName);
  }
  /**
   * Sets the Cookie value to send to the server.
   * @param CookieIndex int
   * @param CookieValue String
   */
  public void setCookieValue(int CookieIndex, String CookieValue) throws NetException {
    webUpload.setCookieValue(CookieIndex,CookieValue);
  }
  /**
   * Specifies the number of files to upload.
   * @param FileCount int
   */
  public void setFileCount(int FileCount) throws NetException {
    webUpload.setFileCount(FileCount);
  }
  /**
   * Specifies the names of the files to upload.
   * @param Index int
   * @param FileNames String
   */
  public void setFileNames(int Index, String FileNames) throws NetException {
    webUpload.setFileNames(Index,FileNames);
  }
  /**
   * Specifies the names of the variables representing
   * the files to upload.
   * @param Index int
   * @param FileVarNames String
   */
  public void setFileVarNames(int Index, String FileVarNames) throws NetException {
    webUpload.setFileVarNames(Index,FileVarNames);
  }
  /**
   * Specifies the firewall data.
   * @param FirewallData byte[]
   */
  public void setFirewallData(byte[] FirewallData) throws NetException {
    webUpload.setFirewallData(FirewallData);
  }
  /**
   * Specifies the firewall data.
   * @param FirewallData byte[]
   * @param startPos int
   * @param length int
   */
  public void setFirewallData(byte[] FirewallData, int startPos, int length) throws NetException {
    // startPos and length are passed to the delegate unchanged.
    webUpload.setFirewallData(FirewallData,startPos,length);
  }
  /**
   * Specifies the firewall host when connecting through a firewall proxy server.
   * @param FirewallHost String
   */
  public void setFirewallHost(String FirewallHost) throws NetException {
    webUpload.setFirewallHost(FirewallHost);
  }
  /**
   * Specifies the firewall password when connecting through a firewall proxy server.
   * @param FirewallPassword String
   */
  public void setFirewallPassword(String FirewallPassword) throws NetException {
    webUpload.setFirewallPassword(FirewallPassword);
  }
  /**
   * Specifies the firewall port when connecting through a firewall proxy server.
   * @param FirewallPort int
   */
  public void setFirewallPort(int FirewallPort) throws NetException {
    webUpload.setFirewallPort(FirewallPort);
  }
  /**
   * Specifies the firewall type when connecting through a firewall proxy server.
   * @param FirewallType int
   */
  public void setFirewallType(int FirewallType) throws NetException {
    webUpload.setFirewallType(FirewallType);
  }
  /**
   * Specifies the firewall user when connecting through a firewall proxy server.
   * @param FirewallUser String
   */
  public void setFirewallUser(String FirewallUser) throws NetException {
    webUpload.setFirewallUser(FirewallUser);
  }
  /**
   * Specifies the number of variable/value pairs to upload.
   * @param FormVarCount int
   */
  public void setFormVarCount(int FormVarCount) throws NetException {
    webUpload.setFormVarCount(FormVarCount);
  }
  /**
   * Specifies the variables part of the variable/value pair used to upload forms.
   * @param Index int
   * @param FormVarNames String
   */
  public void setFormVarNames(int Index, String FormVarNames) throws NetException {
    webUpload.setFormVarNames(Index,FormVarNames);
  }
  /**
   * Specifies the values part of the variable/value pair used to upload forms.
   * @param Index int
   * @param FormVarValues String
   */
  public void setFormVarValues(int Index, String FormVarValues) throws NetException {
    webUpload.setFormVarValues(Index,FormVarValues);
  }
  /**
   * Specifies the From: header presented to a remote host.
   * @param From String
   */
  public void setFrom(String From) throws NetException {
    webUpload.setFrom(From);
  }
  /**
   * Specifies the local address to bind.
   * @param LocalHost String
   */
  public void setLocalHost(String LocalHost) throws NetException {
    webUpload.setLocalHost(LocalHost);
  }
  /**
   * Specifies the maximum amount of transferred data to keep.
   * @param MaxTransferredData int
   */
  public void setMaxTransferredData(int MaxTransferredData) throws NetException {
    webUpload.setMaxTransferredData(MaxTransferredData);
  }
  /**
   * Specifies any headers to embed in the HTTP request, separated by Carriage Return/Line Feed (CRLF).
   * @param OtherHeaders String
   */
  public void setOtherHeaders(String OtherHeaders) throws NetException {
    webUpload.setOtherHeaders(OtherHeaders);
  }
  /**
   * Specifies the password to use for authorization.
   * @param Password String
   */
  public void setPassword(String Password) throws NetException {
    webUpload.setPassword(Password);
  }
  /**
   * Specifies the value of the Authorization field when using the proxy server for HTTP operations.
   * @param ProxyAuthorization String
   */
  public void setProxyAuthorization(String ProxyAuthorization) throws NetException {
    webUpload.setProxyAuthorization(ProxyAuthorization);
  }
  /**
   * Specifies the password to use when a proxy requires authorization.
   * @param ProxyPassword String
   */
  public void setProxyPassword(String ProxyPassword) throws NetException {
    webUpload.setProxyPassword(ProxyPassword);
  }
  /**
   * Specifies the port number of the proxy server.
   * @param ProxyPort int
   */
  public void setProxyPort(int ProxyPort) throws NetException {
    webUpload.setProxyPort(ProxyPort);
  }
  /**
   * Specifies the name or IP address of the proxy host.
   * @param ProxyServer String
   */
  public void setProxyServer(String ProxyServer) throws NetException {
    webUpload.setProxyServer(ProxyServer);
  }
  /**
   * Specifies the user name to use when a proxy requires authorization.
   * @param ProxyUser String
   */
  public void setProxyUser(String ProxyUser) throws NetException {
    webUpload.setProxyUser(ProxyUser);
  }
  /**
   * Specifies the URL that the user followed to find the desired document.
   * @param Referer String
   */
  public void setReferer(String Referer) throws NetException {
    webUpload.setReferer(Referer);
  }
  /**
   * Specifies the timeout.
   * @param Timeout int
   */
  public void setTimeout(int Timeout) throws NetException {
    webUpload.setTimeout(Timeout);
  }
  /**
   * Specifies the URL of the resource to upload.
   * @param URL String
   */
  public void setURL(String URL) throws NetException {
    webUpload.setURL(URL);
  }
  /**
   *  Specifies the user name to use for authorization.
   * @param User String
   */
  public void setUser(String User) throws NetException {
    webUpload.setUser(User);
  }
  /**
   * Specifies the User-Agent field presented to a remote host.
   * @param UserAgent String
   */
  public void setUserAgent(String UserAgent) throws NetException {
    webUpload.setUserAgent(UserAgent);
  }
  /**
   * Uploads a file or list of files.
   */
  public void upload() throws NetException {
    webUpload.do_Upload();
  }
  /**
   * Uploads the file or list of files to Location.
   * @param Location String
   */
  public void uploadTo(String Location) throws NetException {
    webUpload.do_UploadTo(Location);
  }
  /**
   * Writes nothing to the stream.
   */
  void writeObject(java.io.ObjectOutputStream s) throws IOException{
  }
  /**
   * Action codes for setAction and getAction. WebuploadActionPropertyEditor maps the same numbers,
   * 0 to 2, to these names, so both lists must change together.
   */
  public static final int webuploadIdle   =   0;
  public static final int webuploadUpload =   1;
  public static final int webuploadReset  =  2;
  /**
   * Firewall type codes for setFirewallType. The constructor's default of 0 is fwNone.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;
  /**
   * Transient, so it is null again after deserialization.
   */
  private transient String actionMarker = null;
/**
 * Holds all component state. It is null only if its construction threw.
 */
private CWebUpload webUpload = null;
/**
 * Transient, so a registered listener is not carried through serialization.
 */
private transient WebuploadEventListener listener = null;
}
