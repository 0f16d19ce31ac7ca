/*
 * Contract for the caches in this package: each implementation is tied to one app name and domain
 * name, stores objects through push, removes them through pop, and looks authorities up by ID,
 * with its size limit exposed through getSize and setSize.
 */
package calrilin.core.auth.cache;

import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;

public interface  Cache{
  public int getSize();
  public BaseAuthority getAuthority(String id)  throws AuthorityNotFoundException ;


  public void delAuthority(BaseAuthority auth);

  public void pop(Object auth);

  public void push(Object auth) throws CacheNotAdvisableException;

  public void setSize(int size);

  void setAppName(String name);

  String getAppName();

  public void setDomainName(String domainName);

  public String getDomainName();
}
