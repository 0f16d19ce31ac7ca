/*
 * Describes the Rshell bean to JavaBeans builders and the Introspector by supplying icons for each
 * requested icon type and an explicit list of property descriptors. Each descriptor is tied to
 * Rshell's getter and setter by method name, with a short description and, for internal values, a
 * hidden flag. Classes are looked up by name through classForName and cached in static fields, so
 * later instances and calls reuse them. The firewallType property is paired with
 * RshellFirewallTypePropertyEditor so builders show named choices instead of a raw int.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>Title: RshellBeanInfo</p>
 * <p>Description: BeanInfo implementation for the Rshell component.</p>
 */

public class RshellBeanInfo extends SimpleBeanInfo  {

	/**
	 * Evaluated for each instance: the first instance loads Rshell by name and stores it in the
	 * static rshellClass, and later instances reuse that cached Class; if loading fails,
	 * constructing this BeanInfo throws.
	 */
	Class beanClass = ( rshellClass == null ) ? rshellClass = classForName("calrilin.core.net.Rshell") : rshellClass;
	/**
	 * Shared cache for the Rshell class, filled lazily by the beanClass initializer above.
	 */
	static Class rshellClass;
	/**
	 * Shared cache for the firewall type editor class, filled on the first call to
	 * getPropertyDescriptors.
	 */
	static Class firewallTypePropertyEditorClass;

	/**
	 * Default RshellBeanInfo ctor.  Currently, does nothing.
	 *
	 */
	public RshellBeanInfo() {
	}

	/**
	 * Specifies Rshell icons.
	 *
	 * @param iconType The type of icon to load.
	 */
	public Image getIcon(int iconType) {
		// loadImage resolves each path as a resource relative to this class and yields null when
		// the image cannot be found.
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("img/gif16c/rshell.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("img/gif32c/rshell.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("img/gif16bw/rshell.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("img/gif32bw/rshell.gif");
		}
		// Any other icon type gets null, meaning no icon is offered for it.
		return null;
	}

	/**
	 * Returns a property descriptor for the properties of the Rshell component.
	 *
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each descriptor names its getter and setter as strings; if Rshell lacks a named
			// method or the types disagree, the constructor throws IntrospectionException and the
			// whole array is lost.
			PropertyDescriptor about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");

			// A null write method name makes the property read-only; bytesSent, connected and
			// errorMessage are read-only this way.
			PropertyDescriptor bytesSent = new PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
			bytesSent.setShortDescription("The number of bytes actually sent after an assignment to Stdin.");
			// Hidden properties stay in the descriptor set, but builders normally leave them off
			// their property sheets.
			bytesSent.setHidden(true);

			PropertyDescriptor command = new PropertyDescriptor("command", beanClass, "getCommand", "setCommand");
			command.setShortDescription("The command to be sent to the remote host.");

			PropertyDescriptor connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
			connected.setShortDescription("Shows whether the component is connected.");
			connected.setHidden(true);

			PropertyDescriptor enableStderr = new PropertyDescriptor("enableStderr", beanClass, "isEnableStderr", "setEnableStderr");
			enableStderr.setShortDescription("Enables or disables secondary (stderr) stream.");

			PropertyDescriptor EOL = new PropertyDescriptor("EOL", beanClass, "getEOL", "setEOL");
			EOL.setShortDescription("Used to break the stdout data stream into chunks separated by its value.");
			EOL.setHidden(true);
			EOL.setHidden(true);

			PropertyDescriptor errEOL = new PropertyDescriptor("errEOL", beanClass, "getErrEOL", "setErrEOL");
			errEOL.setShortDescription("Used to break the stderr data stream into chunks separated by its value.");
			errEOL.setHidden(true);
			errEOL.setHidden(true);

			PropertyDescriptor errorMessage = new PropertyDescriptor("errorMessage", beanClass, "getErrorMessage", null);
			errorMessage.setShortDescription("The error message returned when any of the steps prior to command execution fail.");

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
			// The editor class is loaded by name only once and cached in the static field; later
			// calls reuse it.
			firewallType.setPropertyEditorClass((firewallTypePropertyEditorClass == null ) ? firewallTypePropertyEditorClass = classForName("calrilin.core.net.RshellFirewallTypePropertyEditor") : firewallTypePropertyEditorClass);

			PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
			firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

			PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

			PropertyDescriptor localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
			localPort.setShortDescription("The TCP port in the local host where the component binds.");
			localPort.setHidden(true);

			PropertyDescriptor localUser = new PropertyDescriptor("localUser", beanClass, "getLocalUser", "setLocalUser");
			localUser.setShortDescription("The id of the user on the local machine.");

			PropertyDescriptor maxLineLength = new PropertyDescriptor("maxLineLength", beanClass, "getMaxLineLength", "setMaxLineLength");
			maxLineLength.setShortDescription("The maximum amount of data to accumulate when no EOL is found.");

			PropertyDescriptor remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
			remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");

			PropertyDescriptor remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
			remotePort.setShortDescription("The remote shell service port (default is 514).");
			remotePort.setHidden(true);

			PropertyDescriptor remoteUser = new PropertyDescriptor("remoteUser", beanClass, "getRemoteUser", "setRemoteUser");
			remoteUser.setShortDescription("The id of the user on the remote host.");

			PropertyDescriptor stderrPort = new PropertyDescriptor("stderrPort", beanClass, "getStderrPort", "setStderrPort");
			stderrPort.setShortDescription("The local port where the remote systems sends the stderr stream.");
			stderrPort.setHidden(true);

			// A null read method makes stdin write-only, since Rshell has no getter for it.
			PropertyDescriptor stdin = new PropertyDescriptor("stdin", beanClass, null, "setStdin");
			stdin.setShortDescription("A string of data to be sent to the remote host while connected.");
			stdin.setHidden(true);
			stdin.setHidden(true);

			PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
			timeout.setShortDescription("A timeout for the component.");

			// This array alone decides which properties are published; a descriptor built above
			// but left out of it would be ignored.
			PropertyDescriptor rv[] = { bytesSent, command, connected, enableStderr, EOL, errEOL, errorMessage, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, localHost, localPort, localUser, maxLineLength, remoteHost, remotePort, remoteUser, stderrPort, stdin, timeout, about };
			return rv;
		} catch (IntrospectionException e) {
			e.printStackTrace();
			// Returning null tells the Introspector to fall back to its own reflective analysis of
			// Rshell instead of using this list.
			return null;
		}
	}

	/**
	 * Loads a class by name without throwing a checked exception: a ClassNotFoundException becomes
	 * a NoClassDefFoundError carrying it as its cause, which then passes through the outer catch
	 * unchanged.
	 */
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				NoClassDefFoundError error = new NoClassDefFoundError();
				error.initCause(e);
				throw error;
			}
		} catch (Throwable thrown) {
			// rethrow throws the Throwable itself, so this throw statement only satisfies the
			// compiler's need for a value.
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable escape from methods that declare no checked
	 * exception; the declared RuntimeException result is never actually returned.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable e) throws T {
		throw (T) e;
	}
}
