/*
 * Describes Smtp to bean builders with icons in four variants and an explicit property list in
 * place of reflection-based discovery. Each descriptor names Smtp accessor methods by string, adds
 * a short description, and may mark the property hidden. The action and firewallType properties
 * get custom editors so their ints appear as constant names. An introspection failure prints its
 * stack trace and returns null.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SmtpBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below is resolved against this class, so renaming an Smtp accessor means
   * changing the matching string here too.
   */
  Class beanClass = Smtp.class;

  /**
   * loadImage resolves each path relative to this class. Any other icon type returns null, which
   * means no icon.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
    case ICON_COLOR_16x16:
      return loadImage("img/gif16c/smtp.gif");
    case ICON_COLOR_32x32:
      return loadImage("img/gif32c/smtp.gif");
    case ICON_MONO_16x16:
      return loadImage("img/gif16bw/smtp.gif");
    case ICON_MONO_32x32:
      return loadImage("img/gif32bw/smtp.gif");
    default:
      return null;
    }
  }

  /**
   * Each PropertyDescriptor constructor looks up the named methods on beanClass and throws
   * IntrospectionException if one is missing or has the wrong signature. One such failure aborts
   * the whole array.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor About = new PropertyDescriptor("About", beanClass,
          "getAbout", "setAbout");

      PropertyDescriptor action = new PropertyDescriptor("action", beanClass,
          "getAction", "setAction");
      action.setShortDescription("An action code for the component.");
      // With this editor, builders show the value 3 as smtpSend and turn that name back into 3.
      action.setPropertyEditorClass(SmtpActionPropertyEditor.class);

      PropertyDescriptor allowExtensions = new PropertyDescriptor(
          "allowExtensions", beanClass, "isAllowExtensions", "setAllowExtensions");
      allowExtensions.setShortDescription("A switch allowing the component to use ESMTP features (SMTP extensions).");
      // The hidden flag only tells builders not to show the property to users. The getter and
      // setter stay usable in code.
      allowExtensions.setHidden(true);

      PropertyDescriptor attachedFile = new PropertyDescriptor("attachedFile",
          beanClass, "getAttachedFile", "setAttachedFile");
      attachedFile.setShortDescription(
          "A file to append to MessageText when sending mail.");
      attachedFile.setHidden(true);

      PropertyDescriptor bcc = new PropertyDescriptor("BCc", beanClass,
          "getBCc", "setBCc");
      bcc.setShortDescription("A comma separated list of addresses for blind carbon copies (optional).");

      PropertyDescriptor cc = new PropertyDescriptor("cc", beanClass,
          "getCc", "setCc");
      cc.setShortDescription("A comma separated list of addresses for carbon copies (optional).");

      // A null read method makes command write-only, so builders can set it but cannot display a
      // current value.
      PropertyDescriptor command = new PropertyDescriptor("command",
          beanClass, null, "setCommand");
      command.setShortDescription(
          "Can be used to send additional commands directly to the SMTP server.");
      command.setHidden(true);

      // A null write method makes connected read-only.
      PropertyDescriptor connected = new PropertyDescriptor("connected",
          beanClass, "isConnected", null);
      connected.setShortDescription("Shows whether the component is connected.");
      connected.setHidden(true);

      PropertyDescriptor date = new PropertyDescriptor("date",
          beanClass, "getDate", "setDate");
      date.setShortDescription("The Date of the mail message (optional).");

      PropertyDescriptor firewallData = new PropertyDescriptor("firewallData",
          beanClass, "getFirewallData", "setFirewallData");
      firewallData.setShortDescription("Used to send other data to firewall.");
      firewallData.setHidden(true);

      PropertyDescriptor firewallHost = new PropertyDescriptor("firewallHost",
          beanClass, "getFirewallHost", "setFirewallHost");
      firewallHost.setShortDescription("Name or IP address of firewall (optional).");

      PropertyDescriptor firewallPassword = new PropertyDescriptor(
          "firewallPassword", beanClass, "getFirewallPassword",
          "setFirewallPassword");
      firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");

      PropertyDescriptor firewallPort = new PropertyDescriptor(
          "firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      firewallPort.setShortDescription("Port of the firewall to connect to.");

      PropertyDescriptor firewallType = new PropertyDescriptor(
          "firewallType", beanClass, "getFirewallType", "setFirewallType");
      firewallType.setShortDescription("Determines the type of firewall to connect through.");
      // This editor maps the firewall type codes 0 to 3 to the fw constant names.
      firewallType.setPropertyEditorClass(SmtpFirewallTypePropertyEditor.class);

      PropertyDescriptor firewallUser = new PropertyDescriptor( "firewallUser",
          beanClass, "getFirewallUser", "setFirewallUser");
      firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

      PropertyDescriptor from = new PropertyDescriptor("from", beanClass,
          "getFrom", "setFrom");
      from.setShortDescription("The email address of the sender (required).");

      PropertyDescriptor hello = new PropertyDescriptor("hello",
          beanClass, "getHello", "setHello");
      hello.setShortDescription("The argument for HELO (herald) command to the server (defaults to local host name).");
      hello.setHidden(true);

      // A null write method makes lastReply read-only.
      PropertyDescriptor lastReply = new PropertyDescriptor("lastReply",
          beanClass, "getLastReply", null);
      lastReply.setShortDescription("The last reply from the server.");

      PropertyDescriptor localHost = new PropertyDescriptor("localHost",
          beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor mailPort = new PropertyDescriptor("mailPort",
          beanClass, "getMailPort", "setMailPort");
      mailPort.setShortDescription("The server port for SMTP (default 25).");
      mailPort.setHidden(true);

      PropertyDescriptor mailServer = new PropertyDescriptor("mailServer",
          beanClass, "getMailServer", "setMailServer");
      mailServer.setShortDescription(
          "The name or address of a mail server (mail relay).");

      PropertyDescriptor maxHeaderLength = new PropertyDescriptor("maxHeaderLength",
          beanClass, "getMaxHeaderLength", "setMaxHeaderLength");
      maxHeaderLength.setShortDescription("Maximum length for headers to avoid line folding (default 80).");
      maxHeaderLength.setHidden(true);

      PropertyDescriptor messageDate = new PropertyDescriptor("messageDate",
          beanClass, "getMessageDate", "setMessageDate");
      messageDate.setShortDescription("The Date of the mail message (optional).");

      PropertyDescriptor messageText = new PropertyDescriptor("messageText",
          beanClass, "getMessageText", "setMessageText");
      messageText.setShortDescription(
          "The full text of the message to send (without headers).");

      PropertyDescriptor otherHeaders = new PropertyDescriptor("otherHeaders",
          beanClass, "getOtherHeaders", "setOtherHeaders");
      otherHeaders.setShortDescription("An RFC 822 compliant string consisting of extra headers.");
      otherHeaders.setHidden(true);

      PropertyDescriptor password = new PropertyDescriptor("password",
          beanClass, "getPassword", "setPassword");
      password.setShortDescription("A login password to login with in the MailServer .");
      password.setHidden(true);

      PropertyDescriptor replyTo = new PropertyDescriptor("replyTo",
          beanClass, "getReplyTo", "setReplyTo");
      replyTo.setShortDescription("A mail address to reply to (optional).");

      PropertyDescriptor sendTo = new PropertyDescriptor("sendTo", beanClass,
          "getSendTo", "setSendTo");
      sendTo.setShortDescription("A comma separated list of addresses for destinations (required).");

      PropertyDescriptor subject = new PropertyDescriptor("subject",
          beanClass, "getSubject", "setSubject");
      subject.setShortDescription("The subject of the mail message (optional).");

      PropertyDescriptor timeout = new PropertyDescriptor("timeout",
          beanClass, "getTimeout", "setTimeout");
      timeout.setShortDescription("A timeout for the component.");

      PropertyDescriptor user = new PropertyDescriptor("user", beanClass,
          "getUser", "setUser");
      user.setShortDescription("A user id to login as in the MailServer .");
      user.setHidden(true);

      // Every descriptor built above appears here once, 31 in all. A new descriptor must also be
      // added to this array or it is not exposed.
      PropertyDescriptor pds[] = new PropertyDescriptor[] {
          action, allowExtensions, attachedFile, bcc, cc, command,
          connected, date, firewallData, firewallHost, firewallPassword,
          firewallPort, firewallType, firewallUser, from, hello, lastReply,
          localHost, mailPort, mailServer, maxHeaderLength, messageDate,
          messageText, otherHeaders, password, replyTo, sendTo, subject,
          timeout, user, About
      };
      return pds;
    }
    catch (IntrospectionException ex) {
      // Returning null tells the Introspector to fall back to automatic analysis of the class.
      ex.printStackTrace();
      return null;
    }
  }
}
