/*
 * Builds a fresh map of Domain objects from the names instance() returns, fetching each through
 * getDomain, setting its name and rerunning its init hooks before storing it.
 */
package calrilin.core.auth;

import java.util.HashMap;

public abstract class DomainManager {

	public DomainManager() {
	}
	public abstract HashMap instance();
	public HashMap getDomains(){    
		String name;
		HashMap domains = new HashMap();
		String[] names = (String[])instance().keySet().toArray(new String[0]);
		int domainSize  = names.length;
		for(int i=0;i<domainSize;i++){
			 name = names[i];
			 Domain d = getDomain(name);
			 d.setDomainName(name);
			 d.init();
			 domains.put(name,d);
		}
		return domains;
	}
	
	public abstract Domain getDomain(String domain);
		
	public abstract HashMap getDomains(String userID);
}
