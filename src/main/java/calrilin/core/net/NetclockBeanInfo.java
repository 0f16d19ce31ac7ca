/*
 * Describes the Netclock bean to JavaBeans introspection with icon images and eight property
 * descriptors that match Netclock's accessors. timePort is hidden, and localTime and serverTime
 * are read-only. The bean class and the action editor class are each loaded by name once and
 * cached in static fields: the first when an instance is constructed, the second on the first
 * getPropertyDescriptors call.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NetclockBeanInfo extends SimpleBeanInfo {

   /**
    * The first construction loads Netclock and caches it; later constructions skip the lookup.
    */
   Class beanClass = netclockClass == null ? (netclockClass = classForName("calrilin.core.net.Netclock")) : netclockClass;
   static Class netclockClass = null;
   static Class netclockActionPropertyEditorClass = null;

   public Image getIcon (int iconType) {
      switch (iconType)
      {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage ("img/gif16c/netclock.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage ("img/gif32c/netclock.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage ("img/gif16bw/netclock.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage ("img/gif32bw/netclock.gif");
      }
      return null;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
     try {
        // About maps to Netclock.getAbout and setAbout, and that setter ignores its argument, so
        // edits to this property have no effect.
        PropertyDescriptor aboutPd = new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");

       // This property is not hidden.
          PropertyDescriptor action = new PropertyDescriptor ("action", beanClass, "getAction", "setAction");
          action.setShortDescription ("An action code for the control.");
             // The editor shows the action values 0, 1 and 2 as netclockIdle, netclockGetTime and
             // netclockGetAndSetTime, the same numbers Netclock declares as constants.
             action.setPropertyEditorClass( netclockActionPropertyEditorClass == null ? (netclockActionPropertyEditorClass = classForName("calrilin.core.net.NetclockActionPropertyEditor")) : netclockActionPropertyEditorClass );

       // This property is not hidden.
   PropertyDescriptor localHost = new PropertyDescriptor ("localHost", beanClass, "getLocalHost", "setLocalHost");
   localHost.setShortDescription ("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

       // This property is not hidden.
   PropertyDescriptor localTime = new PropertyDescriptor ("localTime", beanClass, "getLocalTime", null/*write method*/);
   localTime.setShortDescription ("The time returned by the TimeServer converted to local time.");

       // This property is not hidden.
   PropertyDescriptor serverTime = new PropertyDescriptor ("serverTime", beanClass, "getServerTime", null/*write method*/);
   serverTime.setShortDescription ("The time returned by the TimeServer .");

       // This property is not hidden.
   PropertyDescriptor timeout = new PropertyDescriptor ("timeout", beanClass, "getTimeout", "setTimeout");
   timeout.setShortDescription ("A timeout for the component.");

       // This property is hidden.
   PropertyDescriptor timePort = new PropertyDescriptor ("timePort", beanClass, "getTimePort", "setTimePort");
   timePort.setShortDescription ("The UDP port where the remote Time server is listening.");
   timePort.setHidden (true);

       // This property is not hidden.
   PropertyDescriptor timeServer = new PropertyDescriptor ("timeServer", beanClass, "getTimeServer", "setTimeServer");
   timeServer.setShortDescription ("The time server to request the time from.");

         PropertyDescriptor[] pds = {
            action,  localHost,  localTime,  serverTime,  timeout,  timePort,  timeServer,
     aboutPd
            };
       return pds;
     }
     catch (IntrospectionException ex) {
       // Printing the trace and returning null leaves the Introspector to analyze Netclock itself,
       // which loses the editor, the descriptions and the hidden flag.
       ex.printStackTrace();
       return null;
     }
   }

/**
 * Rethrows a missing class as an unchecked NoClassDefFoundError with the original exception as its
 * cause.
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
