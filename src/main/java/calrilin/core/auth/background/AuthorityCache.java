/*
 * Wraps a Cache of ResAuthority objects keyed by resource node, together with the class name used
 * to build new entries. get and remove treat a null lookup as a missing node and throw. add
 * refuses to overwrite an existing entry. remove calls removeAllUsers on the entry before dropping
 * it from the cache.
 */
package calrilin.core.auth.background;

import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.authorization.Exception.resNodeAlreadyExistsException;
import calrilin.core.cache.Cache;
import calrilin.core.cache.CacheSizes;

/**
 * 授权资源Cache操作类
 * @see calrilin.core.cache.Cache
 * 
 */

public class AuthorityCache {
    private Cache resCache;
    /**
     * 授权资源namespace类名(IOC)
     */
    private String className="";

    public AuthorityCache(Cache resCache,String className) {
      this.resCache=resCache;
      this.className=className;
    }
    public String getClassName(){
      return this.className;
    }
    /**
     * 根据资源节点ID得到资源的授权后台实现对象
     * @param resNode Object
     * @return ResAuthority
     */
    public ResAuthority get(Object resNode) throws ResNodeNotFoundException {
      ResAuthority tmpResAuthority=(ResAuthority)resCache.get(resNode);
      if (tmpResAuthority==null) {
        throw new ResNodeNotFoundException("资源节点未找到，resNode="+resNode);
      }else{
        return tmpResAuthority;
      }
    }

    /**
     * 增加新的资源项
     * @param resNode Object
     * @param res ResAuthority
     * @throws resNodeAlreadyExistsException
     */
    public void add(Object resNode,ResAuthority res) throws resNodeAlreadyExistsException{
      // Looks up first, so a duplicate key raises resNodeAlreadyExistsException instead of
      // replacing the stored ResAuthority.
      ResAuthority tmpResAuthority=(ResAuthority)resCache.get(resNode);
      if (tmpResAuthority!=null) {
        throw new resNodeAlreadyExistsException("资源节点已存在，resNode="+resNode);
      }else{
        resCache.add(resNode,res);
      }
    }
    /**
     * 删除资源项
     * @param resNode Object
     * @throws ResNodeNotFoundException
     */
    public void remove(Object resNode) throws ResNodeNotFoundException,Exception {
      ResAuthority tmpResAuthority=(ResAuthority)resCache.get(resNode);
      if (tmpResAuthority==null) {
        throw new ResNodeNotFoundException("资源节点未找到，resNode="+resNode);
      }else{
        // Users are cleared on the entry itself before the cache drops its key.
        tmpResAuthority.removeAllUsers();
        resCache.remove(resNode);
      }
    }
    public synchronized  void clear() {
      this.resCache.clear();
    }

    public Object[] keys() {
      return resCache.keys();
    }

    public int getSize() {
      // The estimate sums the wrapper object, the wrapped cache's own reported size and the
      // class-name string.
      return CacheSizes.sizeOfObject()+resCache.getSize()+CacheSizes.sizeOfString(this.className);
    }

    /**
     * Always reports enabled; nothing in this class can disable it.
     */
    public boolean isEnabled() {
      return true;
     }

     public int getNumElements(){
       return resCache.getNumElements();
     }
	public Object getHasAuthorityNode(Object resNode) {
		return null;
	}
}
