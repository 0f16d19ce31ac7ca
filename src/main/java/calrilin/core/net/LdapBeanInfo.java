/*
 * Describes the Ldap bean's icons and properties for JavaBeans introspection and builder tools.
 * getIcon maps the four standard icon kinds to GIF resources. getPropertyDescriptors builds one
 * descriptor per property and names Ldap's accessor methods explicitly. It also adds short
 * descriptions, hides low-level properties from property sheets and assigns custom editors to the
 * properties whose values are int codes. The editor classes sit in static fields that the first
 * descriptor build fills and later builds reuse.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LdapBeanInfo extends SimpleBeanInfo {

  /**
   * Bean class that every descriptor below resolves its accessor names against.
   */
  Class		beanClass = calrilin.core.net.Ldap.class;

  /**
   * Loads the GIF for the requested icon kind through SimpleBeanInfo.loadImage, which resolves the
   * path as a resource relative to this class's package and returns null if it is absent; for
   * example ICON_MONO_32x32 selects img/gif32bw/ldap.gif.
   */
  public Image getIcon(int iconType) {

    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16 :
 	return loadImage("img/gif16c/ldap.gif");
      case BeanInfo.ICON_COLOR_32x32 :
 	return loadImage("img/gif32c/ldap.gif");
      case BeanInfo.ICON_MONO_16x16 :
 	return loadImage("img/gif16bw/ldap.gif");
      case BeanInfo.ICON_MONO_32x32 :
 	return loadImage("img/gif32bw/ldap.gif");

    }

    // Any other iconType gets no icon; null is the BeanInfo way of saying none is available.
    return null;
  }

  /**
   * Builds fresh descriptors on every call. Each constructor checks that the named getter and
   * setter exist on Ldap with matching types, so renaming or retyping an accessor there makes this
   * method print a stack trace and return null instead of an array.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {

    try {

      // Neither hidden nor given a short description, and placed last in the returned array.
      PropertyDescriptor	about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");

      // setHidden only marks the property; the accessors still work from code, but builder tools
      // may leave hidden properties out of their property sheets.
      PropertyDescriptor	abandonMessageId = 
	new PropertyDescriptor("abandonMessageId", beanClass, "getAbandonMessageId", "setAbandonMessageId");
      abandonMessageId.setShortDescription("The message id to abandon (for LDAP abandon requests).");
      abandonMessageId.setHidden(true);

      // Boolean property, so the getter named here uses the is prefix; connected, deleteOldRDN and
      // searchReturnValues do the same.
      PropertyDescriptor	acceptData = 
	new PropertyDescriptor("acceptData", beanClass, "isAcceptData", "setAcceptData");
      acceptData.setShortDescription("Enables or disables data reception from the server.");
      acceptData.setHidden(true);

      PropertyDescriptor	action = 
	new PropertyDescriptor("action", beanClass, "getAction", "setAction");
      action.setShortDescription("An action code for the component.");
      // Stores the editor class in the static field on the first call and reuses the stored value
      // afterwards; attrModOp, firewallType, searchDerefAliases and searchScope use the same
      // pattern with their own fields.
      action.setPropertyEditorClass(ldapActionPropertyEditorClass == null ?
			ldapActionPropertyEditorClass = calrilin.core.net.LdapActionPropertyEditor.class :
			ldapActionPropertyEditorClass);

      PropertyDescriptor	attrCount = 
	new PropertyDescriptor("attrCount", beanClass, "getAttrCount", "setAttrCount");
      attrCount.setShortDescription("Number of attributes values for the current entry.");
      attrCount.setHidden(true);

      // Indexed-only: the whole-array getter and setter are null, so tools reach elements only
      // through getAttrModOp and setAttrModOp taking an int index; attrType and attrValue are
      // declared the same way.
      IndexedPropertyDescriptor	attrModOp = 
	new IndexedPropertyDescriptor("attrModOp", beanClass, null, null, "getAttrModOp", "setAttrModOp");
      attrModOp.setShortDescription("Array of operations to apply on attributes during an LDAP modify operation.");
      attrModOp.setHidden(true);
      attrModOp.setPropertyEditorClass(ldapAttrModOpPropertyEditorClass == null ?
			ldapAttrModOpPropertyEditorClass = calrilin.core.net.LdapAttrModOpPropertyEditor.class :
			ldapAttrModOpPropertyEditorClass);

      IndexedPropertyDescriptor	attrType = 
	new IndexedPropertyDescriptor("attrType", beanClass, null, null, "getAttrType", "setAttrType");
      attrType.setShortDescription("Array of attribute types for the current entry.");
      attrType.setHidden(true);

      IndexedPropertyDescriptor	attrValue = 
	new IndexedPropertyDescriptor("attrValue", beanClass, null, null, "getAttrValue", "setAttrValue");
      attrValue.setShortDescription("Array of attribute values for the current entry.");
      attrValue.setHidden(true);
      attrValue.setHidden(true);

      // A null write method makes this property read-only; resultCode, resultDescription and
      // resultDN are read-only the same way.
      PropertyDescriptor	connected = 
	new PropertyDescriptor("connected", beanClass, "isConnected", null);
      connected.setShortDescription("Shows whether the component is connected.");
      connected.setHidden(true);

      PropertyDescriptor	deleteOldRDN = 
	new PropertyDescriptor("deleteOldRDN", beanClass, "isDeleteOldRDN", "setDeleteOldRDN");
      deleteOldRDN.setShortDescription("Controls whether the old RDN should be deleted.");
      deleteOldRDN.setHidden(true);

      // Not hidden, and neither are action, the firewall properties except firewallData,
      // localHost, the result and search properties, serverName and timeout; every other property
      // in the array except About is hidden.
      PropertyDescriptor	DN = 
	new PropertyDescriptor("DN", beanClass, "getDN", "setDN");
      DN.setShortDescription("The Distinguished Name used as the base for LDAP operations.");

      PropertyDescriptor	firewallData = 
	new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
      firewallData.setShortDescription("Used to send other data to firewall.");
      firewallData.setHidden(true);

      PropertyDescriptor	firewallHost = 
	new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      firewallHost.setShortDescription("Name or IP address of firewall (optional).");

      PropertyDescriptor	firewallPassword = 
	new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");

      PropertyDescriptor	firewallPort = 
	new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      firewallPort.setShortDescription("Port of the firewall to connect to.");

      // Values are int codes shown through LdapFirewallTypePropertyEditor, which maps fwNone,
      // fwTunnel, fwSOCKS4 and fwSOCKS5 to 0 through 3.
      PropertyDescriptor	firewallType = 
	new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
      firewallType.setShortDescription("Determines the type of firewall to connect through.");
      firewallType.setPropertyEditorClass(ldapFirewallTypePropertyEditorClass == null ?
			ldapFirewallTypePropertyEditorClass = calrilin.core.net.LdapFirewallTypePropertyEditor.class :
			ldapFirewallTypePropertyEditorClass);

      PropertyDescriptor	firewallUser = 
	new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

      PropertyDescriptor	LDAPVersion = 
	new PropertyDescriptor("LDAPVersion", beanClass, "getLDAPVersion", "setLDAPVersion");
      LDAPVersion.setShortDescription("The version of LDAP used.");
      LDAPVersion.setHidden(true);

      PropertyDescriptor 	localHost =
	new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor	messageId = 
	new PropertyDescriptor("messageId", beanClass, "getMessageId", "setMessageId");
      messageId.setShortDescription("The message id for the next LDAP request.");
      messageId.setHidden(true);

      PropertyDescriptor	newRDN = 
	new PropertyDescriptor("newRDN", beanClass, "getNewRDN", "setNewRDN");
      newRDN.setShortDescription("The new RDN for the entry.");
      newRDN.setHidden(true);

      PropertyDescriptor	password = 
	new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      password.setShortDescription("The password used to authenticate to the LDAP server.");
      password.setHidden(true);

      PropertyDescriptor	resultCode = 
	new PropertyDescriptor("resultCode", beanClass, "getResultCode", null);
      resultCode.setShortDescription("The result code returned in the last server response.");

      PropertyDescriptor	resultDescription = 
	new PropertyDescriptor("resultDescription", beanClass, "getResultDescription", null);
      resultDescription.setShortDescription("The descriptive text returned in the last server response (if any).");

      PropertyDescriptor	resultDN = 
	new PropertyDescriptor("resultDN", beanClass, "getResultDN", null);
      resultDN.setShortDescription("The Distinguished Name returned in the last server response (if any).");

      // Edited through LdapSearchDerefAliasesPropertyEditor, whose four tags map to the codes 0
      // through 3.
      PropertyDescriptor	searchDerefAliases = 
	new PropertyDescriptor("searchDerefAliases", beanClass, "getSearchDerefAliases", "setSearchDerefAliases");
      searchDerefAliases.setShortDescription("Controls alias dereferencing during searching.");
      searchDerefAliases.setPropertyEditorClass(ldapSearchDerefAliasesPropertyEditorClass == null ?
			ldapSearchDerefAliasesPropertyEditorClass = calrilin.core.net.LdapSearchDerefAliasesPropertyEditor.class :
			ldapSearchDerefAliasesPropertyEditorClass);

      PropertyDescriptor	searchFilter = 
	new PropertyDescriptor("searchFilter", beanClass, "getSearchFilter", "setSearchFilter");
      searchFilter.setShortDescription("A string representation of the LDAP search filter used during searches.");

      PropertyDescriptor	searchReturnValues = 
	new PropertyDescriptor("searchReturnValues", beanClass, "isSearchReturnValues", "setSearchReturnValues");
      searchReturnValues.setShortDescription("Controls whether the search operation returns values of "
				       	     +" attributes, or only types.");

      // Edited through LdapSearchScopePropertyEditor, which maps ssBaseObject, ssSingleLevel and
      // ssWholeSubtree to 0, 1 and 2.
      PropertyDescriptor	searchScope = 
	new PropertyDescriptor("searchScope", beanClass, "getSearchScope", "setSearchScope");
      searchScope.setShortDescription("Controls the scope of LDAP search operations.");
      searchScope.setPropertyEditorClass(ldapSearchScopePropertyEditorClass == null ?
			ldapSearchScopePropertyEditorClass = calrilin.core.net.LdapSearchScopePropertyEditor.class :
			ldapSearchScopePropertyEditorClass);

      PropertyDescriptor	searchSizeLimit = 
	new PropertyDescriptor("searchSizeLimit", beanClass, "getSearchSizeLimit", "setSearchSizeLimit");
      searchSizeLimit.setShortDescription("Maximum number of entries that can be returned by the next search "
					+" operation.");

      PropertyDescriptor	searchTimeLimit = 
	new PropertyDescriptor("searchTimeLimit", beanClass, "getSearchTimeLimit", "setSearchTimeLimit");
      searchTimeLimit.setShortDescription("A time limit for the next search operation (in seconds).");

      PropertyDescriptor	serverName = 
	new PropertyDescriptor("serverName", beanClass, "getServerName", "setServerName");
      serverName.setShortDescription("The name or address of the LDAP server.");

      PropertyDescriptor	serverPort = 
	new PropertyDescriptor("serverPort", beanClass, "getServerPort", "setServerPort");
      serverPort.setShortDescription("The server port for LDAP (default 389).");
      serverPort.setHidden(true);

      PropertyDescriptor	timeout = 
	new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      timeout.setShortDescription("A timeout for the component.");

      // Tools receive the descriptors in this order: the declaration order above with About moved
      // to the end; each of the 34 descriptors built above appears exactly once, so a new property
      // needs both a declaration and an entry here.
      PropertyDescriptor[]	rv = {
		abandonMessageId,
		acceptData,
		action,
		attrCount,
		attrModOp,
		attrType,
		attrValue,
		connected,
		deleteOldRDN,
		DN,
		firewallData,
		firewallHost,
		firewallPassword,
		firewallPort,
		firewallType,
		firewallUser,
		LDAPVersion,
		localHost,
		messageId,
		newRDN,
		password,
		resultCode,
		resultDescription,
		resultDN,
		searchDerefAliases,
		searchFilter,
		searchReturnValues,
		searchScope,
		searchSizeLimit,
		searchTimeLimit,
		serverName,
		serverPort,
		timeout,
		about
		};

      return rv;

    } catch (IntrospectionException e) {
      // Reached when any named accessor is missing or mistyped on Ldap; returning null tells the
      // Introspector there are no explicit descriptors, so it falls back to plain reflection over
      // Ldap's methods.
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Editor classes for the coded properties; null until getPropertyDescriptors first runs, then
   * shared by every instance because they are static.
   */
  private static Class ldapActionPropertyEditorClass = null;
  private static Class ldapAttrModOpPropertyEditorClass = null;
  private static Class ldapFirewallTypePropertyEditorClass = null;
  private static Class ldapSearchDerefAliasesPropertyEditorClass = null;
  private static Class ldapSearchScopePropertyEditorClass = null;
}
