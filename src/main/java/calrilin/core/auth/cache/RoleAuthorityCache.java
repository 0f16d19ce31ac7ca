/*
 * Keeps role authorities for one domain and app, keyed as domain:app:roleID. The constructors take
 * the domain first and the app second, set both and optionally the size, and then register with
 * AuthManager; a RepeatObjectException there is only printed. push accepts only roles whose domain
 * and app match this cache. getAuthority rebuilds the key from a role ID and throws on a miss, and
 * pop and delAuthority remove the entry.
 */
package calrilin.core.auth.cache;

import calrilin.core.auth.AuthManager;
import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.RoleAuthority;

public class RoleAuthorityCache implements Cache {
    /**
     * Backing store for the roles; getSize and setSize read and write its maximum size.
     */
    private calrilin.core.cache.Cache cache = new calrilin.core.cache.Cache(1024*1024,1000*60*360);

    private String appName;

    private String domainName;

    /**
     * The parameter order here is domain, then app, while the registration call below passes app,
     * then domain.
     */
    public RoleAuthorityCache(String domainName,String appName){
        setAppName(appName);
        setDomainName(domainName);
        // A duplicate registration is only printed, so construction still completes normally.
        try{
            AuthManager.getInstance().regRoleAuthorityCache(appName,domainName,this);
        }
        catch(RepeatObjectException e){
            e.printStackTrace();

        }
    }

    public RoleAuthorityCache(String domainName,String appName, int size) {
        setAppName(appName);
        setDomainName(domainName);
        setSize(size);
        try {
            AuthManager.getInstance().regRoleAuthorityCache(appName,domainName, this);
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
        RoleAuthority role = null;
        // Same key layout that push stores under, built from this cache's domain and app.
        String name = getDomainName()+":"+getAppName() + ":" + id;
        role = (RoleAuthority)cache.get(name);
        // An absent role is reported as AuthorityNotFoundException, never as null.
        if(role == null)
            throw new AuthorityNotFoundException("The RoleAuthority "+id+" is not in the RoleAuthorityCache,please read it from storage.");
        return role;

    }

    public void setAppName(String name){
        this.appName = name;

    }

    public String getAppName(){
        return this.appName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void push(Object role) throws CacheNotAdvisableException{
        RoleAuthority nrole = (RoleAuthority)role;
        String domainName = nrole.getDomainName();
        String appName = nrole.getAppName();
        String roleID = nrole.getRoleID();
        String name =domainName+":" +appName + ":" + roleID;
        // Example: a role "admin" with domain d1 and app a1 is stored as "d1:a1:admin" only in the
        // cache for d1 and a1; otherwise CacheNotAdvisableException is thrown and nothing is
        // stored.
        if (this.getAppName().equals(appName) && this.getDomainName().equals(domainName)) {
            cache.add(name, nrole);
        } else
            throw new CacheNotAdvisableException("The DeptAuthority " + name +
                                                 " can not save into the Cache " +
                                                 getDomainName() +":" + getAppName());
    }

    public void pop(Object role){
        RoleAuthority nrole = (RoleAuthority)role;
        String domainName = nrole.getDomainName();
        String appName = nrole.getAppName();
        String roleID = nrole.getRoleID();
        // Built entirely from the role's own fields; for any role push accepted these equal this
        // cache's, so the key matches.
        String name =domainName+":" + appName + ":" + roleID;
        cache.remove(name);
    }

    /**
     * Removes the entry from the cache first and then calls delete on the role itself.
     */
    public void delAuthority(BaseAuthority auth) {
        pop(auth);
        auth.delete();
    }
}
