/*
 * Describes the Nntp bean to JavaBeans builder tools. It supplies an icon for each requested icon
 * kind and a fixed list of property descriptors, each bound by method name to getters and setters
 * on the Nntp class and given a short description. Properties used only for posting, searching or
 * protocol detail are marked hidden. Two properties get custom editors that show integer codes as
 * named choices. The Nntp class and the editor classes are resolved by name through classForName
 * and cached in static fields, so every instance shares them.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NntpBeanInfo extends SimpleBeanInfo {
    /**
     * Resolved when an instance is built: the first instance loads Nntp by name and stores it in
     * the static nntpClass, and later instances reuse it. If the class cannot be found,
     * classForName throws NoClassDefFoundError and the BeanInfo cannot be constructed.
     */
    Class beanClass = nntpClass != null ? nntpClass : (nntpClass = classForName("calrilin.core.net.Nntp"));
  
    /**
     * Maps the four standard BeanInfo icon constants to GIF resources loaded through
     * SimpleBeanInfo.loadImage, which resolves the path relative to this class. For example,
     * ICON_MONO_32x32 loads img/gif32bw/nntp.gif. Any other iconType returns null, meaning no icon
     * is offered.
     */
    public Image getIcon(int iconType) {
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:     return loadImage ("img/gif16c/nntp.gif");
			case BeanInfo.ICON_COLOR_32x32:     return loadImage ("img/gif32c/nntp.gif");
			case BeanInfo.ICON_MONO_16x16:      return loadImage ("img/gif16bw/nntp.gif");
			case BeanInfo.ICON_MONO_32x32:      return loadImage ("img/gif32bw/nntp.gif");
			default: return null;
		}
    }
    
    /**
     * Builds a fresh descriptor array on every call. Each PropertyDescriptor looks up the named
     * read and write methods on beanClass, and a null method name leaves that accessor out. If any
     * name does not match a public method, the constructor throws IntrospectionException and the
     * method falls through to return null.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
		try {
		    // About has no short description and is not hidden, and it is added at the end of the
		    // returned array.
		    PropertyDescriptor _about = new PropertyDescriptor ( "About", beanClass, "getAbout", "setAbout" );

		    PropertyDescriptor _action = new PropertyDescriptor ( "action", beanClass, "getAction", "setAction" );
		    _action.setShortDescription ( "An action code for the component." );
		    // The action editor class is resolved by name the first time descriptors are built and
		    // is then cached in a static field, the same pattern used for beanClass and for the
		    // firewall type editor.
		    _action.setPropertyEditorClass (nntpActionPropertyEditorClass != null ? nntpActionPropertyEditorClass : (nntpActionPropertyEditorClass = classForName("calrilin.core.net.NntpActionPropertyEditor")) );
		    // A null setter name makes articleCount read-only, as with articleHeaders, connected,
		    // firstArticle, lastArticle and lastReply.
		    PropertyDescriptor _articleCount = new PropertyDescriptor ( "articleCount", beanClass, "getArticleCount", null );
		    _articleCount.setShortDescription ( "The estimated number of articles in CurrentGroup ." );
		    PropertyDescriptor _articleHeaders = new PropertyDescriptor ( "articleHeaders", beanClass, "getArticleHeaders", null );
		    _articleHeaders.setShortDescription ( "The full headers of the article as retrieved from the server." );
		    PropertyDescriptor _articleText = new PropertyDescriptor ( "articleText", beanClass, "getArticleText", "setArticleText" );
		    _articleText.setShortDescription ( "The full text of the article (without the headers)." );
		    // Hidden properties stay reachable through their getters and setters. The flag only
		    // asks builder tools to leave them off the default property sheet.
		    _articleText.setHidden(true);
		    PropertyDescriptor _attachedFile = new PropertyDescriptor ( "attachedFile", beanClass, "getAttachedFile", "setAttachedFile" );
		    _attachedFile.setShortDescription ( "A file name which contents to append to ArticleText when posting articles." );
		    _attachedFile.setHidden(true);
		    PropertyDescriptor _checkDate = new PropertyDescriptor ( "checkDate", beanClass, "getCheckDate", "setCheckDate" );
		    _checkDate.setShortDescription ( "The date (format YYMMDD HHMMSS) since when to check for creation of new groups." );
		    _checkDate.setHidden(true);
		    // Write-only: with no getter, a tool can set command but never read a value back.
		    PropertyDescriptor _command = new PropertyDescriptor ( "command", beanClass, null, "setCommand" );
		    _command.setShortDescription ( "Can be used to send additional commands directly to the NNTP server." );
		    _command.setHidden(true);
		    // The boolean getter is named isConnected, so its read method name is passed
		    // explicitly.
		    PropertyDescriptor _connected = new PropertyDescriptor("connected", beanClass, "isConnected", null );
		    _connected.setShortDescription ( "Shows whether the component is connected." );
		    _connected.setHidden(true);
		    PropertyDescriptor _currentArticle = new PropertyDescriptor ( "currentArticle", beanClass, "getCurrentArticle", "setCurrentArticle" );
		    _currentArticle.setShortDescription ( "The number or message-id of the current article." );
		    PropertyDescriptor _currentGroup = new PropertyDescriptor ( "currentGroup", beanClass, "getCurrentGroup", "setCurrentGroup" );
		    _currentGroup.setShortDescription ( "The name of the current group (action property)." );
		    PropertyDescriptor _firewallData = new PropertyDescriptor ( "firewallData", beanClass, "getFirewallData", "setFirewallData" );
		    _firewallData.setShortDescription ( "Used to send other data to firewall." );
		    _firewallData.setHidden(true);
		    PropertyDescriptor _firewallHost = new PropertyDescriptor ( "firewallHost", beanClass, "getFirewallHost", "setFirewallHost" );
		    _firewallHost.setShortDescription ( "Name or IP address of firewall (optional)." );
		    PropertyDescriptor _firewallPassword = new PropertyDescriptor ( "firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword" );
		    _firewallPassword.setShortDescription ( "A password if authentication is to be used connecting through the firewall." );
		    PropertyDescriptor _firewallPort = new PropertyDescriptor ( "firewallPort", beanClass, "getFirewallPort", "setFirewallPort" );
		    _firewallPort.setShortDescription ( "Port of the firewall to connect to." );
		    PropertyDescriptor _firewallType = new PropertyDescriptor ( "firewallType", beanClass, "getFirewallType", "setFirewallType" );
		    _firewallType.setShortDescription ( "Determines the type of firewall to connect through." );
		    // firewallType uses NntpFirewallTypePropertyEditor, which shows the integer codes 0 to
		    // 3 as fwNone, fwTunnel, fwSOCKS4 and fwSOCKS5.
		    _firewallType.setPropertyEditorClass (nntpFirewallTypePropertyEditorClass != null ? nntpFirewallTypePropertyEditorClass : (nntpFirewallTypePropertyEditorClass = classForName("calrilin.core.net.NntpFirewallTypePropertyEditor")) );
		    PropertyDescriptor _firewallUser = new PropertyDescriptor ( "firewallUser", beanClass, "getFirewallUser", "setFirewallUser" );
		    _firewallUser.setShortDescription ( "A user name if authentication is to be used connecting through a firewall." );
		    PropertyDescriptor _firstArticle = new PropertyDescriptor ( "firstArticle", beanClass, "getFirstArticle", null );
		    _firstArticle.setShortDescription ( "The number of the first article in CurrentGroup." );
		    PropertyDescriptor _from = new PropertyDescriptor ( "from", beanClass, "getFrom", "setFrom" );
		    _from.setShortDescription ( "The email address of the author (for posting articles)." );
		    _from.setHidden(true);
		    PropertyDescriptor _lastArticle = new PropertyDescriptor ( "lastArticle", beanClass, "getLastArticle", null );
		    _lastArticle.setShortDescription ( "The number of the last article in CurrentGroup ." );
		    PropertyDescriptor _lastReply = new PropertyDescriptor ( "lastReply", beanClass, "getLastReply", null );
		    _lastReply.setShortDescription ( "The last reply from the server." );
		    PropertyDescriptor _localHost = new PropertyDescriptor ( "localHost", beanClass, "getLocalHost", "setLocalHost" );
		    _localHost.setShortDescription ( "The name of the local host or user-assigned IP interface through which connections are initiated or accepted." );
		    PropertyDescriptor _maxHeaderLength = new PropertyDescriptor ( "maxHeaderLength", beanClass, "getMaxHeaderLength", "setMaxHeaderLength" );
		    _maxHeaderLength.setShortDescription ( "Maximum length for headers to avoid line folding (default 80)." );
		    _maxHeaderLength.setHidden(true);
		    PropertyDescriptor _maxLines = new PropertyDescriptor ( "maxLines", beanClass, "getMaxLines", "setMaxLines" );
		    _maxLines.setShortDescription ( "The maximum number of message lines beside headers to retrieve." );
		    _maxLines.setHidden(true);
		    PropertyDescriptor _newsgroups = new PropertyDescriptor ( "newsgroups", beanClass, "getNewsgroups", "setNewsgroups" );
		    _newsgroups.setShortDescription ( "A comma separated list of newsgroups where to post the article." );
		    _newsgroups.setHidden(true);
		    PropertyDescriptor _newsPort = new PropertyDescriptor ( "newsPort", beanClass, "getNewsPort", "setNewsPort" );
		    _newsPort.setShortDescription ( "The server port for NNTP (default 119)." );
		    _newsPort.setHidden(true);
		    PropertyDescriptor _newsServer = new PropertyDescriptor ( "newsServer", beanClass, "getNewsServer", "setNewsServer" );
		    _newsServer.setShortDescription ( "The name or address of a news server." );
		    PropertyDescriptor _organization = new PropertyDescriptor ( "organization", beanClass, "getOrganization", "setOrganization" );
		    _organization.setShortDescription ( "The organization of the author (for posting articles)." );
		    _organization.setHidden(true);
		    PropertyDescriptor _otherHeaders = new PropertyDescriptor ( "otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders" );
		    _otherHeaders.setShortDescription ( "An RFC850 compliant string consisting of extra headers (for posting articles)." );
		    _otherHeaders.setHidden(true);
		    PropertyDescriptor _overviewRange = new PropertyDescriptor ( "overviewRange", beanClass, "getOverviewRange", "setOverviewRange" );
		    _overviewRange.setShortDescription ( "A range for the nntpGroupOverview action (first-last)." );
		    _overviewRange.setHidden(true);
		    PropertyDescriptor _password = new PropertyDescriptor ( "password", beanClass, "getPassword", "setPassword" );
		    _password.setShortDescription ( "A login password to login with in the NewsServer ." );
		    PropertyDescriptor _references = new PropertyDescriptor ( "references", beanClass, "getReferences", "setReferences" );
		    _references.setShortDescription ( "Articles the posted article follows up to." );
		    _references.setHidden(true);
		    PropertyDescriptor _replyTo = new PropertyDescriptor ( "replyTo", beanClass, "getReplyTo", "setReplyTo" );
		    _replyTo.setShortDescription ( "The address to reply to (for posting articles)." );
		    _replyTo.setHidden(true);
		    PropertyDescriptor _searchHeader = new PropertyDescriptor ( "searchHeader", beanClass, "getSearchHeader", "setSearchHeader" );
		    _searchHeader.setShortDescription ( "A header for the nntpGroupSearch action." );
		    _searchHeader.setHidden(true);
		    PropertyDescriptor _searchPattern = new PropertyDescriptor ( "searchPattern", beanClass, "getSearchPattern", "setSearchPattern" );
		    _searchPattern.setShortDescription ( "A search pattern for the nntpGroupSearch action." );
		    _searchPattern.setHidden(true);
		    PropertyDescriptor _searchRange = new PropertyDescriptor ( "searchRange", beanClass, "getSearchRange", "setSearchRange" );
		    _searchRange.setShortDescription ( "A range for the nntpGroupSearch action (first-last)." );
		    _searchRange.setHidden(true);
		    PropertyDescriptor _subject = new PropertyDescriptor ( "subject", beanClass, "getSubject", "setSubject" );
		    _subject.setShortDescription ( "The article subject (for posted articles)." );
		    _subject.setHidden(true);
		    PropertyDescriptor _timeout = new PropertyDescriptor ( "timeout", beanClass, "getTimeout", "setTimeout" );
		    _timeout.setShortDescription ( "A timeout for the component." );
		    PropertyDescriptor _user = new PropertyDescriptor ( "user", beanClass, "getUser", "setUser" );
		    _user.setShortDescription ( "A user id to login as in the NewsServer ." );
	
		    // Tools receive the descriptors in this order: alphabetical by property name ignoring
		    // case, with About placed last. Each descriptor created above appears here once.
		    PropertyDescriptor[] pds = new PropertyDescriptor[] {
					_action, _articleCount, _articleHeaders,
					_articleText, _attachedFile, _checkDate, _command, _connected,
					_currentArticle, _currentGroup, _firewallData, _firewallHost, 
					_firewallPassword, _firewallPort, _firewallType, _firewallUser, _firstArticle,
					_from, _lastArticle, _lastReply, _localHost, _maxHeaderLength, _maxLines,
					_newsgroups, _newsPort, _newsServer, _organization, _otherHeaders,
					_overviewRange, _password, _references, _replyTo, 
					_searchHeader, _searchPattern, _searchRange, _subject, _timeout, _user,
					_about
		    };
		    return pds;
		} catch (IntrospectionException ex) {
				// A single descriptor that fails introspection aborts the whole list. The stack
				// trace goes to standard error, and none of the descriptors built so far are
				// returned.
				ex.printStackTrace();
		}
			// Under the BeanInfo contract, a null result tells the Introspector to fall back to
			// discovering the bean's properties by reflection.
			return null;
	}

	/**
	 * Loads a class by name with Class.forName and turns the checked ClassNotFoundException into
	 * an unchecked NoClassDefFoundError, so it can be called from field initializers and
	 * expressions without a try block.
	 */
	static Class classForName(String s)  {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) { 
			// initCause returns Throwable, so the cast is needed to throw it as
			// NoClassDefFoundError. The ClassNotFoundException stays attached as the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex); 
		}
	}
  
	/**
	 * Lazy caches for the resolved classes. Each is null until first use, then shared by every
	 * instance, and is filled by the conditional expressions in the field initializer and in
	 * getPropertyDescriptors.
	 */
	static Class nntpClass;
	static Class nntpActionPropertyEditorClass;
	static Class nntpFirewallTypePropertyEditorClass;
}
