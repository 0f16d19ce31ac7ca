/*
 * Supplies JavaBeans metadata for the Whois class, so builder tools and the Introspector see its
 * icons and a fixed set of properties. getIcon maps each of the four standard icon kinds to a GIF
 * loaded through SimpleBeanInfo.loadImage. getPropertyDescriptors binds every property to
 * explicitly named accessor methods on Whois, adding descriptions, a hidden flag and a custom
 * editor where needed.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WhoisBeanInfo 
	extends SimpleBeanInfo 
{
	/**
	 * Class the descriptors are resolved against; each getter and setter named below must exist on
	 * it with matching types, or building the descriptor fails.
	 */
	Class beanClass = calrilin.core.net.Whois.class;
	
	/**
	 * 返回代表此Bean一组图标路径。
	 */
	public Image getIcon(int iconType) 
	{
		// Any icon kind other than these four constants falls through to null, meaning no icon.
		// loadImage itself also yields null when the resource cannot be found relative to this
		// class.
		switch( iconType ) {
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage( "img/gif16c/whois.gif" );
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage( "img/gif32c/whois.gif" );
			case BeanInfo.ICON_MONO_16x16:
				return loadImage( "img/gif16bw/whois.gif" );
			case BeanInfo.ICON_MONO_32x32:
				return loadImage( "img/gif32bw/whois.gif" );
			}
	    	return null;
	}
	
	
	/**
	 * 返回描述此Bean类型的属性集合。
	 */
	 public PropertyDescriptor[] getPropertyDescriptors() 
	 {
	     // One missing or mistyped accessor throws IntrospectionException and abandons the whole
	     // array, not just that property.
	     try {
			 PropertyDescriptor _about = new PropertyDescriptor ( "About", beanClass, "getAbout", "setAbout" );
			 PropertyDescriptor _defaultServer = new PropertyDescriptor ( "defaultServer", beanClass, "getDefaultServer", "setDefaultServer" );
			 	_defaultServer.setShortDescription ( "The default server where to get registrar information from." );
			 PropertyDescriptor _domain = new PropertyDescriptor ( "domain", beanClass, "getDomain", "setDomain" );
			 	_domain.setShortDescription ( "The specific domain to request information about." );
			 // Passing null as the setter name makes domainInfo read-only: tools can show it but
			 // never write it.
			 PropertyDescriptor _domainInfo = new PropertyDescriptor ( "domainInfo", beanClass, "getDomainInfo", null );
			 	_domainInfo.setShortDescription ( "The information that returned by the Server ." );
			 PropertyDescriptor _firewallData = new PropertyDescriptor ( "firewallData", beanClass, "getFirewallData", "setFirewallData" );
			 	_firewallData.setShortDescription ( "Used to send other data to firewall." );
			 	// Hidden properties are meant for tool use only and are normally kept out of
			 	// property sheets shown to people.
			 	_firewallData.setHidden ( true );
			 PropertyDescriptor _firewallHost = new PropertyDescriptor ( "firewallHost", beanClass, "getFirewallHost", "setFirewallHost" );
			 	_firewallHost.setShortDescription ( "Name or IP address of firewall (optional)." );
			 PropertyDescriptor _firewallPassword = new PropertyDescriptor ( "firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword" );
			 	_firewallPassword.setShortDescription ( "A password if authentication is to be used connecting through the firewall." );
			 PropertyDescriptor _firewallPort = new PropertyDescriptor ( "firewallPort", beanClass, "getFirewallPort", "setFirewallPort" );
			 	_firewallPort.setShortDescription ( "Port of the firewall to connect to." );
			 PropertyDescriptor _firewallType = new PropertyDescriptor ( "firewallType", beanClass, "getFirewallType", "setFirewallType" );
			 	_firewallType.setShortDescription ( "Determines the type of firewall to connect through." );
			 	// Integer values of firewallType are shown and entered through the tag names of
			 	// WhoisFirewallTypePropertyEditor, for example 2 as fwSOCKS4.
			 	_firewallType.setPropertyEditorClass ( calrilin.core.net.WhoisFirewallTypePropertyEditor.class );
			 PropertyDescriptor _firewallUser = new PropertyDescriptor ( "firewallUser", beanClass, "getFirewallUser", "setFirewallUser" );
			 	_firewallUser.setShortDescription ( "A user name if authentication is to be used connecting through a firewall." );
			 PropertyDescriptor _localHost = new PropertyDescriptor ( "localHost", beanClass, "getLocalHost", "setLocalHost" );
			 	_localHost.setShortDescription ( "The name of the local host or user-assigned IP interface through which connections are initiated or accepted." );
			 PropertyDescriptor _server = new PropertyDescriptor ( "server", beanClass, "getServer", "setServer" );
			 	_server.setShortDescription ( "The server to request domain information from." );
			 PropertyDescriptor _timeout = new PropertyDescriptor ( "timeout", beanClass, "getTimeout", "setTimeout" );
			 	_timeout.setShortDescription ( "A timeout for the component." );
			  
			 // About is built first but placed last; this array order is the order in which the
			 // descriptors are handed to the tools.
			 PropertyDescriptor[] pds =  { 
			 		_defaultServer, _domain, _domainInfo, _firewallData, _firewallHost, _firewallPassword, _firewallPort, _firewallType, _firewallUser, _localHost, _server, _timeout, 
			 		_about
			 		};
			 return pds;
	     } catch ( IntrospectionException e ) {
	     	e.printStackTrace ( );
	     }
	     // Returning null after a failure leaves the Introspector to find properties by reflection
	     // on Whois instead.
	     return null;
	}
}
