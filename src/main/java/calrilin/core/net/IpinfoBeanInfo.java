/*
 * Describes a bean class, found by name, to builder tools through the java.beans introspection
 * API. It supplies the icon to show and the properties the bean exposes. The constructor resolves
 * the bean class once and caches it in a static field. getPropertyDescriptors then builds a fresh
 * descriptor array against that class on every call. Host and service lookups are read-write
 * properties, while aliases, other addresses, the local host and the request handle are read-only.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IpinfoBeanInfo extends SimpleBeanInfo {

  /**
   * Only the first instance calls classForName; later instances reuse the cached static Class, so
   * a missing bean class surfaces here as NoClassDefFoundError.
   */
  public IpinfoBeanInfo() {
    beanClass = ((ipinfoClass == null) ? (ipinfoClass = classForName("calrilin.core.net.Ipinfo")) : ipinfoClass);
  }

  /**
   * Maps each of the four BeanInfo icon kinds to a GIF path, which SimpleBeanInfo.loadImage
   * resolves as a resource relative to this class; any other kind gets null, meaning no icon.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
    case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/ipinfo.gif");
    case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/ipinfo.gif");
    case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16bw/ipinfo.gif");
    case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32bw/ipinfo.gif");
    }
    return null;
  }

  /**
   * Each descriptor names its getter and setter explicitly, so those exact methods must exist on
   * the bean class; a null setter name makes the property read-only.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor p_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      PropertyDescriptor p_hostAddress = new PropertyDescriptor("hostAddress", beanClass, "getHostAddress", "setHostAddress");
      p_hostAddress.setShortDescription("An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.");
      PropertyDescriptor p_hostAliases = new PropertyDescriptor("hostAliases", beanClass, "getHostAliases", null);
      p_hostAliases.setShortDescription("Other names corresponding to the host with name HostName.");
      PropertyDescriptor p_hostName = new PropertyDescriptor("hostName", beanClass, "getHostName", "setHostName");
      p_hostName.setShortDescription("The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).");
      PropertyDescriptor p_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", null);
      p_localHost.setShortDescription("The name of the local host.");
      PropertyDescriptor p_otherAddresses = new PropertyDescriptor("otherAddresses", beanClass, "getOtherAddresses", null);
      p_otherAddresses.setShortDescription("Other addresses for the host identified by HostName (for multihomed hosts).");
      PropertyDescriptor p_pendingRequests = new PropertyDescriptor("pendingRequests", beanClass, "getPendingRequests", "setPendingRequests");
      p_pendingRequests.setShortDescription("The number of requests awaiting for completion.");
      PropertyDescriptor p_requestId = new PropertyDescriptor("requestId", beanClass, "getRequestId", null);
      p_requestId.setShortDescription("The handle of the last request.");
      PropertyDescriptor p_serviceAliases = new PropertyDescriptor("serviceAliases", beanClass, "getServiceAliases", null);
      p_serviceAliases.setShortDescription("Other names by which the service specified by ServiceName / ServicePort is known.");
      PropertyDescriptor p_serviceName = new PropertyDescriptor("serviceName", beanClass, "getServiceName", "setServiceName");
      p_serviceName.setShortDescription("A name for a service.  When set, it initiates a search for the corresponding port number and protocol.");
      PropertyDescriptor p_servicePort = new PropertyDescriptor("servicePort", beanClass, "getServicePort", "setServicePort");
      p_servicePort.setShortDescription("A port number for a service.  When set, it initiates a search for the corresponding service name and protocol.");
      PropertyDescriptor p_serviceProtocol = new PropertyDescriptor("serviceProtocol", beanClass, "getServiceProtocol", "setServiceProtocol");
      p_serviceProtocol.setShortDescription("The protocol of the service specified by ServiceName / ServicePort .");

      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        p_hostAddress,
        p_hostAliases,
        p_hostName,
        p_localHost,
        p_otherAddresses,
        p_pendingRequests,
        p_requestId,
        p_serviceAliases,
        p_serviceName,
        p_servicePort,
        p_serviceProtocol,
        p_About,
      };
      return pds;
    }
    catch (IntrospectionException ex) {
      // One missing accessor fails the whole set rather than leaving a partial array; returning
      // null lets the Introspector fall back to plain reflection over the bean class.
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the original as
   * its cause, so it can be called inside a conditional expression without a throws clause.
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
   * Class described by this instance, assigned once in the constructor from the static cache.
   */
  Class beanClass;
  static private Class ipinfoClass;
}
