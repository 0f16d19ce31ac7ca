/*
 * Keeps department authorities for one domain and app in a calrilin.core.cache.Cache, under keys
 * of the form domain:app:deptID. Each constructor sets the app and domain and then registers the
 * instance with the AuthManager singleton; a RepeatObjectException from that registration reaches
 * the caller. push accepts only authorities whose own domain and app match this cache.
 * getAuthority rebuilds the same key from a department ID and throws when the entry is absent,
 * telling the caller to read it from storage instead.
 */
package calrilin.core.auth.cache;

import calrilin.core.auth.AuthManager;
import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.DeptAuthority;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;
import calrilin.core.auth.Exception.RepeatObjectException;

public class DeptAuthorityCache implements Cache {
private String domainName;
    /**
     * Backing store used by every method here; getSize and setSize read and write its maximum
     * size.
     */
    private calrilin.core.cache.Cache cache = new calrilin.core.cache.Cache(1024*1024,1000*60*360);

    private String appName;
    public DeptAuthorityCache(String appName,String domainName) throws RepeatObjectException {
        setAppName(appName);
        setDomainName(domainName);
        AuthManager aManager = AuthManager.getInstance();
        aManager.regDeptAuthorityCache(appName,domainName,this);
    }

    public DeptAuthorityCache(String appName,String domainName,int size) throws RepeatObjectException {
        setAppName(appName);
        setDomainName(domainName);
        // The size is applied before registration, so the manager is handed an instance that
        // already has its limit.
        setSize(size);
        AuthManager.getInstance().regDeptAuthorityCache(appName,domainName,this);
    }


    public BaseAuthority getAuthority(String id) throws AuthorityNotFoundException {
        // The key uses this cache's own domain and app, which equal the authority's fields for
        // anything push accepted, so it matches the key push stored under.
        String name = domainName+":"+getAppName()+":"+id;
        DeptAuthority dept = null;
        dept = (DeptAuthority)cache.get(name);
        // An absent entry is reported as AuthorityNotFoundException, never as a null return.
        if (dept==null) {
            throw new AuthorityNotFoundException("The DeptAuthority " +
                                                 id +
                                                 " is not in the DeptAuthroityCache,please read it from storage.");
        }
        return dept;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public String getAppName() {
        return appName;
    }

    public void push(Object deptAuthority) throws CacheNotAdvisableException{
        DeptAuthority ndept = (DeptAuthority)deptAuthority;
        String deptID = ndept.getDeptID();
        String domainName = ndept.getDomainName();
        String appName = ndept.getAppName();
        String name = domainName+":" + appName + ":" + deptID;
        // Example: an authority with domain d1 and app a1 is stored under "d1:a1:<deptID>" only if
        // this cache was built for d1 and a1; for any other pair nothing is stored and
        // CacheNotAdvisableException is thrown.
        if (this.getAppName().equals(appName) && this.getDomainName().equals(domainName)) {
            cache.add(name, ndept);
        }
        else
            throw new CacheNotAdvisableException("The DeptAuthority " + name +
                                                     " can not save into the Cache " +
                                                      getDomainName() +":" + getAppName());
    }

    public void pop(Object deptAuthority){
        DeptAuthority ndept = (DeptAuthority)deptAuthority;
        String deptID = ndept.getDeptID();
        String domainName = ndept.getDomainName();
        // Combines the authority's domain with this cache's app name; for any authority push
        // accepted, the two app names are equal, so this is the key push used.
        String name = domainName+":" + appName + ":" + deptID;
        cache.remove(name);
    }

    /**
     * Removes the cache entry first and then calls delete on the authority itself.
     */
    public void delAuthority(BaseAuthority auth) {
        pop(auth);
        auth.delete();
    }

    public int getSize(){
        return cache.getMaxSize();
    }

    public void setSize(int size){
        cache.setMaxSize(size);
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
