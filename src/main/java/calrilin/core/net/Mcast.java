/*
 * Wraps a CMCast core object as a serializable bean. The constructor creates the core and loads
 * default property values into it, and nearly every getter, setter and action method forwards
 * straight to that core. Data flows back out through the public fire methods, which wrap their
 * arguments in event objects and pass them to the one registered McastEventListener. Each fire
 * method catches and drops anything its listener throws, so a failing handler never reaches the
 * code that called it.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * <p>Title: MCast</p>
 * <p>Description: Class of multicasting component Mcast</p>
 */

public class Mcast implements Serializable
{
  /**
   * Starts null and becomes an empty string the first time setActive(true) runs, and nothing shown
   * sets it back. Like the listener, it is transient, so default serialization writes neither.
   */
  private transient String activeState = null;
  /**
   * Holds all property state and handles all network actions for this component. The no-argument
   * constructor creates it once, and it is never replaced.
   */
  private CMCast core = null;
  private transient McastEventListener listener = null;

  public Mcast()
  {
    try {
      // The core receives this instance for both of its constructor arguments.
      core = new CMCast(this, this);
      // initialize default property values
      core.setInBufferSize(2048);
      core.setLocalPort(0);
      core.setMaxPacketSize(2048);
      core.setMulticastGroup("");
      core.setOutBufferSize(2048);
      core.setQOSFlags(0);
      core.setRemoteHost("");
      core.setRemotePort(0);
      core.setTimeToLive(7);
    }
    catch (NetException e) {}
  }

  public Mcast(String about)
  {
    // Ignores its argument and runs the no-argument constructor.
    this();
  }

  /**
   * Keeps only one listener: a second call replaces the first instead of adding to it.
   */
  public synchronized void addMcastEventListener(McastEventListener listener) throws TooManyListenersException
  {
    this.listener = listener;
  }

  /**
   * Builds a McastDataInEvent with this component as its source and fills in its public fields. It
   * does nothing when no listener is registered, and the datagram array is passed on by reference,
   * not copied.
   */
  public void fireDataIn(byte[] datagram, String sourceAddress, int sourcePort)
  {
    if (listener != null) {
      McastDataInEvent e = new McastDataInEvent(this);
      e.datagram = datagram;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      // Any Throwable from the handler, Errors included, is caught here and never reaches the
      // caller of fireDataIn.
      try { listener.dataIn(e); }
      catch (Throwable t) {}
    }
  }

  /**
   * Packs the code and text into a McastErrorEvent. Like the other fire methods, it does nothing
   * without a listener and drops any failure from the handler.
   */
  public void fireError(int errorCode, String description)
  {
    if (listener != null) {
      McastErrorEvent e = new McastErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try { listener.error(e); }
      catch (Throwable t) {}
    }
  }

  /**
   * The event carries only its source, because McastReadyToSendEvent has no fields of its own.
   */
  public void fireReadyToSend()
  {
    if (listener != null) {
      McastReadyToSendEvent e = new McastReadyToSendEvent(this);
      try { listener.readyToSend(e); }
      catch (Throwable t) {}
    }
  }

  /**
   * Returns a fixed string, and setAbout ignores its argument, so this property never changes.
   */
  public String getAbout()
  {
    return "calrilin.core.net-www.component-vendor.example";
  }

  public int getInBufferSize()
  {
    return core.getInBufferSize();
  }

  public String getLocalHost()
  {
    return core.getLocalHost();
  }

  public int getLocalPort()
  {
    return core.getLocalPort();
  }

  public int getMaxPacketSize()
  {
    return core.getMaxPacketSize();
  }

  public String getMulticastGroup()
  {
    return core.getMulticastGroup();
  }

  public int getOutBufferSize()
  {
    return core.getOutBufferSize();
  }

  public int getQOSFlags()
  {
    return core.getQOSFlags();
  }

  public String getReceiveInterface()
  {
    return core.getReceiveInterface();
  }

  public String getRemoteHost()
  {
    return core.getRemoteHost();
  }

  public int getRemotePort()
  {
    return core.getRemotePort();
  }

  public String getSendInterface()
  {
    return core.getSendInterface();
  }

  public int getTimeToLive()
  {
    return core.getTimeToLive();
  }

  /**
   * The boolean properties are read through is methods here but through get methods on the core.
   * McastBeanInfo names these readers explicitly.
   */
  public boolean isAcceptData()
  {
    return core.getAcceptData();
  }

  public boolean isActive()
  {
    return core.getActive();
  }

  public boolean isLoopback()
  {
    return core.getLoopback();
  }

  public boolean isShareLocalPort()
  {
    return core.getShareLocalPort();
  }

  void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
  {
  }

  /**
   * Clears whichever listener is stored, whatever argument is passed.
   */
  public synchronized void removeMcastEventListener(McastEventListener listener)
  {
    this.listener = null;
  }

  /**
   * Passes the bytes to the core's send action, and any NetException from it reaches the caller.
   */
  public void send(byte[] data) throws NetException
  {
    core.do_Send(data);
  }

  public void setAbout(String value)
  {
  }

  public void setAcceptData(boolean value) throws NetException
  {
    core.setAcceptData(value);
  }

  /**
   * The marker is set only for a true value and only once, but the core call runs for both true
   * and false.
   */
  public void setActive(boolean value) throws NetException
  {
    if ((activeState == null) && value) activeState = "";
    core.setActive(value);
  }

  public void setDataToSend(byte[] value) throws NetException
  {
    core.setDataToSend(value);
  }

  /**
   * Range form: start and length go to the core unchanged, and this layer does no bounds checking.
   */
  public void setDataToSend(byte[] value, int start, int length) throws NetException
  {
    core.setDataToSend(value, start, length);
  }

  public void setInBufferSize(int value) throws NetException
  {
    core.setInBufferSize(value);
  }

  public void setLocalHost(String value) throws NetException
  {
    core.setLocalHost(value);
  }

  public void setLocalPort(int value) throws NetException
  {
    core.setLocalPort(value);
  }

  public void setLoopback(boolean value) throws NetException
  {
    core.setLoopback(value);
  }

  public void setMaxPacketSize(int value) throws NetException
  {
    core.setMaxPacketSize(value);
  }

  public void setMulticastGroup(String value) throws NetException
  {
    core.setMulticastGroup(value);
  }

  public void setOutBufferSize(int value) throws NetException
  {
    core.setOutBufferSize(value);
  }

  public void setQOSFlags(int value) throws NetException
  {
    core.setQOSFlags(value);
  }

  public void setReceiveInterface(String value) throws NetException
  {
    core.setReceiveInterface(value);
  }

  public void setRemoteHost(String value) throws NetException
  {
    core.setRemoteHost(value);
  }

  public void setRemotePort(int value) throws NetException
  {
    core.setRemotePort(value);
  }

  public void setSendInterface(String value) throws NetException
  {
    core.setSendInterface(value);
  }

  public void setShareLocalPort(boolean value) throws NetException
  {
    core.setShareLocalPort(value);
  }

  public void setTimeToLive(int value) throws NetException
  {
    core.setTimeToLive(value);
  }

  void writeObject(ObjectOutputStream oos) throws IOException
  {
  }
}
