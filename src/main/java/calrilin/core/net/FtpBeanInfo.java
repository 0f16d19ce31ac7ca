/*
 * Describes the Ftp bean to JavaBeans tools. getIcon picks one of four image resources by icon
 * kind. getPropertyDescriptors builds a descriptor for each exposed property from getter and
 * setter names looked up on the bean class. Classes are resolved by name through classForName and
 * cached in static fields, so the bean class and the three editor classes are normally looked up
 * only on first use.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FtpBeanInfo extends SimpleBeanInfo {
   /**
    * Resolved as each instance is built. A missing Ftp class surfaces here as NoClassDefFoundError
    * from the constructor rather than as an IntrospectionException, because classForName converts
    * the lookup failure.
    */
   Class beanClass = (ftpClass == null) ? (ftpClass = classForName("calrilin.core.net.Ftp")) : ftpClass;
    /**
     * Caches shared by all instances: null until the first lookup, then the Class that
     * classForName returned, which the later ternaries reuse instead of searching again.
     */
    static Class ftpClass, actionEditorClass, firewallTypeEditorClass, transferModeEditorClass;
  /**
   * Any icon kind other than the four color and mono sizes gives null, meaning no icon.
   * SimpleBeanInfo.loadImage looks each path up as a resource relative to this class and also
   * gives null if it cannot be read.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16 :
        { return loadImage("img/gif16c/ftp.gif"); }
      case BeanInfo.ICON_COLOR_32x32 :
        { return loadImage("img/gif32c/ftp.gif"); }
      case BeanInfo.ICON_MONO_16x16 :
        { return loadImage("img/gif16bw/ftp.gif"); }
      case BeanInfo.ICON_MONO_32x32 :
        { return loadImage("img/gif32bw/ftp.gif"); }
      default:
        return null;
    }
  }
  /**
   * Each PropertyDescriptor constructor checks that the named accessors exist on the bean class
   * with matching types. One failed lookup sends the whole method to the catch, so a partial array
   * is never returned. A null reader name makes a property write-only, and a null writer name
   * makes it read-only.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      PropertyDescriptor action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
        action.setShortDescription("An action code for the component.");
        // A missing editor class throws NoClassDefFoundError here, an Error that the
        // IntrospectionException handler below does not catch.
        action.setPropertyEditorClass((actionEditorClass == null) ? (actionEditorClass = classForName("calrilin.core.net.FtpActionPropertyEditor")) : actionEditorClass);
      PropertyDescriptor altFile = new PropertyDescriptor("altFile", beanClass, "getAltFile", "setAltFile");
        altFile.setShortDescription("The new name for RemoteFile when Action is set to Rename .");
      // Write-only, since there is no getter: tools can set a command but not read one back, and
      // hiding keeps it off normal property sheets.
      PropertyDescriptor command = new PropertyDescriptor("command", beanClass, null, "setCommand");
        command.setShortDescription("Can be used to send additional commands directly to the FTP server.");
        command.setHidden(true);
      // Read-only status flag with no setter, also hidden from property sheets.
      PropertyDescriptor connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
        connected.setShortDescription("Shows whether the component is connected.");
        connected.setHidden(true);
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
        firewallType.setPropertyEditorClass((firewallTypeEditorClass == null) ? (firewallTypeEditorClass = classForName("calrilin.core.net.FtpFirewallTypePropertyEditor")) : firewallTypeEditorClass);
      PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
        firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      // Read-only: there is no setter, so tools can only display this value.
      PropertyDescriptor lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
        lastReply.setShortDescription("The last reply from the server.");
      PropertyDescriptor localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
        localFile.setShortDescription("The path to a local file for download/upload.  If the file exists, it is overwritten.");
      PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
        localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor passive = new PropertyDescriptor("passive", beanClass, "isPassive", "setPassive");
        passive.setShortDescription("Controls whether to direct the server into passive mode especially if behind a firewall.");
      PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
        password.setShortDescription("The password to login with.");
      PropertyDescriptor remoteFile = new PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
        remoteFile.setShortDescription("The name of the remote file for uploading/downloading.");
      PropertyDescriptor remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
        remoteHost.setShortDescription("The domain name or IP address of the FTP server.");
      PropertyDescriptor remotePath = new PropertyDescriptor("remotePath", beanClass, "getRemotePath", "setRemotePath");
        remotePath.setShortDescription("The current path in the FTP server.");
      PropertyDescriptor remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
        remotePort.setShortDescription("The port for the FTP service (default is 21).");
        remotePort.setHidden(true);
      PropertyDescriptor startByte = new PropertyDescriptor("startByte", beanClass, "getStartByte", "setStartByte");
        startByte.setShortDescription("The byte index in RemoteFile and LocalFile where to start the transmission.");
        startByte.setHidden(true);
      PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
        timeout.setShortDescription("A timeout for the component.");
      PropertyDescriptor transferMode = new PropertyDescriptor("transferMode", beanClass, "getTransferMode", "setTransferMode");
        transferMode.setShortDescription("The transfer mode (ASCII or Binary).  If the value is 0 (default), the initial server mode will be used.");
        // FtpTransferModePropertyEditor shows 0, 1 and 2 as tmDefault, tmASCII and tmBinary.
        transferMode.setPropertyEditorClass((transferModeEditorClass == null) ? (transferModeEditorClass = classForName("calrilin.core.net.FtpTransferModePropertyEditor")) : transferModeEditorClass);
      PropertyDescriptor user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
        user.setShortDescription("The user id to login as.");
      // Holds 24 descriptors, with about placed last although it was built first. A descriptor
      // built above but left out of this array would not be exposed.
      PropertyDescriptor properties[] = {action, altFile, command, connected, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, lastReply, localFile, localHost, passive, password, remoteFile, remoteHost, remotePath, remotePort, startByte, timeout, transferMode, user, about};
      return properties;
    } catch (IntrospectionException e) {
      e.printStackTrace();
      // Under the BeanInfo contract, a null result makes the Introspector fall back to deriving
      // properties by reflection.
      return null;
    }
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The cast is needed because initCause returns Throwable. Wrapping in an unchecked Error
      // lets field initializers and ternaries call this without a try block, and the cause keeps
      // the original failure in the trace.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
