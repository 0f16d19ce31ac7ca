/*
 * Describes the Ipport bean to builder tools, giving its icons, its property descriptors and a
 * named-value editor for the firewall type. The constructor resolves and caches the bean class
 * once. getPropertyDescriptors builds a new array on each call. Properties used for actions and
 * data transfer are marked hidden, so property sheets show mainly the connection and firewall
 * settings. The firewall-type editor class is resolved lazily and cached in its own static field,
 * in the same way as the bean class.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IpportBeanInfo extends SimpleBeanInfo {

  /**
   * Later instances reuse the cached static Class; a missing Ipport class surfaces as
   * NoClassDefFoundError from classForName.
   */
  public IpportBeanInfo() {
    beanClass = ((ipportClass == null) ? (ipportClass = classForName("calrilin.core.net.Ipport")) : ipportClass);
  }

  /**
   * Each of the four standard icon kinds gets its own GIF, loaded as a resource relative to this
   * class; any other kind returns null.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
    case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/ipport.gif");
    case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/ipport.gif");
    case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16bw/ipport.gif");
    case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32bw/ipport.gif");
    }
    return null;
  }

  /**
   * A descriptor fails with IntrospectionException if its named accessor is absent or has the
   * wrong signature, so the names here must track Ipport's methods exactly.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor p_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // Boolean properties name their is-prefixed getters explicitly; setHidden marks the property
      // for tool use, so property sheets normally leave it out.
      PropertyDescriptor p_acceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", "setAcceptData");
      p_acceptData.setShortDescription("Enables or disables data reception (the DataIn event).");
      p_acceptData.setHidden(true);
      // Read-only because no setter is named; it reflects what the port reports after a send.
      PropertyDescriptor p_bytesSent = new PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
      p_bytesSent.setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
      p_bytesSent.setHidden(true);
      // Hidden action property: writing it triggers a connect or disconnect through
      // Ipport.setConnected rather than storing a value.
      PropertyDescriptor p_connected = new PropertyDescriptor("connected", beanClass, "isConnected", "setConnected");
      p_connected.setShortDescription("Triggers a connection or disconnection.  Action property.");
      p_connected.setHidden(true);
      // The null read method makes this write-only, and only the one-argument
      // setDataToSend(byte[]) can serve as its setter, so the offset-and-length overload is not
      // part of the property.
      PropertyDescriptor p_dataToSend = new PropertyDescriptor("dataToSend", beanClass, null, "setDataToSend");
      p_dataToSend.setShortDescription("A string of data to be sent to the remote host.");
      p_dataToSend.setHidden(true);
      p_dataToSend.setHidden(true);
      PropertyDescriptor p_EOL = new PropertyDescriptor("EOL", beanClass, "getEOL", "setEOL");
      p_EOL.setShortDescription("Used to break the incoming data stream into chunks separated by EOL.");
      p_EOL.setHidden(true);
      // Hidden, like EOL, because it is raw byte data rather than a value a property sheet can
      // edit as text.
      PropertyDescriptor p_firewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
      p_firewallData.setShortDescription("Used to send other data to firewall.");
      p_firewallData.setHidden(true);
      PropertyDescriptor p_firewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      p_firewallHost.setShortDescription("Name or IP address of firewall (optional).");
      PropertyDescriptor p_firewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      p_firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor p_firewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      p_firewallPort.setShortDescription("Port of the firewall to connect to.");
      PropertyDescriptor p_firewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
      p_firewallType.setShortDescription("Determines the type of firewall to connect through.");
      // The editor makes builders show fwNone to fwSOCKS5 instead of the raw integers 0 to 3.
      p_firewallType.setPropertyEditorClass((firewallTypeEditorClass == null) ? (firewallTypeEditorClass = classForName("calrilin.core.net.IpportFirewallTypePropertyEditor")) : firewallTypeEditorClass);
      PropertyDescriptor p_firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      p_firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor p_inBufferSize = new PropertyDescriptor("inBufferSize", beanClass, "getInBufferSize", "setInBufferSize");
      p_inBufferSize.setShortDescription("The size in bytes of the incoming queue of the socket.");
      PropertyDescriptor p_keepAlive = new PropertyDescriptor("keepAlive", beanClass, "isKeepAlive", "setKeepAlive");
      p_keepAlive.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
      PropertyDescriptor p_linger = new PropertyDescriptor("linger", beanClass, "isLinger", "setLinger");
      p_linger.setShortDescription("When set to True, connections are terminated gracefully.");
      // Unlike Ipinfo's read-only localHost, this one is read-write because Ipport has a
      // setLocalHost.
      PropertyDescriptor p_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      p_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor p_localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      p_localPort.setShortDescription("The TCP port in the local host where IPPort binds.");
      PropertyDescriptor p_maxLineLength = new PropertyDescriptor("maxLineLength", beanClass, "getMaxLineLength", "setMaxLineLength");
      p_maxLineLength.setShortDescription("The maximum amount of data to accumulate when no EOL is found.");
      PropertyDescriptor p_outBufferSize = new PropertyDescriptor("outBufferSize", beanClass, "getOutBufferSize", "setOutBufferSize");
      p_outBufferSize.setShortDescription("The size in bytes of the outgoing queue of the socket.");
      PropertyDescriptor p_remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      p_remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
      PropertyDescriptor p_remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      p_remotePort.setShortDescription("The TCP port in the remote host.");
      PropertyDescriptor p_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      p_timeout.setShortDescription("A timeout for the component.");

      // Each descriptor built above appears once, with About last and without a short description.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        p_acceptData,
        p_bytesSent,
        p_connected,
        p_dataToSend,
        p_EOL,
        p_firewallData,
        p_firewallHost,
        p_firewallPassword,
        p_firewallPort,
        p_firewallType,
        p_firewallUser,
        p_inBufferSize,
        p_keepAlive,
        p_linger,
        p_localHost,
        p_localPort,
        p_maxLineLength,
        p_outBufferSize,
        p_remoteHost,
        p_remotePort,
        p_timeout,
        p_About,
      };
      return pds;
    }
    catch (IntrospectionException ex) {
      // Returning null makes the Introspector fall back to reflection over Ipport instead of using
      // a partial set.
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the cause, so it
   * can be used inside expressions.
   */
  static Class classForName(String clsName) {
    try {
      return Class.forName(clsName);
    }
    catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
    }
  }


  /**
   * Bean class for this instance, taken from the static cache in the constructor.
   */
  Class beanClass;
  static private Class ipportClass;
  /**
   * Cached editor class, filled in by the first getPropertyDescriptors call.
   */
  static private Class firewallTypeEditorClass;
}
