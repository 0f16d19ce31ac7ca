/*
 * Describes the Imap bean to JavaBeans introspection and visual builders. It states which getters
 * and setters form properties, which of them are read-only, write-only or indexed, and which are
 * hidden from property sheets. It also supplies each property's tooltip text, the custom editors
 * for two of the properties, and the icon to draw. The bean class and both editor classes are
 * looked up by name through loadClass on first use and cached in static fields shared by every
 * instance. The constructor fills beanClass, and every descriptor is built against that field.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ImapBeanInfo extends SimpleBeanInfo {
    
    /**
     * Copied from the shared static cache in the constructor; every descriptor in
     * getPropertyDescriptors is resolved against this class.
     */
    Class beanClass;
    
    /**
     * The bean class is looked up by name only while the static cache is null, so every later
     * instance reuses the same Class object. If the class cannot be found, loadClass throws
     * NoClassDefFoundError and no BeanInfo is created.
     */
    public ImapBeanInfo() {
        if (null == imapClass) {
            imapClass = loadClass ("calrilin.core.net.Imap");
        } /* if */
        beanClass = imapClass;
        
    }
    
    /**
     * Maps the four standard icon kinds to GIF resource paths, which SimpleBeanInfo.loadImage
     * resolves relative to this class; it yields null if the image cannot be read. Any other kind
     * falls through the switch and returns null, meaning no icon of that kind exists.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage ("img/gif16c/imap.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage ("img/gif32c/imap.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage ("img/gif16bw/imap.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage ("img/gif32bw/imap.gif");
        }
        return null;
    }
    
    /**
     * Builds a fresh array on each call. Each descriptor constructor looks up the named methods on
     * beanClass. A null read name makes a property write-only, as with command, and a null write
     * name makes it read-only, as with connected, lastReply and most message fields. A single
     * failed lookup throws IntrospectionException, which abandons the whole array and not just
     * that entry.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor pd1;
            
            // About has no short description and is moved to the end of the returned array.
            pd1 = new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");
            PropertyDescriptor pd2 = new PropertyDescriptor ("action", beanClass, "getAction", "setAction");
            pd2.setShortDescription("An action code for the component.");
            // The editor class is loaded by name on the first call only and then reused from the
            // static field; builders use it to edit the action value.
            if (null == actionPropertyEditorClass) {
                actionPropertyEditorClass = loadClass ("calrilin.core.net.ImapActionPropertyEditor");
            } /* if */
            pd2.setPropertyEditorClass (actionPropertyEditorClass);
            
            // Write-only: with no getter, tools can set a command but never read one back. Hiding
            // it keeps it off design-time property sheets.
            PropertyDescriptor pd3 = new PropertyDescriptor ("command", beanClass, null, "setCommand");
            pd3.setShortDescription("Can be used to send additional commands directly to the IMAP server.");
            pd3.setHidden(true);
            
            // Naming isConnected explicitly binds a boolean is-style getter; with no setter the
            // property is read-only.
            PropertyDescriptor pd4 = new PropertyDescriptor ("connected", beanClass, "isConnected", null);
            pd4.setShortDescription("Shows whether the component is connected.");
            pd4.setHidden(true);
            
            // endByte and the later startByte form a hidden read-write pair that bounds a transfer
            // by byte index.
            PropertyDescriptor pd5 = new PropertyDescriptor ("endByte", beanClass, "getEndByte", "setEndByte");
            pd5.setShortDescription("The byte index where to end the transfer.");
            pd5.setHidden(true);
            
            PropertyDescriptor pd6 = new PropertyDescriptor ("firewallData", beanClass, "getFirewallData", "setFirewallData");
            pd6.setShortDescription("Used to send other data to firewall.");
            pd6.setHidden(true);
            
            PropertyDescriptor pd7 = new PropertyDescriptor ("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
            pd7.setShortDescription("Name or IP address of firewall (optional).");
            
            PropertyDescriptor pd8 = new PropertyDescriptor ("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
            pd8.setShortDescription("A password if authentication is to be used connecting through the firewall.");
            
            PropertyDescriptor pd9 = new PropertyDescriptor ("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
            pd9.setShortDescription("Port of the firewall to connect to.");
            
            PropertyDescriptor pd10 = new PropertyDescriptor ("firewallType", beanClass, "getFirewallType", "setFirewallType");
            pd10.setShortDescription("Determines the type of firewall to connect through.");
            // This editor is loaded and cached the same way as the action editor.
            // ImapFirewallTypePropertyEditor shows the int type as fwNone, fwTunnel, fwSOCKS4 or
            // fwSOCKS5 and maps the chosen tag back to 0 through 3.
            if (null == firewallTypePropertyEditorClass) {
                firewallTypePropertyEditorClass = loadClass ("calrilin.core.net.ImapFirewallTypePropertyEditor");
            } /* if */
            pd10.setPropertyEditorClass (firewallTypePropertyEditorClass);
            
            PropertyDescriptor pd11 = new PropertyDescriptor ("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
            pd11.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            
            PropertyDescriptor pd12 = new PropertyDescriptor ("lastReply", beanClass, "getLastReply", null);
            pd12.setShortDescription("The last reply from the server.");
            
            PropertyDescriptor pd13 = new PropertyDescriptor ("localFile", beanClass, "getLocalFile", "setLocalFile");
            pd13.setShortDescription("The path to a local file for downloading the message body.  If the file exists, it is overwritten (optional).");
            
            PropertyDescriptor pd14 = new PropertyDescriptor ("localHost", beanClass, "getLocalHost", "setLocalHost");
            pd14.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            
            PropertyDescriptor pd15 = new PropertyDescriptor ("mailbox", beanClass, "getMailbox", "setMailbox");
            pd15.setShortDescription("Name of the mailbox selected on the server.");
            
            PropertyDescriptor pd16 = new PropertyDescriptor ("mailboxFlags", beanClass, "getMailboxFlags", null);
            pd16.setShortDescription("Defined flags in the selected mailbox.");
            pd16.setHidden(true);
            
            PropertyDescriptor pd17 = new PropertyDescriptor ("mailPort", beanClass, "getMailPort", "setMailPort");
            pd17.setShortDescription("The port of the IMAP server (default is 143).");
            pd17.setHidden(true);
            
            PropertyDescriptor pd18 = new PropertyDescriptor ("mailServer", beanClass, "getMailServer", "setMailServer");
            pd18.setShortDescription("The name or address of the mail server (IMAP server).");
            
            // The array getter and setter names are null and only an indexed reader is given. The
            // property is therefore read one element at a time through getMessageBCc(int), with no
            // whole-array access and no writer. messageCc and messageTo below follow the same
            // pattern.
            PropertyDescriptor pd19 = new IndexedPropertyDescriptor ("messageBCc", beanClass, null, null, "getMessageBCc", null);
            pd19.setShortDescription("Array property with the list of BCc recipients of the message.");
            pd19.setHidden(true);
            
            PropertyDescriptor pd20 = new IndexedPropertyDescriptor ("messageCc", beanClass, null, null, "getMessageCc", null);
            pd20.setShortDescription("Array property with the list of Cc recipients of the message.");
            pd20.setHidden(true);
            
            PropertyDescriptor pd22 = new PropertyDescriptor ("messageContentEncoding", beanClass, "getMessageContentEncoding", null);
            pd22.setShortDescription("The ContentEncoding of the selected message.");
            pd22.setHidden(true);
            
            PropertyDescriptor pd23 = new PropertyDescriptor ("messageContentType", beanClass, "getMessageContentType", null);
            pd23.setShortDescription("The ContentType of the message.");
            pd23.setHidden(true);
            
            PropertyDescriptor pd24 = new PropertyDescriptor ("messageCount", beanClass, "getMessageCount", null);
            pd24.setShortDescription("The total number of messages on the Mailbox .");
            
            PropertyDescriptor pd25 = new PropertyDescriptor ("messageDate", beanClass, "getMessageDate", null);
            pd25.setShortDescription("The time the message was created.");
            pd25.setHidden(true);
            
            PropertyDescriptor pd26 = new PropertyDescriptor ("messageDeliveryTime", beanClass, "getMessageDeliveryTime", null);
            pd26.setShortDescription("The time the message was delivered to the mail server.");
            pd26.setHidden(true);
            
            // Unlike most hidden message properties, messageFlags, messageHeaders and messageText
            // have setters as well as getters.
            PropertyDescriptor pd27 = new PropertyDescriptor ("messageFlags", beanClass, "getMessageFlags", "setMessageFlags");
            pd27.setShortDescription("Flags of the current message.");
            pd27.setHidden(true);
            
            PropertyDescriptor pd28 = new PropertyDescriptor ("messageFrom", beanClass, "getMessageFrom", null);
            pd28.setShortDescription("The address of the author of the message.");
            pd28.setHidden(true);
            
            PropertyDescriptor pd29 = new PropertyDescriptor ("messageHeaders", beanClass, "getMessageHeaders", "setMessageHeaders");
            pd29.setShortDescription("RFC822-encoded headers of the message.");
            pd29.setHidden(true);
            
            PropertyDescriptor pd30 = new PropertyDescriptor ("messageId", beanClass, "getMessageId", null);
            pd30.setShortDescription("The message id of the current message.");
            pd30.setHidden(true);
            
            PropertyDescriptor pd31 = new PropertyDescriptor ("messageInReplyTo", beanClass, "getMessageInReplyTo", null);
            pd31.setShortDescription("The unique message ID of the message this one is in reply to.");
            pd31.setHidden(true);
            
            PropertyDescriptor pd32 = new PropertyDescriptor ("messageNetId", beanClass, "getMessageNetId", null);
            pd32.setShortDescription("The globally unique id of the message.");
            pd32.setHidden(true);
            
            PropertyDescriptor pd33 = new PropertyDescriptor ("messageReplyTo", beanClass, "getMessageReplyTo", null);
            pd33.setShortDescription("Email address(s) where replies to the message should be sent.");
            pd33.setHidden(true);
            
            PropertyDescriptor pd34 = new PropertyDescriptor ("messageSender", beanClass, "getMessageSender", null);
            pd34.setShortDescription("The address of the sender of the message.");
            pd34.setHidden(true);
            
            PropertyDescriptor pd35 = new PropertyDescriptor ("messageSet", beanClass, "getMessageSet", "setMessageSet");
            pd35.setShortDescription("The set of messages to operate on.");
            
            PropertyDescriptor pd36 = new PropertyDescriptor ("messageSize", beanClass, "getMessageSize", null);
            pd36.setShortDescription("The size of the selected message.");
            pd36.setHidden(true);
            
            PropertyDescriptor pd37 = new PropertyDescriptor ("messageSubject", beanClass, "getMessageSubject", null);
            pd37.setShortDescription("The subject of the message.");
            pd37.setHidden(true);
            
            PropertyDescriptor pd38 = new PropertyDescriptor ("messageText", beanClass, "getMessageText", "setMessageText");
            pd38.setShortDescription("The body of the retrieved message");
            pd38.setHidden(true);
            
            PropertyDescriptor pd39 = new IndexedPropertyDescriptor ("messageTo", beanClass, null, null, "getMessageTo", null);
            pd39.setShortDescription("Array property with the list of direct recipients of the message.");
            pd39.setHidden(true);
            
            PropertyDescriptor pd40 = new PropertyDescriptor ("newMailbox", beanClass, "getNewMailbox", "setNewMailbox");
            pd40.setShortDescription("The new name of the mailbox during an imapRenameMailbox operation.");
            pd40.setHidden(true);
            
            PropertyDescriptor pd41 = new PropertyDescriptor ("partId", beanClass, "getPartId", "setPartId");
            pd41.setShortDescription("The PartId of the part to retrieve.");
            pd41.setHidden(true);
            
            PropertyDescriptor pd42 = new PropertyDescriptor ("password", beanClass, "getPassword", "setPassword");
            pd42.setShortDescription("The password used to authenticate to the MailServer .");
            
            PropertyDescriptor pd43 = new PropertyDescriptor ("peekMode", beanClass, "isPeekMode", "setPeekMode");
            pd43.setShortDescription("When set to True, the message Seen flag is not changed during reading.");
            pd43.setHidden(true);
            
            PropertyDescriptor pd44 = new PropertyDescriptor ("recentMessageCount", beanClass, "getRecentMessageCount", null);
            pd44.setShortDescription("Number of new messages on the Mailbox .");
            
            PropertyDescriptor pd45 = new PropertyDescriptor ("searchCriteria", beanClass, "getSearchCriteria", "setSearchCriteria");
            pd45.setShortDescription("Search criteria to use for search operations.");
            
            PropertyDescriptor pd46 = new PropertyDescriptor ("startByte", beanClass, "getStartByte", "setStartByte");
            pd46.setShortDescription("The byte index where to start the transfer from.");
            pd46.setHidden(true);
            
            PropertyDescriptor pd47 = new PropertyDescriptor ("timeout", beanClass, "getTimeout", "setTimeout");
            pd47.setShortDescription("A timeout for the component.");
            
            // The explicit name UIDMode is used as written for the property name, with isUIDMode
            // as its boolean getter.
            PropertyDescriptor pd48 = new PropertyDescriptor ("UIDMode", beanClass, "isUIDMode", "setUIDMode");
            pd48.setShortDescription("If true, permanent message id-s are used instead of the default temporary id-s.");
            pd48.setHidden(true);
            
            PropertyDescriptor pd49 = new PropertyDescriptor ("user", beanClass, "getUser", "setUser");
            pd49.setShortDescription("The user name used to authenticate to the MailServer .");
            
            
            // Holds every descriptor built above, keeping their numbered order except that pd1
            // comes last.
            PropertyDescriptor[] pds = new PropertyDescriptor[] {pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10, pd11, pd12, pd13, pd14, pd15, pd16, pd17, pd18, pd19, pd20, pd22, pd23, pd24, pd25, pd26, pd27, pd28, pd29, pd30, pd31, pd32, pd33, pd34, pd35, pd36, pd37, pd38, pd39, pd40, pd41, pd42, pd43, pd44, pd45, pd46, pd47, pd48, pd49, pd1}
            ;
            
            return pds;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Caches shared by all instances, filled on first use by the constructor and
     * getPropertyDescriptors; null means that class has not been looked up yet.
     */
    static Class imapClass;
    static Class actionPropertyEditorClass;
    static Class firewallTypePropertyEditorClass;
    
    
    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError, with the original
     * exception as its cause, so callers need no throws clause. The cast is needed because
     * initCause returns Throwable.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
