/*
 * Process-wide registry mapping a resource type name to an AuthorityCache, which pairs a Cache
 * built from a capacity and a fail time with the class name given for that type. getInstance
 * lazily creates the single instance with an empty table. add builds entries from [type, class,
 * capacity, fail time] vectors and fills missing or non-positive limits from the static defaults.
 * remove clears a type's cache before dropping its entry.
 */
package calrilin.core.auth.background;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.cache.Cache;

/**
 *
 * <p>Description: 以资源类型为Key的hashtable
 * 可向其中添加通过资源id运作的资源权限列表元素
 * 这些元素必须是资源权限列表的缓存类AuthorityCache的实例
 * AuthorityCache对象中封装了资源权限列表缓存类Cache和资源权限列表类ResAuthority的class
 * ResAuthority必须为一个具有缓存接口Cacheable实现类</p>
 */

public class ResTypeMap {
  /**
   * 1024*512 = 524,288; used when an entry gives no capacity or a non-positive one.
   */
  private static int defaultCacheSize=1024*512;
  /**
   * 6*1000*3600 = 21,600,000, handed to Cache as the fail time when none is given.
   */
  private static long defaultFailTime = 6*1000*3600;
  private static boolean debug=false;
  /**
   * volatile lets the double-checked creation in getInstance publish a fully built instance.
   */
  private static volatile ResTypeMap instance = null;
  private Hashtable typeMap;
  protected ResTypeMap() {

  }

  public static ResTypeMap getInstance(boolean isdebug){
    // Sets the static debug flag for every later call, not just this one.
    ResTypeMap.debug=isdebug;
    return getInstance();
  }

  public static ResTypeMap getInstance() {
    if(debug)System.out.println("ResTypeMap.getInstance......");
    if(ResTypeMap.instance == null) {
      synchronized(ResTypeMap.class) {
        if(ResTypeMap.instance == null) {
          // init runs before the reference is published, so no thread sees a null typeMap.
          ResTypeMap.instance = new ResTypeMap().init();
        }
      }
    }
    return ResTypeMap.instance;
  }

  public ResTypeMap init(Vector[] v) {
    return this.init().add(v);
  }

  /**
   * 合并另一个ResTypeMap对象
   * @param typeMap ResTypeMap
   * @return ResTypeMap
   */
  public ResTypeMap init(ResTypeMap typeMap) {
    // Copies references, so both maps share the same AuthorityCache objects; equal names take
    // otherMap's entry.
    return this.init().merge(typeMap);
  }

  /**
   * Each init overload replaces typeMap with a new table and discards any entries already held.
   */
  public ResTypeMap init() {
    this.typeMap = new Hashtable();
    return this;
  }

  public ResTypeMap add(String typeName, String className) {
    // -1 for capacity and fail time selects the defaults in add(Vector[]).
    return this.add(typeName,className, -1);
  }


  public ResTypeMap add(String typeName, String className,
                           int cacheSize) {
    return this.add(typeName,className,cacheSize, -1);
  }

  public ResTypeMap add(String typeName, String className,
                           int cacheSize, long failTime) {
    Vector[] vv=new Vector[1];
    vv[0]=new Vector();
    vv[0].add(typeName);
    vv[0].add(className);
    vv[0].add(new Integer(""+cacheSize));
    vv[0].add(new Long(""+failTime));
    return this.add(vv);
  }




  public ResTypeMap add(Vector[] v) {
   for(int i = 0; i < v.length; i++) {
     String typeName="";
     String className="";
     int cacheSize=ResTypeMap.defaultCacheSize;
     long failTime=ResTypeMap.defaultFailTime;
     int givenCacheSize=-1;
     long givenFailTime=-1;
     int len=0;
       len=v[i].size();
     // Elements past the fourth are ignored; vectors with fewer than two match no case and are
     // skipped.
     if(len>4)len=4;
     // 依次落入下一分支：缺省的失效时间和容量取默认值
     switch(len){
       // The cases fall through, so a 4-element vector also sets capacity and names. Element 3
       // must be a Long and element 2 an Integer; a null or another type throws here.
       case 4:givenFailTime=Long.parseLong(""+((Long)v[i].get(3)));
              failTime=(givenFailTime>0)?givenFailTime:ResTypeMap.defaultFailTime;
       case 3:givenCacheSize=Integer.parseInt(""+((Integer)v[i].get(2)));
              cacheSize=(givenCacheSize>0)?givenCacheSize:ResTypeMap.defaultCacheSize;
       case 2:
              className=(String)v[i].get(1);
              typeName=(String)v[i].get(0);
              // Null or blank names skip the entry silently; a repeated type name replaces the
              // earlier cache.
              if(typeName!=null && className!=null &&
                 typeName.trim().length()>0 && className.trim().length()>0){
                typeMap.put(typeName,
                            new AuthorityCache(new Cache(cacheSize,
              failTime),className));
              }
              break;
     }
    }
    return this;
  }

  private ResTypeMap merge(ResTypeMap otherMap) {
    this.typeMap.putAll(otherMap.typeMap);
    return this;
  }


  public AuthorityCache get(String typeName) {
    return (AuthorityCache)this.typeMap.get(typeName);
  }

  public ResTypeMap remove(String typeName) throws Exception {
    //先清除Cache
    try{
      ((AuthorityCache)this.typeMap.get(typeName)).clear();
    }catch (Exception e) {
      // An unknown type name makes the lookup above return null, so this exception is thrown and
      // the map stays unchanged.
      throw new Exception("清除cache出错！");
    }
    // Dropped only after its cache was cleared.
    this.typeMap.remove(typeName);
    return this;
  }

  public int size() {
    return this.typeMap.size();
  }

  public boolean isEmpty() {
    return this.typeMap.isEmpty();
  }

  public Enumeration keys() {
    return this.typeMap.keys();
  }

  public Enumeration elements() {
    return this.typeMap.elements();
  }

  public Collection values() {
    return this.typeMap.values();
  }

  public boolean contains(Object value) {
    // Hashtable.contains tests values, not keys, the same as containsKeya below.
    return this.typeMap.contains(value);
  }

  public boolean containsKey(String key) {
    return this.typeMap.containsKey(key);
  }

  public boolean containsKeya(Object value) {
    return this.typeMap.containsValue(value);
  }

  /**
   * 设置一个资源权限Cache的缺省容量
   * @param size int
   * @return int 原来的限量
   */
  public static int setCacheDefautSize(int size){
    int previousSize=getCacheDefautSize();
    // Affects only entries added later; existing caches keep their capacity.
    defaultCacheSize=size;
    return previousSize;
  }

  public static int getCacheDefautSize(){
    return defaultCacheSize;
  }
  public static long getFailDefaultTime(){
    return defaultFailTime;
  }

  public static long setFailDefaultTime(long failtime){
    long previousTime=getFailDefaultTime();
    defaultFailTime =failtime;
    return previousTime;
  }
  public static boolean setDebug(boolean b){
    boolean previous=debug;
    debug=b;
    return previous;
  }
  public static boolean getDebug(){
    return debug;
  }
  public static void main(String[] args) {
    new ResTypeMap();
  }
}
