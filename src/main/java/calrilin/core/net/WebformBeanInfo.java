/*
 * Describes the Webform bean to JavaBeans introspection, so builder tools can list its properties
 * and show its icon. getPropertyDescriptors binds each property name to accessor method names on
 * the class held in beanClass. It also attaches short descriptions, marks runtime-only properties
 * hidden, and assigns custom editors to three integer properties so they show symbolic choice
 * names. getIcon maps each of the four standard icon kinds to a GIF loaded relative to this class.
 * Neither method keeps state apart from beanClass, so they may be called in any order and any
 * number of times.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A BeanInfo class describing the Webform component.
 */
public class WebformBeanInfo extends SimpleBeanInfo {
    /**
     * Every descriptor resolves its accessor names against this class. If it refers to a class
     * lacking any named getter or setter, getPropertyDescriptors catches the
     * IntrospectionException and returns null.
     */
    Class beanClass = calrilin.core.net.Webform.class;

    /**
     * Gets the bean's <CODE>PropertyDescriptor</CODE>s.
     *
     * @return An array of PropertyDescriptors describing the editable properties supported by this bean,
     * or null if the descriptors could not be created. <p> If a property is indexed, then its entry in the
     * result array will belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // All descriptors are built inside one try block. A single missing or mismatched accessor
        // therefore discards the whole set, rather than yielding a partial array.
        try {
            // About is created first but has no short description, and it is placed last in the
            // returned array.
            PropertyDescriptor _About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            PropertyDescriptor _action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
            _action.setShortDescription("An action code for the control.");
            // Builder tools use this editor class in place of the default editor for the action
            // property's type when presenting or editing its value.
            _action.setPropertyEditorClass(calrilin.core.net.WebformActionPropertyEditor.class);
            PropertyDescriptor _authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
            _authorization.setShortDescription("The Authorization string to be sent to the server.");
            // Hidden descriptors still appear in the returned array. The flag only tells tools the
            // property is meant for tool use, not for display in a property sheet.
            _authorization.setHidden(true);
            // Passing null as the write method name makes the property read-only, so only
            // isConnected has to exist on the bean. statusLine, transferredData and
            // transferredHeaders are built the same way.
            PropertyDescriptor _connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
            _connected.setShortDescription("Shows whether the component is connected.");
            _connected.setHidden(true);
            PropertyDescriptor _contentType = new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
            _contentType.setShortDescription("Content type for posted data.");
            _contentType.setHidden(true);
            PropertyDescriptor _cookieCount = new PropertyDescriptor("cookieCount", beanClass, "getCookieCount", "setCookieCount");
            _cookieCount.setShortDescription("Number of cookies in the current request.");
            _cookieCount.setHidden(true);
            // Null array accessor names give a purely indexed property: only getCookieName(int)
            // and setCookieName(int, value) are looked up, and there is no whole-array getter or
            // setter. cookieValue, formVarNames and formVarValues follow the same form.
            IndexedPropertyDescriptor _cookieName = new IndexedPropertyDescriptor("cookieName", beanClass, null, null, "getCookieName", "setCookieName");
            _cookieName.setShortDescription("Array of cookie names.");
            _cookieName.setHidden(true);
            IndexedPropertyDescriptor _cookieValue = new IndexedPropertyDescriptor("cookieValue", beanClass, null, null, "getCookieValue", "setCookieValue");
            _cookieValue.setShortDescription("Array of cookie values.");
            _cookieValue.setHidden(true);
            PropertyDescriptor _encoding = new PropertyDescriptor("encoding", beanClass, "getEncoding", "setEncoding");
            _encoding.setShortDescription("The encoding type for the form data.");
            // The encoding editor maps the stored Integer to a tag by position. For example, 1
            // shows as encMultipartFormData and 2 as encQueryString. A value outside 0 to 2 shows
            // as an empty string, and an unknown tag passed to setAsText throws
            // IllegalArgumentException.
            _encoding.setPropertyEditorClass(calrilin.core.net.WebformEncodingPropertyEditor.class);
            PropertyDescriptor _firewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
            _firewallData.setShortDescription("Used to send other data to firewall.");
            _firewallData.setHidden(true);
            PropertyDescriptor _firewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
            _firewallHost.setShortDescription("Name or IP address of firewall (optional).");
            PropertyDescriptor _firewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
            _firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
            PropertyDescriptor _firewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
            _firewallPort.setShortDescription("Port of the firewall to connect to.");
            PropertyDescriptor _firewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
            _firewallType.setShortDescription("Determines the type of firewall to connect through.");
            // Values 0 to 3 appear as fwNone, fwTunnel, fwSOCKS4 and fwSOCKS5. The editor's
            // getJavaInitializationString emits the bare integer, so generated initialization code
            // holds the number, not the tag name.
            _firewallType.setPropertyEditorClass(calrilin.core.net.WebformFirewallTypePropertyEditor.class);
            PropertyDescriptor _firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
            _firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            PropertyDescriptor _formVarCount = new PropertyDescriptor("formVarCount", beanClass, "getFormVarCount", "setFormVarCount");
            _formVarCount.setShortDescription("Number of form variables for the current request.");
            _formVarCount.setHidden(true);
            IndexedPropertyDescriptor _formVarNames = new IndexedPropertyDescriptor("formVarNames", beanClass, null, null, "getFormVarNames", "setFormVarNames");
            _formVarNames.setShortDescription("Array of form variable names for the current request.");
            _formVarNames.setHidden(true);
            IndexedPropertyDescriptor _formVarValues = new IndexedPropertyDescriptor("formVarValues", beanClass, null, null, "getFormVarValues", "setFormVarValues");
            _formVarValues.setShortDescription("Array of form variable values for the current request.");
            _formVarValues.setHidden(true);
            PropertyDescriptor _from = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
            _from.setShortDescription("The email address of the HTTP agent (optional).");
            _from.setHidden(true);
            PropertyDescriptor _localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
            _localFile.setShortDescription("The path to a local file for downloading.  If the file exists, it is overwritten. (optional)");
            PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
            _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor _maxTransferredData = new PropertyDescriptor("maxTransferredData", beanClass, "getMaxTransferredData", "setMaxTransferredData");
            _maxTransferredData.setShortDescription("The maximum number of bytes to store in TransferredData .");
            PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
            _otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
            _otherHeaders.setHidden(true);
            PropertyDescriptor _password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
            _password.setShortDescription("A password if Basic authentication is to be used.");
            PropertyDescriptor _proxyAuthorization = new PropertyDescriptor("proxyAuthorization", beanClass, "getProxyAuthorization", "setProxyAuthorization");
            _proxyAuthorization.setShortDescription("Similar to the Authorization property, but for proxy authorization.");
            _proxyAuthorization.setHidden(true);
            PropertyDescriptor _proxyPassword = new PropertyDescriptor("proxyPassword", beanClass, "getProxyPassword", "setProxyPassword");
            _proxyPassword.setShortDescription("A password if Basic authentication is to be used for the proxy.");
            PropertyDescriptor _proxyPort = new PropertyDescriptor("proxyPort", beanClass, "getProxyPort", "setProxyPort");
            _proxyPort.setShortDescription("Port for the proxy server (default 80).");
            PropertyDescriptor _proxyServer = new PropertyDescriptor("proxyServer", beanClass, "getProxyServer", "setProxyServer");
            _proxyServer.setShortDescription("Name or IP address of a proxy server (optional).");
            PropertyDescriptor _proxyUser = new PropertyDescriptor("proxyUser", beanClass, "getProxyUser", "setProxyUser");
            _proxyUser.setShortDescription("A user name if Basic authentication is to be used for the proxy.");
            PropertyDescriptor _referer = new PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
            _referer.setShortDescription("Referer URL/document (optional).");
            _referer.setHidden(true);
            // Read-only like connected: only getStatusLine is required on the bean, and tools
            // cannot offer a setter for it.
            PropertyDescriptor _statusLine = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
            _statusLine.setShortDescription("The first line of the last server response.");
            _statusLine.setHidden(true);
            PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
            _timeout.setShortDescription("A timeout for the component.");
            PropertyDescriptor _transferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
            _transferredData.setShortDescription("The contents of the last transfer.");
            _transferredData.setHidden(true);
            _transferredData.setHidden(true);
            PropertyDescriptor _transferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
            _transferredHeaders.setShortDescription("The full set of headers as received from the server.");
            _transferredHeaders.setHidden(true);
            // Property names are case-sensitive strings passed as given. URL and About keep their
            // capitalized names, while their accessors are looked up by the explicit method names
            // supplied here.
            PropertyDescriptor _URL = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
            _URL.setShortDescription("The URL to post information to.");
            PropertyDescriptor _user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
            _user.setShortDescription("A user name if Basic authentication is to be used.");
            PropertyDescriptor _userAgent = new PropertyDescriptor("userAgent", beanClass, "getUserAgent", "setUserAgent");
            _userAgent.setShortDescription("Information about the user agent (browser).");

            // The array order is the order callers receive. It holds 37 entries, one for each
            // descriptor built above, with About at the end. A descriptor left out of this list
            // would not be reported, even though it was built.
            PropertyDescriptor[] pds = new PropertyDescriptor[]{
                    _action,
                    _authorization,
                    _connected,
                    _contentType,
                    _cookieCount,
                    _cookieName,
                    _cookieValue,
                    _encoding,
                    _firewallData,
                    _firewallHost,
                    _firewallPassword,
                    _firewallPort,
                    _firewallType,
                    _firewallUser,
                    _formVarCount,
                    _formVarNames,
                    _formVarValues,
                    _from,
                    _localFile,
                    _localHost,
                    _maxTransferredData,
                    _otherHeaders,
                    _password,
                    _proxyAuthorization,
                    _proxyPassword,
                    _proxyPort,
                    _proxyServer,
                    _proxyUser,
                    _referer,
                    _statusLine,
                    _timeout,
                    _transferredData,
                    _transferredHeaders,
                    _URL,
                    _user,
                    _userAgent,
                    _About
            };

            // New descriptors and a new array are created on every call, so a caller that changes
            // the result does not affect later calls.
            return pds;
        }
        catch (IntrospectionException e) {
            // Returning null follows the SimpleBeanInfo convention for having no explicit
            // descriptors. Introspection then falls back to examining the Webform class by
            // reflection instead of failing outright.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an image of the bean.
     *
     * @return Image representing the bean.
     */
    public Image getIcon(int iconKind) {
        // iconKind is matched against the four icon constants inherited from SimpleBeanInfo.
        // loadImage reads the GIF as a resource relative to this class and yields null if the
        // resource cannot be found or decoded.
        switch (iconKind) {
            case ICON_MONO_16x16:
                // Monochrome and colour images of each size come from separate directories. Each
                // pair of sizes shares the file name webform.gif, so the directory alone selects
                // the variant.
                return loadImage("img/gif16bw/webform.gif");
            case ICON_COLOR_16x16:
                return loadImage("img/gif16c/webform.gif");
            case ICON_MONO_32x32:
                return loadImage("img/gif32bw/webform.gif");
            case ICON_COLOR_32x32:
                return loadImage("img/gif32c/webform.gif");
            // Any other iconKind value returns null, which tells the caller that no icon of that
            // kind is available.
            default:
                return null;
        }
    }
}
