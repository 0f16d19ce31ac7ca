/*
 * Callback contract with one method per Webupload event kind, each taking the matching event
 * object. An implementer must define all nine methods, even ones it ignores.
 */
package calrilin.core.net;

public interface WebuploadEventListener extends java.util.EventListener
{
  public void connected(WebuploadConnectedEvent evt);
  public void disconnected(WebuploadDisconnectedEvent evt);
  public void endTransfer(WebuploadEndTransferEvent evt);
  public void error(WebuploadErrorEvent evt);
  public void header(WebuploadHeaderEvent evt);
  public void setCookie(WebuploadSetCookieEvent evt);
  public void startTransfer(WebuploadStartTransferEvent evt);
  public void transfer(WebuploadTransferEvent evt);
  public void uploadProgress(WebuploadUploadProgressEvent evt);
}
