/*
 * Wraps a CUDPPort client as a bean-style UDP datagram component. Property getters and setters
 * hand their values straight to the client, and send passes data to the client's do_Send. The
 * client is built with this object passed as both of its constructor arguments. The three public
 * fire methods fill event objects and deliver them to at most one registered listener, catching
 * any Throwable it throws. Buffer sizes, ports and flags get their defaults in the constructor.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Udpport implements Serializable {

  void writeObject(ObjectOutputStream s) throws IOException {}
  void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException  {}

  private transient String activeMarker = null; // don't serialize

  /**
   * Stays null when the CUDPPort constructor throws NetException; every delegating method reads it
   * without a check.
   */
  private CUDPPort client;        // Our handmade client UDP object.
  /**
   * Transient, so Java serialization skips it and a deserialized instance has no listener until
   * one is added.
   */
  private transient UdpportEventListener listener = null;  // Our event listener object
  /**
   * Sets both buffer sizes and the maximum packet size to 2048, a local port of 0, zero QOS flags
   * and time to live, an empty remote host and connectionless mode. A NetException from any step
   * skips the remaining settings, and the exception is dropped.
   */
  public Udpport() {
    super();
    client = null;
    try {
      client = new CUDPPort(this, this);
      client.setInBufferSize(2048);
      client.setLocalPort(0);
      client.setMaxPacketSize(2048);
      client.setOutBufferSize(2048);
      client.setQOSFlags(0);
      client.setRemoteHost("");
      client.setRemotePort(0);
      client.setTimeToLive(0);
      client.setUseConnection(false);
    } catch (NetException ex) {
    }

  }
  public Udpport(String name) {
    this();
  }

  /**
   * Holds one listener only: each call replaces the previous listener, and the shown body never
   * throws TooManyListenersException.
   */
  public synchronized void addUdpportEventListener (UdpportEventListener newListener)
    throws TooManyListenersException {
    listener = newListener;
  }

  /**
   * The event keeps the datagram array reference as given, together with the sender's address and
   * port; a listener exception is caught and discarded.
   */
  public void fireDataIn (byte[] datagram, String sourceAddress, int sourcePort) {
    if (listener != null) {
      UdpportDataInEvent event = new UdpportDataInEvent (this);
      event.datagram      = datagram;
      event.sourceAddress = sourceAddress;
      event.sourcePort    = sourcePort;
      try {
        listener.dataIn (event);
      } catch (Throwable ex) {
      }
    }
  }

  public void fireError (int errorCode, String description) {
    if (listener != null) {
      UdpportErrorEvent event = new UdpportErrorEvent (this);
      event.errorCode     = errorCode;
      event.description   = description;
      try {
        listener.error (event);
      } catch (Throwable ex) {
      }
    }
  }

  /**
   * Builds an event with no data fields; only the source identifies which component it came from.
   */
  public void fireReadyToSend () {
    if (listener != null) {
      UdpportReadyToSendEvent event = new UdpportReadyToSendEvent (this);
      try {
        listener.readyToSend (event);
      } catch (Throwable ex) {
      }
    }
  }

  public String getAbout () {
    return "calrilin.core.net-www.component-vendor.example";
  }

  public int getInBufferSize () {
    return client.getInBufferSize ();
  }

  public String getLocalHost () {
    return client.getLocalHost ();
  }

  public int getLocalPort () {
    return client.getLocalPort ();
  }

  public int getMaxPacketSize () {
    return client.getMaxPacketSize ();
  }

  public int getOutBufferSize () {
    return client.getOutBufferSize ();
  }

  public int getQOSFlags () {
    return client.getQOSFlags ();
  }

  public String getRemoteHost () {
    return client.getRemoteHost ();
  }

  public int getRemotePort () {
    return client.getRemotePort ();
  }

  public int getTimeToLive () {
    return client.getTimeToLive ();
  }

  /**
   * Boolean properties use the is prefix so introspection pairs them with their setters, while the
   * client's own accessors use get.
   */
  public boolean isAcceptData () {
    return client.getAcceptData ();
  }

  public boolean isActive () {
    return client.getActive ();
  }

  public boolean isDontRoute () {
    return client.getDontRoute ();
  }

  public boolean isShareLocalPort () {
    return client.getShareLocalPort ();
  }

  public boolean isUseConnection () {
    return client.getUseConnection ();
  }

  /**
   * Clears the single listener whatever oldListener is.
   */
  public synchronized void removeUdpportEventListener (UdpportEventListener oldListener) {
    listener = null;
  }

  public void send (byte[] data) throws NetException {
    client.do_Send (data);
  }

  public void setAbout (String about) {
  }

  public void setAcceptData (boolean acceptData) throws NetException {
    client.setAcceptData (acceptData);
  }

  /**
   * activeMarker moves from null to an empty string on the first activation and never changes
   * back; the client receives every value, including false.
   */
  public void setActive (boolean active) throws NetException {
    // Mark that the component has been activated.
    if ((activeMarker == null) && active) {
      activeMarker = "";
    }
    client.setActive (active);
  }

  public void setDataToSend (byte[] dataToSend) throws NetException {
    client.setDataToSend (dataToSend);
  }

  /**
   * Hands the array, offset and length to the client; a shorter slice than the whole array can be
   * sent this way, for example offset 4 and length 10 of a 64-byte buffer.
   */
  public void setDataToSend (byte[] array, int offset, int length) throws NetException {
    client.setDataToSend (array, offset, length);
  }

  public void setDontRoute (boolean dontRoute) throws NetException {
    client.setDontRoute (dontRoute);
  }

  public void setInBufferSize (int inBufferSize) throws NetException {
    client.setInBufferSize (inBufferSize);
  }

  public void setLocalHost (String localHost) throws NetException {
    client.setLocalHost (localHost);
  }

  public void setLocalPort (int localPort) throws NetException {
    client.setLocalPort (localPort);
  }

  public void setMaxPacketSize (int maxPacketSize) throws NetException {
    client.setMaxPacketSize (maxPacketSize);
  }

  public void setOutBufferSize (int outBufferSize) throws NetException {
    client.setOutBufferSize (outBufferSize);
  }

  public void setQOSFlags (int qosFlags) throws NetException {
    client.setQOSFlags (qosFlags);
  }

  public void setRemoteHost (String remoteHost) throws NetException {
    client.setRemoteHost (remoteHost);
  }

  public void setRemotePort (int remotePort) throws NetException {
    client.setRemotePort (remotePort);
  }

  public void setShareLocalPort (boolean shareLocalPort) throws NetException {
    client.setShareLocalPort (shareLocalPort);
  }

  public void setTimeToLive (int timeToLive) throws NetException {
    client.setTimeToLive (timeToLive);
  }

  public void setUseConnection (boolean useConnection) throws NetException {
    client.setUseConnection (useConnection);
  }
}
