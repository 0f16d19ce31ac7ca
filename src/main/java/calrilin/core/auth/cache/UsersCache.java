/*
 * Caches User objects keyed only by the bare user ID, with no app or domain prefix and no
 * registration with AuthManager. push stores a user under its getUserID value, getUser reads by
 * that ID and throws UserNotFoundException when it is absent, and pop removes it.
 */
package calrilin.core.auth.cache;

import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.auth.User;

public class UsersCache {
  private calrilin.core.cache.Cache cache = new calrilin.core.cache.Cache(1024*1024,1000*60*360);
  /**
   * Kept apart from the cache contents: push, pop and getUser never read or set it.
   */
  private String userID = "";

  public User getUser(String userID) throws UserNotFoundException{
    User user = null;
    // The lookup key is the ID as given, matching what push stored for a user with that ID.
    user = (User)cache.get(userID);
    if(user == null)
      throw new UserNotFoundException("user is not been found.");
    return user;
  }

  public void push(User user){
    String userID = user.getUserID();
    cache.add(userID,user);
  }

  public void pop(String userID){
   cache.remove(userID);
  }

  public String getUserID(){
    return this.userID;
  }

  public void setUserID(String userID){
    this.userID = userID;
  }

}
