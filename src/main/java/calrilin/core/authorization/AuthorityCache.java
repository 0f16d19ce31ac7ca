/*
 * Wraps a Cache so it holds one ResAuthority per resource node of a single resource type, keyed by
 * the node object. Lookups and removals throw ResNodeNotFoundException on a miss, and add throws
 * resNodeAlreadyExistsException when the node is already present. The stored class name is what
 * AuthorityManager uses to build new ResAuthority entries.
 */
package calrilin.core.authorization;

import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.authorization.Exception.resNodeAlreadyExistsException;
import calrilin.core.cache.Cache;
import calrilin.core.cache.CacheSizes;

public class AuthorityCache {
    private Cache cache = null;
    /**
     * Name of the ResAuthority subclass for this type, which getSize also counts.
     */
    private String className = "";

    public AuthorityCache(Cache resCache, String classname) {
        this.cache = resCache;
        this.className = classname;
    }

    public String getClassName() {
        return this.className;
    }

    public ResAuthority get(Object resNode) throws ResNodeNotFoundException {
        ResAuthority tmpResAuthority = (ResAuthority) this.cache.get(resNode);
        if (tmpResAuthority == null) {
            throw new ResNodeNotFoundException(new StringBuffer().append("资源节点未找到，resNode=").append(resNode).toString());
        }
        return tmpResAuthority;
    }

    public Object getHasAuthorityNode(Object resNode) {
        return null;
    }

    public void add(Object resNode, ResAuthority res) throws resNodeAlreadyExistsException {
        ResAuthority tmpResAuthority = (ResAuthority) this.cache.get(resNode);
        if (tmpResAuthority != null) {
            throw new resNodeAlreadyExistsException(new StringBuffer().append("资源节点已存在，resNode=").append(resNode).toString());
        }
        this.cache.add(resNode, res);
    }

    /**
     * removeAllUsers runs on the entry before the cache slot is dropped, so its user and group
     * grants are cleared as well.
     */
    public void remove(Object resNode) throws ResNodeNotFoundException, Exception {
        ResAuthority tmpResAuthority = (ResAuthority) this.cache.get(resNode);
        if (tmpResAuthority == null) {
            throw new ResNodeNotFoundException(new StringBuffer().append("资源节点未找到，resNode=").append(resNode).toString());
        }
        tmpResAuthority.removeAllUsers();
        this.cache.remove(resNode);
    }

    public synchronized void clear() {
        this.cache.clear();
    }

    public Object[] keys() {
        return this.cache.keys();
    }

    public int getSize() {
        // The estimate is the base object overhead, plus the wrapped cache's own size, plus the
        // class name string, each as CacheSizes computes it.
        return CacheSizes.sizeOfObject() + this.cache.getSize() + CacheSizes.sizeOfString(this.className);
    }

    public boolean isEnabled() {
        return true;
    }

    public int getNumElements() {
        return this.cache.getNumElements();
    }
}
