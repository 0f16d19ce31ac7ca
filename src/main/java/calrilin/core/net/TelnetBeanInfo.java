package calrilin.core.net;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes Telnet properties to bean builder tools. Action and runtime-only properties are marked
 * hidden so the builder does not list them.
 */
public class TelnetBeanInfo extends SimpleBeanInfo {

	/**
	 * Class of the bean being described, used for every PropertyDescriptor built here.
	 */
	Class beanClass;

	/**
	 * These are looked up once per class loader and cached. Two threads racing here resolve the
	 * same Class, so the cache holds one value.
	 */
	static Class telnetClass;

	static Class firewallTypeEditorClass;

	public TelnetBeanInfo() {
		this.beanClass = telnetClass != null ? telnetClass : (telnetClass = findClass("calrilin.core.net.Telnet"));
	}

	/**
	 * Case values match the BeanInfo ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16 and
	 * ICON_MONO_32x32 constants. Any other kind returns null, meaning no icon. Paths are resolved
	 * relative to this class.
	 */
	public Image getIcon(int i) {
		switch (i) {
		case 1:
			return loadImage("img/gif16c/telnet.gif");

		case 2:
			return loadImage("img/gif32c/telnet.gif");

		case 3:
			return loadImage("img/gif16bw/telnet.gif");

		case 4:
			return loadImage("img/gif32bw/telnet.gif");
		}
		return null;
	}

	/**
	 * Each descriptor checks at build time that its named getter and setter exist on Telnet. A
	 * renamed method throws IntrospectionException, and the method then returns null. For
	 * BeanInfo, null means the tool falls back to plain reflection.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor propertydescriptor = new PropertyDescriptor("About", this.beanClass,
					"getAbout", "setAbout");
			PropertyDescriptor propertydescriptor2 = new PropertyDescriptor("acceptData", this.beanClass,
					"isAcceptData", "setAcceptData");
			propertydescriptor2
					.setShortDescription("Enables or disables data reception (the DataIn event).");
			propertydescriptor2.setHidden(true);
			PropertyDescriptor propertydescriptor3 = new PropertyDescriptor("bytesSent",
					this.beanClass, "getBytesSent", null);
			propertydescriptor3
					.setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
			propertydescriptor3.setHidden(true);
			// A null read method makes this property write-only. The same holds for dataToSend,
			// the option setters, doSubOption and urgentData.
			PropertyDescriptor propertydescriptor4 = new PropertyDescriptor("command", this.beanClass,
					null, "setCommand");
			propertydescriptor4
					.setShortDescription("A single character Telnet command code to be sent to the server.");
			propertydescriptor4.setHidden(true);
			PropertyDescriptor propertydescriptor5 = new PropertyDescriptor("connected", this.beanClass,
					"isConnected", "setConnected");
			propertydescriptor5
					.setShortDescription("Triggers a connection or disconnection.  Action property.");
			propertydescriptor5.setHidden(true);
			PropertyDescriptor propertydescriptor6 = new PropertyDescriptor("dataToSend", this.beanClass,
					null, "setDataToSend");
			propertydescriptor6.setShortDescription("A string of data to be sent to the remote host.");
			propertydescriptor6.setHidden(true);
			propertydescriptor6.setHidden(true);
			PropertyDescriptor propertydescriptor8 = new PropertyDescriptor("dontOption", this.beanClass,
					null, "setDontOption");
			propertydescriptor8
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet DONT command.");
			propertydescriptor8.setHidden(true);
			PropertyDescriptor propertydescriptor9 = new PropertyDescriptor("doOption", this.beanClass,
					null, "setDoOption");
			propertydescriptor9
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet DO command.");
			propertydescriptor9.setHidden(true);
			PropertyDescriptor propertydescriptor10 = new PropertyDescriptor("doSubOption", this.beanClass,
					null, "setDoSubOption");
			propertydescriptor10
					.setShortDescription("A Telnet suboption to send to the server with the suboption command.");
			propertydescriptor10.setHidden(true);
			propertydescriptor10.setHidden(true);
			PropertyDescriptor propertydescriptor11 = new PropertyDescriptor("firewallData",
					this.beanClass, "getFirewallData", "setFirewallData");
			propertydescriptor11.setShortDescription("Used to send other data to firewall.");
			propertydescriptor11.setHidden(true);
			PropertyDescriptor propertydescriptor12 = new PropertyDescriptor("firewallHost",
					this.beanClass, "getFirewallHost", "setFirewallHost");
			propertydescriptor12.setShortDescription("Name or IP address of firewall (optional).");
			PropertyDescriptor propertydescriptor13 = new PropertyDescriptor("firewallPassword",
					this.beanClass, "getFirewallPassword", "setFirewallPassword");
			propertydescriptor13
					.setShortDescription("A password if authentication is to be used connecting through the firewall.");
			PropertyDescriptor propertydescriptor14 = new PropertyDescriptor("firewallPort",
					this.beanClass, "getFirewallPort", "setFirewallPort");
			propertydescriptor14.setShortDescription("Port of the firewall to connect to.");
			PropertyDescriptor propertydescriptor15 = new PropertyDescriptor("firewallType",
					this.beanClass, "getFirewallType", "setFirewallType");
			propertydescriptor15.setShortDescription("Determines the type of firewall to connect through.");
			// Gives the builder a choice of fwNone through fwSOCKS5 names instead of a raw int
			// field.
			propertydescriptor15
					.setPropertyEditorClass(firewallTypeEditorClass != null ? firewallTypeEditorClass
							: (firewallTypeEditorClass = findClass("calrilin.core.net.TelnetFirewallTypePropertyEditor")));
			PropertyDescriptor propertydescriptor16 = new PropertyDescriptor("firewallUser",
					this.beanClass, "getFirewallUser", "setFirewallUser");
			propertydescriptor16
					.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
			PropertyDescriptor propertydescriptor17 = new PropertyDescriptor("keepAlive", this.beanClass,
					"isKeepAlive", "setKeepAlive");
			propertydescriptor17
					.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
			PropertyDescriptor propertydescriptor18 = new PropertyDescriptor("linger", this.beanClass,
					"isLinger", "setLinger");
			propertydescriptor18.setShortDescription("When set to True, connections are terminated gracefully.");
			PropertyDescriptor propertydescriptor19 = new PropertyDescriptor("localHost", this.beanClass,
					"getLocalHost", "setLocalHost");
			propertydescriptor19
					.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			PropertyDescriptor propertydescriptor20 = new PropertyDescriptor("localPort", this.beanClass,
					"getLocalPort", "setLocalPort");
			propertydescriptor20.setShortDescription("The TCP port in the local host where IPPort binds.");
			PropertyDescriptor propertydescriptor21 = new PropertyDescriptor("remoteHost",
					this.beanClass, "getRemoteHost", "setRemoteHost");
			propertydescriptor21
					.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
			PropertyDescriptor propertydescriptor22 = new PropertyDescriptor("remotePort",
					this.beanClass, "getRemotePort", "setRemotePort");
			propertydescriptor22.setShortDescription("The Telnet port in the remote host (default is 23).");
			propertydescriptor22.setHidden(true);
			PropertyDescriptor propertydescriptor23 = new PropertyDescriptor("timeout", this.beanClass,
					"getTimeout", "setTimeout");
			propertydescriptor23.setShortDescription("A timeout for the component.");
			PropertyDescriptor propertydescriptor24 = new PropertyDescriptor("transparent", this.beanClass,
					"isTransparent", "setTransparent");
			propertydescriptor24.setShortDescription("When True, Telnet command processing is disabled.");
			PropertyDescriptor propertydescriptor25 = new PropertyDescriptor("urgentData", this.beanClass,
					null, "setUrgentData");
			propertydescriptor25
					.setShortDescription("A string of data to be sent urgently (out-of-band) to the remote host.");
			propertydescriptor25.setHidden(true);
			propertydescriptor25.setHidden(true);
			PropertyDescriptor propertydescriptor27 = new PropertyDescriptor("willOption", this.beanClass,
					null, "setWillOption");
			propertydescriptor27
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet WILL command.");
			propertydescriptor27.setHidden(true);
			PropertyDescriptor propertydescriptor28 = new PropertyDescriptor("wontOption", this.beanClass,
					null, "setWontOption");
			propertydescriptor28
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet WONT command.");
			propertydescriptor28.setHidden(true);
			// Tools list properties in this array order, so About comes last even though it is
			// built first.
			PropertyDescriptor propertydescriptor29[] = {
 propertydescriptor2,
					propertydescriptor3, propertydescriptor4, propertydescriptor5, propertydescriptor6,
					propertydescriptor8, propertydescriptor9, propertydescriptor10, propertydescriptor11,
					propertydescriptor12, propertydescriptor13, propertydescriptor14, propertydescriptor15,
					propertydescriptor16, propertydescriptor17, propertydescriptor18, propertydescriptor19,
					propertydescriptor20, propertydescriptor21, propertydescriptor22, propertydescriptor23,
					propertydescriptor24, propertydescriptor25, propertydescriptor27, propertydescriptor28,
					propertydescriptor
 };
			return propertydescriptor29;
		} catch (IntrospectionException introspectionexception) {
			introspectionexception.printStackTrace();
		}
		return null;
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class findClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
