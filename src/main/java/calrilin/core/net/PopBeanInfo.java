/*
 * Describes the Pop bean to JavaBeans tools: it supplies icons in four size and colour variants
 * and a fixed list of property descriptors that name each accessor explicitly. The bean class and
 * its two property editor classes are resolved by name through classForName and kept in static
 * fields, so later lookups reuse the first result. getPropertyDescriptors builds new descriptors
 * on every call. That list, not automatic introspection, decides which properties exist, which are
 * read-only or write-only, and which are hidden from ordinary property sheets.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PopBeanInfo extends SimpleBeanInfo {
    /**
     * Set for each instance. The first instance fills the shared popClass cache and later
     * instances copy it. If the Pop class cannot be found, construction fails with
     * NoClassDefFoundError.
     */
    Class beanClass = popClass == null  ?  (popClass = classForName("calrilin.core.net.Pop"))  :  popClass;
    /**
     * Shared cache for the Pop class object; it stays null until the first PopBeanInfo is created.
     */
    static Class popClass;
    /**
     * Caches for the action and firewallType editor classes, filled when getPropertyDescriptors
     * first needs them.
     */
    static Class popActionPropertyEditorClass;
    static Class popFirewallTypePropertyEditorClass;
    /**
     * Maps the four standard BeanInfo icon kinds to GIF resources, which SimpleBeanInfo.loadImage
     * resolves relative to this class; a resource that cannot be loaded yields null.
     */
    public Image getIcon(int iconType) {
        switch(iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/pop.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/pop.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/pop.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/pop.gif");
        }  /* switch(iconType) */
        // Any other icon kind gets null, which tells the tool there is no icon of that kind.
        return null;
    }  /* getIcon */
    /**
     * Every named getter and setter must exist on Pop. A missing one raises
     * IntrospectionException, which is printed before null is returned. Under the BeanInfo
     * contract, a null result makes the introspector fall back to its own analysis.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // About is built first but placed last in the array, and it has no short description,
            // so tools show its name instead.
            PropertyDescriptor About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            PropertyDescriptor action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
            action.setShortDescription("An action code for the component.");
            // Property editor classes are looked up by name on first use.
            action.setPropertyEditorClass(popActionPropertyEditorClass==null  ?  (popActionPropertyEditorClass=classForName("calrilin.core.net.PopActionPropertyEditor"))  :  popActionPropertyEditorClass);
            // A null read-method name makes command write-only: tools can set it but cannot read
            // it back.
            PropertyDescriptor command = new PropertyDescriptor("command", beanClass, null, "setCommand");
            command.setShortDescription("Can be used to send additional commands directly to the POP server.");
            command.setHidden(true);
            // A null write-method name makes this read-only. lastReply, messageCount,
            // messageHeaders, messageSize, messageText, messageUID and totalSize are built the
            // same way.
            PropertyDescriptor connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
            connected.setShortDescription("Shows whether the component is connected.");
            connected.setHidden(true);
            // Hidden descriptors (this one, command, connected and mailPort) remain usable from
            // code; setHidden only keeps them off ordinary property sheets.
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
            // The editor class must exist, or this call fails with NoClassDefFoundError, which the
            // IntrospectionException handler does not catch. PopFirewallTypePropertyEditor maps
            // its tags to the integers the setter receives, e.g. fwSOCKS4 to 2.
            firewallType.setPropertyEditorClass( popFirewallTypePropertyEditorClass==null ? (popFirewallTypePropertyEditorClass=classForName("calrilin.core.net.PopFirewallTypePropertyEditor")) : popFirewallTypePropertyEditorClass );
            PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
            firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            PropertyDescriptor lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
            lastReply.setShortDescription("The last reply from the server.");
            PropertyDescriptor localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
            localFile.setShortDescription("The path to a local file for downloading the message body.  If the file exists, it is overwritten. (optional)");
            PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
            localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor mailPort = new PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort");
            mailPort.setShortDescription("The server port for POP (default 110).");
            mailPort.setHidden(true);
            PropertyDescriptor mailServer = new PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer");
            mailServer.setShortDescription("The name or address of a mail server (internet post office server).");
            PropertyDescriptor maxLineLength = new PropertyDescriptor("maxLineLength", beanClass, "getMaxLineLength", "setMaxLineLength");
            maxLineLength.setShortDescription("The maximum expected length for message lines.");
            PropertyDescriptor maxLines = new PropertyDescriptor("maxLines", beanClass, "getMaxLines", "setMaxLines");
            maxLines.setShortDescription("The maximum number of message lines beside headers to retrieve.");
            PropertyDescriptor messageCount = new PropertyDescriptor("messageCount", beanClass, "getMessageCount", null);
            messageCount.setShortDescription("The number of messages waiting in the mailbox.");
            PropertyDescriptor messageHeaders = new PropertyDescriptor("messageHeaders", beanClass, "getMessageHeaders", null);
            messageHeaders.setShortDescription("The full headers of the message as retrieved from the server.");
            // messageNumber is the only message-level property with a setter; the other message
            // values are read-only.
            PropertyDescriptor messageNumber = new PropertyDescriptor("messageNumber", beanClass, "getMessageNumber", "setMessageNumber");
            messageNumber.setShortDescription("Current (selected) message.");
            PropertyDescriptor messageSize = new PropertyDescriptor("messageSize", beanClass, "getMessageSize", null);
            messageSize.setShortDescription("The size in bytes of the current message.");
            PropertyDescriptor messageText = new PropertyDescriptor("messageText", beanClass, "getMessageText", null);
            messageText.setShortDescription("The full text of the message as retrieved from the server.");
            PropertyDescriptor messageUID = new PropertyDescriptor("messageUID", beanClass, "getMessageUID", null);
            messageUID.setShortDescription("The unique id of the message as specified by the server.");
            PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
            password.setShortDescription("The password for the mailbox user.");
            PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
            timeout.setShortDescription("A timeout for the component.");
            PropertyDescriptor totalSize = new PropertyDescriptor("totalSize", beanClass, "getTotalSize", null);
            totalSize.setShortDescription("Cumulative size in bytes of messages in the mailbox (including headers).");
            PropertyDescriptor user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
            user.setShortDescription("The user id for the mailbox.");
            // A descriptor built above but left out of this array is not exposed at all, so a new
            // property must be added in both places.
            PropertyDescriptor[] descriptors = {  /* alphabetical order, About last */
            action, command, connected, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, lastReply, localFile, localHost, mailPort, 
                mailServer, maxLineLength, maxLines, messageCount, messageHeaders, messageNumber, messageSize, messageText, messageUID, password, timeout, totalSize, user,
                About,
            };
            return descriptors;
        }  /* try */
        catch (IntrospectionException e) { e.printStackTrace();  return null; }
    }  /* getPropertyDescriptors */
		
    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError and keeps the original as
     * its cause, so lookups can run inside field initializers and conditional expressions that
     * cannot throw checked exceptions.
     */
    static Class classForName(String className) {
        // initCause returns Throwable, hence the cast back to NoClassDefFoundError.
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }  /* classForName(String) */
}
