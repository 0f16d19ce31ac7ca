/*
 * Describes the Htmlmailer bean to JavaBeans builder tools. It supplies an icon for each size and
 * color mode, and a fixed list of property descriptors with short descriptions, hidden flags and
 * custom editors. The bean class and both editor classes are loaded by name through classForName
 * on first use and cached in static fields, so a missing class surfaces as NoClassDefFoundError
 * only at that point. getPropertyDescriptors builds a new array on each call, and a single getter
 * or setter name that is absent from the bean class makes the whole call return null.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class HtmlmailerBeanInfo extends SimpleBeanInfo {
  /**
   * Each instance resolves the bean class here: the first instance loads it by name and stores it
   * in the static htmlmailerClass, and later instances reuse that cached Class.
   */
  Class beanClass = (HtmlmailerBeanInfo.htmlmailerClass != null)
                               ? HtmlmailerBeanInfo.htmlmailerClass
                               : (HtmlmailerBeanInfo.htmlmailerClass = classForName("calrilin.core.net.Htmlmailer"));
  /**
   * Static cache shared by all instances, null until the beanClass initializer first fills it.
   */
  static Class htmlmailerClass;

/** The icon to use for the control. */
  public Image getIcon(int iconKind) {
    // Each of the four standard kinds maps to a GIF resource, which loadImage resolves relative to
    // this class's package directory; loadImage yields null if the resource can't be read.
    switch (iconKind) {
      case ICON_COLOR_16x16:
      return loadImage("img/gif16c/htmlmailer.gif");

      case ICON_COLOR_32x32:
      return loadImage("img/gif32c/htmlmailer.gif");

      case ICON_MONO_16x16:
      return loadImage("img/gif16bw/htmlmailer.gif");

      case ICON_MONO_32x32:
      return loadImage("img/gif32bw/htmlmailer.gif");
    }

    // Any other iconKind falls through to null, which tells the tool there is no icon of that
    // kind.
    return null;
  }

/** Get The set of PropertyDescriptor objects to be exposed for this bean. */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // The constructor looks up the named getter and setter on beanClass and throws
      // IntrospectionException if either is missing, which jumps to the catch below. About gets no
      // short description and, though built first, sits last in the returned array.
      PropertyDescriptor _About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");

      PropertyDescriptor _action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
      _action.setShortDescription("An action code for the control.");
      // The editor class is cached in a static field the same way as beanClass. Because
      // classForName throws an Error, a missing editor class escapes the IntrospectionException
      // catch instead of producing null.
      _action.setPropertyEditorClass( (HtmlmailerBeanInfo.htmlmailerActionPropertyEditorClass != null)
                               ? HtmlmailerBeanInfo.htmlmailerActionPropertyEditorClass
                               : (HtmlmailerBeanInfo.htmlmailerActionPropertyEditorClass = classForName("calrilin.core.net.HtmlmailerActionPropertyEditor")));

      PropertyDescriptor _BCc = new PropertyDescriptor("BCc", beanClass, "getBCc", "setBCc");
      _BCc.setShortDescription("A comma separated list of addresses for blind carbon copies (optional).");

      PropertyDescriptor _cc = new PropertyDescriptor("cc", beanClass, "getCc", "setCc");
      _cc.setShortDescription("A comma separated list of addresses for carbon copies (optional).");

      PropertyDescriptor _date = new PropertyDescriptor("date", beanClass, "getDate", "setDate");
      _date.setShortDescription("The Date of the mail message (optional).");

      PropertyDescriptor _firewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
      _firewallData.setShortDescription("Used to send other data to firewall.");
      // A hidden property stays in the list, but tools are told not to show it to users.
      _firewallData.setHidden(true);

      PropertyDescriptor _firewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      _firewallHost.setShortDescription("Name or IP address of firewall (optional).");

      PropertyDescriptor _firewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      _firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");

      PropertyDescriptor _firewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      _firewallPort.setShortDescription("Port of the firewall to connect to.");

      PropertyDescriptor _firewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
      _firewallType.setShortDescription("Determines the type of firewall to connect through.");
      // This editor shows the int values 0 to 3 as the tags fwNone to fwSOCKS5.
      _firewallType.setPropertyEditorClass( (HtmlmailerBeanInfo.htmlmailerFirewallTypePropertyEditorClass != null)
                               ? HtmlmailerBeanInfo.htmlmailerFirewallTypePropertyEditorClass
                               : (HtmlmailerBeanInfo.htmlmailerFirewallTypePropertyEditorClass = classForName("calrilin.core.net.HtmlmailerFirewallTypePropertyEditor")));

      PropertyDescriptor _firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      _firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

      PropertyDescriptor _from = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
      _from.setShortDescription("The email address of the sender (required).");

      PropertyDescriptor _imageCount = new PropertyDescriptor("imageCount", beanClass, "getImageCount", "setImageCount");
      _imageCount.setShortDescription("The number of embedded images in the HTML message.");

      // Both whole-array accessor names are null, so imageIds is reached only one element at a
      // time, through getImageIds(int) and setImageIds(int, value).
      IndexedPropertyDescriptor _imageIds = new IndexedPropertyDescriptor("imageIds", beanClass,
        null, null, "getImageIds", "setImageIds");
      _imageIds.setShortDescription("Content IDs for embedded images.");
      _imageIds.setHidden(true);

      IndexedPropertyDescriptor _images = new IndexedPropertyDescriptor("images", beanClass,
        null, null, "getImages", "setImages");
      _images.setShortDescription("The embedded images in the HTML message.");
      _images.setHidden(true);

      // A null setter name makes lastReply read-only to tools.
      PropertyDescriptor _lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
      _lastReply.setShortDescription("The last reply from the server.");

      PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor _mailPort = new PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort");
      _mailPort.setShortDescription("The server port for SMTP (default 25).");
      _mailPort.setHidden(true);

      PropertyDescriptor _mailServer = new PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer");
      _mailServer.setShortDescription("The name or address of a mail server (mail relay).");

      PropertyDescriptor _maxHeaderLength = new PropertyDescriptor("maxHeaderLength", beanClass, "getMaxHeaderLength", "setMaxHeaderLength");
      _maxHeaderLength.setShortDescription("Maximum length for headers to avoid line folding (default 80).");
      _maxHeaderLength.setHidden(true);

      PropertyDescriptor _messageDate = new PropertyDescriptor("messageDate", beanClass, "getMessageDate", "setMessageDate");
      _messageDate.setShortDescription("The Date of the mail message (optional).");

      PropertyDescriptor _messageHTML = new PropertyDescriptor("messageHTML", beanClass, "getMessageHTML", "setMessageHTML");
      _messageHTML.setShortDescription("The HTML version of the message.");

      PropertyDescriptor _messageText = new PropertyDescriptor("messageText", beanClass, "getMessageText", "setMessageText");
      _messageText.setShortDescription("The plain text version of the message.");

      PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      _otherHeaders.setShortDescription("An RFC 822 compliant string consisting of extra headers.");
      _otherHeaders.setHidden(true);

      // A boolean property, so its getter uses the is prefix instead of get.
      PropertyDescriptor _parseHTML = new PropertyDescriptor("parseHTML", beanClass, "isParseHTML", "setParseHTML");
      _parseHTML.setShortDescription("Controls the behavior of the MessageHTML property.");

      PropertyDescriptor _replyTo = new PropertyDescriptor("replyTo", beanClass, "getReplyTo", "setReplyTo");
      _replyTo.setShortDescription("A mail address to reply to (optional).");

      PropertyDescriptor _sendTo = new PropertyDescriptor("sendTo", beanClass, "getSendTo", "setSendTo");
      _sendTo.setShortDescription("A comma separated list of addresses for destinations (required).");

      PropertyDescriptor _subject = new PropertyDescriptor("subject", beanClass, "getSubject", "setSubject");
      _subject.setShortDescription("The subject of the mail message (optional).");

      PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      _timeout.setShortDescription("A timeout for the component.");

      // Every descriptor built above, 29 in all, is returned in this order. With an explicit list,
      // the Introspector uses these for this class instead of deriving properties from its
      // methods.
      PropertyDescriptor pds[] = {
        _action, 
        _BCc, 
        _cc, 
        _date, 
        _firewallData, 
        _firewallHost, 
        _firewallPassword, 
        _firewallPort, 
        _firewallType, 
        _firewallUser, 
        _from, 
        _imageCount, 
        _imageIds, 
        _images, 
        _lastReply, 
        _localHost, 
        _mailPort, 
        _mailServer, 
        _maxHeaderLength, 
        _messageDate, 
        _messageHTML, 
        _messageText, 
        _otherHeaders, 
        _parseHTML, 
        _replyTo, 
        _sendTo, 
        _subject, 
        _timeout, 
        _About, 
      };

      return pds;
    } catch (IntrospectionException ex) {
      // Returning null asks the Introspector to analyse the bean class by reflection instead, so
      // one mismatched method name loses every description and editor set above.
      ex.printStackTrace();
        return null;
    }
  }

  /**
   * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the original
   * as its cause. This lets the lookup run in field initializers and in methods that declare no
   * checked exceptions.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException err) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(err);
    }
  }

  /**
   * Lazily filled editor-class caches, set by the expressions in getPropertyDescriptors and shared
   * by all instances.
   */
  static Class htmlmailerActionPropertyEditorClass;
  static Class htmlmailerFirewallTypePropertyEditorClass;
}
