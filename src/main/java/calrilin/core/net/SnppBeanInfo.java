/*
 * Describes Snpp to bean builder tools. It supplies icons by kind and one property descriptor per
 * exposed property, with short descriptions, hidden flags and custom editors for action and
 * firewallType. Each descriptor names its accessor methods as strings, so renaming a method in
 * Snpp means updating the matching name here. If any named method cannot be found,
 * IntrospectionException is thrown, the stack trace is printed and null is returned. Under the
 * BeanInfo contract, that null tells tools to fall back to automatic analysis of Snpp.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SnppBeanInfo extends SimpleBeanInfo
{
  /**
   * Every descriptor looks up its named accessors on this class.
   */
  Class beanClass = Snpp.class;

  /**
   * Obtain bean's icons
   *
   * @param iconKind Icon type requested
   */
  public Image getIcon(int iconKind)
  {
    // loadImage resolves each path as a resource relative to this class and yields null if the
    // image is missing. Icon kinds not listed here also get null, which means no icon.
    switch (iconKind)
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/snpp.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/snpp.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16bw/snpp.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32bw/snpp.gif");
      default:
        return null;
    }
  }

  /** Get component properties
   *  @return Array of PropertyDescriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // The About property is created first but placed last in the result array.
      PropertyDescriptor about = new PropertyDescriptor( "About", beanClass, "getAbout", "setAbout" );
      PropertyDescriptor action = new PropertyDescriptor( "action", beanClass, "getAction", "setAction" );
      action.setShortDescription("An action code for the component.");
      // Tools show the action value through the editor's tag names, for example 3 as snppSend,
      // instead of the raw int.
      action.setPropertyEditorClass(SnppActionPropertyEditor.class);
      PropertyDescriptor callerId = new PropertyDescriptor( "callerId", beanClass, "getCallerId", "setCallerId" );
      callerId.setShortDescription("The id of the caller.");
      // A null read method makes command write-only; hiding it keeps it out of a tool's ordinary
      // property list.
      PropertyDescriptor command = new PropertyDescriptor( "command", beanClass, null, "setCommand" );
      command.setShortDescription("Can be used to send additional commands " +
        "directly to the SNPP server.");
      command.setHidden(true);
      // A null write method makes connected read-only.
      PropertyDescriptor connected = new PropertyDescriptor( "connected", beanClass, "isConnected", null );
      connected.setShortDescription("Shows whether the component is connected.");
      connected.setHidden(true);
      PropertyDescriptor firewallData = new PropertyDescriptor( "firewallData", beanClass, "getFirewallData", "setFirewallData" );
      firewallData.setShortDescription("Used to send other data to firewall.");
      // Being hidden, the byte-array property is left out of a tool's ordinary property list.
      firewallData.setHidden(true);
      PropertyDescriptor firewallHost = new PropertyDescriptor( "firewallHost", beanClass, "getFirewallHost", "setFirewallHost" );
      firewallHost.setShortDescription("Name or IP address of firewall (optional).");
      PropertyDescriptor firewallPassword = new PropertyDescriptor( "firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword" );
      firewallPassword.setShortDescription("A password if authentication is to " +
        "be used connecting through the firewall.");
      PropertyDescriptor firewallPort = new PropertyDescriptor( "firewallPort", beanClass, "getFirewallPort", "setFirewallPort" );
      firewallPort.setShortDescription("Port of the firewall to connect to.");
      PropertyDescriptor firewallType = new PropertyDescriptor( "firewallType", beanClass, "getFirewallType", "setFirewallType" );
      firewallType.setShortDescription("Determines the type of firewall to " +
        "connect through.");
      // The editor turns firewallType codes into names, for example 2 as fwSOCKS4, and turns an
      // unknown name back into an IllegalArgumentException.
      firewallType.setPropertyEditorClass(SnppFirewallTypePropertyEditor.class);
      PropertyDescriptor firewallUser = new PropertyDescriptor( "firewallUser", beanClass, "getFirewallUser", "setFirewallUser" );
      firewallUser.setShortDescription("A user name if authentication is to " +
        "be used connecting through a firewall.");
      // Read-only, because Snpp has no setter for lastReply.
      PropertyDescriptor lastReply = new PropertyDescriptor( "lastReply", beanClass, "getLastReply", null );
      lastReply.setShortDescription("The last reply from the server.");

      PropertyDescriptor localHost = new PropertyDescriptor( "localHost", beanClass, "getLocalHost", "setLocalHost" );
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor message = new PropertyDescriptor( "message", beanClass, "getMessage", "setMessage" );
      message.setShortDescription("The message being sent (alphanumeric).");
      PropertyDescriptor pagerId = new PropertyDescriptor( "pagerId", beanClass, "getPagerId", "setPagerId" );
      pagerId.setShortDescription("The id number of the pager sending a Message to.");
      PropertyDescriptor serverName = new PropertyDescriptor( "serverName", beanClass, "getServerName", "setServerName" );
      serverName.setShortDescription("The name or address of the SNPP server.");
      PropertyDescriptor serverPort = new PropertyDescriptor( "serverPort", beanClass, "getServerPort", "setServerPort" );
      serverPort.setShortDescription("The server port for SNPP (default 444).");
      serverPort.setHidden(true);
      PropertyDescriptor timeout = new PropertyDescriptor( "timeout", beanClass, "getTimeout", "setTimeout" );
      timeout.setShortDescription("A timeout for the component.");

      // Only descriptors placed in this array are exposed, so a new descriptor must be added here
      // as well as created above.
      PropertyDescriptor result[] = { action, callerId, command, connected,
        firewallData, firewallHost, firewallPassword, firewallPort, firewallType,
        firewallUser, lastReply, localHost, message, pagerId, serverName,
        serverPort, timeout, about };

      return result;
    } catch (IntrospectionException e)
    {
      // The failure is printed and not rethrown, so callers see only the null result.
      e.printStackTrace();
      return null;
    }
  }
}
