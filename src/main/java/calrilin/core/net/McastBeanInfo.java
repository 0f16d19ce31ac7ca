/*
 * Describes the Mcast bean to JavaBeans introspection by supplying icons for the four standard
 * icon kinds and an explicit list of property descriptors tied to Mcast's named getters and
 * setters. The Mcast class object is looked up by name once and cached in a static field, then
 * copied into each instance's beanClass. Several properties are marked hidden so that builder
 * tools can leave them off ordinary property sheets. If any accessor lookup fails,
 * getPropertyDescriptors returns null, which the BeanInfo contract treats as a request to fall
 * back to automatic analysis.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>Title: McastBeanInfo</p>
 * <p>Description: Bean information of multicasting component Mcast</p>
 */

public class McastBeanInfo extends SimpleBeanInfo
{
  /**
   * This initializer runs for every instance. The first instance loads the class by name and
   * stores it in mcastClass, and later instances reuse that cached value. A missing class shows up
   * as a NoClassDefFoundError from classForName.
   */
  Class beanClass = mcastClass == null ? (mcastClass = classForName("calrilin.core.net.Mcast")) : mcastClass;
  static Class mcastClass;

  /**
   * loadImage resolves these paths as resources relative to this class. Any other icon kind, or an
   * image that cannot be found, gives null.
   */
  public Image getIcon(int iconKind)
  {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/mcast.gif");
      case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/mcast.gif");
      case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16bw/mcast.gif");
      case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32bw/mcast.gif");
    }
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try {
      // Created first but placed last in the returned array. It has no short description and is
      // not hidden.
      PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");

      PropertyDescriptor pdAcceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", "setAcceptData");
      pdAcceptData.setShortDescription("Enables or disables data reception (the DataIn event).");
      // Hidden descriptors are still returned. setHidden only marks them for tools that filter
      // what they display.
      pdAcceptData.setHidden(true);
      PropertyDescriptor pdActive = new PropertyDescriptor("active", beanClass, "isActive", "setActive");
      pdActive.setShortDescription("Enables or disables sending and receiving of data. Action property.");
      pdActive.setHidden(true);
      // With no read method the property is write-only. Since no getter fixes its type, the setter
      // lookup matches the one-argument setDataToSend(byte[]) and not the three-argument overload.
      PropertyDescriptor pdDataToSend = new PropertyDescriptor("dataToSend", beanClass, null, "setDataToSend");
      pdDataToSend.setShortDescription("A string of data to be sent to the remote host. Write-only property.");
      pdDataToSend.setHidden(true);
      pdDataToSend.setHidden(true);
      PropertyDescriptor pdInBufferSize = new PropertyDescriptor("inBufferSize", beanClass, "getInBufferSize", "setInBufferSize");
      pdInBufferSize.setShortDescription("The size in bytes of the incoming queue of the socket.");
      PropertyDescriptor pdLocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pdLocalPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pdLocalPort.setShortDescription("The UDP port in the local host where MCast binds.");
      PropertyDescriptor pdLoopback = new PropertyDescriptor("loopback", beanClass, "isLoopback", "setLoopback");
      pdLoopback.setShortDescription("Enables or disables loopback of data sent to the multicast group.");
      pdLoopback.setHidden(true);
      PropertyDescriptor pdMaxPacketSize = new PropertyDescriptor("maxPacketSize", beanClass, "getMaxPacketSize", "setMaxPacketSize");
      pdMaxPacketSize.setShortDescription("The maximum length of the packets that can be received.");
      PropertyDescriptor pdMulticastGroup = new PropertyDescriptor("multicastGroup", beanClass, "getMulticastGroup", "setMulticastGroup");
      pdMulticastGroup.setShortDescription("Multicast group to join or leave.");
      PropertyDescriptor pdOutBufferSize = new PropertyDescriptor("outBufferSize", beanClass, "getOutBufferSize", "setOutBufferSize");
      pdOutBufferSize.setShortDescription("The size in bytes of the outgoing queue of the socket.");
      PropertyDescriptor pdQOSFlags = new PropertyDescriptor("QOSFlags", beanClass, "getQOSFlags", "setQOSFlags");
      pdQOSFlags.setShortDescription("Flags determining Quality Of Service bits of packets sent by the socket.");
      PropertyDescriptor pdReceiveInterface = new PropertyDescriptor("receiveInterface", beanClass, "getReceiveInterface", "setReceiveInterface");
      pdReceiveInterface.setShortDescription("The interface where to receive multicast packets into. If empty, default is used.");
      pdReceiveInterface.setHidden(true);
      PropertyDescriptor pdRemoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      pdRemoteHost.setShortDescription("The address of the remote host (multicast group).");
      PropertyDescriptor pdRemotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      pdRemotePort.setShortDescription("The UDP port in the remote host.");
      PropertyDescriptor pdSendInterface = new PropertyDescriptor("sendInterface", beanClass, "getSendInterface", "setSendInterface");
      pdSendInterface.setShortDescription("The interface where to send multicast packets from. If empty, default is used.");
      pdSendInterface.setHidden(true);
      PropertyDescriptor pdShareLocalPort = new PropertyDescriptor("shareLocalPort", beanClass, "isShareLocalPort", "setShareLocalPort");
      pdShareLocalPort.setShortDescription("If set to True, allows more than one instance of the component to be Active on the same LocalPort .");
      pdShareLocalPort.setHidden(true);
      PropertyDescriptor pdTimeToLive = new PropertyDescriptor("timeToLive", beanClass, "getTimeToLive", "setTimeToLive");
      pdTimeToLive.setShortDescription("The maximum number of subnets that a multicast datagram can traverse.");
      // This order is the order the introspector receives, and all 18 descriptors built above
      // appear exactly once.
      PropertyDescriptor[] properties = new PropertyDescriptor[] {
        pdAcceptData, pdActive, pdDataToSend, pdInBufferSize, pdLocalHost, pdLocalPort,
        pdLoopback, pdMaxPacketSize, pdMulticastGroup, pdOutBufferSize, pdQOSFlags,
        pdReceiveInterface, pdRemoteHost, pdRemotePort, pdSendInterface, pdShareLocalPort,
        pdTimeToLive, pdAbout
      };
      return properties;
    }
    catch (IntrospectionException e) {
      // A renamed or missing accessor makes its PropertyDescriptor constructor throw, so the whole
      // list is dropped instead of being returned in part.
      e.printStackTrace();
    }
    // Null tells the Introspector to work out the properties by reflection instead.
    return null;
  }

  /**
   * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError with the original as its
   * cause. This lets it run inside a field initializer, which cannot throw checked exceptions.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exc) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
    }
  }
}
