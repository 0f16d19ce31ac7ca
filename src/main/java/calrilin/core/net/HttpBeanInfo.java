/*
 * Describes the Http bean to java.beans introspection. getPropertyDescriptors delegates to
 * getPdescriptor, which builds a new descriptor array with each entry placed by its PROPERTY_
 * index constant. Each descriptor names its getter and setter explicitly, and the code adds short
 * descriptions, hides many properties and attaches custom editors to action, firewallType and
 * followRedirects. The Http class and the three editor classes are resolved by name through
 * loadClass and cached in static fields, so later lookups reuse the stored Class. A class that
 * cannot be loaded surfaces as NoClassDefFoundError, while a missing accessor turns the whole
 * descriptor array into null.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for calrilin.core.net.Http. The Introspector finds it by the Http plus BeanInfo name in
 * the same package. Anything not overridden here uses SimpleBeanInfo's null defaults, so the
 * Introspector falls back to its own analysis for those.
 */
public class HttpBeanInfo extends SimpleBeanInfo {

    /**
     * Instance field, evaluated each time an HttpBeanInfo is constructed. It can read the static
     * httpClass declared further down because static fields are set before any instance exists.
     * The first construction loads Http by name and stores it in httpClass, and later ones reuse
     * it. If Http cannot be loaded, loadClass throws NoClassDefFoundError and construction fails
     * before any descriptor is built.
     */
    Class beanClass = (httpClass != null) ? httpClass : (httpClass = loadClass("calrilin.core.net.Http"));

    // Positions of the properties in the array returned by getPropertyDescriptors
private static final int PROPERTY_accept = 0;
private static final int PROPERTY_action = 1;
private static final int PROPERTY_attachedFile = 2;
private static final int PROPERTY_authorization = 3;
private static final int PROPERTY_connected = 4;
private static final int PROPERTY_contentType = 5;
private static final int PROPERTY_cookieCount = 6;
private static final int PROPERTY_cookieName = 7;
private static final int PROPERTY_cookieValue = 8;
private static final int PROPERTY_firewallData = 9;
private static final int PROPERTY_firewallHost = 10;
private static final int PROPERTY_firewallPassword = 11;
private static final int PROPERTY_firewallPort = 12;
private static final int PROPERTY_firewallType = 13;
private static final int PROPERTY_firewallUser = 14;
private static final int PROPERTY_followRedirects = 15;
private static final int PROPERTY_from = 16;
private static final int PROPERTY_HTTPMethod = 17;
private static final int PROPERTY_HTTPVersion = 18;
private static final int PROPERTY_ifModifiedSince = 19;
private static final int PROPERTY_localFile = 20;
private static final int PROPERTY_localHost = 21;
private static final int PROPERTY_maxTransferredData = 22;
private static final int PROPERTY_otherHeaders = 23;
private static final int PROPERTY_password = 24;
private static final int PROPERTY_postData = 25;
private static final int PROPERTY_pragma = 26;
private static final int PROPERTY_proxyAuthorization = 27;
private static final int PROPERTY_proxyPassword = 28;
private static final int PROPERTY_proxyPort = 29;
private static final int PROPERTY_proxyServer = 30;
private static final int PROPERTY_proxyUser = 31;
private static final int PROPERTY_referer = 32;
private static final int PROPERTY_statusLine = 33;
private static final int PROPERTY_timeout = 34;
private static final int PROPERTY_transferredData = 35;
private static final int PROPERTY_transferredHeaders = 36;
private static final int PROPERTY_URL = 37;
private static final int PROPERTY_URLPath = 38;
private static final int PROPERTY_URLPort = 39;
private static final int PROPERTY_URLScheme = 40;
private static final int PROPERTY_URLServer = 41;
private static final int PROPERTY_user = 42;
private static final int PROPERTY_userAgent = 43;
private static final int PROPERTY_About = 44;

    /**
     * These two bounds size the array: 44 - 0 + 1 = 45 slots. New constants must keep the range
     * free of gaps, and a constant placed past PROPERTY_About needs lastProperty moved to it,
     * otherwise its assignment throws ArrayIndexOutOfBoundsException.
     */
    private final static int firstProperty = PROPERTY_accept;
	private final static int lastProperty = PROPERTY_About;

        // Property array
	private PropertyDescriptor[] getPdescriptor() {
		// Every one of the 45 slots is assigned in the try block, so a successful return holds no
		// null entries; a slot left unassigned would stay null in the returned array.
		PropertyDescriptor[] properties = new PropertyDescriptor[lastProperty - firstProperty + 1];

			// Each PropertyDescriptor constructor looks up the named methods on beanClass and
			// throws IntrospectionException if one is missing or has the wrong signature, so
			// renaming an accessor in Http must be mirrored in these strings.
			try {
				// Slots are filled by index, not by the order of these statements, so About,
				// created first, still lands in the last slot, 44, and it is the only entry given
				// no short description.
				properties[PROPERTY_About] = new PropertyDescriptor(  "About", beanClass, "getAbout", "setAbout" );
				properties[PROPERTY_accept] = new PropertyDescriptor(  "accept", beanClass, "getAccept", "setAccept" );
				properties[PROPERTY_accept].setShortDescription( "A list of acceptable MIME types for the request." );
				properties[PROPERTY_action] = new PropertyDescriptor(  "action", beanClass, "getAction", "setAction" );
				properties[PROPERTY_action].setShortDescription( "An action code for the component." );
				// The ternary loads HttpActionPropertyEditor only while actionEditorClass is still
				// null and stores it there, so later calls reuse that Class; firewallType and
				// followRedirects use the same pattern with their own fields.
				properties[PROPERTY_action].setPropertyEditorClass( (actionEditorClass != null) ? actionEditorClass : (actionEditorClass = loadClass("calrilin.core.net.HttpActionPropertyEditor")) );
                properties[PROPERTY_attachedFile] = new PropertyDescriptor(  "attachedFile", beanClass, "getAttachedFile", "setAttachedFile" );
				properties[PROPERTY_attachedFile].setShortDescription( "A file to append to PostData if the POST or PUT methods are used." );
				// setHidden marks the property as meant for tool use rather than for a human, so
				// builder tools may leave it off their property sheets; it is still returned and
				// still read and written through its accessors.
				properties[PROPERTY_attachedFile].setHidden( true );
				properties[PROPERTY_authorization] = new PropertyDescriptor(  "authorization", beanClass, "getAuthorization", "setAuthorization" );
				properties[PROPERTY_authorization].setShortDescription( "The Authorization string to be sent to the server." );
				properties[PROPERTY_authorization].setHidden( true );
                // A null write method name makes the property read-only, as for connected,
                // statusLine, transferredData and transferredHeaders; here the read method is an
                // is-getter rather than a get-getter.
                properties[PROPERTY_connected] = new PropertyDescriptor(  "connected", beanClass, "isConnected", null );
				properties[PROPERTY_connected].setShortDescription( "Shows whether the component is connected." );
				properties[PROPERTY_connected].setHidden( true );
                properties[PROPERTY_contentType] = new PropertyDescriptor(  "contentType", beanClass, "getContentType", "setContentType" );
				properties[PROPERTY_contentType].setShortDescription( "Content type for posted data." );
				properties[PROPERTY_contentType].setHidden( true );
                properties[PROPERTY_cookieCount] = new PropertyDescriptor(  "cookieCount", beanClass, "getCookieCount", "setCookieCount" );
				properties[PROPERTY_cookieCount].setShortDescription( "Number of cookies in the current request." );
				properties[PROPERTY_cookieCount].setHidden( true );
				// With null array read and write names, this IndexedPropertyDescriptor describes
				// element access only: getCookieName and setCookieName must take an int index, and
				// no whole-array getter is exposed. cookieValue below is declared the same way.
				properties[PROPERTY_cookieName] = new IndexedPropertyDescriptor(  "cookieName", beanClass, null, null, "getCookieName", "setCookieName" );
				properties[PROPERTY_cookieName].setShortDescription( "Array of cookie names." );
				properties[PROPERTY_cookieName].setHidden( true );
				properties[PROPERTY_cookieValue] = new IndexedPropertyDescriptor(  "cookieValue", beanClass, null, null, "getCookieValue", "setCookieValue" );
				properties[PROPERTY_cookieValue].setShortDescription( "Array of cookie values." );
				properties[PROPERTY_cookieValue].setHidden( true );
				properties[PROPERTY_firewallData] = new PropertyDescriptor(  "firewallData", beanClass, "getFirewallData", "setFirewallData" );
				properties[PROPERTY_firewallData].setShortDescription( "Used to send other data to firewall." );
				properties[PROPERTY_firewallData].setHidden( true );
				properties[PROPERTY_firewallHost] = new PropertyDescriptor(  "firewallHost", beanClass, "getFirewallHost", "setFirewallHost" );
				properties[PROPERTY_firewallHost].setShortDescription( "Name or IP address of firewall (optional)." );
				properties[PROPERTY_firewallPassword] = new PropertyDescriptor(  "firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword" );
				properties[PROPERTY_firewallPassword].setShortDescription( "A password if authentication is to be used connecting through the firewall." );
				properties[PROPERTY_firewallPort] = new PropertyDescriptor(  "firewallPort", beanClass, "getFirewallPort", "setFirewallPort" );
				properties[PROPERTY_firewallPort].setShortDescription( "Port of the firewall to connect to." );
				properties[PROPERTY_firewallType] = new PropertyDescriptor(  "firewallType", beanClass, "getFirewallType", "setFirewallType" );
				properties[PROPERTY_firewallType].setShortDescription( "Determines the type of firewall to connect through." );
				// The editor shows the int values 0 to 3 as the tags fwNone, fwTunnel, fwSOCKS4
				// and fwSOCKS5.
				properties[PROPERTY_firewallType].setPropertyEditorClass( (firewallTypeEditorClass != null) ? firewallTypeEditorClass : (firewallTypeEditorClass = loadClass("calrilin.core.net.HttpFirewallTypePropertyEditor")) );
                properties[PROPERTY_firewallUser] = new PropertyDescriptor(  "firewallUser", beanClass, "getFirewallUser", "setFirewallUser" );
				properties[PROPERTY_firewallUser].setShortDescription( "A user name if authentication is to be used connecting through a firewall." );
				properties[PROPERTY_followRedirects] = new PropertyDescriptor(  "followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects" );
				properties[PROPERTY_followRedirects].setShortDescription( "Determines what happens when the server issues a redirect." );
				// The editor shows the int values 0, 1 and 2 as frNever, frAlways and
				// frSameScheme.
				properties[PROPERTY_followRedirects].setPropertyEditorClass( (followRedirectsEditorClass != null) ? followRedirectsEditorClass : (followRedirectsEditorClass = loadClass("calrilin.core.net.HttpFollowRedirectsPropertyEditor")) );
                properties[PROPERTY_from] = new PropertyDescriptor(  "from", beanClass, "getFrom", "setFrom" );
				properties[PROPERTY_from].setShortDescription( "The email address of the HTTP agent (optional)." );
				properties[PROPERTY_from].setHidden( true );
				properties[PROPERTY_HTTPMethod] = new PropertyDescriptor(  "HTTPMethod", beanClass, "getHTTPMethod", "setHTTPMethod" );
				properties[PROPERTY_HTTPMethod].setShortDescription( "The HTTP method used for the request." );
				properties[PROPERTY_HTTPMethod].setHidden( true );
                properties[PROPERTY_HTTPVersion] = new PropertyDescriptor(  "HTTPVersion", beanClass, "getHTTPVersion", "setHTTPVersion" );
				properties[PROPERTY_HTTPVersion].setShortDescription( "The version of HTTP used by the component." );
				properties[PROPERTY_HTTPVersion].setHidden( true );
                properties[PROPERTY_ifModifiedSince] = new PropertyDescriptor(  "ifModifiedSince", beanClass, "getIfModifiedSince", "setIfModifiedSince" );
				properties[PROPERTY_ifModifiedSince].setShortDescription( "A date determining the maximum age of the desired document." );
				properties[PROPERTY_ifModifiedSince].setHidden( true );
                properties[PROPERTY_localFile] = new PropertyDescriptor(  "localFile", beanClass, "getLocalFile", "setLocalFile" );
				properties[PROPERTY_localFile].setShortDescription( "The path to a local file for downloading.  If the file exists, it is overwritten. (optional)" );
				properties[PROPERTY_localHost] = new PropertyDescriptor(  "localHost", beanClass, "getLocalHost", "setLocalHost" );
				properties[PROPERTY_localHost].setShortDescription( "The name of the local host or user-assigned IP interface through which connections are initiated or accepted." );
				properties[PROPERTY_maxTransferredData] = new PropertyDescriptor(  "maxTransferredData", beanClass, "getMaxTransferredData", "setMaxTransferredData" );
				properties[PROPERTY_maxTransferredData].setShortDescription( "The maximum number of bytes to store in TransferredData ." );
				properties[PROPERTY_otherHeaders] = new PropertyDescriptor(  "otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders" );
				properties[PROPERTY_otherHeaders].setShortDescription( "Other headers as determined by the user (optional)." );
				properties[PROPERTY_otherHeaders].setHidden( true );
                properties[PROPERTY_password] = new PropertyDescriptor(  "password", beanClass, "getPassword", "setPassword" );
				properties[PROPERTY_password].setShortDescription( "A password if Basic authentication is to be used." );
				properties[PROPERTY_postData] = new PropertyDescriptor(  "postData", beanClass, "getPostData", "setPostData" );
				properties[PROPERTY_postData].setShortDescription( "The data to post with the URL if the POST method is used." );
				properties[PROPERTY_postData].setHidden( true );
                properties[PROPERTY_postData].setHidden( true );
				properties[PROPERTY_pragma] = new PropertyDescriptor(  "pragma", beanClass, "getPragma", "setPragma" );
				properties[PROPERTY_pragma].setShortDescription( "A browser/server specific header line (optional)." );
				properties[PROPERTY_pragma].setHidden( true );
                properties[PROPERTY_proxyAuthorization] = new PropertyDescriptor(  "proxyAuthorization", beanClass, "getProxyAuthorization", "setProxyAuthorization" );
				properties[PROPERTY_proxyAuthorization].setShortDescription( "Similar to the Authorization property, but for proxy authorization." );
				properties[PROPERTY_proxyAuthorization].setHidden( true );
                properties[PROPERTY_proxyPassword] = new PropertyDescriptor(  "proxyPassword", beanClass, "getProxyPassword", "setProxyPassword" );
				properties[PROPERTY_proxyPassword].setShortDescription( "A password if Basic authentication is to be used for the proxy." );
				properties[PROPERTY_proxyPort] = new PropertyDescriptor(  "proxyPort", beanClass, "getProxyPort", "setProxyPort" );
				properties[PROPERTY_proxyPort].setShortDescription( "Port for the proxy server (default 80)." );
				properties[PROPERTY_proxyServer] = new PropertyDescriptor(  "proxyServer", beanClass, "getProxyServer", "setProxyServer" );
				properties[PROPERTY_proxyServer].setShortDescription( "Name or IP address of a proxy server (optional)." );
				properties[PROPERTY_proxyUser] = new PropertyDescriptor(  "proxyUser", beanClass, "getProxyUser", "setProxyUser" );
				properties[PROPERTY_proxyUser].setShortDescription( "A user name if Basic authentication is to be used for the proxy." );
				properties[PROPERTY_referer] = new PropertyDescriptor(  "referer", beanClass, "getReferer", "setReferer" );
				properties[PROPERTY_referer].setShortDescription( "Referer URL/document (optional)." );
				properties[PROPERTY_referer].setHidden( true );
                properties[PROPERTY_statusLine] = new PropertyDescriptor(  "statusLine", beanClass, "getStatusLine", null );
				properties[PROPERTY_statusLine].setShortDescription( "The first line of the last server response." );
				properties[PROPERTY_statusLine].setHidden( true );
                properties[PROPERTY_timeout] = new PropertyDescriptor(  "timeout", beanClass, "getTimeout", "setTimeout" );
				properties[PROPERTY_timeout].setShortDescription( "A timeout for the component." );
				properties[PROPERTY_transferredData] = new PropertyDescriptor(  "transferredData", beanClass, "getTransferredData", null );
				properties[PROPERTY_transferredData].setShortDescription( "The contents of the last transfer." );
				properties[PROPERTY_transferredData].setHidden( true );
                properties[PROPERTY_transferredData].setHidden( true );
				properties[PROPERTY_transferredHeaders] = new PropertyDescriptor(  "transferredHeaders", beanClass, "getTransferredHeaders", null );
				properties[PROPERTY_transferredHeaders].setShortDescription( "The full set of headers as received from the server." );
				properties[PROPERTY_transferredHeaders].setHidden( true );
                properties[PROPERTY_URL] = new PropertyDescriptor(  "URL", beanClass, "getURL", "setURL" );
				properties[PROPERTY_URL].setShortDescription( "The URL to fetch." );
				properties[PROPERTY_URLPath] = new PropertyDescriptor(  "URLPath", beanClass, "getURLPath", "setURLPath" );
				properties[PROPERTY_URLPath].setShortDescription( "The path for the URL." );
				properties[PROPERTY_URLPath].setHidden( true );
                properties[PROPERTY_URLPort] = new PropertyDescriptor(  "URLPort", beanClass, "getURLPort", "setURLPort" );
				properties[PROPERTY_URLPort].setShortDescription( "The port for the URL." );
				properties[PROPERTY_URLPort].setHidden( true );
                properties[PROPERTY_URLScheme] = new PropertyDescriptor(  "URLScheme", beanClass, "getURLScheme", "setURLScheme" );
				properties[PROPERTY_URLScheme].setShortDescription( "The scheme for the URL." );
				properties[PROPERTY_URLScheme].setHidden( true );
                properties[PROPERTY_URLServer] = new PropertyDescriptor(  "URLServer", beanClass, "getURLServer", "setURLServer" );
				properties[PROPERTY_URLServer].setShortDescription( "The server for the URL." );
				properties[PROPERTY_URLServer].setHidden( true );
                properties[PROPERTY_user] = new PropertyDescriptor(  "user", beanClass, "getUser", "setUser" );
				properties[PROPERTY_user].setShortDescription( "A user name if Basic authentication is to be used." );
				properties[PROPERTY_userAgent] = new PropertyDescriptor(  "userAgent", beanClass, "getUserAgent", "setUserAgent" );
				properties[PROPERTY_userAgent].setShortDescription( "Information about the user agent (browser)." );
		}
		catch(IntrospectionException e) {
			// One failing descriptor discards the whole array: the stack trace is printed and null
			// is returned, so none of the descriptions, hidden flags or editors set above take
			// effect.
			e.printStackTrace();
			return null;
		}

		return properties;
        }

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean, or null if a descriptor
     * could not be created.
     * <p>
     * If a property is indexed, then its entry in the result array will
     * belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	// Each call builds a new array of new descriptors, so changes a caller makes to the result do
	// not carry into later calls; the result may be null as described for getPdescriptor.
	return getPdescriptor();
    }

    /**
     * Returns an image that can be used to represent the bean in
     * toolboxes, toolbars, etc.
     *
     * @param  iconKind  The kind of icon requested.  This should be
     *    one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,
     *    ICON_MONO_16x16, or ICON_MONO_32x32.
     * @return  An image object representing the requested icon, or
     *    null for an unknown kind.
     */
    public Image getIcon(int iconKind) {
        // loadImage resolves each path relative to this class's package, so the GIFs must sit
        // under calrilin/core/net/img/. A missing file yields null, the same as an unknown kind.
        switch ( iconKind ) {
        // The ICON_ constants come from java.beans.BeanInfo through SimpleBeanInfo; any other int,
        // such as 0, reaches the default branch and yields null.
        case ICON_COLOR_16x16:
            return loadImage( "img/gif16c/http.gif" );
        case ICON_COLOR_32x32:
            return loadImage( "img/gif32c/http.gif" );
        case ICON_MONO_16x16:
            return loadImage( "img/gif16bw/http.gif" );
        case ICON_MONO_32x32:
            return loadImage( "img/gif32bw/http.gif" );
        default: return null;
        }
    }

    /**
     * Class caches shared by all instances and filled through loadClass: httpClass by the
     * beanClass initializer, and each editor field the first time getPdescriptor reaches its
     * property. Until then they hold null.
     */
    private static Class httpClass;
    private static Class actionEditorClass;
    private static Class firewallTypeEditorClass;
    private static Class followRedirectsEditorClass;

    /**
     * Converts the checked ClassNotFoundException from Class.forName into a NoClassDefFoundError
     * that carries it as the cause, which lets lookups sit inside field initializers and ternaries
     * without try blocks. Because it is an Error, the IntrospectionException handler in
     * getPdescriptor does not catch it, and it propagates to the caller. Class.forName also
     * initializes the class it loads.
     */
    static Class loadClass(String name) throws NoClassDefFoundError {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // initCause returns Throwable, hence the cast back before throwing; the new error has
            // no message, so the missing class name is visible only in its cause.
            throw (NoClassDefFoundError)
                new NoClassDefFoundError().initCause(e);
        }
    }
}
