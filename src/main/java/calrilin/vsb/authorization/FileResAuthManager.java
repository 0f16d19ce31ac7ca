/*
 * Registers the file-resource authority type with the BackgroundAuthorityManager singleton, then
 * forwards each permission call to it under that type's key. The constructor stores the singleton
 * and the key fileRes, and binds the key to the class name calrilin.vsb.authorization.FileResAuth.
 * Every method after that prepends the key and passes the caller's resource node, user or group id
 * and authority value through unchanged, returning the manager's result. No state is kept beyond
 * the two fields.
 */
package calrilin.vsb.authorization;

import java.util.Vector;

import calrilin.core.auth.background.BackgroundAuthorityManager;
import calrilin.core.auth.background.ResAuthority;
import calrilin.core.authorization.Exception.AuthCacheNotFoundException;
import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

public class FileResAuthManager{
  /**
   * Shared manager taken from getInstance; every forwarded call goes through it.
   */
  BackgroundAuthorityManager am;
  /**
   * Type key passed as the first argument of each forwarded call; it must match the key given to
   * addType.
   */
  String f ;
  public FileResAuthManager() {
    am =BackgroundAuthorityManager.getInstance() ;
    f ="fileRes" ;
    // Runs on every construction, so each new FileResAuthManager registers the same key and class
    // name again.
    am.addType(f,"calrilin.vsb.authorization.FileResAuth") ;
  }
  /**
   * Forwards to the manager for type fileRes; the set, add and remove methods below follow the
   * same pattern with user or group ids.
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
   * Casts the manager's parent result to String, so a parent of another type throws
   * ClassCastException.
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
   * Also passes fullpopedom through to the manager; how it is applied is decided there.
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

  public boolean isSetResAuthority(String resNode) throws AuthCacheNotFoundException, Exception{
    return am.isSetResAuthority(f,resNode) ;
  }

  /**
   * Asks whether the user holds the given authority on the node, as answered by the manager for
   * type fileRes.
   */
  public boolean userhasAuthority(String resNode, long userid, long authority) throws
      AuthCacheNotFoundException, GroupNotFoundException,
      UserNotFoundException ,Exception{
    return am.userhasAuthority(f,resNode,userid,authority) ;
  }


  public boolean grouphasAuthority(String resNode, long groupid, long authority) throws
      AuthCacheNotFoundException, GroupNotFoundException,
      UserNotFoundException ,Exception{
    return am.grouphasAuthority(f,resNode,groupid,authority) ;
  }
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
   * The resType argument is not used; the deletion always goes to this manager's own type key.
   */
  public void onDeleteUser(String resType, long userid) throws Exception, AuthCacheNotFoundException {
  am.onDeleteUser(f,userid);
  }
  /**
   * Same as the user overload: resType is ignored and the key fileRes is used.
   */
  public void onDeleteGroup(String resType, long groupid) throws Exception{
    am.onDeleteGroup(f,groupid);
   }
  /**
   * Passes only the id, with no type key, unlike the two-argument overloads above.
   */
  public void onDeleteUser(long userid) throws Exception{
    am.onDeleteUser(userid);
   }
  public void onDeleteGroup( long groupid) throws Exception{
    am.onDeleteGroup(groupid);
   }
}
