/*
 * Presents a TCP connection as a JavaBean with serial-port-style properties. Property access,
 * connect, disconnect and send all forward straight to an internal CIPPort built in the
 * constructor, which receives this object twice. Events flow the other way through the public fire
 * methods. Each one wraps its arguments in an event object and hands it to the single registered
 * listener. The listener field is transient, so default serialisation leaves it out.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Allows a TCP/IP connection using an interface similar to a serial port.
 */

public
class Ipport
    implements Serializable
{


    /**
     * The defaults are applied in this order and stop at the first setter that throws
     * NetException, leaving the later properties at whatever CIPPort starts with.
     */
    public Ipport()
    {
      port = null;
      listener = null;
      connectMarker = null;
      try {
      	port = new CIPPort(this, this);
	port.setEOL(new byte[] {});
	port.setFirewallData(new byte[] {});
	port.setFirewallHost("");
	port.setFirewallPassword("");
	port.setFirewallPort(0);
	// fwNone (0) is the value the firewall-type property editor shows as "fwNone".
	port.setFirewallType(fwNone);
	port.setFirewallUser("");
	// The in buffer, out buffer and maximum line length all default to 2048 bytes.
	port.setInBufferSize(2048);
	port.setKeepAlive(false);
	port.setLinger(true);
	port.setLocalPort(0);
	port.setMaxLineLength(2048);
	port.setOutBufferSize(2048);
	port.setRemoteHost("");
	port.setRemotePort(0);
	port.setTimeout(0);
      }
      catch (NetException ex) {
      }
    }


    public Ipport(String host)
    {
      this();
    }

  /**
   * Firewall type codes for setFirewallType; IpportFirewallTypePropertyEditor maps the same
   * numbers 0 to 3 to these names.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;

  /**
   * Holds just one listener: registering another replaces the previous one, and
   * TooManyListenersException is declared but not thrown here.
   */
  public synchronized void addIpportEventListener(IpportEventListener newListener)
      throws TooManyListenersException {
    listener = newListener;
  }

  public void connect(String hostName, int portNo) throws NetException {
    port.do_Connect(hostName, portNo);
  }

  public void disconnect() throws NetException {
    port.do_Disconnect();
  }

  /**
   * Delivers only when a listener is registered; any Throwable the listener throws is discarded,
   * so it never reaches the caller of the fire method.
   */
  public void fireConnected(int statusCode, String description) {
    if (listener != null) {
      IpportConnectedEvent e = new IpportConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
      }
      catch (Throwable ex) {
      }
    }
  }

  /**
   * The byte array is assigned to the event without copying, so the listener sees the caller's own
   * array together with the EOL flag.
   */
  public void fireDataIn(byte[] textIn, boolean EOL) {
    if (listener != null) {
      IpportDataInEvent e = new IpportDataInEvent(this);
      e.text = textIn;
      e.EOL = EOL;
      try {
        listener.dataIn(e);
      }
      catch (Throwable ex) {
      }
    }
  }

  /**
   * Same delivery rule as fireConnected: skipped without a listener, and listener exceptions are
   * discarded.
   */
  public void fireDisconnected(int statusCode, String description) {
    if (listener != null) {
      IpportDisconnectedEvent e = new IpportDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
      }
      catch (Throwable ex) {
      }
    }
  }

  /**
   * The code and description go into public fields of the event before delivery, with the same
   * exception handling as the other fire methods.
   */
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      IpportErrorEvent e = new IpportErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      }
      catch (Throwable ex) {
      }
    }
  }

  /**
   * Carries no payload fields; only the source is set.
   */
  public void fireReadyToSend() {
    if (listener != null) {
      IpportReadyToSendEvent e = new IpportReadyToSendEvent(this);
      try {
        listener.readyToSend(e);
      }
      catch (Throwable ex) {
      }
    }
  }

  public String getAbout() {
    return "calrilin.core.net-www.vendor.example";
  }

  public int getBytesSent() {
    return port.getBytesSent();
  }

  public byte[] getEOL() {
    return port.getEOL();
  }

  public byte[] getFirewallData() {
    return port.getFirewallData();
  }

  public String getFirewallHost() {
    return port.getFirewallHost();
  }

  public String getFirewallPassword() {
    return port.getFirewallPassword();
  }

  public int getFirewallPort() {
    return port.getFirewallPort();
  }

  public int getFirewallType() {
    return port.getFirewallType();
  }

  public String getFirewallUser() {
    return port.getFirewallUser();
  }

  public int getInBufferSize() {
    return port.getInBufferSize();
  }

  public String getLocalHost() {
    return port.getLocalHost();
  }

  public int getLocalPort() {
    return port.getLocalPort();
  }

  public int getMaxLineLength() {
    return port.getMaxLineLength();
  }

  public int getOutBufferSize() {
    return port.getOutBufferSize();
  }

  public String getRemoteHost() {
    return port.getRemoteHost();
  }

  public int getRemotePort() {
    return port.getRemotePort();
  }

  public int getTimeout() {
    return port.getTimeout();
  }

  public boolean isAcceptData() {
    return port.getAcceptData();
  }

  public boolean isConnected() {
    return port.getConnected();
  }

  public boolean isKeepAlive() {
    return port.getKeepAlive();
  }

  public boolean isLinger() {
    return port.getLinger();
  }

  void readObject(ObjectInputStream ois)
      throws ClassNotFoundException, IOException {
  }

  /**
   * Clears the single listener whatever argument is passed.
   */
  public synchronized void removeIpportEventListener(IpportEventListener oldListener) {
    listener = null;
  }

  public void send(byte[] text) throws NetException {
    port.do_Send(text);
  }

  public void setAbout(String value) {
  }

  public void setAcceptData(boolean value) throws NetException {
    port.setAcceptData(value);
  }

  /**
   * Action property: both true and false are forwarded to the port, and connectMarker is recorded
   * only the first time true is passed.
   */
  public void setConnected(boolean value) throws NetException {
    // this is a action property
    if (connectMarker == null && value)
      connectMarker = "";
    port.setConnected(value);
  }

  /**
   * There is no matching getter, so the bean info exposes dataToSend as write-only; the
   * three-argument overload forwards the slice given by offset and length.
   */
  public void setDataToSend(byte[] value) throws NetException {
    port.setDataToSend(value);
  }

  public void setDataToSend(byte[] value, int offset, int Len) throws NetException {
    port.setDataToSend(value, offset, Len);
  }

  public void setEOL(byte[] value) throws NetException {
    port.setEOL(value);
  }

  public void setEOL(byte[] value, int offset, int Len) throws NetException {
    port.setEOL(value, offset, Len);
  }

  public void setFirewallData(byte[] value) throws NetException {
    port.setFirewallData(value);
  }

  public void setFirewallData(byte[] value, int offset, int Len) throws NetException {
    port.setFirewallData(value, offset, Len);
  }

  public void setFirewallHost(String value) throws NetException {
    port.setFirewallHost(value);
  }

  public void setFirewallPassword(String value) throws NetException {
    port.setFirewallPassword(value);
  }

  public void setFirewallPort(int value) throws NetException {
    port.setFirewallPort(value);
  }

  public void setFirewallType(int value) throws NetException {
    port.setFirewallType(value);
  }

  public void setFirewallUser(String value) throws NetException {
    port.setFirewallUser(value);
  }

  public void setInBufferSize(int value) throws NetException {
    port.setInBufferSize(value);
  }

  public void setKeepAlive(boolean value) throws NetException {
    port.setKeepAlive(value);
  }

  public void setLinger(boolean value) throws NetException {
    port.setLinger(value);
  }

  public void setLocalHost(String value) throws NetException {
    port.setLocalHost(value);
  }

  public void setLocalPort(int value) throws NetException {
    port.setLocalPort(value);
  }

  public void setMaxLineLength(int value) throws NetException {
    port.setMaxLineLength(value);
  }

  public void setOutBufferSize(int value) throws NetException {
    port.setOutBufferSize(value);
  }

  public void setRemoteHost(String value) throws NetException {
    port.setRemoteHost(value);
  }

  public void setRemotePort(int value) throws NetException {
    port.setRemotePort(value);
  }

  public void setTimeout(int value) throws NetException {
    port.setTimeout(value);
  }

  void writeObject(ObjectOutputStream oos) throws IOException {
  }

  /**
   * Holds all connection state; every getter and setter except the About pair reads or writes
   * through it.
   */
  private CIPPort port;
  /**
   * Transient, so default serialisation leaves it out; replaced or cleared by the add and remove
   * methods.
   */
  private transient IpportEventListener listener;
    private transient String connectMarker;

}
