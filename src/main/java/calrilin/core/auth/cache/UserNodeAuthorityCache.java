/*
 * Caches per-user, per-node authorities for one domain and app under keys of the form
 * domain:app:nodeType:nodeID:userID. Entries go in through push, which requires a matching domain
 * and app, and come out through pop. Three reads share the backing store: an exact lookup by user,
 * node and type; a scan of every key that ends with a user ID; and a scan of every key that starts
 * with a given node's prefix. The two-argument and three-argument constructors register with
 * AuthManager and only print a RepeatObjectException; the no-argument constructor does neither.
 */
package calrilin.core.auth.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.AuthManager;
import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.UserNodeAuthority;

public class UserNodeAuthorityCache implements Cache {
    /**
     * Backing store read by the exact lookup and scanned in full by both bulk queries.
     */
    private calrilin.core.cache.Cache cache = new calrilin.core.cache.Cache(1024*1024,1000*60*360);

    /**
     * Package-visible rather than private, so other classes in this package can read or change it
     * directly.
     */
    String appName;

    String domainName;

    public UserNodeAuthorityCache(String appName,String domainName,int size){
        setAppName(appName);
        setDomainName(domainName);
        setSize(size);
        try{
            AuthManager.getInstance().regUserAuthorityCache(appName,domainName,this);
        }
        catch(RepeatObjectException e){
            e.printStackTrace();

        }
    }

    public UserNodeAuthorityCache(String appName,String domainName){
        setAppName(appName);
        setDomainName(domainName);
        try{
            AuthManager.getInstance().regUserAuthorityCache(appName,domainName,this);
        }
        catch(RepeatObjectException e){
            e.printStackTrace();

        }

    }

    /**
     * Leaves app and domain null and skips registration, so setAppName and setDomainName must be
     * called before push or any key-building read.
     */
    public UserNodeAuthorityCache(){

    }

    public int getSize(){
        return cache.getMaxSize();
    }

    public void setSize(int size){
        this.cache.setMaxSize(size);
    }

    public UserNodeAuthority getUserNodeAuthority(String userID,String nodeID,String nodeType) throws AuthorityNotFoundException{
        UserNodeAuthority user = null;
        // Example: user u, node n of type t in domain d and app a gives the key "d:a:t:n:u", the
        // same key push builds.
        String name = getDomainName()+":"+getAppName()+":"+nodeType+":"+nodeID+":"+userID;
        user = (UserNodeAuthority)cache.get(name);
        if(user == null)
            throw new AuthorityNotFoundException("The UserNodeAuthority "+userID+" "+nodeID+" "+nodeType+" is not in the UserNodeAuthorityCache,please read it from storage.");
        return user;
    }


    /**
     * Walks every entry, pairing keys[i] with values[i], so it relies on keys() and values()
     * returning entries in the same order.
     */
    public HashMap getUserAuthoritys(String userID) {
        HashMap result = new HashMap ();
        Object[] keys = cache.keys();
        Object[] values = cache.values();
        String name = null;
        UserNodeAuthority user = null;
        for(int i=0;i<keys.length;i++)
        {
          name = (String)keys[i];
          // Matches on the key's suffix only, so entries for this user across all node types and
          // nodes are collected. The map is keyed by the full cache key and is empty when nothing
          // matches.
          if(name.endsWith(userID))
          {
              user = (UserNodeAuthority)values[i];
              result.put(name,user);
          }
        }
        if(result==null)
          throw new NullPointerException("There is not a UserNodeAuthority ,it's named "+userID);
        return result;
    }

    /**
     * Collects the authorities of every user on one node by scanning all keys for a prefix.
     */
    public Iterator getUserNodeAuthority(String nodeID,String nodeType){
        ArrayList users = new ArrayList();
        Object[] keys = cache.keys();
        Object[] values = cache.values();
        String name = null;
        UserNodeAuthority user = null;
        for(int i=0;i<keys.length;i++)
        {
          name = (String)keys[i];
          // The key must start with this cache's domain and app, followed by the node type and
          // node ID.
          if(name.startsWith(getDomainName()+":"+getAppName()+":"+nodeType+":"+nodeID+":"))
          {
            user = (UserNodeAuthority)values[i];
            users.add(user);
          }
        }
        // An empty result is reported by throwing NullPointerException rather than by returning an
        // empty iterator.
        if(users.size()==0)
          throw new NullPointerException("There is not a UserNodeAuthority that's nodeID is "+nodeID+"");
        return users.iterator();
    }


    public void setAppName(String name){
        this.appName = name;
    }

    public String getAppName(){
        return this.appName;
    }

    public BaseAuthority getAuthority(String id) throws AuthorityNotFoundException {
        return null;
    }

    public void delAuthority(BaseAuthority auth) {

    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void push(Object userNodeAuthority) throws CacheNotAdvisableException{
        UserNodeAuthority uAuth =(UserNodeAuthority)userNodeAuthority;
        String domainName = uAuth.getDomainName();
        String appName = uAuth.getAppName();
        String nodeType = uAuth.getNodeType();
        String nodeID = uAuth.getNodeID();
        String userID = uAuth.getUserID();
        // The key uses this cache's domain and app; the check below makes them equal to the
        // authority's, so pop, which uses the authority's fields, builds the same key.
        String name = getDomainName()+":"+getAppName()+":"+nodeType+":"+nodeID+":"+userID;
        // Both the app and the domain must match, otherwise CacheNotAdvisableException is thrown
        // and nothing is stored.
        if (this.getAppName().equals(appName) && this.getDomainName().equals(domainName)) {
            cache.add(name, uAuth);
        } else
            throw new CacheNotAdvisableException("The UserNodeAuthority " + name +
                                                 " can not save into the Cache " +
                                                 getDomainName() +":" + getAppName());
    }

    public void pop(Object userNodeAuthority){
        UserNodeAuthority uAuth =(UserNodeAuthority)userNodeAuthority;
        String domainName = uAuth.getDomainName();
        String appName = uAuth.getAppName();
        String nodeType = uAuth.getNodeType();
        String nodeID = uAuth.getNodeID();
        String userID = uAuth.getUserID();
        // Every part of the key comes from the authority, so removal works without reading this
        // cache's own fields.
        String name = domainName+":"+appName+":"+nodeType+":"+nodeID+":"+userID;
        cache.remove(name);
     }
}
