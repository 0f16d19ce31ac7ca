/*
 * Forwards permission calls for the XML resource type to the AuthorityManager singleton, in the
 * same shape as FileResAuthManager but using the calrilin.core.authorization package instead of
 * its background one. The constructor registers the key xmlRes to
 * calrilin.vsb.authorization.XmlResAuthority. It then configures XmlResAuthority with a table and
 * column names and with the XML path the caller supplies. After that, every method adds the key,
 * passes its arguments straight through and returns the manager's result.
 */
package calrilin.vsb.authorization;

import java.util.Vector;

import calrilin.core.authorization.AuthorityManager;
import calrilin.core.authorization.Exception.AuthCacheNotFoundException;
import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.authorization.ResAuthority;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

public class XmlResAuthManager{
  /**
   * Singleton from AuthorityManager.getInstance, a different manager class from the background one
   * used for the file type.
   */
  AuthorityManager am;
  /**
   * Key fixed to xmlRes and placed first in every forwarded call.
   */
  String f ;
  public XmlResAuthManager(String xmlpath) {
    am = AuthorityManager.getInstance() ;
    f ="xmlRes" ;
    am.addType(f,"calrilin.vsb.authorization.XmlResAuthority") ;
    // Static call, so the table and column names it receives apply to XmlResAuthority as a class,
    // before any instance is created here.
    XmlResAuthority.setAuthTable("vsb","wbsysmenuauth","wbnodename","wbuserid","wbgroupid","wbpopedom") ;
    // This instance is not stored in a field; it is used only to hand the path to setXmlPath.
    XmlResAuthority xmlauth = new XmlResAuthority() ;
    xmlauth.setXmlPath(xmlpath) ;

  }
  /**
   * Like each setter here, forwards to the manager under the xmlRes key and returns its result.
   */
  public long setUserAuthority(String resNode, long userid, long authority) throws
      AuthCacheNotFoundException, Exception{
    return am.setUserAuthority(f,resNode,userid,authority) ;
  }
  public long setGroupAuthority(String resNode, long groupid, long authority) throws
      AuthCacheNotFoundException, Exception{
    return am.setGroupAuthority(f,resNode,groupid,authority) ;
  }
  public long addUserAuthority(String resNode, long userid, long authority) throws
      AuthCacheNotFoundException, Exception {
    return am.addUserAuthority(f, resNode, userid, authority);
  }
  public long addGroupAuthority(String resNode, long groupid, long authority) throws
      ResNodeNotFoundException, AuthCacheNotFoundException, Exception{
    return am.addGroupAuthority(f,resNode,groupid,authority) ;
  }
  /**
   * Casts the manager's result to String; a parent of another type would throw ClassCastException.
   */
  public String getParent(String resNode) throws ResNodeNotFoundException, AuthCacheNotFoundException, Exception{
    return (String) am.getParent(f,resNode) ;
  }

  public long removeUserAuthority(String resNode, long userid,long authority) throws
      AuthCacheNotFoundException, Exception{
    return am.removeUserAuthority(f,resNode,userid,authority) ;
  }
  public long removeUser(String resNode, long userid) throws AuthCacheNotFoundException, Exception {
        return  am.removeUser(f, resNode, userid);
  }
  public long removeGroupAuthority(String resNode, long groupid, long authority) throws
      AuthCacheNotFoundException, Exception{
    return am.removeGroupAuthority(f,resNode,groupid,authority) ;
  }
  public long removeGroup(String resNode, long groupid) throws AuthCacheNotFoundException, Exception {
        return  am.removeGroup(f, resNode, groupid);
  }

  public void removeResAuthority(String resNode) throws AuthCacheNotFoundException,
         ResNodeNotFoundException, Exception{
    am.removeResAuthority(f,resNode) ;
  }
  public long getAuthority(String resNode, long userid) throws Exception{
    return am.getAuthority(f,resNode,userid) ;
  }

  /**
   * Passes fullpopedom through unchanged, along with the node and user id.
   */
  public long getAuthority(String resNode, long userid,long fullpopedom) throws Exception{
    return am.getAuthority(f,resNode,userid,fullpopedom) ;
  }
  public long getUserAuthority(String resNode, long userid) throws
      AuthCacheNotFoundException, GroupNotFoundException,
      UserNotFoundException ,Exception{
    return am.getUserAuthority(f,resNode,userid) ;
  }
  public long getGroupAuthority(String resNode, long groupid) throws
      AuthCacheNotFoundException, GroupNotFoundException,
      UserNotFoundException ,Exception{
    return am.getGroupAuthority(f,resNode,groupid) ;
  }

  /**
   * Reports whether the manager holds any authority setting on the node for this type.
   */
  public boolean isSetResAuthority(String resNode) throws AuthCacheNotFoundException, Exception{
    return am.isSetResAuthority(f,resNode) ;
  }

  public boolean userhasAuthority(String resNode, long userid, long authority) throws
      AuthCacheNotFoundException, GroupNotFoundException,
      UserNotFoundException ,Exception{
    return am.userhasAuthority(f,resNode,userid,authority) ;
  }


  /**
   * Group counterpart of userhasAuthority, forwarded under the same key.
   */
  public boolean grouphasAuthority(String resNode, long groupid, long authority) throws
      AuthCacheNotFoundException, GroupNotFoundException,
      UserNotFoundException ,Exception{
    return am.grouphasAuthority(f,resNode,groupid,authority) ;
  }
  /**
   * Returns calrilin.core.authorization.ResAuthority, not the background type that
   * FileResAuthManager returns.
   */
  public ResAuthority getResAuthority(String resNode) throws AuthCacheNotFoundException, Exception {
    return am.getResAuthority(f,resNode);
  }
      public Vector getUsers(String resNode)throws Exception ,AuthCacheNotFoundException {
   return am.getUsers(f,resNode);
 }
 public Vector getGroups(String resNode)throws Exception ,AuthCacheNotFoundException{
   return am.getGroups(f,resNode);

 }
  /**
   * resType is ignored; the call always uses the xmlRes key.
   */
  public void onDeleteUser(String resType, long userid) throws Exception, AuthCacheNotFoundException {
  am.onDeleteUser(f,userid);
  }
  public void onDeleteGroup(String resType, long groupid) throws Exception{
    am.onDeleteGroup(f,groupid);
   }
  /**
   * Calls the manager with the id alone, with no type key, unlike the overloads above.
   */
  public void onDeleteUser(long userid) throws Exception{
    am.onDeleteUser(userid);
   }
  public void onDeleteGroup( long groupid) throws Exception{
    am.onDeleteGroup(groupid);
   }
   /**
    * Builds one manager so the constructor's registration and configuration steps run, then exits.
    */
   public static void main(String[] args) {
    XmlResAuthManager xmlResAuthManager = new XmlResAuthManager("");
   }
}
