/*
 * Describes the Ipdaemon bean to JavaBeans introspection by supplying icons for the four standard
 * icon kinds and an array of property descriptors. The bean class is looked up by name once,
 * cached in a static field, and reused by every later instance. Each descriptor binds a property
 * name to getter and setter method names on that class. Indexed descriptors use the connection id
 * as their index, so their array-style accessors are null and only the int-indexed methods are
 * bound.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IpdaemonBeanInfo extends SimpleBeanInfo {

    /**
     * Evaluated when each instance is constructed: the first instance loads the class through
     * loadClass and stores it in the static cache, and later instances reuse that cache. If the
     * lookup fails, loadClass throws NoClassDefFoundError, so constructing this BeanInfo fails
     * too.
     */
    Class beanClass = (IpdaemonBeanInfo.ipdaemonClass == null) ? (IpdaemonBeanInfo.ipdaemonClass = IpdaemonBeanInfo
            .loadClass("calrilin.core.net.Ipdaemon"))
            : IpdaemonBeanInfo.ipdaemonClass;

    /**
     * Shared across instances and stays null until the first IpdaemonBeanInfo is constructed.
     */
    static Class ipdaemonClass;

    public Image getIcon(int iconType) {
        // Each of the four BeanInfo icon constants maps to its own GIF path, which
        // SimpleBeanInfo.loadImage resolves relative to this class. Any other iconType returns
        // null, meaning no icon is offered.
        switch (iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/ipdaemon.gif");

        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/ipdaemon.gif");

        case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/ipdaemon.gif");

        case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/ipdaemon.gif");

        default:
            return null;
        } // end switch
    }

    /**
     * Builds a fresh set of descriptors on every call. If any named method is missing from
     * beanClass with a matching signature, the IntrospectionException is caught and null is
     * returned, and the Introspector then falls back to plain reflection.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A plain read/write property with no description that is not hidden, so builder tools
            // show it.
            PropertyDescriptor pd_About = new PropertyDescriptor("About",
                    beanClass, "getAbout", "setAbout");
            // The read and write methods for the whole array are null; only isAcceptData(int) and
            // setAcceptData(int, boolean) are bound, with the connection id as the index.
            IndexedPropertyDescriptor pd_AcceptData = new IndexedPropertyDescriptor(
                    "acceptData", beanClass, null, null, "isAcceptData",
                    "setAcceptData");
            pd_AcceptData
                    .setShortDescription("Enables or disables data reception (the DataIn event).");
            // Hidden because the value exists only per connection at run time, so property sheets
            // should not offer it.
            pd_AcceptData.setHidden(true);
            // Read-only: the indexed write method is null, so only getBytesSent(int) is bound.
            IndexedPropertyDescriptor pd_BytesSent = new IndexedPropertyDescriptor(
                    "bytesSent", beanClass, null, null, "getBytesSent", null);
            pd_BytesSent
                    .setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
            pd_BytesSent.setHidden(true);
            IndexedPropertyDescriptor pd_Connected = new IndexedPropertyDescriptor(
                    "connected", beanClass, null, null, "isConnected",
                    "setConnected");
            pd_Connected
                    .setShortDescription("Used to disconnect individual connections and/or show their status.");
            pd_Connected.setHidden(true);
            PropertyDescriptor pd_ConnectionBacklog = new PropertyDescriptor(
                    "connectionBacklog", beanClass, "getConnectionBacklog",
                    "setConnectionBacklog");
            pd_ConnectionBacklog
                    .setShortDescription("The maximum number of pending connections maintained by the TCP/IP subsystem.");
            pd_ConnectionBacklog.setHidden(true);
            PropertyDescriptor pd_ConnectionCount = new PropertyDescriptor(
                    "connectionCount", beanClass, "getConnectionCount", null);
            pd_ConnectionCount
                    .setShortDescription("The number of currently connected clients.");
            pd_ConnectionCount.setHidden(true);
            // Write-only: the lookup matches the two-argument setDataToSend(int, byte[]) by name
            // and argument count, so the overload that takes an offset and a length is not
            // exposed.
            IndexedPropertyDescriptor pd_DataToSend = new IndexedPropertyDescriptor(
                    "dataToSend", beanClass, null, null, null, "setDataToSend");
            pd_DataToSend
                    .setShortDescription("A string of data to be sent to the remote host.  Write-only property.");
            pd_DataToSend.setHidden(true);
            pd_DataToSend.setHidden(true);
            // Bound to getEOL(int) and setEOL(int, byte[]); as with dataToSend, the overload that
            // takes an offset and a length is not used.
            IndexedPropertyDescriptor pd_EOL = new IndexedPropertyDescriptor(
                    "EOL", beanClass, null, null, "getEOL", "setEOL");
            pd_EOL
                    .setShortDescription("Used to break the incoming data stream into chunks separated by EOL .");
            pd_EOL.setHidden(true);
            pd_EOL.setHidden(true);
            // The buffer sizes, socket options, local host, local port and line length are left
            // visible because they are set on the component as a whole rather than per connection.
            PropertyDescriptor pd_InBufferSize = new PropertyDescriptor(
                    "inBufferSize", beanClass, "getInBufferSize",
                    "setInBufferSize");
            pd_InBufferSize
                    .setShortDescription("The size in bytes of the incoming queue of the socket.");
            PropertyDescriptor pd_KeepAlive = new PropertyDescriptor(
                    "keepAlive", beanClass, "isKeepAlive", "setKeepAlive");
            pd_KeepAlive
                    .setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
            PropertyDescriptor pd_Linger = new PropertyDescriptor("linger",
                    beanClass, "isLinger", "setLinger");
            pd_Linger
                    .setShortDescription("When set to True, connections are terminated gracefully.");
            // A plain boolean property, but it is hidden like the runtime connection properties.
            PropertyDescriptor pd_Listening = new PropertyDescriptor(
                    "listening", beanClass, "isListening", "setListening");
            pd_Listening
                    .setShortDescription("If True, the component accepts incoming connections on LocalPort.");
            pd_Listening.setHidden(true);
            IndexedPropertyDescriptor pd_LocalAddress = new IndexedPropertyDescriptor(
                    "localAddress", beanClass, null, null, "getLocalAddress",
                    null);
            pd_LocalAddress
                    .setShortDescription("The IP address of the interface for ConnectionId in Internet dotted format.");
            pd_LocalAddress.setHidden(true);
            PropertyDescriptor pd_LocalHost = new PropertyDescriptor(
                    "localHost", beanClass, "getLocalHost", "setLocalHost");
            pd_LocalHost
                    .setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor pd_LocalPort = new PropertyDescriptor(
                    "localPort", beanClass, "getLocalPort", "setLocalPort");
            pd_LocalPort
                    .setShortDescription("The TCP port in the local host where the component listens.");
            PropertyDescriptor pd_MaxLineLength = new PropertyDescriptor(
                    "maxLineLength", beanClass, "getMaxLineLength",
                    "setMaxLineLength");
            pd_MaxLineLength
                    .setShortDescription("The maximum amount of data to accumulate when no EOL is found.");
            PropertyDescriptor pd_OutBufferSize = new PropertyDescriptor(
                    "outBufferSize", beanClass, "getOutBufferSize",
                    "setOutBufferSize");
            pd_OutBufferSize
                    .setShortDescription("The size in bytes of the outgoing queue of the socket.");
            IndexedPropertyDescriptor pd_RemoteHost = new IndexedPropertyDescriptor(
                    "remoteHost", beanClass, null, null, "getRemoteHost", null);
            pd_RemoteHost
                    .setShortDescription("The IP address of the RemoteHost in Internet dotted format.");
            pd_RemoteHost.setHidden(true);
            IndexedPropertyDescriptor pd_RemotePort = new IndexedPropertyDescriptor(
                    "remotePort", beanClass, null, null, "getRemotePort", null);
            pd_RemotePort
                    .setShortDescription("The IP port of the RemoteHost for a connection.");
            pd_RemotePort.setHidden(true);

            // Tools list properties in this array's order, so About appears last even though it is
            // created first.
            PropertyDescriptor[] result = new PropertyDescriptor[] {
                    pd_AcceptData, pd_BytesSent, pd_Connected,
                    pd_ConnectionBacklog, pd_ConnectionCount, pd_DataToSend,
                    pd_EOL, pd_InBufferSize, pd_KeepAlive, pd_Linger,
                    pd_Listening, pd_LocalAddress, pd_LocalHost, pd_LocalPort,
                    pd_MaxLineLength, pd_OutBufferSize, pd_RemoteHost,
                    pd_RemotePort, pd_About };
            return result;
        } catch (IntrospectionException e) {
            // The stack trace is printed and null is returned so that introspection can fall back
            // rather than fail.
            e.printStackTrace();

            return null;
        } // end try
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the
     * original as its cause. This lets the method be called from the beanClass field initializer,
     * which cannot throw a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError()
                    .initCause(e);
        }
    }
}
