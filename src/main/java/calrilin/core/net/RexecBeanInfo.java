/*
 * Describes the Rexec bean to bean tools: which icon to show for each size and colour mode, and
 * which properties exist, with their accessor names, help text and visibility. The Rexec class and
 * its firewall type editor are loaded by name once and cached in static fields. Introspection uses
 * this list instead of scanning Rexec, so a property absent here is left out of the bean's
 * property list.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RexecBeanInfo extends SimpleBeanInfo {

  /**
   * Resolved when each BeanInfo is created: the first instance loads Rexec and stores it in
   * rexecClass, later ones reuse it. A missing class raises NoClassDefFoundError from
   * classForName.
   */
  Class beanClass = rexecClass != null ? rexecClass : (rexecClass = classForName("calrilin.core.net.Rexec"));

  /**
   * Static cache shared by all instances; null until the first lookup.
   */
  static Class rexecClass;
  /**
   * Filled on the first call to getPropertyDescriptors, then reused by later calls.
   */
  static Class rexecFirewallTypePropertyEditorClass;

  /**
   * Picks one of four GIF resources by the requested size and colour mode; any other kind returns
   * null, meaning no icon. loadImage reads each path relative to this class.
   */
  public Image getIcon(int kind) {
    switch(kind) {
      case BeanInfo.ICON_COLOR_16x16:   return(loadImage("img/gif16c/rexec.gif"));
      case BeanInfo.ICON_COLOR_32x32:   return(loadImage("img/gif32c/rexec.gif"));
      case BeanInfo.ICON_MONO_16x16:    return(loadImage("img/gif16bw/rexec.gif"));
      case BeanInfo.ICON_MONO_32x32:    return(loadImage("img/gif32bw/rexec.gif"));
      default:                          return(null);
    }
  }
  /**
   * Builds a fresh array on every call; each descriptor names its getter and setter, and the
   * PropertyDescriptor constructor looks both up on Rexec, throwing IntrospectionException if one
   * cannot be found.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Properties
    try {
      PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // A null setter name makes the property read-only; bytesSent, connected and errorMessage are
      // built that way.
      PropertyDescriptor pdBytesSent = new PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
      pdBytesSent.setShortDescription("The number of bytes actually sent after an assignment to Stdin.");
      // Hidden properties are meant for tool or programmatic use, and property sheets may leave
      // them out.
      pdBytesSent.setHidden(true);
      PropertyDescriptor pdCommand = new PropertyDescriptor("command", beanClass, "getCommand", "setCommand");
      pdCommand.setShortDescription("The command to be sent to the remote host.");
      PropertyDescriptor pdConnected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pdConnected.setShortDescription("Shows whether the component is connected.");
      pdConnected.setHidden(true);
      // enableStderr names isEnableStderr as its getter, following the boolean is-prefix form.
      PropertyDescriptor pdEnableStderr = new PropertyDescriptor("enableStderr", beanClass, "isEnableStderr", "setEnableStderr");
      pdEnableStderr.setShortDescription("Enables or disables secondary (stderr) stream.");
      PropertyDescriptor pdEOL = new PropertyDescriptor("EOL", beanClass, "getEOL", "setEOL");
      pdEOL.setShortDescription("Used to break the stdout data stream into chunks separated by its value.");
      pdEOL.setHidden(true);
      pdEOL.setHidden(true);
      PropertyDescriptor pdErrEOL = new PropertyDescriptor("errEOL", beanClass, "getErrEOL", "setErrEOL");
      pdErrEOL.setShortDescription("Used to break the stderr data stream into chunks separated by its value.");
      pdErrEOL.setHidden(true);
      pdErrEOL.setHidden(true);
      PropertyDescriptor pdErrorMessage = new PropertyDescriptor("errorMessage", beanClass, "getErrorMessage", null);
      pdErrorMessage.setShortDescription("The error message returned when any of the steps prior to command execution fail.");
      PropertyDescriptor pdFirewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
      pdFirewallData.setShortDescription("Used to send other data to firewall.");
      pdFirewallData.setHidden(true);
      PropertyDescriptor pdFirewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      pdFirewallHost.setShortDescription("Name or IP address of firewall (optional).");
      PropertyDescriptor pdFirewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      pdFirewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor pdFirewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      pdFirewallPort.setShortDescription("Port of the firewall to connect to.");
      PropertyDescriptor pdFirewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
      pdFirewallType.setShortDescription("Determines the type of firewall to connect through.");
      // Attaches the editor that shows the int as fwNone to fwSOCKS5; its class is loaded by name
      // on the first call and cached in the static field.
      pdFirewallType.setPropertyEditorClass(rexecFirewallTypePropertyEditorClass != null ? rexecFirewallTypePropertyEditorClass : (rexecFirewallTypePropertyEditorClass = classForName("calrilin.core.net.RexecFirewallTypePropertyEditor")));
      PropertyDescriptor pdFirewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      pdFirewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor pdLocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pdLocalPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pdLocalPort.setShortDescription("The TCP port in the local host where the component binds.");
      pdLocalPort.setHidden(true);
      PropertyDescriptor pdMaxLineLength = new PropertyDescriptor("maxLineLength", beanClass, "getMaxLineLength", "setMaxLineLength");
      pdMaxLineLength.setShortDescription("The maximum amount of data to accumulate when no EOL is found.");
      PropertyDescriptor pdRemoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      pdRemoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
      PropertyDescriptor pdRemotePassword = new PropertyDescriptor("remotePassword", beanClass, "getRemotePassword", "setRemotePassword");
      pdRemotePassword.setShortDescription("The password of the user on the remote host.");
      PropertyDescriptor pdRemotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      pdRemotePort.setShortDescription("The remote exec service port (default is 512).");
      pdRemotePort.setHidden(true);
      PropertyDescriptor pdRemoteUser = new PropertyDescriptor("remoteUser", beanClass, "getRemoteUser", "setRemoteUser");
      pdRemoteUser.setShortDescription("The id of the user on the remote host.");
      PropertyDescriptor pdStderrPort = new PropertyDescriptor("stderrPort", beanClass, "getStderrPort", "setStderrPort");
      pdStderrPort.setShortDescription("The local port where the remote systems sends the stderr stream.");
      pdStderrPort.setHidden(true);
      // stdin has a null getter, so it is write-only: tools can set its bytes but never read them
      // back.
      PropertyDescriptor pdStdin = new PropertyDescriptor("stdin", beanClass, null, "setStdin");
      pdStdin.setShortDescription("A string of data to be sent to the remote host while connected.");
      pdStdin.setHidden(true);
      pdStdin.setHidden(true);
      PropertyDescriptor pdTimeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pdTimeout.setShortDescription("A timeout for the component.");
      // Return them
      PropertyDescriptor rv[] = {pdBytesSent, pdCommand, pdConnected, pdEnableStderr, pdEOL, pdErrEOL, pdErrorMessage, pdFirewallData, pdFirewallHost, pdFirewallPassword, pdFirewallPort, pdFirewallType, pdFirewallUser, pdLocalHost, pdLocalPort, pdMaxLineLength, pdRemoteHost, pdRemotePassword, pdRemotePort, pdRemoteUser, pdStderrPort, pdStdin, pdTimeout, pdAbout};
      // The array order is the order tools receive; About sits last though it is built first.
      return(rv);
    }
    catch (IntrospectionException ex) {
      // If any accessor lookup fails, the trace is printed and null returned; the Introspector
      // then falls back to reflecting on Rexec itself.
      ex.printStackTrace();
      return(null);
    }
  }
  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError with the original as its cause, so
   * callers need no checked-exception handling.
   */
  static Class classForName(String className) {
    try { return Class.forName(className); }
    catch (ClassNotFoundException ex) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex); }
  }
}
