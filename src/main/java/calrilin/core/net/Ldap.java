package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
*  A LDAP client bean.
*/
public class Ldap implements Serializable {


  /**
   *  Indicate ldap client no action to do.
   */
  public static final int ldapIdle = 0;
  /**
   *  Indicate ldap client does bind used.
   */
  public static final int ldapBind = 1;
  /**
   *  Indicate ldap client does unbind used.
   */
  public static final int ldapUnbind = 2;
  /**
   *  Indicate ldap client does search used.
   */
  public static final int ldapSearch = 3;
  /**
   *  Indicate ldap client does modify used.
   */
  public static final int ldapModify = 4;
  /**
   *  Indicate ldap client does modifyRDN used.
   */
  public static final int ldapModifyRDN = 5;
  /**
   *  Indicate ldap client does add used.
   */
  public static final int ldapAdd = 6;
  /**
   *  Indicate ldap client does delete used.
   */
  public static final int ldapDelete = 7;
  /**
   *  Indicate ldap client does compare used.
   */
  public static final int ldapCompare = 8;
  /**
   *  Indicate ldap client does abandon used.
   */
  public static final int ldapAbandon = 9;


  /**
   *  Indicate do Mode_Add modification for an attribute.
   */
  public static final int amoAdd = 0;
  /**
   *  Indicate do Mode_Delete modification for an attribute.
   */
  public static final int amoDelete = 1;
  /**
   *  Indicate do Mode_Replace modification for an attribute.
   */
  public static final int amoReplace = 2;


  /**
   *  Indicate that use firewall none.
   */
  public static final int fwNone = 0;
  /**
   *  Indicate that use firewall tunnel.
   */
  public static final int fwTunnel = 1;
  /**
   *  Indicate that use firewall socks V4.
   */
  public static final int fwSOCKS4 = 2;
  /**
   *  Indicate that use firewall socks V5.
   */
  public static final int fwSOCKS5 = 3;


  /**
   *  Indicate never deref aliases when do a LDAP search.
   */
  public static final int sdaNever = 0;
  /**
   *  Indicate deref aliases when search alias object.
   */
  public static final int sdaInSearching = 1;
  /**
   *  Indicate deref aliases when find base object of a search.
   */
  public static final int sdaFindingBaseObject = 2;
  /**
   *  Indicate always deref aliases when do a LDAP search.
   */
  public static final int sdaAlways = 3;


  /**
   *  base object, used to search single entry.
   */
  public static final int ssBaseObject = 0;
  /**
   *  single level, used to search directly below entry.
   */
  public static final int ssSingleLevel = 1;
  /**
   *  whole subtree, used to search from lower all the whole subtree.
   */
  public static final int ssWholeSubtree = 2;


  /**
   * Transient, so it is null again after deserialization.
   */
  private transient String actionText = null;

  /**
   * Every property and operation of the bean is forwarded to this one object. The bean keeps no
   * other state apart from the listener and actionText.
   */
  private CLDAP     cldap         = null;

  /**
   * Transient, so a deserialized bean has no listener registered and all fired events are dropped
   * until one is added again.
   */
  private transient LdapEventListener eventListener = null;

  
  /**
   *  Public constructor.
   */
  public Ldap() {
    // A NetException from any step is discarded, and the steps after the failing one are not
    // applied. Text properties default to empty strings rather than null.
    try {
      cldap = new CLDAP(this, this);
      cldap.setDN("");
      cldap.setFirewallData(new byte[0]);
      cldap.setFirewallHost("");
      cldap.setFirewallPassword("");
      cldap.setFirewallPort(0);
      cldap.setFirewallType(fwNone);
      cldap.setFirewallUser("");
      cldap.setSearchDerefAliases(sdaNever);
      cldap.setSearchFilter("");
      cldap.setSearchReturnValues(true);
      cldap.setSearchScope(ssWholeSubtree);
      cldap.setSearchSizeLimit(0);
      cldap.setSearchTimeLimit(0);
      cldap.setServerName("");
      cldap.setTimeout(0);
    } catch (NetException excp) {
    }
  }

  
  /**
   *  Public constructor.
   */
  public Ldap(String Text) {
    // The Text argument is ignored; this builds the same bean as the no-argument constructor.
    this();
  }


  /**
   *  Stop the current executing LDAP operation.
   */
  public void abandon() throws NetException  {
    // Targets the message id set through setAbandonMessageId.
    cldap.do_Abandon();
  }
  
  
  /**
   *  Add an entry specified by LDAP field above.
   *  To use this operation, you must: create one or more Ldap
   *  bean instance as well as applications, and provide event
   *  handler for it. Then set the ServerName and connect it once,
   *  set values for fields DN and attributes.
   *  See the LdapEventListener interface for details.
   */
  public void add()  throws NetException  {
    cldap.do_Add();
  }

  
  /**
   *  Only one listener is kept; a new one replaces the old.
   */
  public synchronized void addLdapEventListener(LdapEventListener listen) throws TooManyListenersException  {
    // TooManyListenersException is declared but not thrown here. Passing null clears the current
    // listener.
    eventListener = listen;
  }

  
  /**
   *  Bind in.
   *  To use this operation, you must: create one or more Ldap
   *  bean instance as well as applications, and provide event
   *  handler for it. Then set the ServerName and connect it once,
   *  set values for fields DN and attributes.
   *  See the LdapEventListener interface for details.
   */
  public void bind()  throws NetException  {
    cldap.do_Bind();
  }

  
  /**
   *  Compare an entry specified by LDAP field above.
   *  To use this operation, you must: create one or more Ldap
   *  bean instance as well as applications, and provide event
   *  handler for it. Then set the ServerName and connect it once,
   *  set values for fields DN and attributes.
   *  See the LdapEventListener interface for details.
   */
  public void compare()  throws NetException  {
    cldap.do_Compare();
  }

  
  /**
   *  Delete an entry specified by LDAP field above.
   *  To use this operation, you must: create one or more Ldap
   *  bean instance as well as applications, and provide event
   *  handler for it. Then set the ServerName and connect it once,
   *  set values for fields DN and attributes.
   *  See the LdapEventListener interface for details.
   */
  public void delete()  throws NetException  {
    cldap.do_Delete();
  }

  
  
  /**
   *  See LdapEventListener.
   */
  public void fireError(int ErrorCode, String Text) {
    // With no listener the event is dropped. The field is read here without the lock that the add
    // and remove methods take.
    if (eventListener != null) {
      // A new event object is built for each call, so a listener may keep the one it receives.
      LdapErrorEvent rerv = new LdapErrorEvent(this);
      rerv.errorCode = ErrorCode;
      rerv.description = Text;
      // Any exception or error thrown by the handler is caught and discarded, so it never reaches
      // the code that fired the event.
      try {
        eventListener.error(rerv);
      } catch (Throwable excp) {
      }
    }
  }
  
  
  /**
   *  See LdapEventListener.
   */
  public void fireResult(int MessageId, String DN, int ResultCode, String DiagnosticMessage) {
    if (eventListener != null) {
      LdapResultEvent rerv = new LdapResultEvent(this);
      rerv.messageId = MessageId;
      rerv.DN = DN;
      rerv.resultCode = ResultCode;
      // The server's diagnostic text travels in the event's description field.
      rerv.description = DiagnosticMessage;
      try {
        eventListener.result(rerv);
      } catch (Throwable excp) {
      }
    }
  }
  
  
  /**
   *  See LdapEventListener.
   */
  public void fireSearchComplete(int MessageId, String DN, int ResultCode, String DiagnosticMessage) {
    if (eventListener != null) {
      LdapSearchCompleteEvent rerv = new LdapSearchCompleteEvent(this);
      rerv.messageId = MessageId;
      rerv.DN = DN;
      rerv.resultCode = ResultCode;
      rerv.description = DiagnosticMessage;
      // The handler's failures are discarded here too.
      try {
        eventListener.searchComplete(rerv);
      } catch (Throwable excp) {
      }
    }
  }
  
  
  /**
   *  See LdapEventListener.
   */
  public void fireSearchResult(int MessageId, String DN) {
    if (eventListener != null) {
      LdapSearchResultEvent rerv = new LdapSearchResultEvent(this);
      rerv.messageId = MessageId;
      rerv.DN = DN;
      // The handler's failures are discarded here too.
      try {
        eventListener.searchResult(rerv);
      } catch (Throwable excp) {
      }
    }
  }
  
  
  /**
   *  Message id of the LDAP operation to abandon.
   */
  public int getAbandonMessageId()  {
    return(cldap.getAbandonMessageId());
  }

  
  /**
   * Fixed text; setAbout ignores its argument, so this property never changes.
   */
  public String getAbout()  {
    return("calrilin.core.net-www.vendor.example");
  }

  
  /**
   *  The action to do, choose LDAP field above.
   */
  public int getAction()  {
    return(cldap.getAction());
  }
  
  
  /**
   *  The count of attributes on the specified DN.
   */
  public int getAttrCount()  {
    return(cldap.getAttrCount());
  }
  
  
  /**
   *  For add/modify use only, to indicate modification for each attribute.
   */
  public int getAttrModOp(int Index) throws NetException {
    return(cldap.getAttrModOp(Index));
  }
  
  
  /**
   *  The name of one attribute, specified by the Index parameter.
   */
  public String getAttrType(int Index) throws NetException {
    return(cldap.getAttrType(Index));
  }
  
  
  /**
   *  The value of one attribute, specified by the Index parameter.
   */
  public byte[] getAttrValue(int Index) throws NetException {
    return(cldap.getAttrValue(Index));
  }
  
  
  /**
   *  The DistinguishedName for the LDAP request.<br><br>
   *  Common name (CN): the person's name or names or closest name<br>
   *  Locality name (L): the locality the user is in<br>
   *  Organizational Unit name (OU): the name of a subdivision of an organization (for example, a department)<br>
   *  state or Province name (ST): the state or province the user is in<br>
   *  Country name (C): the user's country<br>
   */
  public String getDN()  {
    return(cldap.getDN());
  }
  
  
  /**
   *  Some authenticate like Tunnel needed data to send to firewall.
   */
  public byte[] getFirewallData()  {
    return(cldap.getFirewallData());
  }
  
  /**
   *  The firewall server name to go through.
   */
  public String getFirewallHost()  {
    return(cldap.getFirewallHost());
  }
  
  /**
   *  The firewall server password to authenticate.
   */
  public String getFirewallPassword()  {
    return(cldap.getFirewallPassword());
  }
  
  /**
   *  The firewall server port to use.
   */
  public int getFirewallPort()  {
    return(cldap.getFirewallPort());
  }
  
  /**
   *  The firewall server type to use.
   */
  public int getFirewallType()  {
    return(cldap.getFirewallType());
  }
  
  /**
   *  The firewall server user to authenticate.
   */
  public String getFirewallUser()  {
    return(cldap.getFirewallUser());
  }
  
  public int getLDAPVersion()  {
    return(cldap.getLDAPVersion());
  }
  
  public String getLocalHost()  {
    return(cldap.getLocalHost());
  }

  public int getMessageId()  {
    return(cldap.getMessageId());
  }

  public String getNewRDN()  {
    return(cldap.getNewRDN());
  }

  public String getPassword()  {
    return(cldap.getPassword());
  }

  public int getResultCode()  {
    return(cldap.getResultCode());
  }

  public String getResultDN()  {
    return(cldap.getResultDN());
  }

  public String getResultDescription()  {
    return(cldap.getResultDescription());
  }

  public int getSearchDerefAliases()  {
    return(cldap.getSearchDerefAliases());
  }

  public String getSearchFilter()  {
    return(cldap.getSearchFilter());
  }

  public int getSearchScope()  {
    return(cldap.getSearchScope());
  }

  public int getSearchSizeLimit()  {
    return(cldap.getSearchSizeLimit());
  }

  public int getSearchTimeLimit()  {
    return(cldap.getSearchTimeLimit());
  }

  public String getServerName()  {
    return(cldap.getServerName());
  }

  public int getServerPort()  {
    return(cldap.getServerPort());
  }

  public int getTimeout()  {
    return(cldap.getTimeout());
  }

  /**
   * The "is" prefix lets bean introspection see this boolean property; it reads cldap's
   * getAcceptData.
   */
  public boolean isAcceptData()  {
    return(cldap.getAcceptData());
  }

  public boolean isConnected()  {
    return(cldap.getConnected());
  }

  public boolean isDeleteOldRDN()  {
    return(cldap.getDeleteOldRDN());
  }

  public boolean isSearchReturnValues()  {
    return(cldap.getSearchReturnValues());
  }

  public void modify()  throws NetException  {
    cldap.do_Modify();
  }

  public void modifyRDN()  throws NetException  {
    cldap.do_ModifyRDN();
  }

  /**
   * The stream is left untouched. Because this method is not private, Java serialization does not
   * call it as the custom hook. Default serialization applies: cldap is written and read back,
   * while the transient fields are skipped.
   */
  void readObject(ObjectInputStream i) throws ClassNotFoundException, IOException {
  }

  /**
   * The argument is not compared; whatever listener is currently set is removed, even if it is a
   * different one.
   */
  public synchronized void removeLdapEventListener(LdapEventListener listen) {
    eventListener = null;
  }

  /**
   *  Search an entry specified by LDAP field above.
   *  To use this operation, you must: create one or more Ldap
   *  bean instance as well as applications, and provide event
   *  handler for it. Then set the ServerName and connect it once,
   *  set values for fields DN and attributes.
   *  See the LdapEventListener interface for details.
   *  @see LdapEventListener
   */
  public void search()  throws NetException  {
    cldap.do_Search();
  }

  /**
   * The id given here is the one that abandon() acts on.
   */
  public void setAbandonMessageId(int messageId) throws NetException {
    cldap.setAbandonMessageId(messageId);
  }

  public void setAbout(String text) {
  }

  public void setAcceptData(boolean data) throws NetException {
    cldap.setAcceptData(data);
  }

  public void setAction(int value) throws NetException {
    // remembers that a non-idle action has been requested
    if ((actionText == null) && (value != ldapIdle))
      actionText = "";
    cldap.setAction(value);
  }

  /**
   *  The count of attributes on the specified DN.
   */
  public void setAttrCount(int count) throws NetException {
    cldap.setAttrCount(count);
  }

  /**
   *  For add/modify use only, to indicate modification for each attribute.
   */
  public void setAttrModOp(int Index, int ModOp) throws NetException {
    cldap.setAttrModOp(Index, ModOp);
  }
  
  /**
   *  The name of one attribute, specified by the Index parameter.
   */
  public void setAttrType(int Index, String v) throws NetException {
    cldap.setAttrType(Index, v);
  }

  /**
   *  The value of one attribute, specified by the Index parameter.
   */
  public void setAttrValue(int Index, byte values[]) throws NetException {
    cldap.setAttrValue(Index, values);
  }
  
  /**
   *  The value of one attribute, specified by the Index parameter.
   */
  public void setAttrValue(int Index, byte values[], int offSet, int count) throws NetException {
    cldap.setAttrValue(Index, values, offSet, count);
  }
  
  /**
   *  The DistinguishedName for the LDAP request.<br><br>
   *  Common name (CN): the person's name or names or closest name<br>
   *  Locality name (L): the locality the user is in<br>
   *  Organizational Unit name (OU): the name of a subdivision of an organization (for example, a department)<br>
   *  state or Province name (ST): the state or province the user is in<br>
   *  Country name (C): the user's country<br>
   */
  public void setDN(String v) throws NetException {
    cldap.setDN(v);
  }

  public void setDeleteOldRDN(boolean data) throws NetException {
    cldap.setDeleteOldRDN(data);
  }

  /**
   *  Some authenticate like Tunnel needed data to send to firewall.
   */
  public void setFirewallData(byte values[]) throws NetException {
    cldap.setFirewallData(values);
  }
  
  /**
   *  Some authenticate like Tunnel needed data to send to firewall.
   */
  public void setFirewallData(byte values[], int offSet, int count) throws NetException {
    cldap.setFirewallData(values, offSet, count);
  }
  
  /**
   *  The firewall server name to go through.
   */
  public void setFirewallHost(String text) throws NetException {
    cldap.setFirewallHost(text);
  }
  
  /**
   *  The firewall server password to authenticate.
   */
  public void setFirewallPassword(String text) throws NetException {
    cldap.setFirewallPassword(text);
  }
  
  /**
   *  The firewall server port to use.
   */
  public void setFirewallPort(int value) throws NetException {
    cldap.setFirewallPort(value);
  }
  
  /**
   *  The firewall server type to use.
   */
  public void setFirewallType(int value) throws NetException {
    cldap.setFirewallType(value);
  }
  
  /**
   *  The firewall server user to authenticate.
   */
  public void setFirewallUser(String text) throws NetException {
    cldap.setFirewallUser(text);
  }
  
  public void setLDAPVersion(int value) throws NetException {
    cldap.setLDAPVersion(value);
  }

  public void setLocalHost(String value) throws NetException {
    cldap.setLocalHost(value);
  }

  public void setMessageId(int value) throws NetException {
    cldap.setMessageId(value);
  }

  public void setNewRDN(String value) throws NetException {
    cldap.setNewRDN(value);
  }

  public void setPassword(String value) throws NetException {
    cldap.setPassword(value);
  }

  public void setSearchDerefAliases(int value) throws NetException {
    cldap.setSearchDerefAliases(value);
  }

  public void setSearchFilter(String value) throws NetException {
    cldap.setSearchFilter(value);
  }

  public void setSearchReturnValues(boolean data) throws NetException {
    cldap.setSearchReturnValues(data);
  }

  public void setSearchScope(int value) throws NetException {
    cldap.setSearchScope(value);
  }

  public void setSearchSizeLimit(int value) throws NetException {
    cldap.setSearchSizeLimit(value);
  }

  public void setSearchTimeLimit(int value) throws NetException {
    cldap.setSearchTimeLimit(value);
  }

  public void setServerName(String value) throws NetException {
    cldap.setServerName(value);
  }

  public void setServerPort(int value) throws NetException {
    cldap.setServerPort(value);
  }

  public void setTimeout(int value) throws NetException {
    cldap.setTimeout(value);
  }

  public void unbind()  throws NetException  {
    cldap.do_Unbind();
  }

  /**
   * The stream is left untouched. Because this method is not private, serialization does not call
   * it, and the default mechanism writes the non-transient cldap field.
   */
  void writeObject(ObjectOutputStream i) throws IOException {
  }

}
