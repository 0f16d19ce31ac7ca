/*
 * Wraps a CTFTP client as a bean-style TFTP component. Every property getter and setter hands its
 * value straight to the client, and getFile, putFile and interrupt call the client's matching do_
 * methods. The client is built with this object passed as both of its constructor arguments. The
 * public fire methods build event objects and deliver them to at most one registered listener,
 * catching any Throwable it throws so the error never reaches the fire method's caller.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Tftp implements Serializable {

  void writeObject(ObjectOutputStream s) throws IOException {}
  void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException  {}

  private transient String actionMarker = null; // don't serialize

  /**
   * Stays null when the CTFTP constructor itself throws NetException, because the constructor's
   * catch leaves the field unassigned; every delegating method reads it without a check.
   */
  private CTFTP client;                  // Our handmade client TFTP object.
  /**
   * Transient, so Java serialization skips it and a deserialized instance holds no listener until
   * one is added again.
   */
  private transient TftpEventListener listener = null;  // Our event listener object
  // Enum property constants.
  public static final int tftpIdle      = 0;     // The TFTP component is in idle mode. This is the default mode.
  /**
   * Action codes 0 to 2 are shared with TftpActionPropertyEditor, which maps them to and from
   * their constant names.
   */
  public static final int tftpGetFile      = 1;     // Start a get file operation.
  public static final int tftpPutFile      = 2;     // Start a put file operation.
  /**
   * Defaults are applied one at a time after the client exists: empty file and server names, 3
   * retransmits, a retransmit timeout of 5 and a timeout of 0. A NetException from any setter
   * skips the remaining defaults, and the exception is dropped.
   */
  public Tftp() {
    super();
    client = null;
    try {
      client = new CTFTP(this, this);
      client.setLocalFile("");
      client.setMaxRetransmits(3);
      client.setRemoteFile("");
      client.setRetransmitTimeout(5);
      client.setTFTPServer("");
      client.setTimeout(0);
    } catch (NetException ex) {
    }
  }

  public Tftp(String name) {
    this();
  }

  /**
   * Holds one listener only: a second call replaces the first rather than adding to it, and the
   * shown body never throws TooManyListenersException.
   */
  public synchronized void addTftpEventListener (TftpEventListener newListener)
    throws TooManyListenersException {
    listener = newListener;
  }

  public void fireEndTransfer () {
    if (listener != null) {
      TftpEndTransferEvent event = new TftpEndTransferEvent (this);
      try {
        listener.endTransfer (event);
      } catch (Throwable ex) {
      }
    }
  }

  /**
   * The event carries the code and description exactly as passed; any exception the listener
   * throws is caught and discarded.
   */
  public void fireError (int errorCode, String description) {
    if (listener != null) {
      TftpErrorEvent event = new TftpErrorEvent (this);
      event.errorCode     = errorCode;
      event.description   = description;
      try {
        listener.error (event);
      } catch (Throwable ex) {
      }
    }
  }

  public void fireStartTransfer () {
    if (listener != null) {
      TftpStartTransferEvent event = new TftpStartTransferEvent (this);
      try {
        listener.startTransfer (event);
      } catch (Throwable ex) {
      }
    }
  }

  /**
   * The event stores the array reference, not a copy, so the listener sees the caller's buffer.
   */
  public void fireTransfer (int bytesTransferred, byte[] text) {
    if (listener != null) {
      TftpTransferEvent event = new TftpTransferEvent (this);
      event.bytesTransferred = bytesTransferred;
      event.text          = text;
      try {
        listener.transfer (event);
      } catch (Throwable ex) {
      }
    }
  }

  public String getAbout () {
    return "calrilin.core.net-www.component-vendor.example";
  }

  public int getAction () {
    return client.getAction ();
  }

  public void getFile () throws NetException {
    client.do_GetFile ();
  }

  public String getLocalFile () {
    return client.getLocalFile ();
  }

  public String getLocalHost () {
    return client.getLocalHost ();
  }

  public int getMaxRetransmits () {
    return client.getMaxRetransmits ();
  }

  public String getRemoteFile () {
    return client.getRemoteFile ();
  }

  public int getRetransmitTimeout () {
    return client.getRetransmitTimeout ();
  }

  public int getTFTPPort () {
    return client.getTFTPPort ();
  }

  public String getTFTPServer () {
    return client.getTFTPServer ();
  }

  public int getTimeout () {
    return client.getTimeout ();
  }

  public void interrupt () throws NetException {
    client.do_Interrupt ();
  }

  public void putFile () throws NetException {
    client.do_PutFile ();
  }

  /**
   * Clears the single listener whatever oldListener is.
   */
  public synchronized void removeTftpEventListener (TftpEventListener oldListener) {
    listener = null;
  }

  public void setAbout (String about) {
  }

  /**
   * actionMarker moves from null to an empty string the first time a non-zero code arrives and
   * never changes back; the client receives every action, including 0.
   */
  public void setAction (int action) throws NetException {
    // Mark that a non-idle action has been requested.
    if ((actionMarker == null) && (action != 0)) {
      actionMarker = "";
    }
    client.setAction (action);
  }

  public void setLocalFile (String localFile) throws NetException {
    client.setLocalFile (localFile);
  }

  public void setLocalHost (String localHost) throws NetException {
    client.setLocalHost (localHost);
  }

  public void setMaxRetransmits (int maxRetransmits) throws NetException {
    client.setMaxRetransmits (maxRetransmits);
  }

  public void setRemoteFile (String remoteFile) throws NetException {
    client.setRemoteFile (remoteFile);
  }

  public void setRetransmitTimeout (int retransmitTimeout) throws NetException {
    client.setRetransmitTimeout (retransmitTimeout);
  }

  public void setTFTPPort (int tftpPort) throws NetException {
    client.setTFTPPort (tftpPort);
  }

  public void setTFTPServer (String tftpServer) throws NetException {
    client.setTFTPServer (tftpServer);
  }

  public void setTimeout (int timeout) throws NetException {
    client.setTimeout (timeout);
  }
}
