/*
 * Cache entry holding one restored id pair: owner, field name, old id and new id. Only the new id
 * can be read back. getSize adds the CacheSizes estimates for the object and its four strings, for
 * the cache's size accounting.
 */
package calrilin.vsb.template.site;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;

public class TwinsInfo  implements Cacheable {
    
    String wbfield = null;
    
    String owner = null;
    
    String wbOldId = null;
    
    String wbNewId = null;
  
    public TwinsInfo(String owner,String wbfield,String wbOldId,String wbNewId) {
        super();
        this.owner = owner;
        this.wbfield = wbfield;
        this.wbOldId = wbOldId;
        this.wbNewId = wbNewId;
    }
    
    public String getNewId() {
        return wbNewId;
    }
    
    public int getSize() {
        int size = 0;
        size += CacheSizes.sizeOfObject();
        size += CacheSizes.sizeOfString(wbfield);
        size += CacheSizes.sizeOfString(owner);
        size += CacheSizes.sizeOfString(wbOldId);
        size += CacheSizes.sizeOfString(wbNewId);
        return size;
    }
}
