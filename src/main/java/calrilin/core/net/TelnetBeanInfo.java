/*
 * Describes the Telnet bean to JavaBeans builder tools. The constructor resolves the Telnet class
 * once and caches it statically; getIcon maps icon kinds to GIF resources under img;
 * getPropertyDescriptors builds one descriptor per bean property, binding each to explicitly named
 * accessor methods, marking tool-only properties hidden and attaching
 * TelnetFirewallTypePropertyEditor to firewallType. If any descriptor cannot be built, the whole
 * result becomes null, which makes the Introspector fall back to reflection.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TelnetBeanInfo extends SimpleBeanInfo {

	/**
	 * The class every descriptor is bound to; PropertyDescriptor looks up the named accessors on
	 * it and fails if one is absent.
	 */
	Class beanClass;

	/**
	 * Shared across instances: resolved by the first constructor call and reused after that.
	 * firewallTypeEditorClass below is cached the same way on its first use in
	 * getPropertyDescriptors.
	 */
	static Class telnetClass;

	static Class firewallTypeEditorClass;

	public TelnetBeanInfo() {
		// A load failure here propagates out of the constructor as an Error, so no instance is
		// created.
		this.beanClass = telnetClass != null ? telnetClass : (telnetClass = findClass("calrilin.core.net.Telnet"));
	}

	/**
	 * The cases are the four BeanInfo icon kinds. Any other kind returns null, meaning no icon.
	 * Paths are resolved relative to this class.
	 */
	public Image getIcon(int iconType) {
		// loadImage yields null when a resource cannot be read, so a matched kind can still return
		// null.
		switch (iconType) {
		case ICON_COLOR_16x16:
			return loadImage("img/gif16c/telnet.gif");

		case ICON_COLOR_32x32:
			return loadImage("img/gif32c/telnet.gif");

		case ICON_MONO_16x16:
			return loadImage("img/gif16bw/telnet.gif");

		case ICON_MONO_32x32:
			return loadImage("img/gif32bw/telnet.gif");
		}
		return null;
	}

	/**
	 * A new set of descriptors is built on every call, so changes a caller makes to the returned
	 * ones do not affect later calls.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Accessor names are given explicitly rather than derived: a null read name makes a
			// property write-only (command, dataToSend, the option setters), a null write name
			// makes it read-only (bytesSent). A name with no matching method on Telnet raises
			// IntrospectionException.
			PropertyDescriptor about = new PropertyDescriptor("About", this.beanClass,
					"getAbout", "setAbout");
			PropertyDescriptor acceptData = new PropertyDescriptor("acceptData", this.beanClass,
					"isAcceptData", "setAcceptData");
			acceptData
					.setShortDescription("Enables or disables data reception (the DataIn event).");
			// Hidden properties stay usable from code but are marked for tool use only, so
			// builders normally keep them out of their property sheets; 13 of the 26 descriptors
			// are hidden.
			acceptData.setHidden(true);
			PropertyDescriptor bytesSent = new PropertyDescriptor("bytesSent",
					this.beanClass, "getBytesSent", null);
			bytesSent
					.setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
			bytesSent.setHidden(true);
			PropertyDescriptor command = new PropertyDescriptor("command", this.beanClass,
					null, "setCommand");
			command
					.setShortDescription("A single character Telnet command code to be sent to the server.");
			command.setHidden(true);
			PropertyDescriptor connected = new PropertyDescriptor("connected", this.beanClass,
					"isConnected", "setConnected");
			connected
					.setShortDescription("Triggers a connection or disconnection.  Action property.");
			connected.setHidden(true);
			// Telnet has two setDataToSend overloads; a write-only descriptor binds the one taking
			// a single argument, so the property type is byte[]. The same holds for doSubOption
			// and urgentData, and firewallData also resolves to byte[] through its getter.
			PropertyDescriptor dataToSend = new PropertyDescriptor("dataToSend", this.beanClass,
					null, "setDataToSend");
			dataToSend.setShortDescription("A string of data to be sent to the remote host.");
			dataToSend.setHidden(true);
			dataToSend.setHidden(true);
			PropertyDescriptor dontOption = new PropertyDescriptor("dontOption", this.beanClass,
					null, "setDontOption");
			dontOption
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet DONT command.");
			dontOption.setHidden(true);
			PropertyDescriptor doOption = new PropertyDescriptor("doOption", this.beanClass,
					null, "setDoOption");
			doOption
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet DO command.");
			doOption.setHidden(true);
			PropertyDescriptor doSubOption = new PropertyDescriptor("doSubOption", this.beanClass,
					null, "setDoSubOption");
			doSubOption
					.setShortDescription("A Telnet suboption to send to the server with the suboption command.");
			doSubOption.setHidden(true);
			doSubOption.setHidden(true);
			PropertyDescriptor firewallData = new PropertyDescriptor("firewallData",
					this.beanClass, "getFirewallData", "setFirewallData");
			firewallData.setShortDescription("Used to send other data to firewall.");
			firewallData.setHidden(true);
			PropertyDescriptor firewallHost = new PropertyDescriptor("firewallHost",
					this.beanClass, "getFirewallHost", "setFirewallHost");
			firewallHost.setShortDescription("Name or IP address of firewall (optional).");
			PropertyDescriptor firewallPassword = new PropertyDescriptor("firewallPassword",
					this.beanClass, "getFirewallPassword", "setFirewallPassword");
			firewallPassword
					.setShortDescription("A password if authentication is to be used connecting through the firewall.");
			PropertyDescriptor firewallPort = new PropertyDescriptor("firewallPort",
					this.beanClass, "getFirewallPort", "setFirewallPort");
			firewallPort.setShortDescription("Port of the firewall to connect to.");
			PropertyDescriptor firewallType = new PropertyDescriptor("firewallType",
					this.beanClass, "getFirewallType", "setFirewallType");
			firewallType.setShortDescription("Determines the type of firewall to connect through.");
			// The editor shows firewallType by the names fwNone to fwSOCKS5 instead of raw
			// integers; its class is looked up on first use and then kept in the static field.
			firewallType
					.setPropertyEditorClass(firewallTypeEditorClass != null ? firewallTypeEditorClass
							: (firewallTypeEditorClass = findClass("calrilin.core.net.TelnetFirewallTypePropertyEditor")));
			PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser",
					this.beanClass, "getFirewallUser", "setFirewallUser");
			firewallUser
					.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
			PropertyDescriptor keepAlive = new PropertyDescriptor("keepAlive", this.beanClass,
					"isKeepAlive", "setKeepAlive");
			keepAlive
					.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
			PropertyDescriptor linger = new PropertyDescriptor("linger", this.beanClass,
					"isLinger", "setLinger");
			linger.setShortDescription("When set to True, connections are terminated gracefully.");
			PropertyDescriptor localHost = new PropertyDescriptor("localHost", this.beanClass,
					"getLocalHost", "setLocalHost");
			localHost
					.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			PropertyDescriptor localPort = new PropertyDescriptor("localPort", this.beanClass,
					"getLocalPort", "setLocalPort");
			localPort.setShortDescription("The TCP port in the local host where IPPort binds.");
			PropertyDescriptor remoteHost = new PropertyDescriptor("remoteHost",
					this.beanClass, "getRemoteHost", "setRemoteHost");
			remoteHost
					.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
			PropertyDescriptor remotePort = new PropertyDescriptor("remotePort",
					this.beanClass, "getRemotePort", "setRemotePort");
			remotePort.setShortDescription("The Telnet port in the remote host (default is 23).");
			remotePort.setHidden(true);
			PropertyDescriptor timeout = new PropertyDescriptor("timeout", this.beanClass,
					"getTimeout", "setTimeout");
			timeout.setShortDescription("A timeout for the component.");
			PropertyDescriptor transparent = new PropertyDescriptor("transparent", this.beanClass,
					"isTransparent", "setTransparent");
			transparent.setShortDescription("When True, Telnet command processing is disabled.");
			PropertyDescriptor urgentData = new PropertyDescriptor("urgentData", this.beanClass,
					null, "setUrgentData");
			urgentData
					.setShortDescription("A string of data to be sent urgently (out-of-band) to the remote host.");
			urgentData.setHidden(true);
			urgentData.setHidden(true);
			PropertyDescriptor willOption = new PropertyDescriptor("willOption", this.beanClass,
					null, "setWillOption");
			willOption
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet WILL command.");
			willOption.setHidden(true);
			PropertyDescriptor wontOption = new PropertyDescriptor("wontOption", this.beanClass,
					null, "setWontOption");
			wontOption
					.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet WONT command.");
			wontOption.setHidden(true);
			// About is built first but listed last; the other entries follow case-insensitive
			// alphabetical order of their property names.
			PropertyDescriptor descriptors[] = {
 acceptData,
					bytesSent, command, connected, dataToSend,
					dontOption, doOption, doSubOption, firewallData,
					firewallHost, firewallPassword, firewallPort, firewallType,
					firewallUser, keepAlive, linger, localHost,
					localPort, remoteHost, remotePort, timeout,
					transparent, urgentData, willOption, wontOption,
					about
 };
			return descriptors;
		} catch (IntrospectionException introspectionexception) {
			introspectionexception.printStackTrace();
		}
		return null;
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class findClass(String name) {
		try {
			// Class.forName resolves through the loader that loaded TelnetBeanInfo and initializes
			// the class.
			return Class.forName(name);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
