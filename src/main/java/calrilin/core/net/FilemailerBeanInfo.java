/*
 * Describes Filemailer to bean builder tools: which icon to show for each icon kind, and which
 * getter and setter pairs make up each property, with short descriptions, hidden flags and custom
 * editors for action and firewallType. Classes are looked up by name through loadClass and cached
 * in static fields, so each is loaded at most once in the usual case. Every descriptor is built
 * freshly on each getPropertyDescriptors call; if any of them cannot be built, the whole method
 * yields null.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FilemailerBeanInfo extends SimpleBeanInfo {
    /**
     * Initialised per instance from the static cache; the first instance loads Filemailer by name
     * and stores it for later ones.
     */
    Class beanClass = filemailerClass == null? (filemailerClass = loadClass("calrilin.core.net.Filemailer")): filemailerClass;
    /**
     * Static caches of classes loaded on first use; they stay null until then.
     */
    static Class filemailerClass;
    static Class filemailerActionPropertyEditorClass;
    static Class filemailerFirewallTypePropertyEditorClass;

    /**
     * Each of the four icon kinds maps to a GIF path resolved relative to this class through
     * loadImage.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_16x16:
                return loadImage("img/gif16c/filemailer.gif");
            case ICON_COLOR_32x32:
                return loadImage("img/gif32c/filemailer.gif");
            case ICON_MONO_16x16:
                return loadImage("img/gif16bw/filemailer.gif");
            case ICON_MONO_32x32:
                return loadImage("img/gif32bw/filemailer.gif");
        }
        // Any other icon kind yields null, meaning no icon is offered.
        return null;
    }

    /**
     * Each PropertyDescriptor constructor looks up the named methods on beanClass and throws
     * IntrospectionException if one is missing or its types do not match, so renaming an accessor
     * in Filemailer needs the same change here.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Has no short description, unlike every other property here.
            PropertyDescriptor _About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            PropertyDescriptor _action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
                _action.setShortDescription("An action code for the control.");
                    // The editor class is loaded by name on first use and reused from the static
                    // cache after that.
                    _action.setPropertyEditorClass(filemailerActionPropertyEditorClass == null? (filemailerActionPropertyEditorClass = loadClass("calrilin.core.net.FilemailerActionPropertyEditor")): filemailerActionPropertyEditorClass);
            PropertyDescriptor _attachmentCount = new PropertyDescriptor("attachmentCount", beanClass, "getAttachmentCount", "setAttachmentCount");
                _attachmentCount.setShortDescription("The number of file attachments to the message.");
            // Both array accessors are null, so attachments can only be read and written one index
            // at a time through getAttachments(int) and setAttachments(int, String).
            IndexedPropertyDescriptor _attachments = new IndexedPropertyDescriptor("attachments", beanClass,
                    null, null, "getAttachments", "setAttachments");
                _attachments.setShortDescription("The paths of files to attach to the message.");
                _attachments.setHidden(true);
            PropertyDescriptor _BCc = new PropertyDescriptor("BCc", beanClass, "getBCc", "setBCc");
                _BCc.setShortDescription("A comma separated list of addresses for blind carbon copies (optional).");
            PropertyDescriptor _cc = new PropertyDescriptor("cc", beanClass, "getCc", "setCc");
                _cc.setShortDescription("A comma separated list of addresses for carbon copies (optional).");
            PropertyDescriptor _date = new PropertyDescriptor("date", beanClass, "getDate", "setDate");
                _date.setShortDescription("The Date of the mail message (optional).");
            // setFirewallData has two overloads; the descriptor picks the one taking a single byte
            // array, matching the getter's type.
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
                    _firewallType.setPropertyEditorClass(filemailerFirewallTypePropertyEditorClass == null? (filemailerFirewallTypePropertyEditorClass = loadClass("calrilin.core.net.FilemailerFirewallTypePropertyEditor")): filemailerFirewallTypePropertyEditorClass);
            PropertyDescriptor _firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
                _firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            PropertyDescriptor _from = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
                _from.setShortDescription("The email address of the sender (required).");
            // The null write method makes lastReply read-only in tools, matching Filemailer, which
            // has no setter for it.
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
            PropertyDescriptor _messageText = new PropertyDescriptor("messageText", beanClass, "getMessageText", "setMessageText");
                _messageText.setShortDescription("The full text of the message to send (without headers).");
            PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
                _otherHeaders.setShortDescription("An RFC 822 compliant string consisting of extra headers.");
                _otherHeaders.setHidden(true);
            PropertyDescriptor _replyTo = new PropertyDescriptor("replyTo", beanClass, "getReplyTo", "setReplyTo");
                _replyTo.setShortDescription("A mail address to reply to (optional).");
            PropertyDescriptor _sendTo = new PropertyDescriptor("sendTo", beanClass, "getSendTo", "setSendTo");
                _sendTo.setShortDescription("A comma separated list of addresses for destinations (required).");
            PropertyDescriptor _subject = new PropertyDescriptor("subject", beanClass, "getSubject", "setSubject");
                _subject.setShortDescription("The subject of the mail message (optional).");
            PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
                _timeout.setShortDescription("A timeout for the component.");
            // Once a BeanInfo returns descriptors, the introspector uses only these, so a property
            // must be both built above and listed here to be visible to tools.
            PropertyDescriptor pds[] = {
                _action,
                _attachmentCount,
                _attachments,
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
                _lastReply,
                _localHost,
                _mailPort,
                _mailServer,
                _maxHeaderLength,
                _messageDate,
                _messageText,
                _otherHeaders,
                _replyTo,
                _sendTo,
                _subject,
                _timeout,
                _About
            };
            return pds;
        }
        catch(IntrospectionException ex) {
            // After printing the trace, returning null makes the introspector fall back to its own
            // analysis of Filemailer instead of these descriptors.
            ex.printStackTrace();
            return null;
        }
    }

	/**
	 * Lets field initializers and the getPropertyDescriptors expressions load classes without
	 * handling a checked exception.
	 */
	static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError,
			// keeping the original as its cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}

}
