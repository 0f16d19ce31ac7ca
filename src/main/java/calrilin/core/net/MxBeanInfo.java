/*
 * Describes the calrilin.core.net.Mx bean to JavaBeans introspection with icon images and nine
 * property descriptors: DNSPort and requestId are hidden, and mailServer and status are read-only.
 * The bean class is loaded when the first instance is constructed and is cached in a static field.
 * getPropertyDescriptors builds a fresh array on each call, and if any named accessor is missing
 * it prints the trace and returns null.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MxBeanInfo extends SimpleBeanInfo {

   /**
    * Only the first construction loads the class by name, because the static cache has already
    * been set to null before any instance exists; later constructions reuse the cached value.
    */
   Class beanClass = mxClass == null ? (mxClass = classForName("calrilin.core.net.Mx")) : mxClass;
   static Class mxClass = null;

   /**
    * Icon paths resolve relative to this class's package; any other iconType yields null.
    */
   public Image getIcon (int iconType) {
      switch (iconType)
      {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage ("img/gif16c/mx.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage ("img/gif32c/mx.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage ("img/gif16bw/mx.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage ("img/gif32bw/mx.gif");
      }
      return null;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
     try {  
        PropertyDescriptor aboutPd = new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");

       // This property is hidden.
      PropertyDescriptor dNSPort = new PropertyDescriptor ("DNSPort", beanClass, "getDNSPort", "setDNSPort");
      dNSPort.setShortDescription ("The port where the DNS server is listening.");
      dNSPort.setHidden (true);

       // This property is not hidden.
   PropertyDescriptor dNSServer = new PropertyDescriptor ("DNSServer", beanClass, "getDNSServer", "setDNSServer");
   dNSServer.setShortDescription ("IP address (or name) of the DNS server to query.");

       // This property is not hidden.
   PropertyDescriptor emailAddress = new PropertyDescriptor ("emailAddress", beanClass, "getEmailAddress", "setEmailAddress");
   emailAddress.setShortDescription ("Action property triggering a request to DNSServer .");

       // This property is not hidden.
   PropertyDescriptor localHost = new PropertyDescriptor ("localHost", beanClass, "getLocalHost", "setLocalHost");
   localHost.setShortDescription ("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

       // This property is not hidden.
   PropertyDescriptor mailServer = new PropertyDescriptor ("mailServer", beanClass, "getMailServer", null/*write method*/);
   mailServer.setShortDescription ("Mail server with lowest precedence value (lowest cost to reach).");

       // This property is hidden.
   PropertyDescriptor requestId = new PropertyDescriptor ("requestId", beanClass, "getRequestId", "setRequestId");
   requestId.setShortDescription ("Identifies each request.");
   requestId.setHidden (true);

       // This property is not hidden.
   PropertyDescriptor status = new PropertyDescriptor ("status", beanClass, "getStatus", null/*write method*/);
   status.setShortDescription ("Status of the request: empty while in progress, \'OK\' or error message upon completition.");

       // This property is not hidden.
   PropertyDescriptor timeout = new PropertyDescriptor ("timeout", beanClass, "getTimeout", "setTimeout");
   timeout.setShortDescription ("A timeout for the component.");

         // Nine entries with About last; tools see the properties in this order.
         PropertyDescriptor[] pds = {
            dNSPort,  dNSServer,  emailAddress,  localHost,  mailServer,  requestId,  status,  timeout,
     aboutPd
            };
       return pds;
     }
     catch (IntrospectionException ex) {
       // A null result makes the Introspector analyze Mx through its own methods, which drops
       // these descriptions and hidden flags.
       ex.printStackTrace();
       return null;
     }
   }

/**
 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so that the lookup can run
 * inside a field initializer.
 */
static Class classForName(String className) {
   try {
      return Class.forName(className);
   }
   catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
   }
}

}
