/*
 * Keeps personal authorities for one domain and app, keyed as domain:app:userID. Each constructor
 * sets the app and domain, optionally the size, and then registers with AuthManager. A
 * RepeatObjectException from that registration is only printed, so construction still completes.
 * push accepts an authority only when its domain and app match this cache. getAuthority rebuilds
 * the key from a user ID, and pop and delAuthority remove it.
 */
package calrilin.core.auth.cache;

import calrilin.core.auth.AuthManager;
import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.PersonalAuthority;

public class PersonalAuthorityCache implements Cache {
    /**
     * Backing store for the authorities; its maximum size is what getSize and setSize expose.
     */
    private  calrilin.core.cache.Cache cache = new calrilin.core.cache.Cache(1024*1024,1000*60*360);

    private String appName;

    private String domainName;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public PersonalAuthorityCache(String appName,String domainName){
        setAppName(appName);
        setDomainName(domainName);
        // A duplicate registration is caught and printed here, so the caller gets the instance
        // without seeing an exception.
        try{
            AuthManager.getInstance().regPersonalAuthorityCache(appName,domainName,this);
        }
        catch(RepeatObjectException e){
            e.printStackTrace();

        }
    }

    public PersonalAuthorityCache(String appName,String domainName, int size) {
        setAppName(appName);
        setDomainName(domainName);
        // The size is set before registration, so the manager is handed an instance that already
        // has its limit.
        setSize(size);
        try {
            AuthManager.getInstance().regPersonalAuthorityCache(appName,domainName, this);
        } catch (RepeatObjectException e) {
            e.printStackTrace();
        }
    }

    public int getSize(){
        return cache.getMaxSize();
    }

    public void setSize(int size){
        this.cache.setMaxSize(size);
    }

    public BaseAuthority getAuthority(String id) throws AuthorityNotFoundException {
        // Same key as push: domain:app:userID.
        String name = getDomainName()+":"+getAppName()+":"+id;
        PersonalAuthority auth = null;
        auth = (PersonalAuthority)cache.get(name);
        // An absent entry becomes AuthorityNotFoundException, which tells the caller to read the
        // authority from storage.
        if(auth == null)
            throw new AuthorityNotFoundException("The PersonalAuthority "+id+" is not in the PersonalAuthorityCache,please read it from storage.");
        return auth;

    }

    public void setAppName(String name){
        this.appName = name;

    }

    public String getAppName(){
        return this.appName;
    }

    public void push(Object personalAuthority) throws CacheNotAdvisableException{
        PersonalAuthority pAuth = (PersonalAuthority)personalAuthority;
        String domainName = pAuth.getDomainName();
        String appName = pAuth.getAppName();
        String userID = pAuth.getUserID();
        String name =domainName+":" +appName + ":" + userID;
        // Both the domain and the app must equal this cache's values. Example: a user "u1" in
        // domain d1 and app a1 is stored under "d1:a1:u1" only in the cache for d1 and a1; any
        // other pair throws CacheNotAdvisableException.
        if (this.getDomainName().equals(domainName)&&this.getAppName().equals(appName)) {
            cache.add(name, pAuth);
        } else
            throw new CacheNotAdvisableException("The DeptAuthority " + name +
                                                 " can not save into the Cache " +
                                                 getDomainName() +":" + getAppName());
    }

    public void pop(Object personalAuthority){
        PersonalAuthority pAuth = (PersonalAuthority)personalAuthority;
        String domainName = pAuth.getDomainName();
        String userID = pAuth.getUserID();
        // Takes the domain from the authority and the app from this cache; for authorities that
        // push accepted, the two apps are equal, so the key matches.
        String name =domainName+":" + appName + ":" + userID;
        cache.remove(name);
    }

    /**
     * Evicts the entry first and then calls delete on the authority itself.
     */
    public void delAuthority(BaseAuthority auth) {
        pop(auth);
        auth.delete();
    }
}
