/*
 * Describes the Rcp bean to JavaBeans tools with four icon variants and an explicit list of
 * property descriptors. The Rcp class and its three property editor classes are resolved by name
 * through classForName and kept in static fields, so later lookups reuse the first result. Each
 * getPropertyDescriptors call builds new descriptors, and that list alone decides which properties
 * tools see and which are hidden.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RcpBeanInfo extends SimpleBeanInfo {
    /**
     * Set for each instance. The first instance fills the shared rcpClass cache, and a missing Rcp
     * class makes construction fail with NoClassDefFoundError.
     */
    Class beanClass = rcpClass == null  ?  (rcpClass = classForName("calrilin.core.net.Rcp"))  :  rcpClass;
    static Class rcpClass;
    /**
     * Caches for the action, firewallType and protocol editor classes, each filled on its first
     * use in getPropertyDescriptors.
     */
    static Class rcpActionPropertyEditorClass;
    static Class rcpFirewallTypePropertyEditorClass;
    static Class rcpProtocolPropertyEditorClass;
    /**
     * Picks the GIF for each standard icon kind, which SimpleBeanInfo.loadImage resolves relative
     * to this class; a resource that cannot be loaded yields null.
     */
    public Image getIcon(int iconType) {
        switch(iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/rcp.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/rcp.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/rcp.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/rcp.gif");
        }  /* switch(iconType) */
        // Unrecognised icon kinds yield null, meaning there is no icon.
        return null;
    }  /* getIcon */
    /**
     * Each named accessor must exist on Rcp. A missing one raises IntrospectionException, which is
     * printed before null is returned so the introspector falls back to automatic analysis. Unlike
     * PopBeanInfo, every property here names both a getter and a setter.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            PropertyDescriptor action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
            action.setShortDescription("An action code for the control.");
            // Property editor classes are looked up by name on first use.
            action.setPropertyEditorClass(rcpActionPropertyEditorClass==null  ?  (rcpActionPropertyEditorClass=classForName("calrilin.core.net.RcpActionPropertyEditor"))  :  rcpActionPropertyEditorClass);
            // The getter uses the is prefix; the explicit-name constructor takes the method names
            // exactly as given.
            PropertyDescriptor enableStderr = new PropertyDescriptor("enableStderr", beanClass, "isEnableStderr", "setEnableStderr");
            enableStderr.setShortDescription("Enables or disables secondary (stderr) stream.");
            PropertyDescriptor fileMode = new PropertyDescriptor("fileMode", beanClass, "getFileMode", "setFileMode");
            fileMode.setShortDescription("The file mode for the RemoteFile .");
            PropertyDescriptor firewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
            firewallData.setShortDescription("Used to send other data to firewall.");
            firewallData.setHidden(true);
            PropertyDescriptor firewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
            firewallHost.setShortDescription("Name or IP address of firewall (optional).");
            PropertyDescriptor firewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
            firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
            PropertyDescriptor firewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
            firewallPort.setShortDescription("Port of the firewall to connect to.");
            PropertyDescriptor firewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
            firewallType.setShortDescription("Determines the type of firewall to connect through.");
            // The firewallType and protocol editors are resolved as lazily as the action editor. A
            // missing editor class fails with NoClassDefFoundError, which the
            // IntrospectionException handler does not catch.
            firewallType.setPropertyEditorClass( rcpFirewallTypePropertyEditorClass==null ? (rcpFirewallTypePropertyEditorClass=classForName("calrilin.core.net.RcpFirewallTypePropertyEditor")) : rcpFirewallTypePropertyEditorClass );
            PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
            firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            PropertyDescriptor localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
            localFile.setShortDescription("The file on the local host.");
            PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
            localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
            localPort.setShortDescription("The TCP port in the local host where the component binds.");
            // Hidden here are firewallData, localPort, remotePort and stderrPort. Hiding only
            // keeps them off ordinary property sheets, and code can still use them.
            localPort.setHidden(true);
            PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
            password.setShortDescription("The password associated with User .");
            PropertyDescriptor protocol = new PropertyDescriptor("protocol", beanClass, "getProtocol", "setProtocol");
            protocol.setShortDescription("Sets the protocol to use for the transfer.");
            protocol.setPropertyEditorClass( rcpProtocolPropertyEditorClass==null ? (rcpProtocolPropertyEditorClass=classForName("calrilin.core.net.RcpProtocolPropertyEditor")) : rcpProtocolPropertyEditorClass );
            PropertyDescriptor remoteFile = new PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
            remoteFile.setShortDescription("The file on the remote host.");
            PropertyDescriptor remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
            remoteHost.setShortDescription("The remote host to connect to.");
            PropertyDescriptor remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
            remotePort.setShortDescription("The port for the service (REXEC or RSHELL).");
            remotePort.setHidden(true);
            PropertyDescriptor stderrPort = new PropertyDescriptor("stderrPort", beanClass, "getStderrPort", "setStderrPort");
            stderrPort.setShortDescription("The local port where the remote systems sends the stderr stream.");
            stderrPort.setHidden(true);
            PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
            timeout.setShortDescription("A timeout for the component.");
            PropertyDescriptor user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
            user.setShortDescription("The identification of the remote user for a transfer.");
            // Leaving a descriptor out of this array keeps it from tools entirely, so new
            // properties belong both above and here.
            PropertyDescriptor[] descriptors = {  /* alphabetical order, About last */
            action, enableStderr, fileMode, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, localFile, localHost, localPort, password, 
                protocol, remoteFile, remoteHost, remotePort, stderrPort, timeout, user, About,
            };
            return descriptors;
        }  /* try */
        catch (IntrospectionException e) { e.printStackTrace();  return null; }
    }  /* getPropertyDescriptors */
		
    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError and keeps it as the
     * cause, so lookups can run inside field initializers and ternary expressions.
     */
    static Class classForName(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }  /* classForName(String) */
}
