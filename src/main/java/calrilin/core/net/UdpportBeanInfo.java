/*
 * Describes the Udpport bean to JavaBeans introspection. It supplies an icon for each of the four
 * standard icon kinds and sixteen property descriptors that tie each property name to Udpport's
 * accessor methods, each with a short description except About. Five of the properties are marked
 * hidden. The bean class is looked up by name once and cached in a static field that every
 * instance reads through an instance initializer.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class UdpportBeanInfo extends SimpleBeanInfo {
    static Class udpportClass = null;
    /**
     * Runs for every new instance; only the first one loads the class, and later instances reuse
     * the cached static value.
     */
    Class beanClass = udpportClass == null ?
        udpportClass = loadClass("calrilin.core.net.Udpport") :
        udpportClass;

    public UdpportBeanInfo() {
    }

    /**
     * Any kind other than the four icon constants returns null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/udpport.gif");
          case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/udpport.gif");
          case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/udpport.gif");
          case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/udpport.gif");
        }
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor p0 = new PropertyDescriptor("About", beanClass,
                "getAbout", "setAbout");
            // Boolean properties name their is accessors explicitly, since the descriptor would
            // otherwise look for the is form by default anyway and must match Udpport exactly.
            PropertyDescriptor p1 = new PropertyDescriptor("acceptData", beanClass,
                "isAcceptData", "setAcceptData");
                p1.setShortDescription("Enables or disables data reception (the DataIn event).");
                // acceptData, active, dataToSend, dontRoute and shareLocalPort are hidden, so
                // ordinary property sheets show only the remaining eleven properties.
                p1.setHidden(true);
            PropertyDescriptor p2 = new PropertyDescriptor("active", beanClass,
                "isActive", "setActive");
                p2.setShortDescription("Enables or disables sending and receiving of data.  Action property.");
                p2.setHidden(true);
            // A null read method makes dataToSend write-only. Only the one-argument setDataToSend
            // overload can serve as its setter, because a bean write method takes a single
            // parameter.
            PropertyDescriptor p3 = new PropertyDescriptor("dataToSend", beanClass,
                null, "setDataToSend");
                p3.setShortDescription("A string of data to be sent to the remote host.  Write-only property.");
                p3.setHidden(true);
                p3.setHidden(true);
            PropertyDescriptor p4 = new PropertyDescriptor("dontRoute", beanClass,
                "isDontRoute", "setDontRoute");
                p4.setShortDescription("If set to True, forces the socket to send data directly to interface (no routing).");
                p4.setHidden(true);
            PropertyDescriptor p5 = new PropertyDescriptor("inBufferSize", beanClass,
                "getInBufferSize", "setInBufferSize");
                p5.setShortDescription("The size in bytes of the incoming queue of the socket.");
            PropertyDescriptor p6 = new PropertyDescriptor("localHost", beanClass,
                "getLocalHost", "setLocalHost");
                p6.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor p7 = new PropertyDescriptor("localPort", beanClass,
                "getLocalPort", "setLocalPort");
                p7.setShortDescription("The UDP port in the local host where UDPPort binds.");
            PropertyDescriptor p8 = new PropertyDescriptor("maxPacketSize", beanClass,
                "getMaxPacketSize", "setMaxPacketSize");
                p8.setShortDescription("The maximum length of the packets that can be received.");
            PropertyDescriptor p9 = new PropertyDescriptor("outBufferSize", beanClass,
                "getOutBufferSize", "setOutBufferSize");
                p9.setShortDescription("The size in bytes of the outgoing queue of the socket.");
            // The property name QOSFlags matches the getQOSFlags and setQOSFlags pair on Udpport.
            PropertyDescriptor p10 = new PropertyDescriptor("QOSFlags", beanClass,
                "getQOSFlags", "setQOSFlags");
                p10.setShortDescription("Flags determining Quality Of Service bits of packets sent by the socket.");
            PropertyDescriptor p11 = new PropertyDescriptor("remoteHost", beanClass,
                "getRemoteHost", "setRemoteHost");
                p11.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
            PropertyDescriptor p12 = new PropertyDescriptor("remotePort", beanClass,
                "getRemotePort", "setRemotePort");
                p12.setShortDescription("The UDP port in the remote host.");
            PropertyDescriptor p13 = new PropertyDescriptor("shareLocalPort", beanClass,
                "isShareLocalPort", "setShareLocalPort");
                p13.setShortDescription("If set to True, allows more than one instance of the component to be Active on the same LocalPort .");
                p13.setHidden(true);
            PropertyDescriptor p14 = new PropertyDescriptor("timeToLive", beanClass,
                "getTimeToLive", "setTimeToLive");
                p14.setShortDescription("The maximum number of subnets that a datagram can traverse.");
            // useConnection is left visible even though the constructor sets it to false.
            PropertyDescriptor p15 = new PropertyDescriptor("useConnection", beanClass,
                "isUseConnection", "setUseConnection");
                p15.setShortDescription("If set, the component connects to the RemoteHost .");
            // About is placed last, after p1 to p15, so the array order is not the p-number order.
            PropertyDescriptor[] ps = {
                p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p0};
            return ps;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as the
     * cause, so it can be called from the field initializer without a try block.
     */
    static Class loadClass(String className) {
        // Load a class of name className.
        // Throw a NoClassDefFoundError
        // if something goes wrong during the loading of the class.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError();
            e.initCause(ex);
            throw e;
        }
    }
}
