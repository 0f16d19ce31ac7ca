/*
 * Hands out a new Domain named "domainvsb2006" on every getDomain call, whatever name is asked
 * for.
 */
package calrilin.vsb.auth;

import java.util.HashMap;

public class DomainManager extends calrilin.core.auth.DomainManager {

    public HashMap instance() {
        return null;
    }

    public calrilin.core.auth.Domain getDomain(String domainName) {
        return new Domain("domainvsb2006");
    }

    public HashMap getDomains(String appName) {
        return null;
    }
}
