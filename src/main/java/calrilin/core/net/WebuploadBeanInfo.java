/*
 * Supplies JavaBeans design-time metadata for the Webupload bean: property descriptors, each bound
 * to named accessor methods on that class, plus icons in four sizes. A builder tool asks for
 * getPropertyDescriptors and getIcon. Classes are found by name through loadClass and kept in
 * static fields, so later instances reuse the first lookup. Properties marked hidden can still be
 * reached through introspection but are meant to stay out of ordinary property sheets. Two
 * properties get custom editors that turn numeric codes into named choices.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WebuploadBeanInfo extends SimpleBeanInfo
{
	/**
	 * Resolved as each BeanInfo instance is built. The first instance loads the class by name and
	 * stores it in the static webuploadClass, and later instances reuse that value. If the class
	 * cannot be found, loadClass throws NoClassDefFoundError, so construction fails rather than
	 * producing descriptors for a null class.
	 */
	Class beanClass = (webuploadClass == null ? (webuploadClass = loadClass("calrilin.core.net.Webupload")) : webuploadClass);
	
  /**
   * Builds a fresh descriptor array on every call. Each descriptor constructor checks that the
   * named getter and setter exist on beanClass with matching types. A single mismatch throws
   * IntrospectionException, which is caught below, so the whole method returns null instead of a
   * partial list.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // About_P is created first but placed last, because the returned order follows the rv
      // initializer, not the order of creation.
      PropertyDescriptor About_P = new PropertyDescriptor("About",beanClass,"getAbout","setAbout");
      PropertyDescriptor action_P = new PropertyDescriptor("action",beanClass,"getAction","setAction");
      action_P.setShortDescription("An action code for the control.");
      // The action editor class uses the same lazy static cache as beanClass. A missing editor
      // class fails the whole call with NoClassDefFoundError, which the IntrospectionException
      // handler does not catch.
      action_P.setPropertyEditorClass((webuploadActionPropertyEditorClass==null ? (webuploadActionPropertyEditorClass = loadClass("calrilin.core.net.WebuploadActionPropertyEditor")) : webuploadActionPropertyEditorClass));
      PropertyDescriptor authorization_P = new PropertyDescriptor("authorization",beanClass,"getAuthorization","setAuthorization");
    authorization_P.setShortDescription("The Authorization string to be sent to the server.");
      authorization_P.setHidden(true);
      // Passing null as the write method makes connected read-only; statusLine, transferredData
      // and transferredHeaders below follow the same pattern.
      PropertyDescriptor connected_P = new PropertyDescriptor("connected",beanClass,"isConnected",null);
      connected_P.setShortDescription("Shows whether the component is connected.");
      connected_P.setHidden(true);
      PropertyDescriptor cookieCount_P = new PropertyDescriptor("cookieCount",beanClass,"getCookieCount","setCookieCount");
      cookieCount_P.setShortDescription("Number of cookies in the current request.");
      cookieCount_P.setHidden(true);
      // Both array accessor names are null, so only the indexed forms getCookieName(int) and
      // setCookieName(int, value) are bound. The same holds for every other
      // IndexedPropertyDescriptor here.
      IndexedPropertyDescriptor cookieName_P = new IndexedPropertyDescriptor("cookieName",beanClass,null,null,"getCookieName","setCookieName");
      cookieName_P.setShortDescription("Array of cookie names.");
      cookieName_P.setHidden(true);
      IndexedPropertyDescriptor cookieValue_P = new IndexedPropertyDescriptor("cookieValue",beanClass,null,null,"getCookieValue","setCookieValue");
      cookieValue_P.setShortDescription("Array of cookie values.");
      cookieValue_P.setHidden(true);
      PropertyDescriptor fileCount_P = new PropertyDescriptor("fileCount",beanClass,"getFileCount","setFileCount");
      fileCount_P.setShortDescription("The number of files posted to the ASP page.");
      IndexedPropertyDescriptor fileNames_P = new IndexedPropertyDescriptor("fileNames",beanClass,null,null,"getFileNames","setFileNames");
      fileNames_P.setShortDescription("The paths of the uploaded files.");
      fileNames_P.setHidden(true);
      IndexedPropertyDescriptor fileVarNames_P = new IndexedPropertyDescriptor("fileVarNames",beanClass,null,null,"getFileVarNames","setFileVarNames");
      fileVarNames_P.setShortDescription("Names of form variables corresponding to the posted files.");
      fileVarNames_P.setHidden(true);
      PropertyDescriptor firewallData_P = new PropertyDescriptor("firewallData",beanClass,"getFirewallData","setFirewallData");
      firewallData_P.setShortDescription("Used to send other data to firewall.");
      firewallData_P.setHidden(true);
      PropertyDescriptor firewallHost_P = new PropertyDescriptor("firewallHost",beanClass,"getFirewallHost","setFirewallHost");
      firewallHost_P.setShortDescription("Name or IP address of firewall (optional).");
      PropertyDescriptor firewallPassword_P = new PropertyDescriptor("firewallPassword",beanClass,"getFirewallPassword","setFirewallPassword");
      firewallPassword_P.setShortDescription("A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor firewallPort_P = new PropertyDescriptor("firewallPort",beanClass,"getFirewallPort","setFirewallPort");
      firewallPort_P.setShortDescription("Port of the firewall to connect to.");
      PropertyDescriptor firewallType_P = new PropertyDescriptor("firewallType",beanClass,"getFirewallType","setFirewallType");
      firewallType_P.setShortDescription("Determines the type of firewall to connect through.");
      // The firewallType editor shows the int codes 0 to 3 as fwNone, fwTunnel, fwSOCKS4 and
      // fwSOCKS5 instead of raw numbers.
      firewallType_P.setPropertyEditorClass((webuploadFirewallTypePropertyEditorClass==null ? (webuploadFirewallTypePropertyEditorClass = loadClass("calrilin.core.net.WebuploadFirewallTypePropertyEditor")) : webuploadFirewallTypePropertyEditorClass));
      PropertyDescriptor firewallUser_P = new PropertyDescriptor("firewallUser",beanClass,"getFirewallUser","setFirewallUser");
      firewallUser_P.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor formVarCount_P = new PropertyDescriptor("formVarCount",beanClass,"getFormVarCount","setFormVarCount");
      formVarCount_P.setShortDescription("Number of form variables for the current request.");
      formVarCount_P.setHidden(true);
      IndexedPropertyDescriptor formVarNames_P = new IndexedPropertyDescriptor("formVarNames",beanClass,null,null,"getFormVarNames","setFormVarNames");
      formVarNames_P.setShortDescription("Array of form variable names for the current request.");
      formVarNames_P.setHidden(true);
      IndexedPropertyDescriptor formVarValues_P = new IndexedPropertyDescriptor("formVarValues",beanClass,null,null,"getFormVarValues","setFormVarValues");
      formVarValues_P.setShortDescription("Array of form variable values for the current request.");
      formVarValues_P.setHidden(true);
      PropertyDescriptor from_P = new PropertyDescriptor("from",beanClass,"getFrom","setFrom");
      from_P.setShortDescription("The email address of the HTTP agent (optional).");
      from_P.setHidden(true);
      PropertyDescriptor localHost_P = new PropertyDescriptor("localHost",beanClass,"getLocalHost","setLocalHost");
      localHost_P.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor maxTransferredData_P = new PropertyDescriptor("maxTransferredData",beanClass,"getMaxTransferredData","setMaxTransferredData");
      maxTransferredData_P.setShortDescription("The maximum number of bytes to store in TransferredData .");
      PropertyDescriptor otherHeaders_P = new PropertyDescriptor("otherHeaders",beanClass,"getOtherHeaders","setOtherHeaders");
      otherHeaders_P.setShortDescription("Other headers as determined by the user (optional).");
      otherHeaders_P.setHidden(true);
      PropertyDescriptor password_P = new PropertyDescriptor("password",beanClass,"getPassword","setPassword");
      password_P.setShortDescription("A password if Basic authentication is to be used.");
      PropertyDescriptor proxyAuthorization_P = new PropertyDescriptor("proxyAuthorization",beanClass,"getProxyAuthorization","setProxyAuthorization");
      proxyAuthorization_P.setShortDescription("Similar to the Authorization property, but for proxy authorization.");
      proxyAuthorization_P.setHidden(true);
      PropertyDescriptor proxyPassword_P = new PropertyDescriptor("proxyPassword",beanClass,"getProxyPassword","setProxyPassword");
      proxyPassword_P.setShortDescription("A password if Basic authentication is to be used for the proxy.");
      PropertyDescriptor proxyPort_P = new PropertyDescriptor("proxyPort",beanClass,"getProxyPort","setProxyPort");
      proxyPort_P.setShortDescription("Port for the proxy server (default 80).");
      PropertyDescriptor proxyServer_P = new PropertyDescriptor("proxyServer",beanClass,"getProxyServer","setProxyServer");
      proxyServer_P.setShortDescription("Name or IP address of a proxy server (optional).");
      PropertyDescriptor proxyUser_P = new PropertyDescriptor("proxyUser",beanClass,"getProxyUser","setProxyUser");
      proxyUser_P.setShortDescription("A user name if Basic authentication is to be used for the proxy.");
      PropertyDescriptor referer_P = new PropertyDescriptor("referer",beanClass,"getReferer","setReferer");
      referer_P.setShortDescription("Referer URL/document (optional).");
      referer_P.setHidden(true);
      PropertyDescriptor statusLine_P = new PropertyDescriptor("statusLine",beanClass,"getStatusLine",null);
      statusLine_P.setShortDescription("The first line of the last server response.");
      statusLine_P.setHidden(true);
      PropertyDescriptor timeout_P = new PropertyDescriptor("timeout",beanClass,"getTimeout","setTimeout");
      timeout_P.setShortDescription("A timeout for the component.");
      PropertyDescriptor transferredData_P = new PropertyDescriptor("transferredData",beanClass,"getTransferredData",null);
      transferredData_P.setShortDescription("The contents of the last transfer.");
      transferredData_P.setHidden(true);
      transferredData_P.setHidden(true);
      PropertyDescriptor transferredHeaders_P = new PropertyDescriptor("transferredHeaders",beanClass,"getTransferredHeaders",null);
      transferredHeaders_P.setShortDescription("The full set of headers as received from the server.");
      transferredHeaders_P.setHidden(true);
      PropertyDescriptor URL_P = new PropertyDescriptor("URL",beanClass,"getURL","setURL");
      URL_P.setShortDescription("The URL to post information to.");
      PropertyDescriptor user_P = new PropertyDescriptor("user",beanClass,"getUser","setUser");
      user_P.setShortDescription("A user name if Basic authentication is to be used.");
      PropertyDescriptor userAgent_P = new PropertyDescriptor("userAgent",beanClass,"getUserAgent","setUserAgent");
      userAgent_P.setShortDescription("Information about the user agent (browser).");
      // A descriptor reaches the caller only if it is listed in this initializer; one built above
      // but left out would simply be dropped.
      PropertyDescriptor rv[] = {action_P,authorization_P,connected_P,cookieCount_P,cookieName_P,cookieValue_P,fileCount_P,fileNames_P,fileVarNames_P,firewallData_P,firewallHost_P,firewallPassword_P,firewallPort_P,firewallType_P,firewallUser_P,formVarCount_P,formVarNames_P,formVarValues_P,from_P,localHost_P,maxTransferredData_P,otherHeaders_P,password_P,proxyAuthorization_P,proxyPassword_P,proxyPort_P,proxyServer_P,proxyUser_P,referer_P,statusLine_P,timeout_P,transferredData_P,transferredHeaders_P,URL_P,user_P,userAgent_P,About_P};
      return rv;
    }
    catch (IntrospectionException e)
    {
      // Returning null from getPropertyDescriptors tells the Introspector to fall back to
      // reflection on the bean class. On this path, the descriptions, hidden flags and editors set
      // above are all lost.
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Maps each of the four standard BeanInfo icon kinds to a GIF under img/.
   * SimpleBeanInfo.loadImage loads it relative to this class and returns null when the resource is
   * missing.
   */
  public Image getIcon(int iconKind)
  {
    switch(iconKind)
    {
      case BeanInfo.ICON_COLOR_16x16:return loadImage("img/gif16c/webupload.gif");
      case BeanInfo.ICON_COLOR_32x32:return loadImage("img/gif32c/webupload.gif");
      case BeanInfo.ICON_MONO_16x16:return loadImage("img/gif16bw/webupload.gif");
      case BeanInfo.ICON_MONO_32x32:return loadImage("img/gif32bw/webupload.gif");
    }
    // Any other iconKind has no image, and null tells the caller that none is available.
    return null;
  }
  
  /**
   * Static caches shared by all instances; each stays null until the first code that needs that
   * class resolves it.
   */
  static Class webuploadClass,webuploadActionPropertyEditorClass,webuploadFirewallTypePropertyEditorClass;
  
  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, with the
   * original kept as its cause. This lets the method be called from the beanClass field
   * initializer and from inline ternary expressions.
   */
  static Class loadClass(java.lang.String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(java.lang.ClassNotFoundException e)
    {
      throw((java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e));
  	}
  }
}
