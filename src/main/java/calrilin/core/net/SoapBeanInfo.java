/*
 * Describes the bean class loaded by the name calrilin.core.net.Soap to JavaBeans introspection
 * and builder tools. getIcon picks a GIF resource for each of the four standard icon kinds.
 * getPropertyDescriptors builds a new descriptor array on every call, giving each property its
 * accessors, description and visibility, and a custom editor class for three of them. Every Class
 * object it needs comes through classForName and is kept in a static field, so later lookups reuse
 * it and all instances share it. A class that cannot be found surfaces as NoClassDefFoundError,
 * not as a checked exception.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SoapBeanInfo extends SimpleBeanInfo {

    /**
     * Runs at each construction. The first instance loads the bean class into the static soapClass
     * and later instances reuse it. If that class cannot be found, classForName throws
     * NoClassDefFoundError and creating a SoapBeanInfo fails.
     */
    Class beanClass = soapClass == null ? soapClass = classForName("calrilin.core.net.Soap") : soapClass;

    /**
     * Returns the image for one of the BeanInfo ICON_ constants. loadImage resolves the path as a
     * resource relative to this class's package, so ICON_COLOR_32x32 reads
     * calrilin/core/net/img/gif32c/soap.gif. It yields null if that resource cannot be loaded.
     */
    public Image getIcon(int kind) {

        switch (kind) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/soap.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/soap.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/soap.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/soap.gif");
        }

        // Any kind outside the four constants gets no icon, so callers must accept null here.
        return null;
    }

    /**
     * Each PropertyDescriptor constructor finds its named getter and setter on beanClass by
     * reflection and checks their types. A single missing or mismatched accessor throws
     * IntrospectionException, which discards every descriptor, not just the bad one.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        try {

            // About gets no description and no hidden flag, so tools show it with default
            // settings. It is placed last in the returned array.
            PropertyDescriptor text11 = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");

            PropertyDescriptor pd1 = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
            pd1.setShortDescription("An action code for the component.");
            // The action editor class is resolved on the first call and cached in
            // actionEditorClass. If it cannot be found, NoClassDefFoundError escapes this method,
            // because the catch below handles only IntrospectionException.
            pd1.setPropertyEditorClass(actionEditorClass == null ? actionEditorClass = classForName("calrilin.core.net.SoapActionPropertyEditor") : actionEditorClass);

            PropertyDescriptor pd2 = new PropertyDescriptor("actionURI", beanClass, "getActionURI", "setActionURI");
            pd2.setShortDescription("The value of the SOAP-Action header.");

            PropertyDescriptor pd3 = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
            pd3.setShortDescription("The Authorization string to be sent to the server.");
            // Hidden properties stay reachable from code through their accessors; the flag only
            // tells builder tools not to list them. The same flag is set on the cookie, parameter,
            // namespace, raw header and packet properties.
            pd3.setHidden(true);

            // A null write method makes the property read-only, so tools cannot set it.
            // faultActor, returnValue, statusLine and the X query results follow the same pattern.
            PropertyDescriptor pd5 = new PropertyDescriptor("connected", beanClass, "isConnected", null);
            pd5.setShortDescription("Shows whether the component is connected.");
            pd5.setHidden(true);

            PropertyDescriptor pd6 = new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
            pd6.setShortDescription("Content type for SOAP request data.");
            pd6.setHidden(true);

            // cookieCount has a setter, unlike namespaceCount further down, so the count can be
            // set directly alongside the indexed cookieName and cookieValue entries.
            PropertyDescriptor pd7 = new PropertyDescriptor("cookieCount", beanClass, "getCookieCount", "setCookieCount");
            pd7.setShortDescription("Number of cookies in the current request.");
            pd7.setHidden(true);

            // With null array accessors, only getCookieName(int) and setCookieName(int, value) are
            // resolved. The property type comes from those indexed methods, and no whole-array
            // access is offered.
            IndexedPropertyDescriptor pd8 = new IndexedPropertyDescriptor("cookieName", beanClass, null, null, "getCookieName", "setCookieName");
            pd8.setShortDescription("Array of cookie names.");
            pd8.setHidden(true);

            IndexedPropertyDescriptor pd9 = new IndexedPropertyDescriptor("cookieValue", beanClass, null, null, "getCookieValue", "setCookieValue");
            pd9.setShortDescription("Array of cookie values.");
            pd9.setHidden(true);

            PropertyDescriptor pd10 = new PropertyDescriptor("faultActor", beanClass, "getFaultActor", null);
            pd10.setShortDescription("Actor of any faults returned by the SOAP server.");

            PropertyDescriptor pd11 = new PropertyDescriptor("faultCode", beanClass, "getFaultCode", null);
            pd11.setShortDescription("Code of any faults returned by the SOAP server.");

            PropertyDescriptor pd12 = new PropertyDescriptor("faultString", beanClass, "getFaultString", null);
            pd12.setShortDescription("Textual description of any faults returned by the SOAP server.");

            PropertyDescriptor pd13 = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
            pd13.setShortDescription("Used to send other data to firewall.");
            pd13.setHidden(true);

            PropertyDescriptor pd14 = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
            pd14.setShortDescription("Name or IP address of firewall (optional).");

            PropertyDescriptor pd15 = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
            pd15.setShortDescription("A password if authentication is to be used connecting through the firewall.");

            PropertyDescriptor pd16 = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
            pd16.setShortDescription("Port of the firewall to connect to.");

            PropertyDescriptor pd17 = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
            pd17.setShortDescription("Determines the type of firewall to connect through.");
            // firewallType is edited through SoapFirewallTypePropertyEditor, which shows the tags
            // fwNone to fwSOCKS5 and stores their codes 0 to 3.
            pd17.setPropertyEditorClass(firewallTypeEditorClass == null ? firewallTypeEditorClass = classForName("calrilin.core.net.SoapFirewallTypePropertyEditor") : firewallTypeEditorClass);

            PropertyDescriptor pd18 = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
            pd18.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

            PropertyDescriptor pd19 = new PropertyDescriptor("flags", beanClass, "getFlags", "setFlags");
            pd19.setShortDescription("Flags controlling the behaviour of the parser.");
            pd19.setHidden(true);

            PropertyDescriptor pd20 = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
            pd20.setShortDescription("Other headers as determined by the user (optional).");
            pd20.setHidden(true);

            PropertyDescriptor pd21 = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
            pd21.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

            PropertyDescriptor pd22 = new PropertyDescriptor("method", beanClass, "getMethod", "setMethod");
            pd22.setShortDescription("The remote Method .");

            PropertyDescriptor pd23 = new PropertyDescriptor("methodURI", beanClass, "getMethodURI", "setMethodURI");
            pd23.setShortDescription("The URI corresponding to the SOAP Method .");

            // namespaceCount is read-only, even though the indexed namespaces and prefixes
            // properties below have setters.
            PropertyDescriptor pd24 = new PropertyDescriptor("namespaceCount", beanClass, "getNamespaceCount", null);
            pd24.setShortDescription("The number of default Namespaces defined.");
            pd24.setHidden(true);

            IndexedPropertyDescriptor pd25 = new IndexedPropertyDescriptor("namespaces", beanClass, null, null, "getNamespaces", "setNamespaces");
            pd25.setShortDescription("The default Namespaces defined by the component.");
            pd25.setHidden(true);

            IndexedPropertyDescriptor pd26 = new IndexedPropertyDescriptor("paramAttr", beanClass, null, null, "getParamAttr", "setParamAttr");
            pd26.setShortDescription("Extra attributes of the Method parameters.");
            pd26.setHidden(true);

            // paramCount has a setter, so it can be changed separately from the indexed paramName,
            // paramValue and paramAttr entries.
            PropertyDescriptor pd27 = new PropertyDescriptor("paramCount", beanClass, "getParamCount", "setParamCount");
            pd27.setShortDescription("The number of parameters sent to the remote host.");
            pd27.setHidden(true);

            IndexedPropertyDescriptor pd28 = new IndexedPropertyDescriptor("paramName", beanClass, null, null, "getParamName", "setParamName");
            pd28.setShortDescription("The names of the Method parameters.");
            pd28.setHidden(true);

            IndexedPropertyDescriptor pd29 = new IndexedPropertyDescriptor("paramValue", beanClass, null, null, "getParamValue", "setParamValue");
            pd29.setShortDescription("The values of the Method parameters.");
            pd29.setHidden(true);

            PropertyDescriptor pd30 = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
            pd30.setShortDescription("A password if Basic authentication is to be used.");

            IndexedPropertyDescriptor pd31 = new IndexedPropertyDescriptor("prefixes", beanClass, null, null, "getPrefixes", "setPrefixes");
            pd31.setShortDescription("The prefixes corresponding to the default Namespaces defined by the component.");
            pd31.setHidden(true);

            PropertyDescriptor pd32 = new PropertyDescriptor("proxyAuthorization", beanClass, "getProxyAuthorization", "setProxyAuthorization");
            pd32.setShortDescription("Similar to the Authorization property, but for proxy authorization.");
            pd32.setHidden(true);

            PropertyDescriptor pd33 = new PropertyDescriptor("proxyPort", beanClass, "getProxyPort", "setProxyPort");
            pd33.setShortDescription("Port for the proxy server (default 80).");

            PropertyDescriptor pd34 = new PropertyDescriptor("proxyServer", beanClass, "getProxyServer", "setProxyServer");
            pd34.setShortDescription("Name or IP address of a proxy server (optional).");

            PropertyDescriptor pd35 = new PropertyDescriptor("returnValue", beanClass, "getReturnValue", null);
            pd35.setShortDescription("Value returned by the SOAP Method .");

            PropertyDescriptor pd36 = new PropertyDescriptor("SOAPEncoding", beanClass, "getSOAPEncoding", "setSOAPEncoding");
            pd36.setShortDescription("The type of SOAP Encoding used for SOAP requests.");

            PropertyDescriptor pd37 = new PropertyDescriptor("SOAPHeader", beanClass, "getSOAPHeader", "setSOAPHeader");
            pd37.setShortDescription("Contents of the optional SOAP header sent to the server.");
            pd37.setHidden(true);

            PropertyDescriptor pd38 = new PropertyDescriptor("SOAPPacket", beanClass, "getSOAPPacket", "setSOAPPacket");
            pd38.setShortDescription("Full contents of the SOAP packet.");
            pd38.setHidden(true);

            PropertyDescriptor pd39 = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
            pd39.setShortDescription("The first line of the last server response.");
            pd39.setHidden(true);

            PropertyDescriptor pd40 = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
            pd40.setShortDescription("A timeout for the component.");

            PropertyDescriptor pd41 = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
            pd41.setShortDescription("The URL to fetch.");

            PropertyDescriptor pd42 = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
            pd42.setShortDescription("A user name if Basic authentication is to be used.");

            PropertyDescriptor pd43 = new PropertyDescriptor("userAgent", beanClass, "getUserAgent", "setUserAgent");
            pd43.setShortDescription("Information about the user agent.");

            PropertyDescriptor pd44 = new PropertyDescriptor("valueFormat", beanClass, "getValueFormat", "setValueFormat");
            pd44.setShortDescription("Format of data returned or set.");
            // valueFormat uses SoapValueFormatPropertyEditor, which maps vfText, vfXML and
            // vfFullXML to 0, 1 and 2. A value outside that range shows as empty text.
            pd44.setPropertyEditorClass(valueFormatEditorClass == null ? valueFormatEditorClass = classForName("calrilin.core.net.SoapValueFormatPropertyEditor") : valueFormatEditorClass);

            PropertyDescriptor pd45 = new PropertyDescriptor("XAttrCount", beanClass, "getXAttrCount", null);
            pd45.setShortDescription("Size of attribute values array for the current element.");
            pd45.setHidden(true);

            // This property is indexed and read-only. Both the array write method and the indexed
            // write method are null, so only getXAttrName(int) must exist on the bean class.
            IndexedPropertyDescriptor pd46 = new IndexedPropertyDescriptor("XAttrName", beanClass, null, null, "getXAttrName", null);
            pd46.setShortDescription("Array of attribute names for the current element.");
            pd46.setHidden(true);

            IndexedPropertyDescriptor pd47 = new IndexedPropertyDescriptor("XAttrNamespace", beanClass, null, null, "getXAttrNamespace", null);
            pd47.setShortDescription("Array of attribute namespaces for the current element.");
            pd47.setHidden(true);

            IndexedPropertyDescriptor pd48 = new IndexedPropertyDescriptor("XAttrPrefix", beanClass, null, null, "getXAttrPrefix", null);
            pd48.setShortDescription("Array of attribute prefixes for the current element.");
            pd48.setHidden(true);

            IndexedPropertyDescriptor pd49 = new IndexedPropertyDescriptor("XAttrValue", beanClass, null, null, "getXAttrValue", null);
            pd49.setShortDescription("Array of attribute values for the current element.");
            pd49.setHidden(true);

            PropertyDescriptor pd50 = new PropertyDescriptor("XChildren", beanClass, "getXChildren", null);
            pd50.setShortDescription("The number of children of the element pointed to by XPath .");

            PropertyDescriptor pd51 = new PropertyDescriptor("XElement", beanClass, "getXElement", null);
            pd51.setShortDescription("The name of the element pointed to by XPath .");

            PropertyDescriptor pd52 = new PropertyDescriptor("XNamespace", beanClass, "getXNamespace", null);
            pd52.setShortDescription("The namespace of the element pointed to by XPath .");

            PropertyDescriptor pd53 = new PropertyDescriptor("XParent", beanClass, "getXParent", null);
            pd53.setShortDescription("The parent of the element pointed to by XPath .");

            // XPath is the only writable member of the X group. XChildren, XElement, XNamespace,
            // XParent, XPrefix, XText and the XAttr entries have getters only.
            PropertyDescriptor pd54 = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
            pd54.setShortDescription("A path into the SOAPPacket received by the server.");

            PropertyDescriptor pd55 = new PropertyDescriptor("XPrefix", beanClass, "getXPrefix", null);
            pd55.setShortDescription("The prefix of the element pointed to by XPath .");

            PropertyDescriptor pd56 = new PropertyDescriptor("XText", beanClass, "getXText", null);
            pd56.setShortDescription("The text of the element pointed to by XPath .");

            // The returned order follows this array, with About after the numbered descriptors.
            PropertyDescriptor rv[] = { pd1, pd2, pd3, pd5, pd6, pd7, pd8, pd9, pd10, pd11, pd12, pd13, pd14, pd15, pd16, pd17, pd18, pd19, pd20, pd21, pd22, pd23, pd24, pd25, pd26, pd27, pd28, pd29, pd30, pd31, pd32, pd33, pd34, pd35, pd36, pd37, pd38, pd39, pd40, pd41, pd42, pd43, pd44, pd45, pd46, pd47, pd48, pd49, pd50, pd51, pd52, pd53, pd54, pd55, pd56, text11 };
            return rv;
        } catch (IntrospectionException ex) {
            // Returning null from getPropertyDescriptors tells the Introspector to fall back on
            // automatic analysis of the bean class. The descriptions, hidden flags and editors
            // above are then all lost.
            ex.printStackTrace();
            return null;
        }
    }

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // initCause keeps the ClassNotFoundException as the cause, and the cast is needed
            // because initCause returns Throwable. Because it is an Error, it passes straight
            // through the IntrospectionException handler above.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Shared caches that stay null until the first classForName call for each name. Once set,
     * every instance and every getPropertyDescriptors call reuses them.
     */
    static Class soapClass;
    static Class actionEditorClass;
    static Class firewallTypeEditorClass;
    static Class valueFormatEditorClass;

}
